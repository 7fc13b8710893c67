/*
 * Empty activity whose class name makes AdBackHandler skip the splash.
 */
package com.free.vpn.proxy.shortcut

import android.app.Activity

class ConnectedAdActivity : Activity() {

    companion object
}

/*
 * Each time the app returns from the background, it re-checks the user's VIP status through
 * UserManager2.
 */
package com.free.vpn.proxy.shortcut

import android.app.Activity
import com.free.vpn.proxy.shortcut.user.UserManager2

class ActivityAdDelegate : BackCallback {

    override fun onAppBack(activity: Activity, timesOnBackground: Long) {
        UserManager2.checkVip()
    }

}

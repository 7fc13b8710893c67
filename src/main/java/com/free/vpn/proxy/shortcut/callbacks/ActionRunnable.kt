/*
 * Adapts a Kotlin lambda to Runnable so it can be posted to an Android Handler.
 */
package com.free.vpn.proxy.shortcut.callbacks

internal class ActionRunnable(private val action: () -> Unit): Runnable {
    override fun run() {
        action()
    }
}

/*
 * Callback for the status values StatusDispatcher delivers on the main thread.
 */
package com.valdetor.lib.vpn.events

interface StatusObserver {
    fun onStatusChanged(status: Long)
}

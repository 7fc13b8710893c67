package com.free.vpn.proxy.shortcut.ad.lifecycle

/**
 * Hears the lifecycle of the activity it is registered for through [LifecycleBinder].
 */
interface LifecycleListener {
    fun onCreate()

    fun onStart()

    fun onResume()

    fun onPause()

    fun onStop()

    fun onDestroy()
}

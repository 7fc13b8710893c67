/*
 * Singleton that records when the app goes to the background. On the next return it calls every
 * registered BackCallback with the foreground activity and the milliseconds spent away. A
 * foreground call without a preceding background call does nothing.
 */
package com.free.vpn.proxy.shortcut

import android.app.Activity
import com.zalvilor.commonlibrary.util.logDebugWithTag

class BackHandler private constructor() {
    companion object {
        val INSTANCE by lazy { BackHandler() }

        var isInBackground = false
            private set
    }

    private var backgroundTime = 0L
    /**
     * mutableSetOf keeps insertion order, so ActivityAdDelegate runs before AdBackHandler. Adding
     * the same callback object again has no effect.
     */
    private val backHandlers: MutableSet<BackCallback> = mutableSetOf(ActivityAdDelegate(), AdBackHandler())

    fun onAppToBackground() {
        logDebugWithTag("BackHandler", "app to background")
        isInBackground = true
        backgroundTime = System.currentTimeMillis()
    }

    fun onAppToForeground(activity: Activity) {
        if (isInBackground) {
            isInBackground = false
            logDebugWithTag("BackHandler", "app back")
            val elapsedMillis = System.currentTimeMillis() - backgroundTime
            // iterate a new Set to prevent ConcurrentModification exception
            val handlers = LinkedHashSet(backHandlers)
            handlers.forEach {
                it.onAppBack(activity, elapsedMillis)
            }
        }
    }

    fun addBackHandler(backHandler: BackCallback) {
        backHandlers.add(backHandler)
    }

    fun removeBackHandler(backHandler: BackCallback) {
        backHandlers.remove(backHandler)
    }
}

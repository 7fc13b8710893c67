/*
 * Records VPN status changes in VpnState and passes each actual change to registered observers and
 * to EventBus. The shared instance comes from the lazy INSTANCE.
 */
package com.valdetor.lib.vpn.events

import android.os.Handler
import android.os.Looper
import android.util.ArrayMap
import com.zalvilor.commonlibrary.util.Logger
import com.zalvilor.commonlibrary.util.VpnStateEvent
import com.valdetor.lib.vpn.VpnState
import org.greenrobot.eventbus.EventBus

class StatusDispatcher private constructor() {
    private val handler = Handler(Looper.getMainLooper())
    private val observers = ArrayMap<Int, StatusObserver>()

    /**
     * A status equal to the stored one is dropped, so repeated reports notify nobody.
     */
    fun updateStatus(status: Long) {
        if (VpnState.getCurrentState() != status) {
            VpnState.setState(status)
            notifyObservers(status)
        }
    }

    private fun notifyObservers(status: Long) {
        Logger.logDebugWithTag("", status.toString())

        // Delivery runs later on the main looper, so observers and EventBus subscribers receive it
        // on the UI thread after updateStatus has returned.
        handler.post(Runnable {
            for (observer in observers) {
                observer.value.onStatusChanged(status)
            }
            EventBus.getDefault().post(VpnStateEvent(status))
        })
    }

    fun setState(status: Long) = updateStatus(status)

    fun addObserver(observer: StatusObserver) {
        // Keyed by hashCode, so adding the same observer twice keeps one entry, and a different
        // observer with an equal hash replaces it.
        observers.put(observer.hashCode(), observer)
    }

    fun removeObserver(observer: StatusObserver) {
        observers.remove(observer.hashCode())
    }

    companion object {
        val INSTANCE: StatusDispatcher by lazy { StatusDispatcher() }

        fun getInstanceLazy(): StatusDispatcher = INSTANCE
    }
}

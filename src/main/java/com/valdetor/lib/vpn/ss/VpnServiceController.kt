/*
 * Holds one process-wide reference to the bound VpnService and routes connect and disconnect
 * requests to it. When no service is bound yet, a request binds the service. The request then runs
 * as a callback once onServiceConnected has stored the reference. The first connection to bind is
 * kept, and each later connection unbinds itself after its callback has run.
 */
package com.valdetor.lib.vpn.ss

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import com.zalvilor.commonlibrary.AppContext
import com.zalvilor.commonlibrary.util.Logger
import com.valdetor.lib.vpn.VpnRequest
import com.valdetor.lib.vpn.VpnService

object VpnServiceController {

    /**
     * Set in onServiceConnected and cleared in onServiceDisconnected; while it is null, requests
     * must bind first.
     */
    private var service: VpnService? = null

    /**
     * The one connection kept bound; later connections unbind once their callback has run.
     */
    private var connection: ServiceConnection? = null

    fun bindService() {
        bindServiceThen(null)
    }

    private fun bindServiceThen(onBound: (() -> Unit)?) {
        // Each call creates a fresh connection carrying its own callback, so several pending
        // requests each bind and each run once.
        val conn = VpnServiceConnection(onBound)
        AppContext.getApplication().bindService(
            Intent(AppContext.getApplication(), VpnService::class.java),
            conn,
            Context.BIND_AUTO_CREATE
        )
    }

    fun connect(config: VpnRequest<*>) {
        if (service == null) {
            // ConnectConfigAction reaches applyConfig only from onServiceConnected, after service
            // has been set.
            bindServiceThen(ConnectConfigAction(config))
        } else {
            applyConfig(config)
        }
    }

    private fun applyConfig(e: VpnRequest<*>) {
        service?.connect(e)
    }

    fun disconnect() {
        try {
            if (service == null) {
                // With nothing bound, BIND_AUTO_CREATE starts the service just so disconnect can
                // be called on it.
                bindServiceThen(StopServiceAction)
            } else {
                service?.disconnect()
            }
        } catch (e: Exception) {
            Logger.logErrorWithTag("jdoe", e.message)
        }
    }

    private class VpnServiceConnection
    /**
     * @param onBound 服务绑定之后的回调
     */
    (private val onBound: (() -> Unit)?) : ServiceConnection {

        override fun onServiceConnected(className: ComponentName, binder: IBinder) {
            // Assigning service before invoking onBound is what lets the callbacks use it.
            service = (binder as VpnService.LocalBinder).getService()
            onBound?.invoke()
            if (connection == null) {
                connection = this
            } else if (connection !== this) {
                // Unbinds through the same application context used to bind, as Android requires.
                AppContext.getApplication().unbindService(this)
            }
        }

        override fun onServiceDisconnected(className: ComponentName) {
            service = null
        }
    }

    private class ConnectConfigAction(private val config: VpnRequest<*>) : () -> Unit {
        override fun invoke() {
            connectConfig()
        }

        private fun connectConfig() {
            applyConfig(config)
        }
    }

    private object StopServiceAction : () -> Unit {

        override fun invoke() {
            stopService()
        }

        private fun stopService() {
            service?.disconnect()
        }

    }
}

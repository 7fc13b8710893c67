/*
 * Starts a VPN connection to one server. When RegionChecker disallows auto-connect, it shows the
 * VIP dialog and returns false. When system VPN permission is still missing, it opens the consent
 * dialog and returns false. Otherwise it calls VpnManager.connect and returns true.
 */
package com.free.vpn.proxy.shortcut

import android.app.Activity
import android.net.VpnService
import com.free.vpn.proxy.shortcut.activities.VpnMainActivity
import com.free.vpn.proxy.shortcut.region.RegionChecker
import com.zalvilor.commonlibrary.util.logDebug
import com.valdetor.lib.VpnManager
import com.valdetor.lib.server.VpnServer

class VpnConnector(
        private val activity: Activity,
        private val server: VpnServer) {

    fun connect(): Boolean {
        var started = false
        try {
            if (!RegionChecker.isAutoConnectAllowed()) {
                // The cast assumes the caller is a VpnMainActivity. Any other activity throws
                // here, and the catch below turns that into false.
                val mainActivity = activity as VpnMainActivity
                if (!mainActivity.isFinishing && !mainActivity.isDestroyed) {
                    val vipAlertDialog = mainActivity.getVipAlertDialog()
                    vipAlertDialog.show()
                }
                return false
            } else {
                val intent = VpnService.prepare(activity)
                if (intent != null) {
                    // request code for the VPN permission dialog
                    activity.startActivityForResult(intent, 70)
                } else {
                    startVpnService()
                    started = true
                }
            }
        } catch (e: Exception) {
            logDebug("connect failed : ${e.message}")
        }
        return started
    }

    private fun startVpnService() {
        VpnManager.connect(activity, server, null)
    }
}

package com.valdetor.lib.vpn.ss

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.VpnService
import android.os.Bundle
import android.support.v4.content.LocalBroadcastManager
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.valdetor.lib.R
import com.valdetor.lib.vpn.ProfileConnectRequest
import com.valdetor.lib.vpn.VpnProfile
import com.valdetor.lib.vpn.management.ManagementConfigFile
import com.valdetor.lib.vpn.ss.vpn.ConnectResult

class SSDemoActivity : Activity() {

    /**
     * Request code passed to startActivityForResult for the consent dialog; onActivityResult
     * connects only when this code comes back with RESULT_OK.
     */
    private val vpnRequestCode = 100

    /**
     * Kept so onDestroy can unregister the same receiver instance; it is null before registration
     * and after destroy.
     */
    private var statusReceiver: StatusReceiver? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ssdemo)

        findViewById<Button>(R.id.parseBtn)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    val tx = findViewById<TextView>(R.id.parseText)
                    // Parses a fixed sample URI and shows the resulting config's toString,
                    // exercising the parser without touching the VPN.
                    tx.text = parseSsUri("ss://Y2hhY2hhMjAtaWV0Zi1wb2x5MTMwNTo5MllBTUkzQU1xZFU=@203.0.113.10:31270/?outline=1&aa=11")
                }
            })

        findViewById<Button>(R.id.connectBtn)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // requestVpnPermission returns false while the consent dialog is pending, so
                    // the connect is deferred to onActivityResult instead of running without
                    // permission.
                    if (requestVpnPermission()) {
                        connectVpn()
                    }
                }
            })

        findViewById<Button>(R.id.disconnectBtn)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    disconnectVpn()
                }
            })

        registerStatusReceiver()
        // Binding here usually leaves the service reference ready by the first connect click, so
        // connect can apply the request directly.
        VpnServiceController.bindService()
    }

    private fun parseSsUri(s: String): String {
        return SsUriParser.parse(s).toString()
    }

    private fun connectVpn() {
        val text = findViewById<EditText>(R.id.editText)
        // Any parse failure, such as a non-ss scheme or bad Base64, returns without connecting, so
        // an invalid field makes the click do nothing.
        val serverConfig = try {
            SsUriParser.parse(text.text.toString())
        } catch (e: Exception) {
            return
        }
        // The profile pairs the saved management entries with the parsed server config.
        VpnServiceController.connect(
            ProfileConnectRequest(
                VpnProfile(
                    ManagementConfigFile.loadSavedEntries(),
                    serverConfig
                )
            )
        )
    }

    private fun requestVpnPermission(): Boolean {
        // VpnService.prepare returns null when this app already holds VPN consent, and an Intent
        // for the system dialog otherwise.
        val intent = VpnService.prepare(this)
        if (intent != null) {
            startActivityForResult(intent, vpnRequestCode)
            return false
        }
        return true
    }

    private fun disconnectVpn() {
        VpnServiceController.disconnect()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == vpnRequestCode && resultCode == Activity.RESULT_OK) {
            connectVpn()
        }
    }

    private fun registerStatusReceiver() {
        val filter = IntentFilter()
        filter.addAction(SsBroadcastActions.ActionType.START.action)
        filter.addAction(SsBroadcastActions.ActionType.STOP.action)
        filter.addAction(SsBroadcastActions.ActionType.ON_STATUS_CHANGE.action)

        val receiver = StatusReceiver()
        statusReceiver = receiver
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter)
    }

    override fun onDestroy() {
        statusReceiver?.let { LocalBroadcastManager.getInstance(this).unregisterReceiver(it) }
        statusReceiver = null
        super.onDestroy()
    }

    private inner class StatusReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            val connectionId = intent.getStringExtra(SsBroadcastActions.ExtraKey.CONNECTION_ID.key)
            val errorCode =
                intent.getIntExtra(SsBroadcastActions.ExtraKey.ERROR_CODE.key, ConnectResult.UNEXPECTED.code)
            if (SsBroadcastActions.ActionType.ON_STATUS_CHANGE.matches(action)) {
                // Status-change broadcasts carry an int payload, and -1 is shown when that extra
                // is missing; START and STOP broadcasts show their action string instead.
                val payload = intent.getIntExtra(SsBroadcastActions.ExtraKey.PAYLOAD.key, -1)
                val tx = this@SSDemoActivity.findViewById<TextView>(R.id.statusText)
                tx.text = payload.toString()
            } else {
                val tx = this@SSDemoActivity.findViewById<TextView>(R.id.statusText)
                tx.text = action
            }
        }
    }
}

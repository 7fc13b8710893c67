/*
 * Lets the user pick the VPN protocol, 0 for the OpenVPN item and 1 for the Shadowsocks item, and
 * saves it in VpnProtocolStore. The value read on open is kept in selectedProtocol and never
 * changed afterwards. Tapping the other protocol saves it, sends an event and closes. On finish,
 * result code 10010 is set only if the store no longer matches that opening value. A successful
 * purchase reported to onPurchaseFinished also switches to protocol 1.
 */
package com.free.vpn.proxy.shortcut.activities

import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import com.free.vpn.proxy.shortcut.R
import com.free.vpn.proxy.shortcut.activities.base.CompatStatusBarActivity
import com.free.vpn.proxy.shortcut.event.ClickOpenvpnProtocolEvent
import com.free.vpn.proxy.shortcut.event.ClickShadowsocksProtocolEvent
import com.free.vpn.proxy.shortcut.event.ShowPageProtocolEvent
import com.free.vpn.proxy.shortcut.billing.BillingManager
import com.free.vpn.proxy.shortcut.settings.VpnProtocolStore
import com.free.vpn.proxy.shortcut.utils.AppConfig
import com.zalvilor.android.googleplay.util.BillingHelper
import com.zalvilor.android.googleplay.util.BillingResult
import com.zalvilor.android.googleplay.util.Purchase
import com.zalvilor.commonlibrary.AppContext
import com.zalvilor.commonlibrary.report.EventTracker
import com.valdetor.lib.utils.PrefsHelper
import kotlinx.android.synthetic.main.activity_protocol.*

class ProtocolActivity : CompatStatusBarActivity(), BillingHelper.OnPurchaseFinishedListener {

    // The protocol in force when the page opened, used as the baseline by both selectProtocol and
    // saveResult.
    private var selectedProtocol: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_protocol)


        setSupportActionBar(toolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        toolbar.setNavigationOnClickListener { finish() }

        openVpnItem.setOnClickListener {
            selectProtocol(0)
        }

        ssItem.setOnClickListener {
            selectShadowsocks()
        }


        selectedProtocol = VpnProtocolStore.protocol
        updateSelection(selectedProtocol)


        EventTracker.createEvent(ShowPageProtocolEvent::class.java).sendEvent()
    }

    private fun selectProtocol(target: Int) {

        // The comparison is with the opening value, so tapping the item already in use does
        // nothing.
        if (target != selectedProtocol) {
            updateSelection(target)
            VpnProtocolStore.protocol = target
            trackProtocol(target)
            finish()

        }

    }

    private fun selectShadowsocks() {
        selectProtocol(1)
    }


    private fun trackProtocol(protocol: Int) {
        // Only 0 and 1 send an event; any other value is ignored.
        when (protocol) {
            1 -> {
                EventTracker.createEvent(ClickShadowsocksProtocolEvent::class.java).sendEvent()
            }
            0 -> {
                EventTracker.createEvent(ClickOpenvpnProtocolEvent::class.java).sendEvent()
            }
        }
    }

    private fun updateSelection(target: Int) {

        // Values other than 0 and 1 leave both items as they are.
        when (target) {
            0 -> {
                openVpnItem.isSelected = true
                ssItem.isSelected = false
            }
            1 -> {
                openVpnItem.isSelected = false
                ssItem.isSelected = true
            }
        }
    }

    override fun finish() {
        // saveResult must run before super.finish so the result code is set before the activity
        // closes.
        saveResult()
        super.finish()
    }

    private fun saveResult() {
        if (VpnProtocolStore.protocol != selectedProtocol) {
            setResult(10010)
        }
    }

    override fun onPurchaseFinished(result: BillingResult, purchase: Purchase?) {
        if (result.isFailure) {
            Toast.makeText(AppContext.getContext(), R.string.pay_failed, Toast.LENGTH_SHORT).show()
        } else {
            val orderId = purchase!!.b()
            PrefsHelper.getInstance(applicationContext).setString(PrefsHelper.googlePlayOrderIdKey, orderId)
            PremiumActivity.start(this, AppConfig.getVipPurchaseInfo())
            // On success the protocol is switched to 1 after PremiumActivity is started.
            selectProtocol(1)
            finish()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (!BillingManager.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }
}

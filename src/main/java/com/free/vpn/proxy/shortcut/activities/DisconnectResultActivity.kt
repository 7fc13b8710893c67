/*
 * Result screen shown after the VPN disconnects, started with the connected duration in
 * milliseconds. On creation it reports a page event, prints the duration, and tries to place a
 * backup native ad in the ad container. Only when no ad is placed does it show the promote
 * section, whose button starts a one-month subscription purchase. The billing result comes back
 * through onActivityResult to BillingManager, which then calls onPurchaseFinished on this
 * activity.
 */
package com.free.vpn.proxy.shortcut.activities

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import com.free.vpn.proxy.shortcut.R
import com.free.vpn.proxy.shortcut.ad.AdController
import com.free.vpn.proxy.shortcut.ad.BackUpAdMeta
import com.free.vpn.proxy.shortcut.ad.DisconnectAdMeta
import com.free.vpn.proxy.shortcut.billing.BillingManager
import com.free.vpn.proxy.shortcut.event.AdsDisconnectNativeShowFailEvent
import com.free.vpn.proxy.shortcut.event.ShowPageDisconnectEvent
import com.free.vpn.proxy.shortcut.utils.AppConfig
import com.zalvilor.android.googleplay.util.Purchase
import com.zalvilor.android.googleplay.util.PurchaseHelper
import com.zalvilor.android.googleplay.util.PurchaseResult
import com.zalvilor.commonlibrary.AppContext
import com.zalvilor.commonlibrary.None
import com.zalvilor.commonlibrary.Some
import com.zalvilor.commonlibrary.report.EventTracker
import com.zalvilor.commonlibrary.util.Logger
import com.mopub.nativeads.NativeAd
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import proxy.free.vpn.snap.com.ad.AdManager
import proxy.free.vpn.snap.com.ad.pojo.AdMeta

class DisconnectResultActivity : Activity(), PurchaseHelper.OnPurchaseFinishedListener {

    companion object {
        /**
         * Callers pass the elapsed connection time in milliseconds; onCreate reads it back under
         * the same extra key.
         */
        fun start(context: Context, duration: Long) {
            val intent = Intent(context, DisconnectResultActivity::class.java)
            intent.putExtra("data_duration", duration)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_disconnect)

        initAds()

        findViewById<ImageView>(R.id.closeBtn).setOnClickListener {
            finish()
        }

        // The millisecond count is formatted as a Date in GMT so it reads as elapsed time:
        // 3,723,000 ms gives 01:02:03, and a missing extra gives 00:00:00.
        val date = SimpleDateFormat("HH:mm:ss", Locale.getDefault()).apply {
            timeZone = TimeZone.getTimeZone("GMT+00:00")
        }.format(Date(intent.getLongExtra("data_duration", 0)))
        findViewById<TextView>(R.id.durationView).text =
                getString(R.string.vpn_disconnected_duration_format, date)

        val promoteResult = if (tryShowBackUpAd()) {
            findViewById<LinearLayout>(R.id.promotePart).visibility = View.GONE
            Some(Unit)
        } else {
            None
        }
        when (promoteResult) {
            is None -> {
                findViewById<LinearLayout>(R.id.promotePart).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tryBtn).setOnClickListener {
                    startPurchaseFlow()
                }
            }
            is Some<*> -> promoteResult.value
        }

    }

    private fun initAds() {
        EventTracker.createEvent(ShowPageDisconnectEvent::class.java).sendEvent()
    }

    /**
     * Returns false without sending an event when AdController cannot initialize, and false after
     * reporting a no-ad show failure when AdManager has no backup ad; returns true only once an ad
     * has been bound.
     */
    private fun tryShowBackUpAd(): Boolean {
        val adController = if (AdController.initialize()) AdController() else return false
        val disconnectAdMeta = DisconnectAdMeta()
        val adMeta = BackUpAdMeta()
        val ad = AdManager.getInstance().getAd(adMeta) ?: let {
            EventTracker.createEvent(AdsDisconnectNativeShowFailEvent::class.java).withNoAd()
                    .sendEvent()
            return false
        }
        Logger.logDebugWithTag("disconnectAd", "展示backup 广告")
        // A new meta is built so the bound ad carries the backup ad type, with the disconnect
        // meta's type as its via value.
        showNativeAd(adController, BackUpAdMeta(adType = adMeta.adType,
                via = disconnectAdMeta.adType), ad)
        return true
    }

    private fun showNativeAd(adController: AdController, adMeta: AdMeta, nativeAd: NativeAd) {
        // The impression listener hides the close button and title for Facebook-rendered ads.
        adController.bindAd(this, adMeta, nativeAd,
                findViewById(R.id.adContainer),
                DisconnectAdImpressionListener(nativeAd))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Results consumed by BillingManager stop here; anything else goes to the default
        // handling.
        when (BillingManager.handleActivityResult(requestCode, resultCode, data)) {
            false -> {
                super.onActivityResult(requestCode, resultCode, data)
            }
            true -> {}
        }

    }

    private fun startPurchaseFlow() {
        // Launches a subscription purchase with this activity as both host and listener, so the
        // outcome arrives in onPurchaseFinished.
        BillingManager().launchSkuPurchaseFlow("disconnected_no_ad", this,
                "anylink_premium_1_month", "subs", 1001, this)
    }

    override fun onPurchaseFinished(result: PurchaseResult, purchase: Purchase?) {
        when {
            result.isFailure() -> {
                Toast.makeText(AppContext.getContext(), R.string.pay_failed, Toast.LENGTH_SHORT)
                        .show()
            }
            else -> {
                // PremiumActivity.start opens nothing when the stored purchase info is null, yet
                // this screen still closes.
                PremiumActivity.start(this, AppConfig.getVipPurchaseInfo())
                finish()
            }
        }
    }
}

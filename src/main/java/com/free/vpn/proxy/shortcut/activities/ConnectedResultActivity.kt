/*
 * Shows the screen that appears after a connection, filling one slot with either a native ad or a
 * free-trial subscription offer. loadAndShowAd requests an AdMob native ad and a MoPub native ad,
 * then shows the first that is available. If neither is available, the trial button is wired to
 * BillingManager's purchase flow. The purchase result comes back through onActivityResult, which
 * hands it to BillingManager, which calls onPurchaseFinished. When the screen is destroyed, it
 * reports whether the trial was clicked (only if the offer was shown) and posts an AppEvent.
 */
package com.free.vpn.proxy.shortcut.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import com.ehawk.proxy.freevpn.R
import com.free.vpn.proxy.shortcut.ad.AdMobAdHelper
import com.free.vpn.proxy.shortcut.ad.BaseNativeAdListener
import com.free.vpn.proxy.shortcut.ad.ConnAdMobMeta
import com.free.vpn.proxy.shortcut.ad.ConnMoPubMeta
import com.free.vpn.proxy.shortcut.ad.MoPubAdHelper
import com.free.vpn.proxy.shortcut.ad.options.AdRequestOptions
import com.free.vpn.proxy.shortcut.analytics.events.ConnectedStats
import com.free.vpn.proxy.shortcut.analytics.events.TrialStats
import com.free.vpn.proxy.shortcut.event.AppEvent
import com.free.vpn.proxy.shortcut.billing.BillingManager
import com.free.vpn.proxy.shortcut.utils.AppConfig
import com.google.android.gms.ads.formats.UnifiedNativeAd
import com.zalvilor.android.googleplay.util.IabHelper
import com.zalvilor.android.googleplay.util.IabResult
import com.zalvilor.android.googleplay.util.Purchase
import com.zalvilor.commonlibrary.AppContext
import com.zalvilor.commonlibrary.None
import com.zalvilor.commonlibrary.Some
import com.zalvilor.commonlibrary.ViewUtils
import com.zalvilor.commonlibrary.report.EventTracker
import com.mopub.nativeads.FacebookAdRenderer
import com.mopub.nativeads.NativeAd

import org.greenrobot.eventbus.EventBus

import proxy.free.vpn.snap.com.ad.pojo.AdMeta

/**
 * The activity is its own purchase listener, so startPurchase passes `this` and receives the
 * outcome in onPurchaseFinished.
 */
class ConnectedResultActivity : AppCompatActivity(), IabHelper.OnPurchaseFinishedListener {
    /**
     * Set to true when an ad fills the slot; onDestroy then skips the ConnectedStats report.
     */
    private var promoteHidden = false
    /**
     * Set by the trial button or by setFreeTrialClicked, and sent as "is_click" in onDestroy.
     */
    private var freeTrialClicked = false


    companion object {
        private class StartActivityRunnable(private val context: Context): Runnable {
            override fun run() {
                context.startActivity(Intent(context, ConnectedResultActivity::class.java))
            }
        }
        /**
         * Any positive delay (1000 ms by default) posts the start to the main handler, and the
         * context stays referenced until it runs; zero or a negative delay starts the activity at
         * once.
         */
        fun launch(context: Context, delay: Long = 1000) {
            if (delay > 0) {
                AppContext.getMainHandler().postDelayed(StartActivityRunnable(context), delay)
            } else {
                context.startActivity(Intent(context, ConnectedResultActivity::class.java))
            }
        }

    }

    // Hides the close button and title of Facebook-rendered ads once they are shown
    private class NativeAdImpressionListener(private val ad: NativeAd): BaseNativeAdListener() {
        override fun onImpression(view: View?) {
            super.onImpression(view)
            if (ad.moPubAdRenderer is FacebookAdRenderer && view != null) {
                view.findViewById<View>(R.id.closeBtn)?.apply {
                    visibility = View.GONE
                    view.findViewById<View>(R.id.title).visibility = View.GONE
                }
            }
        }
    }

    /**
     * Both loadAd calls run before either result is checked. AdMob wins when both return an ad,
     * and MoPub is shown only when AdMob returns null. Returns false only when both are null.
     */
    private fun loadAndShowAd(): Boolean {
        var loaded = false
        val adMeta = ConnAdMobMeta()
        val helper = AdMobAdHelper()
        val uniAd = helper.loadAd(adMeta)
        val moPubMeta = ConnMoPubMeta()
        val moPubHelper = MoPubAdHelper()
        val staticNativeAd = moPubHelper.loadAd(moPubMeta)
        if (null != uniAd) {
            showAdMobAd(helper, adMeta, uniAd)
            loaded = true
        } else if (null != staticNativeAd) {
            showMoPubAd(moPubHelper, moPubMeta, staticNativeAd)
            loaded = true
        }

        return loaded
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        this.let {
            // BillingManager gets the result first; when it claims it, super is not called. The
            // None/Some values are discarded.
            if (BillingManager.handleActivityResult(requestCode, resultCode, data)) {
                None
            } else {
                super.onActivityResult(requestCode, resultCode, data)
                Some(Unit)
            }
        }
        return
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_connected)
        findViewById<ImageView>(R.id.closeBtn).setOnClickListener {
            finish()
        }

        // Show the free trial promotion only when no ad could be shown
        val promoResult = if (loadAndShowAd()) {
            findViewById<ConstraintLayout>(R.id.promotePart).visibility = View.GONE
            promoteHidden = true
            Some(Unit)
        } else {
            None
        }

        // None means no ad was shown, so the offer is revealed and its button starts the purchase.
        when(promoResult) {
            is None -> {
                promoteHidden = false
                findViewById<ConstraintLayout>(R.id.promotePart).visibility = View.VISIBLE
                findViewById<TextView>(R.id.btn_free_trail).setOnClickListener {
                    freeTrialClicked = true
                    startPurchase()
                }
            }
            is Some<*> -> {}
        }

        // Runs whether or not the offer is visible. Without cached SKU details, the button shows
        // s_pre, and the description is made invisible but still takes up space.
        if (VipPurchaseGuideActivity.getSavedSkuDetails() != null) {
            ViewUtils.visible(findViewById<TextView>(R.id.tv_free_trail_desc))
        } else {
            findViewById<TextView>(R.id.btn_free_trail).text = getString(R.string.s_pre)
            ViewUtils.invisible(findViewById<TextView>(R.id.tv_free_trail_desc))
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        // Stats are sent only when the offer was actually on screen.
        if (!promoteHidden) {
            EventTracker.createEvent(ConnectedStats::class.java).run {
                addEvent("is_click", if (freeTrialClicked) "true" else "false")
                send()
            }
        }
        // Posted on every destroy, whichever branch was taken.
        EventBus.getDefault().post(AppEvent())
    }

    private fun startPurchase() {
        val helper = BillingManager()
        // Request code 1001 and the "subs" type. The result arrives via onActivityResult →
        // BillingManager.handleActivityResult → onPurchaseFinished.
        helper.launchSkuPurchaseFlow("disconnected_no_ad", this, "3daysfreetrail", "subs", 1001,
                this)
    }

    /**
     * Lets callers outside the activity mark the trial as clicked for the onDestroy report.
     */
    fun setFreeTrialClicked(clicked:Boolean) {
        freeTrialClicked = clicked
    }
    private fun showMoPubAd(helper: MoPubAdHelper, adMeta: AdMeta, staticNativeAd: NativeAd) {
        val container = findViewById<FrameLayout>(R.id.adContainer)
        // Only the MoPub path gets an impression listener, which hides the close button and title
        // for Facebook-rendered ads.
        helper.show(this, adMeta, staticNativeAd, container,
                NativeAdImpressionListener(staticNativeAd))
    }

    private fun showAdMobAd(helper: AdMobAdHelper, adMeta: AdMeta, uniAd: UnifiedNativeAd) {
        val container = findViewById<FrameLayout>(R.id.adContainer)
        helper.show(this, adMeta, uniAd, container, null, AdRequestOptions())
    }

    /**
     * Failure logs a false TrialStats result and shows a toast, leaving the screen open. Any
     * non-failure logs true, opens PremiumActivity and finishes, without inspecting `purchase`.
     */
    override fun onPurchaseFinished(result: IabResult, purchase: Purchase?) {
        if (result.isFailure) {
            EventTracker.createEvent(TrialStats::class.java).run {
                setResult(false, "DisconnectResultActivity_3daysfreetrail")
                send()
            }
            Toast.makeText(AppContext.getContext(), R.string.pay_failed, Toast.LENGTH_SHORT).show()
        } else {
            EventTracker.createEvent(TrialStats::class.java).run {
                setResult(true, "DisconnectResultActivity_3daysfreetrail")
                send()
            }
            PremiumActivity.start(this, AppConfig.getVipPurchaseInfo())
            finish()
        }
    }
}

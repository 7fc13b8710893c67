/*
 * Runs the splash screen and decides what comes after it. It first records the target screen in
 * NavTargets from the optional "action" extra. On first run it fades in the privacy text and
 * Continue button and waits for a tap. After acceptance it animates the logo, tries to open a
 * splash or backup ad, and arms a 5-second fallback to the main screen. The activity is itself the
 * Runnable posted as that fallback: launching the ad screen or destroying the activity removes it.
 * The "ad_only" extra, set by newIntent, makes every exit finish without opening the main screen.
 */
package com.free.vpn.proxy.shortcut.activities

import android.animation.ObjectAnimator
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import com.free.vpn.proxy.shortcut.LoadSplashAdActivity
import com.free.vpn.proxy.shortcut.R
import com.free.vpn.proxy.shortcut.ad.AdController
import com.free.vpn.proxy.shortcut.ad.BackUpAdMeta
import com.free.vpn.proxy.shortcut.ad.SplashAdMeta
import com.free.vpn.proxy.shortcut.activities.base.BaseActivity
import com.free.vpn.proxy.shortcut.billing.BillingManager
import com.free.vpn.proxy.shortcut.billing.BillingReadyEvent
import com.free.vpn.proxy.shortcut.event.AdsMainNativeShowFailEvent
import com.free.vpn.proxy.shortcut.event.ClickNotificationEvent
import com.free.vpn.proxy.shortcut.event.ShowPageSplashEvent
import com.free.vpn.proxy.shortcut.navigation.NavTargets
import com.free.vpn.proxy.shortcut.user.UserManager2
import com.free.vpn.proxy.shortcut.purchase.guide.FirstDayGuideStrategy
import com.free.vpn.proxy.shortcut.purchase.guide.PurchaseGuide
import com.free.vpn.proxy.shortcut.utils.AppConfig
import com.free.vpn.proxy.shortcut.view.ShineImageView
import com.zalvilor.commonlibrary.AppContext
import com.zalvilor.commonlibrary.report.EventTracker
import com.zalvilor.commonlibrary.util.Logger
import com.mopub.nativeads.NativeAd
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import proxy.free.vpn.snap.com.ad.AdListenerAdapter
import proxy.free.vpn.snap.com.ad.AdManager
import proxy.free.vpn.snap.com.ad.pojo.AdMeta

class ALSplashActivity : BaseActivity(), Runnable {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.al_activity_splash)
        val action = intent.getStringExtra("action")
        // TextUtils.isEmpty is true for null as well as "", so the action!! in the else branch
        // cannot throw.
        if (TextUtils.isEmpty(action)) {
            NavTargets.currentScreen = NavTargets.mainScreen
        } else {
            // Any non-empty action counts as a notification click, reported with a fixed "via"
            // value.
            EventTracker.createEvent(ClickNotificationEvent::class.java)
                    .addParam("via", "firebase test")
                    .sendEvent()
            NavTargets.currentScreen = action!!
        }
        // Before privacy is accepted, no splash ad load starts and no timeout is armed, so only
        // the Continue tap leaves this screen.
        if (!AppConfig.isPrivacyPolicyAccepted()) {
            findViewById<ShineImageView>(R.id.logo).setVisibility(View.VISIBLE)
            AppContext.mainHandler.postDelayed(object : Runnable {
                override fun run() {
                    showPrivacyAnim()
                }
            }, 1000)
        } else {
            findViewById<ShineImageView>(R.id.logo).setVisibility(View.VISIBLE)
            // A zero delay still runs after onCreate returns, once the layout has been set and the
            // logo made visible.
            AppContext.mainHandler.postDelayed(object : Runnable {
                override fun run() {
                    animateLogo()
                }
            }, 0)
            trackSplashShown()
            loadSplashAd()
            // After 5000 ms, run() sends the user to the main screen unless an ad screen has
            // already taken over.
            scheduleTimeout(5000)
        }

        // This runs on both branches, including before privacy is accepted.
        if (AdController.requestSplashAd()) {
            AdController.showSplash(this)
        }

        findViewById<TextView>(R.id.tv_continue).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // Acceptance is stored before navigating, so the next launch takes the
                // ad-and-timeout branch. When ad_only is false, goToMain also shows the
                // strategy-chosen purchase guide, and the first-day guide is shown in addition to
                // it.
                AppConfig.setPrivacyPolicyAccepted(true)
                goToMain()
                FirstDayGuideStrategy().showPurchaseGuide(this@ALSplashActivity)
            }
        })
        setupPrivacyText()
        // Registered here and unregistered in onDestroy, so billing events reach this activity
        // only while it exists.
        EventBus.getDefault().register(this)
    }

    private fun animateLogo() {
        // The logo fades from 0 to 1 over 1000 ms. The shine is posted for 1500 ms, so it starts
        // after the fade has ended.
        val alphaAnimator = ObjectAnimator.ofFloat(findViewById<ShineImageView>(R.id.logo), "alpha", 0f, 1f).apply { duration = 1000 }
        alphaAnimator.apply{start()}
        AppContext.mainHandler.postDelayed({ findViewById<ShineImageView>(R.id.logo).startShine(500, 1000) }, 1500)
    }

    private fun trackSplashShown() {
        EventTracker.createEvent(ShowPageSplashEvent::class.java).withIsVip().sendEvent()
    }

    /**
     * 开始加载开屏广告，广告拉取成功后加载并且展示开屏广告页面
     */
    private fun loadSplashAd() {
        // If the splash isn't ready, nothing is launched here and the pending timeout moves on to
        // the main screen.
        if (AdController.isSplashReady) {
            val adController = AdController()
            if (adController.splashAd != null) {
                Logger.logDebugWithTag("SplashAD", "展示splash 广告")
                // The 800 ms delay lets the logo fade run before the ad screen replaces this one.
                AppContext.mainHandler.postDelayed({ launchAdScreen(SplashAdMeta()) }, 800)
            } else {
                // With no splash ad cached, a native load starts whose callback may open the ad
                // screen later. The backup ad is checked at the same time. If both succeed, the
                // second launchAdScreen call returns early because the first one has already
                // called finish().
                loadNativeAd(adController)

                val meta = BackUpAdMeta()
                if (AdManager.getInstance().getAd(meta) != null) {
                    Logger.logDebugWithTag("SplashAD", "展示backup 广告")
                    AppContext.mainHandler.postDelayed({ launchAdScreen(meta) }, 800)
                } else {
                    // When neither ad is available, the miss is reported and the 5 s timeout still
                    // handles navigation.
                    EventTracker.createEvent(AdsMainNativeShowFailEvent::class.java)
                            .withNoAd().sendEvent()
                }
            }
        }
    }

    private fun loadNativeAd(adController: AdController) {
        adController.loadSplashAd(object : AdListenerAdapter<NativeAd?>() {
            override fun onAdLoaded(ad: NativeAd?) {
                // VIP users and an activity that is already finishing never get the ad screen,
                // even when the load succeeds.
                if (!UserManager2.isVip() &&
                        !isFinishing && ad != null) {
                    launchAdScreen(SplashAdMeta())
                }
            }

            // Failures are ignored on purpose: the pending timeout already covers this case.
            override fun onAdFailed(exception: Exception) {
            }
        })
    }

    override fun run() {
        // The isFinishing check stops a second navigation when the user tapped Continue or an ad
        // screen opened just before the timeout fired.
        if (!isFinishing) {
            goToMain()
        }
    }

    override fun onDestroy() {
        // Removes the pending timeout so the main handler no longer holds a reference to this
        // destroyed activity.
        AppContext.mainHandler.removeCallbacks(this)
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * 跳转到开屏广告页面
     */
    private fun launchAdScreen(meta: AdMeta) {
        // Because this method ends with finish(), the check also makes any later call a no-op, for
        // example a native ad loading after the backup ad was shown.
        if (isFinishing) return
        // Cancels the timeout so it can't also open the main screen behind the ad.
        AppContext.mainHandler.removeCallbacks(this)
        val intent = LoadSplashAdActivity.newIntent(this, meta)
        // Forwards this activity's ad_only flag, or false if it is absent, to the ad screen.
        intent.putExtra("ad_only", getIntent().getBooleanExtra("ad_only", false))
        startActivity(intent)
        overridePendingTransition(R.anim.anim_into_fast, R.anim.anim_out_fast)
        finish()
    }

    private fun showPrivacyAnim() {
        val rlPrivacyRoot = findViewById<TextView>(R.id.tv_privacy)
        // The text and the Continue button both wait 500 ms and then fade in over 500 ms. With the
        // 1000 ms post in onCreate, they are fully visible about 2000 ms after creation.
        val tvPrivacyObjectAnimator = ObjectAnimator.ofFloat(rlPrivacyRoot, "alpha", 0f, 1f).apply { duration = 500 }
        tvPrivacyObjectAnimator.startDelay = 500
        tvPrivacyObjectAnimator.apply{start()}

        val tvObjectAnimator = ObjectAnimator.ofFloat(findViewById<TextView>(R.id.tv_continue), "alpha", 0f, 1f).apply { duration = 500 }
        tvObjectAnimator.startDelay = 500
        tvObjectAnimator.apply{start()}
    }

    private fun scheduleTimeout(timeout: Long) {
        AppContext.mainHandler.postDelayed(this, timeout)
    }

    private fun goToMain() {
        // ad_only is true only for intents built by newIntent. In that case the activity just
        // finishes and returns to whatever started it.
        if (!intent.getBooleanExtra("ad_only", false)) {
            val context = this@ALSplashActivity
            startActivity(Intent(context, VpnMainActivity::class.java))
            overridePendingTransition(R.anim.anim_into_fast, R.anim.anim_out_fast)
            // guide for purchase
            PurchaseGuide.getGuideStrategy().showPurchaseGuide(context)
        }
        // Reached on both paths, so each exit route through goToMain closes the splash.
        finish()
    }

    private fun setupPrivacyText() {
        val privacyPolicyText = getString(R.string.al_privacy_policy)
        // The policy text is inserted into the sentence and then looked up again. The format
        // string must contain it word for word, or indexOf returns -1 and setSpan rejects the
        // range.
        val fullPrivacyText = String.format(getString(R.string.al_splash_privacy), privacyPolicyText)

        val builder = SpannableStringBuilder(fullPrivacyText)

        // 获取字符开始的位置
        val start = fullPrivacyText.indexOf(privacyPolicyText)

        // Only the policy phrase becomes a link; the rest of the sentence stays plain text.
        builder.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                val intent = Intent(applicationContext, BrowserActivity::class.java)
                intent.putExtra("url", "https://terms.example/privacy-policy.html")
                startActivity(intent)
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.setUnderlineText(true)
                ds.strokeWidth = 0.5f
                // -0x1 is 0xFFFFFFFF, opaque white. A zero bgColor draws no highlight behind the
                // link.
                ds.color = -0x1
                ds.bgColor = 0
                ds.linkColor = 0

            }
        }, start, start + privacyPolicyText.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        findViewById<TextView>(R.id.tv_privacy).text = builder
        // Without LinkMovementMethod the TextView never passes taps to the ClickableSpan.
        findViewById<TextView>(R.id.tv_privacy).movementMethod = LinkMovementMethod.getInstance()
    }

    /**
     * Delivered on the main thread. It preloads premium SKUs only if billing becomes ready while
     * this activity is registered.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onInitSuccessEvent(initSuccessEvent: BillingReadyEvent) {
        BillingManager.preloadPremiumSkus()
    }

    companion object {
        fun newIntent(context: Context) : Intent {
            val intent = Intent(context, ALSplashActivity::class.java)
            // Marks the launch as ad-only, so every exit finishes without opening VpnMainActivity.
            intent.putExtra("ad_only", true)
            return intent
        }
    }
}

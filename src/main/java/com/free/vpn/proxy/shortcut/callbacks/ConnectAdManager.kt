/*
 * Runs the ads on the VPN connection page. It shows a native backup ad in the ad panel, and the
 * panel closes through a skip countdown or a Facebook close button. It also offers a rewarded
 * video before connecting, preloads one of two interstitials depending on the connection state,
 * and loads a tracked banner. It registers as a VPN status observer on construction, and reward
 * offers are blocked while the VPN is stopped. Interstitials can only show after preloadAd or
 * refreshAds has created them. destroy() unregisters the observer and frees the ads.
 */
package com.free.vpn.proxy.shortcut.callbacks

import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import com.ehawk.proxy.freevpn.R as FreeVpnR
import com.free.vpn.proxy.shortcut.ConnectedMoPubInterstitialAd
import com.free.vpn.proxy.shortcut.DisconnectInterstitialAd
import com.free.vpn.proxy.shortcut.R
import com.free.vpn.proxy.shortcut.ad.AdController
import com.free.vpn.proxy.shortcut.ad.BackUpAdMeta
import com.free.vpn.proxy.shortcut.ad.NativeEventListenerWrapper
import com.free.vpn.proxy.shortcut.ad.RewardVideoMeta
import com.free.vpn.proxy.shortcut.ad.VideoAdManager
import com.free.vpn.proxy.shortcut.ad.video.RewardVideoAd
import com.free.vpn.proxy.shortcut.activities.VpnMainActivity
import com.free.vpn.proxy.shortcut.event.banner.BannerClickedEvent
import com.free.vpn.proxy.shortcut.event.banner.BannerFailedEvent
import com.free.vpn.proxy.shortcut.event.banner.BannerLoadedEvent
import com.free.vpn.proxy.shortcut.event.banner.BannerRequestEvent
import com.free.vpn.proxy.shortcut.event.nativead.BackupAdEmptyEvent
import com.free.vpn.proxy.shortcut.purchase.guide.PurchaseGuide
import com.free.vpn.proxy.shortcut.utils.AppConfig
import com.free.vpn.proxy.shortcut.variation.VipPurchasePageVariation
import com.free.vpn.proxy.shortcut.view.AdSkipView
import com.free.vpn.proxy.shortcut.view.dialogs.SsConnectDialog
import com.zalvilor.commonlibrary.AppContext
import com.zalvilor.commonlibrary.util.Logger
import com.zalvilor.commonlibrary.report.EventTracker
import com.mopub.mobileads.MoPubErrorCode
import com.mopub.mobileads.MoPubInterstitial
import com.mopub.mobileads.MoPubView
import com.mopub.nativeads.FacebookAdRenderer
import com.mopub.nativeads.NativeAd
import com.valdetor.lib.vpn.VpnState
import com.valdetor.lib.vpn.events.StatusDispatcher
import com.valdetor.lib.vpn.events.StatusObserver
import proxy.free.vpn.snap.com.ad.AdManager
import proxy.free.vpn.snap.com.ad.pojo.AdMeta

// ad management in vpn connection page
class ConnectAdManager(val activity: VpnMainActivity, private val adPart: ViewGroup) : StatusObserver {

    /**
     * Created on the first interstitial load while connected, and shown by showInterstitialAd.
     */
    private var interstitialAd: DisconnectInterstitialAd? = null

    /**
     * Created on the first interstitial load while not connected, and shown by showInterstitial.
     */
    private var fallbackAd: ConnectedMoPubInterstitialAd? = null

    private val logTag = "ConnectAd"

    private val skipView = adPart.findViewById<AdSkipView>(R.id.skipView)

    private val adContainer = adPart.findViewById<ViewGroup>(R.id.ad_container)

    private var stateListener: StateCallback? = null

    /**
     * Starts true, so rewards are allowed until the first status change arrives.
     */
    private var rewardEnabled = true

    private var bannerView: MoPubView? = null

    private var videoAdLoader = AdController.createVideoAdManager(activity)

    /**
     * Created on first use; showRewardVideo replaces its callback on every call.
     */
    private val rewardAd by lazy {
        RewardVideoAd {  }
    }

    private val adManager: AdController by lazy {
        AdController()
    }

    init {
        // Paired with removeObserver in destroy(); without that call the dispatcher keeps a
        // reference to this manager.
        StatusDispatcher.getInstanceLazy().addObserver(this)
    }

    fun setStateListener(listener: StateCallback) {
        stateListener = listener
        // The skip click that hides the panel is only attached here, once a state listener is
        // given.
        skipView.setEnableClickListener(View.OnClickListener { this@ConnectAdManager.hideAdPart() })
    }

    private fun resetSkipView() {
        skipView.cancelCountdown()
    }

    override fun onStatusChanged(status: Long) {
        // A stopped VPN disables the reward offer in tryShowRewardVideo.
        rewardEnabled = !VpnState.isStopped()
    }

    /**
     * The && chain stops at the first false, so ensureLoaded is only called when rewards are
     * enabled and a reward video exists. On true the action is handed to activity.runAction. On
     * false nothing runs, and the caller must run the action itself.
     */
    fun tryShowRewardVideo(action: () -> Unit): Boolean {
        return (rewardEnabled && AdController.hasRewardVideo() &&
            VideoAdManager.ensureLoaded(RewardVideoMeta()))
            .also {
                if (it) {
                    activity.runAction(action)
                }
            }
    }

    /**
     * Offers the rewarded video before [action] (the connect): returns true when the offer took
     * the action over, false when the caller runs it itself.
     */
    fun showConnectAd(action: () -> Unit): Boolean = tryShowRewardVideo(action)

    fun showRewardVideo(rewardAction: () -> Unit = {}): Boolean {
        // The callback is set before showing, so the ad runs this call's action.
        rewardAd.callback = rewardAction
        val rewardVideoMeta = RewardVideoMeta()
        val shown = videoAdLoader.showRewardedVideo(rewardVideoMeta, rewardAd)
        // For example, if no video is ready, rewardAction runs at once and the method returns
        // false.
        if (!shown) {
            //not shown, just run the action
            rewardAction()
        }
        return shown
    }

    /**
     * If the purchase guide is shown, nothing else happens. Otherwise the first-connect popup is
     * tried and then the backup ad; if no ad is shown, the fallback may open the discount page.
     */
    fun showConnectAd(listener: NativeAd.MoPubNativeEventListener? = null) {

        val strategy = PurchaseGuide.getGuideStrategy()
        val guideShown = strategy.tryShowGuide(activity)
        if (!guideShown) {
            //show popup
            showFirstConnectDialog()
            //show connect ad, or call the condition part
            showAdOrCallback(listener) {
                // The discount page opens only when both the condition and the trigger checks are
                // false.
                if (!strategy.isConditionMet(activity) && !strategy.isTriggerAllowed(activity)) {
                    strategy.showDiscountPage(activity)
                }
            }
        }
    }

    private fun showFirstConnectDialog() {
        // The popup only shows when the flag equals 1, and only once: the "first_ss_connected"
        // preference defaults to true and is set to false before the dialog opens.
        if (VipPurchasePageVariation.getVipPurchaseFlag() == 1) {
            //rule for popup
            val needFirst = AppConfig.getInstance().getBoolean("first_ss_connected", true)
            if (needFirst) {
                AppConfig.getInstance().setBoolean("first_ss_connected", false)
                val popDialog = SsConnectDialog(activity)
                popDialog.show()
            }
        }
    }

    /**
     * The callback runs only when ads are disabled or no backup ad is available, never after an ad
     * is rendered.
     */
    fun showAdOrCallback(listener: NativeAd.MoPubNativeEventListener?, callback: (() -> Unit)? = null) {
        if (AdController.isAdEnabled()) loadBackupAd(listener, callback) else callback?.invoke()
    }

    private fun loadBackupAd(listener: NativeAd.MoPubNativeEventListener?, callback: (() -> Unit)?) {
        val backUpAdMeta = BackUpAdMeta()
        val nativeAd = AdManager.getInstance().getAd(backUpAdMeta)
        if (nativeAd != null) {
            Logger.logDebugWithTag(logTag, "展示backup 广告")
            renderNativeAd(backUpAdMeta, nativeAd, listener)
        } else {
            // Reports the empty backup slot before falling back to the callback.
            EventTracker.createEvent(BackupAdEmptyEvent::class.java).build().sendEvent()
            callback?.invoke()
        }
    }

    private fun renderNativeAd(meta: AdMeta, ad: NativeAd, listener: NativeAd.MoPubNativeEventListener?) {
        // The panel is made visible and animated in before the ad loads into adContainer.
        adPart.setVisibility(View.VISIBLE)
        adPart.startAnimation(AnimationUtils.loadAnimation(AppContext.getApplication(), R.anim.anim_into_from_bottom))

        val eventListener: NativeAd.MoPubNativeEventListener = object : NativeAd.MoPubNativeEventListener {
            override fun onImpression(view: View?) {
                Logger.logDebugWithTag(logTag, "连接广告展示了，开始倒计时")

                // Facebook-rendered ads use their own close button and hide the skip view. If that
                // button is missing, the skip view stays as it is and no countdown starts. Other
                // renderers get the countdown.
                if (ad.moPubAdRenderer is FacebookAdRenderer) {
                    val fbCloseBtn = view?.findViewById<View>(FreeVpnR.id.closeBtn)
                    if (fbCloseBtn != null) {
                        skipView.visibility = View.GONE
                        fbCloseBtn.setOnClickListener { hideAdPart() }
                    }
                } else {
                    skipView.startCountdown()
                }
                // The caller's listener is told after this manager's own impression handling.
                listener?.onImpression(view)
            }

            override fun onClick(view: View?) {
                listener?.onClick(view)
            }
        }
        adManager.loadAd(activity, meta, ad, adContainer, NativeEventListenerWrapper(eventListener))
    }

    fun reloadAdIfNeeded(): Boolean {

        // The back press is forwarded to the video loader; the result below depends only on the
        // panel's visibility.
        videoAdLoader.onBackPressed()

        return isAdVisible()

    }

    fun isAdVisible(): Boolean {
        return adPart.visibility == View.VISIBLE
    }

    private fun notifyAdState(enabled: Boolean) {
        stateListener?.onEnabledChanged(enabled)
    }

    private fun hideAdPart() {
        adPart.visibility = View.GONE
        // The container is emptied so the next render starts clean, and listeners are told the ad
        // state is enabled again.
        adContainer.removeAllViews()
        notifyAdState(true)
    }

    fun showInterstitial(listener: MoPubInterstitial.InterstitialAdListener? = null): Boolean {
        // Returns false until preloadAd has created fallbackAd, or when show fails or ads are
        // disabled.
        return AdController.isAdEnabled() && (fallbackAd?.show(listener) ?: false)
    }

    fun showInterstitialAd(listener: MoPubInterstitial.InterstitialAdListener? = null): Boolean {
        // Same rule as showInterstitial, but for interstitialAd, which is created only while
        // connected.
        return AdController.isAdEnabled() && (interstitialAd?.showWhenReady(listener) ?: false)
    }

    fun refreshAds() {
        preloadAd()
    }

    fun preloadAd() {
        if (AdController.isAdEnabled()) {
            loadInterstitialAds()
        }
    }

    private fun loadInterstitialAds() {

        // the ad is created and loaded on the main thread, while the existing loader starts loading right away
        val action: () -> Unit
        // The connection state at call time decides which interstitial is prepared.
        if (VpnState.isConnected()) {
            action = {
                if (interstitialAd == null) {
                    interstitialAd = DisconnectInterstitialAd(activity)
                }
                interstitialAd?.loadAd()
            }
            // On the first call the ad is still null, so only the posted action creates and loads
            // it.
            interstitialAd?.loader?.load()
        } else {
            action = {
                if (fallbackAd == null)
                    fallbackAd = ConnectedMoPubInterstitialAd(activity)
                fallbackAd?.loadAd()
            }
            fallbackAd?.loader?.load()
        }


        // A zero delay still defers the action until the handler processes its queue.
        AppContext.getMainHandler().postDelayed(ActionRunnable(action), 0)
    }

    fun destroy() {
        // The countdown is cancelled before unregistering and destroying every held ad.
        resetSkipView()
        StatusDispatcher.getInstanceLazy().removeObserver(this)
        interstitialAd?.destroy()
        fallbackAd?.destroy()
        bannerView?.destroy()
    }

    fun loadBannerAd(bannerAdView: MoPubView) {
        // The unit id and listener are set before loadAd; the view is kept so destroy() can
        // release it.
        bannerAdView.adUnitId = AppContext.getString(R.string.mopub_ad_banner)
        bannerAdView.bannerAdListener = BannerListener()
        bannerAdView.loadAd()
        bannerView = bannerAdView
        EventTracker.createEvent(BannerRequestEvent::class.java).sendEvent()
    }

    /**
     * Banner callbacks only log and send tracking events; none of them touch the ad panel.
     */
    private class BannerListener: MoPubView.BannerAdListener {
        override fun onBannerExpanded(banner: MoPubView?) {
            Logger.logDebugWithTag("bannerAd", "onBannerExpanded")
        }

        override fun onBannerLoaded(banner: MoPubView?) {
            EventTracker.createEvent(BannerLoadedEvent::class.java).sendEvent()
        }

        override fun onBannerCollapsed(banner: MoPubView?) {
            Logger.logDebugWithTag("bannerAd", "onBannerCollapsed")
        }

        override fun onBannerFailed(banner: MoPubView?, errorCode: MoPubErrorCode?) {
            Logger.logDebugWithTag("bannerAd", "onBannerFailed: $errorCode")
            EventTracker.createEvent(BannerFailedEvent::class.java)
                .withErrorCode("${errorCode ?: ""}").sendEvent()
        }

        override fun onBannerClicked(banner: MoPubView?) {
            Logger.logDebugWithTag("bannerAd", "onBannerClicked")
            EventTracker.createEvent(BannerClickedEvent::class.java).sendEvent()
        }
    }

}

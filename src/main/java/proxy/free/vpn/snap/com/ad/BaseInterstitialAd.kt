package proxy.free.vpn.snap.com.ad

import android.app.Activity
import com.mopub.mobileads.MoPubErrorCode
import com.mopub.mobileads.MoPubInterstitial

/**
 * One MoPub interstitial ad unit. It listens to its own interstitial, keeps the state the SDK
 * does not report (loading, showing) and passes every callback on to the listener of the current
 * show.
 */
open class BaseInterstitialAd(activity: Activity, adUnit: String) : MoPubInterstitial.InterstitialAdListener {

    enum class Status {
        IDLE, LOADING, LOADED, SHOWING, FAILED
    }

    /**
     * The state of the interstitial: [status] as this class saw it, and whether an ad is ready.
     */
    inner class Interstitial {
        var status = Status.IDLE
            internal set

        val isShowing: Boolean
            get() = status == Status.SHOWING

        val isReady: Boolean
            get() = moPubInterstitial.isReady
    }

    /**
     * Starts a load of this ad unit; the same as [requestLoad].
     */
    inner class Loader {
        fun load(): Boolean = requestLoad()
    }

    private val moPubInterstitial = MoPubInterstitial(activity, adUnit).also {
        it.interstitialAdListener = this
    }

    val interstitial = Interstitial()

    val loader = Loader()

    private var listener: MoPubInterstitial.InterstitialAdListener? = null

    fun setListener(listener: MoPubInterstitial.InterstitialAdListener?) {
        this.listener = listener
    }

    /**
     * Returns false, and loads nothing, while a load runs, an ad is ready or one is showing.
     */
    fun requestLoad(): Boolean {
        if (interstitial.status == Status.LOADING || interstitial.isShowing || interstitial.isReady) {
            return false
        }
        interstitial.status = Status.LOADING
        moPubInterstitial.load()
        return true
    }

    /**
     * Shows the ready ad. Returns false when none is ready or one is already showing.
     */
    fun showIfLoaded(): Boolean {
        if (interstitial.isShowing || !interstitial.isReady) {
            return false
        }
        return moPubInterstitial.show()
    }

    /**
     * Shows the ready ad; with none ready it starts a load for the next try and returns false.
     */
    fun tryShow(): Boolean {
        val shown = showIfLoaded()
        if (!shown) {
            requestLoad()
        }
        return shown
    }

    /**
     * Shows the ready ad to [listener], which then hears this show's callbacks.
     */
    fun showWhenReady(listener: MoPubInterstitial.InterstitialAdListener?): Boolean {
        setListener(listener)
        return showIfLoaded()
    }

    open fun destroy() {
        listener = null
        moPubInterstitial.destroy()
        interstitial.status = Status.IDLE
    }

    override fun onInterstitialLoaded(interstitial: MoPubInterstitial?) {
        this.interstitial.status = Status.LOADED
        listener?.onInterstitialLoaded(interstitial)
    }

    override fun onInterstitialFailed(interstitial: MoPubInterstitial?, errorCode: MoPubErrorCode?) {
        this.interstitial.status = Status.FAILED
        listener?.onInterstitialFailed(interstitial, errorCode)
    }

    override fun onInterstitialShown(interstitial: MoPubInterstitial?) {
        this.interstitial.status = Status.SHOWING
        listener?.onInterstitialShown(interstitial)
    }

    override fun onInterstitialClicked(interstitial: MoPubInterstitial?) {
        listener?.onInterstitialClicked(interstitial)
    }

    override fun onInterstitialDismissed(interstitial: MoPubInterstitial?) {
        this.interstitial.status = Status.IDLE
        listener?.onInterstitialDismissed(interstitial)
    }
}

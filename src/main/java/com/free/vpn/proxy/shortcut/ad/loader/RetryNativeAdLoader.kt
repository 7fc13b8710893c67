/*
 * Native ad source that, on load failure, schedules another load through MopubIncubator on the
 * main handler. Retrying needs the app in the foreground and the connect-ad preference false; a
 * missing preference counts as true, which blocks retry. getRetryDelay picks the wait from the
 * error code and is shared with subclasses.
 */
package com.free.vpn.proxy.shortcut.ad.loader

import com.free.vpn.proxy.shortcut.BackHandler
import com.valdetor.lib.utils.NetworkUtils
import com.zalvilor.commonlibrary.AppContext
import com.mopub.nativeads.NativeErrorCode
import com.valdetor.lib.utils.PrefsHelper
import com.zalvilor.commonlibrary.util.Logger
import proxy.free.vpn.snap.com.ad.MopubIncubator
import proxy.free.vpn.snap.com.ad.NativeAdSource
import proxy.free.vpn.snap.com.ad.pojo.AdMeta

open class RetryNativeAdLoader(adMeta: AdMeta) : NativeAdSource(adMeta) {

    override fun onNativeFail(code: NativeErrorCode?) {
        if (!BackHandler.isInBackground
            && !PrefsHelper.getInstance(AppContext.getApplication()).getBoolean(PrefsHelper.connectAdConfigKey, true)
        ) {
            if (NetworkUtils.isNetworkAvailable(AppContext.getApplication())) {
                // For example, INVALID_REQUEST_URL waits 90000 ms (90 s), while a null code or any
                // other value falls to else and waits 1000 ms.
                AppContext.getMainHandler().postDelayed({
                    MopubIncubator.INSTANCE.loadAd(AppContext.getApplication(), adMeta)
                }, getRetryDelay(code))
            } else {
                // With no network nothing is scheduled and only a warning is logged.
                Logger.logWarnWithTag(adMeta.adId, "网络或者地址有问题，停止请求")
            }
        } else {
            Logger.logWarnWithTag(adMeta.adId, "应用在后台或者云控不允许重试")
        }
    }

    // Connection and URL errors wait longer before the next attempt
    protected fun getRetryDelay(code: NativeErrorCode?): Long {
        return when (code) {

            NativeErrorCode.CONNECTION_ERROR,
            NativeErrorCode.INVALID_REQUEST_URL -> {
                90000
            }

            else -> {
                1000L
            }
        }
    }
}

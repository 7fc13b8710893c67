/*
 * Retries a failed native ad load through AdManager instead of the base class's incubator path,
 * using the inherited getRetryDelay for the wait. A retry happens only in the foreground with the
 * connect-ad preference off. Unlike the base class, a missing preference counts as false here, so
 * retry proceeds.
 */
package com.free.vpn.proxy.shortcut.ad.loader

import com.free.vpn.proxy.shortcut.BackHandler
import com.valdetor.lib.utils.NetworkUtils
import com.zalvilor.commonlibrary.AppContext
import com.mopub.nativeads.NativeErrorCode
import com.valdetor.lib.utils.PrefsHelper
import com.zalvilor.commonlibrary.util.Logger
import proxy.free.vpn.snap.com.ad.AdManager
import proxy.free.vpn.snap.com.ad.pojo.AdMeta

class BackupNativeAdLoader(adMeta: AdMeta) : RetryNativeAdLoader(adMeta) {

    override fun onNativeFail(code: NativeErrorCode?) {

        if (!BackHandler.isInBackground
            && !PrefsHelper.getInstance(AppContext.getApplication()).getBoolean(PrefsHelper.connectAdConfigKey, false)
        ) {
            // Without a network nothing is scheduled and only a warning is logged.
            if (NetworkUtils.isNetworkAvailable(AppContext.getApplication())) {
                // Posted to the main handler: for example, CONNECTION_ERROR waits 90000 ms, while
                // any other code waits 1000 ms.
                AppContext.getMainHandler().postDelayed({ AdManager.getInstance().loadAd(adMeta) }, getRetryDelay(code))
            } else {
                Logger.logWarnWithTag(adMeta.adId, "网络或者地址有问题，停止请求")
            }
        } else {
            Logger.logWarnWithTag(adMeta.adId, "应用在后台或者云控不允许重试")
        }
    }

}

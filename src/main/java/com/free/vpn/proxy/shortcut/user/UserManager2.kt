/*
 * Holds the app-wide VIP and first-session state. checkVip asks BillingManager for purchases, and
 * VipCallback passes the first result to updateVipState. updateVipState posts VipPaySucceedEvent
 * when the state changes, then writes the in-memory flag, AppConfig's pay-no-ad flag and the
 * PrefsHelper token and product ID. isVip also trusts the stored pay-no-ad flag, so it can be true
 * before any check finishes.
 */
package com.free.vpn.proxy.shortcut.user

import android.text.TextUtils
import com.free.vpn.proxy.shortcut.billing.BillingManager
import com.free.vpn.proxy.shortcut.billing.PurchasesCallback
import com.free.vpn.proxy.shortcut.event.VipPaySucceedEvent
import com.free.vpn.proxy.shortcut.purchase.guide.PurchaseGuide
import com.free.vpn.proxy.shortcut.utils.AppConfig
import com.zalvilor.android.googleplay.util.Purchase
import com.zalvilor.commonlibrary.AppContext
import com.zalvilor.commonlibrary.util.Logger
import com.valdetor.lib.utils.PrefsHelper
import org.greenrobot.eventbus.EventBus

object UserManager2 {

    private var isVip = false
    private var isFresh = false

    fun setVip(value: Boolean) {
        isVip = value
    }

    fun isVip(): Boolean {
        // The persisted AppConfig flag keeps VIP status across restarts until a billing query
        // overwrites it.
        return isVip || AppConfig.getIsPayNoADGoods()
    }

    /**
     * True in the session the app was installed in, once updateFreshState has run.
     */
    fun isFresh(): Boolean {
        return isFresh
    }

    fun updateFreshState() {
        // isFirstLaunch stores the install time when none is saved, so only the first call ever
        // returns true; a second call in the same session would reset isFresh to false.
        isFresh = PurchaseGuide.isFirstLaunch()
        Logger.logDebugWithTag("UserManager", "isfresh $isFresh")
    }

    fun checkVip(listener: VipCheckListener? = null) {
        BillingManager().queryPurchases(VipCallback(listener))
    }

    /**
     * 更新订阅信息的方法
     * 1. 更新内存中的订阅状态
     * 2. 更新本地保存的订阅状态
     * 3. 订阅状态变化时发送 PaySucceedEvent 事件
     *
     * @param purchase 购买记录,为null表示未订阅
     */
    fun updateVipState(purchase: Purchase?) {
        val isSub = purchase != null
        // The event is posted on any change in either direction: VIP without a purchase, or
        // non-VIP with one. No event is posted when the state is unchanged.
        when (isVip()) {
            true -> {
                Logger.logErrorWithTag("UserManager", "isvip")
                if (!isSub) {
                    Logger.logErrorWithTag("UserManager", "not vip PaySucceedEvent")
                    EventBus.getDefault().post(VipPaySucceedEvent())
                }
            }
            else -> {
                Logger.logErrorWithTag("UserManager", "is not vip")
                if (isSub) {
                    Logger.logErrorWithTag("UserManager", "is vip PaySucceedEvent")
                    EventBus.getDefault().post(VipPaySucceedEvent())
                }
            }
        }

        // Assigned only after the comparison above, so that the comparison sees the old state.
        isVip = isSub
        Logger.logWarnWithTag("UserManager", "set vip :  $isSub")
        AppConfig.setPayNoAd(isSub)
        if (isSub) {
            PrefsHelper.getInstance(AppContext.getApplication())
                .setString(PrefsHelper.vipTokenKey, purchase?.token)
            PrefsHelper.getInstance(AppContext.getApplication())
                .setString(PrefsHelper.vipProductIdKey, purchase?.sku)
        } else {
            // Empty strings mark "no subscription"; VipCallback.onFailure treats an empty token
            // this way.
            PrefsHelper.getInstance(AppContext.getApplication())
                .setString(PrefsHelper.vipTokenKey, "")
            PrefsHelper.getInstance(AppContext.getApplication())
                .setString(PrefsHelper.vipProductIdKey, "")
        }

        // Purchase info is saved only when a purchase exists; a null purchase leaves earlier info
        // in AppConfig.
        purchase?.let {
            AppConfig.setVipPurchaseInfo(it)
        }
    }


    private class VipCallback(private val listener: VipCheckListener?) : PurchasesCallback {

        override fun onPurchasesLoaded(bills: ArrayList<Purchase>) {
            val hasSub = bills.isNotEmpty()
            // Only the first entry counts, in the order BillingManager returns them.
            val purchase = if (hasSub) bills[0] else null
            updateVipState(purchase)
            Logger.logWarnWithTag("UserManager", "check success :  $hasSub")
            // The listener runs after the state and stored values are updated, so it can read
            // isVip directly.
            listener?.onResult(hasSub)
        }


        override fun onFailure(message: String) {
            listener?.onFailure(message)
            Logger.logWarnWithTag("UserManager", "check vip failed")
            // On a failed query, VIP is cleared only when no token is stored, i.e. when the status
            // came from the flag alone. A saved token keeps VIP, and the listener has already been
            // told before this reset.
            if (isVip() && TextUtils.isEmpty(
                    PrefsHelper.getInstance(AppContext.getApplication())
                        .getString(PrefsHelper.vipTokenKey, "")
                )
            ) {
                setVip(false)
                AppConfig.setPayNoAd(false)
                PrefsHelper.getInstance(AppContext.getApplication())
                    .setString(PrefsHelper.vipTokenKey, "")
                PrefsHelper.getInstance(AppContext.getApplication())
                    .setString(PrefsHelper.vipProductIdKey, "")
            }
        }
    }
}

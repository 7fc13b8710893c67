/*
 * Defines the purchase-guide contract and a shared gate, showVipPurchaseGuide. The gate runs an
 * action only for non-VIP users while the flag named by getShowPurchaseKey() is still set, and
 * clears that flag when the action succeeds.
 */
package com.free.vpn.proxy.shortcut.purchase.guide

import android.content.Context
import com.free.vpn.proxy.shortcut.user.UserManager2
import com.free.vpn.proxy.shortcut.utils.AppConfig

/**
 * 购买引导接口：展示引导页、折扣页
 */
interface VipPurchaseGuide {
    fun getShowPurchaseKey(): String

    fun showDiscountPage(context: Context): Boolean {
        return false
    }

    fun showPurchaseGuide(context: Context): Boolean

    /**
     * 展示弹窗规则：show 为 true 时执行 action，action 返回 true 后该 key 不再展示
     */
    fun showVipPurchaseGuide(
        show: Boolean = !UserManager2.isVip() && AppConfig.getInstance().getBoolean(getShowPurchaseKey(),true),
        action: (() -> Boolean)?
    ) : Boolean {
        if (!show)
            return false
        return if(action!= null){
            val ret = action()
            if(ret)
                // A false or null action leaves the flag set, so the guide can be tried again.
                AppConfig.getInstance().setBoolean(getShowPurchaseKey(),false)
            ret;
        }else
            false
    }
}

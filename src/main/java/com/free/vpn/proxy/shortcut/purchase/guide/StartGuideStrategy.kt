/*
 * Decides on each start whether to open a discount or purchase-guide page, using VIP status,
 * AppConfig flags and a day number taken from PurchaseGuide.getElapsedTime(). Both public paths
 * first read SKU details cached by BillingManager. On any exception they fall back to an inventory
 * query whose listener opens the page once prices arrive. Pages that repeat get one AppConfig flag
 * per day, and a flag is cleared once its page is launched. showPurchaseGuide rewrites the shared
 * guideKey before use, so the key returned by getShowPurchaseKey depends on call order.
 */
package com.free.vpn.proxy.shortcut.purchase.guide

import android.content.Context
import com.free.vpn.proxy.shortcut.activities.PremiumDiscountActivity
import com.free.vpn.proxy.shortcut.activities.PremiumGuideActivity
import com.free.vpn.proxy.shortcut.activities.PremiumSaleActivity
import com.free.vpn.proxy.shortcut.billing.BillingManager
import com.free.vpn.proxy.shortcut.billing.InventoryListener
import com.free.vpn.proxy.shortcut.user.UserManager2
import com.free.vpn.proxy.shortcut.utils.AppConfig
import com.zalvilor.android.googleplay.util.Inventory
import com.zalvilor.android.googleplay.util.SkuDetails
import com.zalvilor.commonlibrary.util.Logger

class StartGuideStrategy : GuideStrategy {
    /**
     * Default key until showPurchaseGuide replaces it with a per-day key; a value from setGuideKey
     * lasts only until the next showPurchaseGuide call.
     */
    private var guideKey = "need_start_guide_dialog"

    fun setGuideKey(key: String) {
        guideKey = key
    }

    companion object DiscountFlag {
        /**
         * Stays true until a new-user discount page has been launched; the default of true means a
         * fresh install is offered that page first.
         */
        fun isDiscountShown(): Boolean {
            return AppConfig.getInstance().getBoolean("show_discount", true)
        }
    }

    override fun getShowPurchaseKey(): String {
        return guideKey
    }

    /**
     * Returns true when a discount page is being opened and false for VIP users. A true result
     * does not ensure the page appears: if the network fallback fails, it only logs.
     */
    override fun showDiscountPage(context: Context): Boolean {
        if(UserManager2.isVip())
            return false
        // The new-user path uses the 12-month SKUs and takes priority over the day-based sale
        // below.
        if(isDiscountShown()){
            Logger.logDebugWithTag("huzhi", "准备展示打折页面");
            val manager = BillingManager()

            try {
                // A missing entry or unparsable JSON throws, which sends control to the network
                // query in the catch block.
                val cached = BillingManager.getCachedSkuDetails()
                val details1 = SkuDetails.fromJson(cached.getString("anylink_premium_12_months"))
                val details2 = SkuDetails.fromJson(cached.getString("anylink_premium_12_months_discounted"))
                Logger.logDebugWithTag("huzhi", "获取新用户打折内容成功，启动页面");
                // The flag is cleared only after both prices are read, so a failed fetch leaves it
                // set and the page is tried again on a later call.
                AppConfig.getInstance().setBoolean("show_discount", false);
                PremiumDiscountActivity.start(context, details1, details2);

            }catch (e:Exception){
                Logger.logDebugWithTag("huzhi", "获取缓存数据失败，网络查询");
                manager.querySkuDetails(listOf("anylink_premium_12_months", "anylink_premium_12_months_discounted"),object :
                    InventoryListener {
                    override fun onInventoryLoaded(inv: Inventory) {
                        val details1 = inv.getSkuDetails("anylink_premium_12_months")
                        val details2 = inv.getSkuDetails("anylink_premium_12_months_discounted")
                        Logger.logDebugWithTag("huzhi", "获取新用户打折内容成功，启动页面");
                        AppConfig.getInstance().setBoolean("show_discount", false);
                        PremiumDiscountActivity.start(context, details1, details2);
                    }
                    override fun onInventoryError(message: String) {
                        Logger.logDebugWithTag("huzhi", "获取打折信息失败 $message");
                    }
                })
                // Runs right after the query is issued, without waiting for the listener to fire.
                BillingManager.preloadPremiumSkus()
            }
            // Returns true whether the cached path or the listener path is taken, and whichever
            // listener callback later runs.
            return true
        }
        // Days are counted from 1: an elapsed value of 0 gives day 1, and 16 gives day 17.
        val dayCount = PurchaseGuide.getElapsedTime()+1
        // One flag per day, e.g. day 27 uses "show_discount27", so each discount day shows the
        // sale at most once.
        val key = "show_discount$dayCount"
        val dayshow = isDiscountDay(dayCount.toInt())
        Logger.logDebugWithTag("huzhi", "dayshow : $dayshow , key $key ,  keyshow : ${AppConfig.getInstance().getBoolean(key, true)}")
        if (dayshow && AppConfig.getInstance().getBoolean(key, true)) {
            Logger.logDebugWithTag("huzhi", "准备展示打折页面");
            val manager = BillingManager()

            try {
                val cached = BillingManager.getCachedSkuDetails()
                val details1 = SkuDetails.fromJson(cached.getString("anylink_premium_1_month"))
                val details2 = SkuDetails.fromJson(cached.getString("anylink_premium_1_month_discounted"))
                Logger.logDebugWithTag("huzhi", "获取老用户打折内容成功，启动页面");
                // Only this day's flag is cleared; later discount days keep their own flags.
                AppConfig.getInstance().setBoolean(key, false);
                PremiumSaleActivity.start(context, details1, details2);

            }catch (e:Exception){
                Logger.logDebugWithTag("huzhi", "获取缓存数据失败，网络查询");
                manager.querySkuDetails(listOf("anylink_premium_1_month", "anylink_premium_1_month_discounted"),object :InventoryListener{
                    override fun onInventoryLoaded(inventory: Inventory) {
                        val normal = inventory.getSkuDetails("anylink_premium_1_month")
                        val target = inventory.getSkuDetails("anylink_premium_1_month_discounted");
                        Logger.logDebugWithTag("huzhi", "获取老用户打折内容成功，启动页面");
                        AppConfig.getInstance().setBoolean(key, false);
                        PremiumSaleActivity.start(context, normal, target);
                    }

                    override fun onInventoryError(message: String) {
                        Logger.logDebugWithTag("huzhi", "获取打折信息失败 $message");
                    }

                })
                BillingManager.preloadPremiumSkus()
            }
            return true
        }
        // Reached when no sale was started: false on non-discount days, but true on a discount day
        // whose flag was already cleared.
        return dayshow;
    }

    override fun showPurchaseGuide(context: Context): Boolean{
        val dayCount = PurchaseGuide.getElapsedTime()+1;
        // Set before showVipPurchaseGuide so that any read of getShowPurchaseKey() during this
        // call sees the per-day key, e.g. "need_start_guide_dialog7" on day 7.
        guideKey= "need_start_guide_dialog$dayCount"
        Logger.logDebugWithTag("huzhi", "dayCount $dayCount")
        //只有dayCount == 3、7、12、22 ...才会弹窗
        var show = false;
        // Day 3 is handled apart from isGuideDay and opens the guide page with the
        // "newuser_month_3day" tag instead of the sale page.
        if(dayCount == 3L){
            show = showVipPurchaseGuide(
                action = {
                    PremiumGuideActivity.start(context, "newuser_month_3day")
                    true
                }
            )
        }else if(isGuideDay((dayCount).toInt())){
            // The action returns true as soon as the fetch is started, even if the network
            // fallback later fails. It leaves the show_discount flags untouched.
            show = showVipPurchaseGuide(
                action = {
                    Logger.logDebugWithTag("huzhi", "准备展示打折页面");
                    val manager = BillingManager()

                    try {
                        val cached = BillingManager.getCachedSkuDetails()
                        val normal = SkuDetails.fromJson(cached.getString("anylink_premium_1_month"))
                        val target = SkuDetails.fromJson(cached.getString("anylink_premium_1_month_discounted"))
                        Logger.logDebugWithTag("huzhi", "获取老用户打折内容成功，启动页面");

                        PremiumSaleActivity.start(context, normal, target);

                    }catch (e:Exception){
                        Logger.logDebugWithTag("huzhi", "获取缓存数据失败，网络查询");
                        manager.querySkuDetails(listOf("anylink_premium_1_month", "anylink_premium_1_month_discounted"),object :InventoryListener{
                            override fun onInventoryLoaded(inventory: Inventory) {
                                val normal = inventory.getSkuDetails("anylink_premium_1_month")
                                val target = inventory.getSkuDetails("anylink_premium_1_month_discounted");
                                Logger.logDebugWithTag("huzhi", "获取老用户打折内容成功，启动页面");

                                PremiumSaleActivity.start(context, normal, target);
                            }

                            override fun onInventoryError(message: String) {
                                Logger.logDebugWithTag("huzhi", "获取打折信息失败 $message");
                            }

                        })
                        BillingManager.preloadPremiumSkus()
                    }
                    true
                }
            )
        }
        return show
    }


    /**
     * 启动时弹窗：第7、12、22、32、42...
     */
    private fun isGuideDay(day: Int): Boolean {
        // Day 7, then every 10 days from day 12. For day 22, (22-12)%10 = 0 gives true; for day 17
        // the result is 5, so false.
        return day == 7 || (day >= 12 && (day - 12) % 10 == 0)
    }

    /**
     * 启动时展示折扣：第17、27、37...
     */
    private fun isDiscountDay(day: Int): Boolean {
        // The day >= 17 bound excludes day 7. For day 27, (27-7)%10 = 0 gives true. Guide days (7,
        // 12, 22, ...) and discount days never coincide.
        return day >= 17 && (day - 7) % 10 == 0
    }

}

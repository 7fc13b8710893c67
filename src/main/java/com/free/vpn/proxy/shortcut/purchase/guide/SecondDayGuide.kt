/*
 * Shows the second-day purchase guide under a fixed flag key. Its action opens
 * PremiumGuideActivity with the "newuser_month_2day" tag and always returns true to report
 * success.
 */
package com.free.vpn.proxy.shortcut.purchase.guide

import android.content.Context
import com.free.vpn.proxy.shortcut.activities.PremiumGuideActivity

class SecondDayGuide : GuideStrategy {

    private var guideKey = "second_day_show_purchase_guide"

    override fun getShowPurchaseKey(): String {
        return guideKey
    }

    override fun showPurchaseGuide(context: Context): Boolean {
        return showVipPurchaseGuide(
            action = {
                PremiumGuideActivity.start(context, "newuser_month_2day")
                true
            }
        )
    }
}

/*
 * Purchase guide for the install day. It passes VipPurchaseGuide's showVipPurchaseGuide a block
 * that opens StartGuideActivity for the given context and returns true, and it reports a fixed
 * preference key for this guide.
 */
package com.free.vpn.proxy.shortcut.purchase.guide

import android.content.Context
import com.free.vpn.proxy.shortcut.ui.activity.StartGuideActivity
import java.util.Random

class FirstDayGuideStrategy : GuideStrategy {

    private var guideKey: String = "first_day_show_purchase_guide"

    override fun getShowPurchaseKey(): String {
        return guideKey
    }

    override fun showPurchaseGuide(context: Context): Boolean {
        return showVipPurchaseGuide {
            val index = Random().nextInt(2)
            when (index) {
                0 -> {
                    StartGuideActivity.start(context)
                }
                else -> {
                    StartGuideActivity.start(context)
                }
            }
            true
        }
    }

}

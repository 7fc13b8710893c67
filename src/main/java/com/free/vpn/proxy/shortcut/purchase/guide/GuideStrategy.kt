/*
 * Default behaviour for purchase guide strategies, layered on VipPurchaseGuide. The guide counts
 * as enabled, no trigger or condition is accepted, and tryShowGuide succeeds only on the first VPN
 * connection.
 */
package com.free.vpn.proxy.shortcut.purchase.guide

import com.free.vpn.proxy.shortcut.utils.AppConfig
import com.zalvilor.commonlibrary.None
import com.zalvilor.commonlibrary.Some

interface GuideStrategy : VipPurchaseGuide {
    fun isGuideEnabled(): Boolean {
        return true
    }

    fun isTriggerAllowed(trigger: GuideTrigger): Boolean {
        return false
    }

    fun isConditionMet(condition: GuideCondition): Boolean {
        return false
    }

    fun tryShowGuide(callback: GuideCallback?): Boolean {
        var state = false
        // PurchaseGuide.resetGuide increments this count, so only a count of exactly 1 fires the
        // callback and returns true; 0 or 2 and above return false.
        if (AppConfig.getVpnConnectedTimes() == 1L) {
            state = true
            Some(callback?.onGuideShown())
        } else {
            None
        }
        return state
    }
}

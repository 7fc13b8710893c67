package com.free.vpn.proxy.shortcut.purchase.guide

import android.app.Activity
import com.free.vpn.proxy.shortcut.utils.AppConfig
import java.util.concurrent.TimeUnit

/**
 * Records the first install time and picks a purchase guide strategy
 * by the time elapsed since then.
 */
class PurchaseGuide {

    /**
     * The splash ad screen, opened in place of the splash's own way to the home screen, is gone:
     * the purchase guide gets the turn it has after the splash, unless the screen only showed the
     * ad (ad_only).
     */
    fun onActivityDestroyed(activity: Activity) {
        if (!activity.intent.getBooleanExtra("ad_only", false)) {
            getGuideStrategy().showPurchaseGuide(activity)
        }
    }

    companion object {

        private val sharedInstance by lazy { PurchaseGuide() }

        fun getInstance(): PurchaseGuide = sharedInstance

        /**
         * Returns true only when no install time is stored (0 or less). It then stores now, so the
         * next call returns false.
         */
        fun isFirstLaunch(): Boolean {
            var isFirstLaunch = false
            val first = AppConfig.getFirstInstall()
            if (first <= 0) {
                isFirstLaunch = true
                val firstInstallTime = System.currentTimeMillis()
                AppConfig.setFirstInstall(firstInstallTime)
            }
            return isFirstLaunch
        }

        /**
         * @param unit unit of the returned time. The default is days.
         */
        fun getElapsedTime(unit: TimeUnit = TimeUnit.DAYS): Long {
            val time = System.currentTimeMillis()
            val validationTime = time - AppConfig.getFirstInstall()
            // Integer division truncates, so 47 hours counts as 1 day. An install time of 0 makes
            // this count from the epoch.
            return validationTime / unit.toMillis(1)
        }

        fun getGuideStrategy(): GuideStrategy {
            // Day 0 covers the first 24 hours and day 1 the next 24. Later days, or negative
            // values from a clock set back, fall to StartGuideStrategy.
            return when (getElapsedTime()) {
                0L -> FirstDayGuideStrategy()
                1L -> SecondDayGuide()
                else -> StartGuideStrategy()
            }
        }

        fun resetGuide() {
            // This increments the connected count that tryShowGuide compares with 1.
            AppConfig.incrementVpnConnectedTimes()
        }
    }
}

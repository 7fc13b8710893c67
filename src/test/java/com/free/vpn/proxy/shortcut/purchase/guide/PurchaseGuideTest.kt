/*
 * Walks the upsell screens by install age. For each step it moves the stored first-install time
 * back, asks the purchase guide for its screen and checks which activity was started. It then
 * builds that activity from the intent, taps its buy button and expects the pay-failed toast. The
 * five steps run in order inside one test and share the host activity and stored settings. The
 * final check is that no purchase left the user VIP.
 */
package com.free.vpn.proxy.shortcut.purchase.guide

import android.app.Activity
import android.os.Looper
import android.view.View
import com.free.vpn.proxy.shortcut.R
import com.free.vpn.proxy.shortcut.activities.PremiumDiscountActivity
import com.free.vpn.proxy.shortcut.activities.PremiumGuideActivity
import com.free.vpn.proxy.shortcut.activities.PremiumSaleActivity
import com.free.vpn.proxy.shortcut.ui.activity.StartGuideActivity
import com.free.vpn.proxy.shortcut.user.UserManager2
import com.free.vpn.proxy.shortcut.utils.AppConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class PurchaseGuideTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * A plain Activity is set up when the test instance is made; every guide call in the test
     * starts its screen from this one host.
     */
    private val host: Activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    @Test
    fun eachUpsellOpensOnItsDayAndItsBuyButtonReachesTheStore() {
        upsellOnDay(0, StartGuideActivity::class.java, { PurchaseGuide.getGuideStrategy().showPurchaseGuide(host) }) {
            // On day 0 the free-trial button is tapped four times before the toast is read, so
            // only the latest toast is checked.
            repeat(4) { _ -> it.findViewById<View>(R.id.btn_free_trail).performClick() }
        }
        upsellOnDay(1, PremiumGuideActivity::class.java, { PurchaseGuide.getGuideStrategy().showPurchaseGuide(host) }) {
            it.findViewById<View>(R.id.tryBtn).performClick()
        }
        upsellOnDay(2, PremiumGuideActivity::class.java, { PurchaseGuide.getGuideStrategy().showPurchaseGuide(host) }) {
            it.findViewById<View>(R.id.tryBtn).performClick()
        }
        upsellOnDay(6, PremiumSaleActivity::class.java, { PurchaseGuide.getGuideStrategy().showPurchaseGuide(host) }) {
            it.findViewById<View>(R.id.sale_button).performClick()
        }
        // This is day 6 again, but through showDiscountPage instead of showPurchaseGuide, so the
        // same install age has to lead to the discount screen.
        upsellOnDay(6, PremiumDiscountActivity::class.java, { PurchaseGuide.getGuideStrategy().showDiscountPage(host) }) {
            it.findViewById<View>(R.id.purchaseBtn).performClick()
        }
        assertFalse(UserManager2.isVip())
    }

    private fun <T : Activity> upsellOnDay(day: Long, screen: Class<T>, guide: () -> Boolean, buy: (T) -> Unit) {
        // One extra minute is subtracted past the whole days so the age is not exactly on a day
        // boundary. For example, day 1 stores a time 24 hours and 1 minute ago.
        AppConfig.setFirstInstall(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(day) - 60_000L)
        guide()
        shadowOf(Looper.getMainLooper()).idle()
        // nextStartedActivity takes the next intent from the application's queue of started
        // activities. If the guide started nothing, it is null and the following line throws.
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(screen.name, intent.component!!.className)

        val activity = Robolectric.buildActivity(screen, intent).setup().get()
        // Earlier toasts are cleared so the check below sees only what this buy raised.
        ShadowToast.reset()
        buy(activity)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(app.getString(R.string.pay_failed), ShadowToast.getTextOfLatestToast())
    }
}

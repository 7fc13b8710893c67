/*
 * Drives the VIP check against purchases planted in the billing helper and watches the
 * VipPaySucceedEvent it posts on the default EventBus, counted in heard. Each test follows
 * checkVip with an idle of the main looper, so work the check queues there runs before the
 * asserts. tearDown clears the planted purchases, resets the VIP state to null and unregisters, so
 * no test sees another's state.
 */
package com.free.vpn.proxy.shortcut.user

import android.content.Intent
import android.os.Looper
import android.widget.TextView
import com.free.vpn.proxy.shortcut.R
import com.free.vpn.proxy.shortcut.activities.PremiumActivity
import com.free.vpn.proxy.shortcut.event.VipPaySucceedEvent
import com.free.vpn.proxy.shortcut.utils.AppConfig
import com.free.vpn.proxy.shortcut.view.PremiumCard
import com.zalvilor.android.googleplay.util.IabHelper
import com.zalvilor.android.googleplay.util.Purchase
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class UserManager2Test {
    private var heard = 0

    @Subscribe
    fun onVipPaySucceed(event: VipPaySucceedEvent) {
        heard++
    }

    @After
    fun tearDown() {
        IabHelper.clearOwnedPurchasesForTesting()
        UserManager2.updateVipState(null)
        EventBus.getDefault().unregister(this)
    }

    @Test
    fun purchaseTheStoreReportsMakesTheUserVipAndPremiumShowsThePlan() {
        EventBus.getDefault().register(this)
        IabHelper.addOwnedPurchaseForTesting(
            Purchase("GPA.1234-5678-9012", "anylink_premium_12_months", "token", 1_600_000_000_000L, "sig"))

        UserManager2.checkVip()
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(UserManager2.isVip())
        assertEquals(1, heard)
        val app = RuntimeEnvironment.getApplication()
        // The premium screen opens with the purchase info AppConfig holds after the check; the
        // card is expected to show the order id's digits, and the expiry tip the year checked
        // below.
        val premium = Robolectric.buildActivity(PremiumActivity::class.java,
            Intent(app, PremiumActivity::class.java).putExtra("data_purchase_info", AppConfig.getVipPurchaseInfo()))
            .setup().get()
        assertEquals("123456789012", premium.findViewById<PremiumCard>(R.id.premiumCard).cardId)
        assertTrue(premium.findViewById<TextView>(R.id.expireTip).text.contains("2021"))
    }

    @Test
    fun subscriptionTheStoreNoLongerReportsEndsVip() {
        UserManager2.updateVipState(Purchase("GPA.1", "anylink_premium_1_month", "token", 0L, "sig"))
        // Registered only after the VIP state is seeded, so heard counts just the event from
        // checkVip, which runs with no owned purchase planted.
        EventBus.getDefault().register(this)

        UserManager2.checkVip()
        shadowOf(Looper.getMainLooper()).idle()

        assertFalse(UserManager2.isVip())
        assertEquals(1, heard)
    }
}

/*
 * Opens the purchase screen and idles the main looper so the plan labels are filled. It checks two
 * labels against the store prices, taps the third plan's row and expects a dialog whose text is
 * the transaction-cancelled string. The user must not have become VIP.
 */
package com.free.vpn.proxy.shortcut.ui.activity

import android.os.Looper
import android.view.View
import android.widget.TextView
import com.free.vpn.proxy.shortcut.R
import com.free.vpn.proxy.shortcut.user.UserManager2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class PlayActivityTest {

    @Test
    fun purchaseScreenListsThePlansWithTheStorePricesAndABuyEndsCancelled() {
        val play = Robolectric.buildActivity(PlayActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        // The backslash stops Kotlin from reading the dollar sign as a string template, so the
        // expected text holds a literal "$0.99".
        assertEquals("1 month for \$0.99", play.findViewById<TextView>(R.id.sku1).text.toString())
        assertEquals("12 months for \$11.88", play.findViewById<TextView>(R.id.sku3).text.toString())

        play.findViewById<View>(R.id.rl_sku3).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        // getLatestDialog returns the dialog shown most recently, so this is the one raised by the
        // buy tap.
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals(play.getString(R.string.transaction_cancelled),
            dialog.findViewById<TextView>(R.id.desc).text.toString())
        assertFalse(UserManager2.isVip())
    }
}

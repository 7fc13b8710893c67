/*
 * Checks the splash privacy guide: clicking start must record acceptance in AdUtils, start
 * MainActivity and finish the splash. The started intent is read back from Robolectric's record
 * rather than launched.
 */
package com.free.vpn.proxy.shortcut

import android.view.View
import com.ehawk.proxy.freevpn.R
import com.free.vpn.proxy.shortcut.utils.AdUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {

    @Test
    fun acceptingThePrivacyGuideOpensMainActivity() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()

        splash.findViewById<View>(R.id.btn_start).performClick()

        assertTrue(AdUtils.isPrivacyAccepted())
        assertEquals(MainActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
        assertTrue(splash.isFinishing)
    }
}

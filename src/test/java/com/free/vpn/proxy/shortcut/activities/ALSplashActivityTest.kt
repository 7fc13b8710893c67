/*
 * Drives the splash screen that the launcher intent opens, on a first start before the privacy
 * policy is accepted and on a later start after it. launch resolves the manifest's launcher intent
 * and builds whatever activity it names. startedScreens drains the intents the splash recorded,
 * and the tests advance the main looper by chosen amounts to reach the splash's timed steps. After
 * each test the user is made non-VIP again and the first-day guide flag is set back to true, so
 * the next test starts from the same state.
 */
package com.free.vpn.proxy.shortcut.activities

import android.app.Activity
import android.os.Looper
import android.os.SystemClock
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import com.free.vpn.proxy.shortcut.R
import com.free.vpn.proxy.shortcut.utils.AppConfig
import com.free.vpn.proxy.shortcut.purchase.guide.FirstDayGuideStrategy
import com.free.vpn.proxy.shortcut.ui.activity.StartGuideActivity
import com.free.vpn.proxy.shortcut.user.UserManager2
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The app started from its launcher intent, as Android starts it. */
internal fun launch(): Activity {
    val app = RuntimeEnvironment.getApplication()
    // The !! throws if the manifest declares no launcher activity for the package.
    val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
    @Suppress("UNCHECKED_CAST")
    val screen = Class.forName(intent.component!!.className) as Class<Activity>
    return Robolectric.buildActivity(screen, intent).setup().get()
}

@RunWith(RobolectricTestRunner::class)
class ALSplashActivityTest {

    /** The started intents' screens, oldest first. */
    private fun startedScreens(activity: Activity): List<String> =
        generateSequence { shadowOf(activity).nextStartedActivity }.map { it.component!!.className }.toList().reversed()

    @After
    fun freeUserOfferedTheGuideAgain() {
        UserManager2.setVip(false)
        AppConfig.getInstance().setBoolean(FirstDayGuideStrategy().getShowPurchaseKey(), true)
    }

    private fun idle(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    @Test
    fun firstStartShowsThePrivacyTextAndContinueStoresAcceptanceAndOpensHome() {
        AppConfig.setPrivacyPolicyAccepted(false)
        val splash = launch()
        // Two seconds of looper time lets the alpha checks below see their final value of 1.
        idle(2000)

        assertTrue(splash is ALSplashActivity)
        assertEquals(View.VISIBLE, splash.findViewById<View>(R.id.logo).visibility)
        val privacy = splash.findViewById<TextView>(R.id.tv_privacy)
        assertTrue(privacy.text.contains(splash.getString(R.string.al_privacy_policy)))
        assertEquals(1f, privacy.alpha)
        assertEquals(1f, splash.findViewById<View>(R.id.tv_continue).alpha)

        splash.findViewById<View>(R.id.tv_continue).performClick()

        assertTrue(AppConfig.isPrivacyPolicyAccepted())
        val screens = startedScreens(splash)
        assertEquals(VpnMainActivity::class.java.name, screens.first())
        assertTrue(screens.contains(StartGuideActivity::class.java.name))
        assertTrue(splash.isFinishing)
    }

    @Test
    fun privacyLinkOpensBrowserWithTheUrl() {
        AppConfig.setPrivacyPolicyAccepted(false)
        val splash = launch()
        val privacy = splash.findViewById<TextView>(R.id.tv_privacy)
        val text = privacy.text as Spanned

        // single fails when the privacy text carries no clickable span or more than one.
        text.getSpans(0, text.length, ClickableSpan::class.java).single().onClick(privacy)

        val intent = shadowOf(splash).nextStartedActivity
        assertEquals(BrowserActivity::class.java.name, intent.component!!.className)
        val url = intent.getStringExtra("url")!!
        val browser = Robolectric.buildActivity(BrowserActivity::class.java, intent).setup().get()
        assertEquals(url, shadowOf(browser.findViewById<WebView>(R.id.al_webview)).lastLoadedUrl)
    }

    @Test
    fun laterStartOpensHomeWhenTheTimeoutRuns() {
        // A VIP gets no splash ad, so the timeout is the way on.
        AppConfig.setPrivacyPolicyAccepted(true)
        UserManager2.setVip(true)
        val created = SystemClock.uptimeMillis()
        val splash = launch()

        // Delays are measured from just before launch: if building the splash took 300 ms of clock
        // time, this idles 3700 ms. The next call idles to the 5 s mark, so the timeout must fall
        // between 4 s and 5 s after creation.
        idle(created + 4000 - SystemClock.uptimeMillis())
        assertEquals(emptyList<String>(), startedScreens(splash))
        idle(created + 5000 - SystemClock.uptimeMillis())
        assertEquals(VpnMainActivity::class.java.name, startedScreens(splash).first())
    }
}

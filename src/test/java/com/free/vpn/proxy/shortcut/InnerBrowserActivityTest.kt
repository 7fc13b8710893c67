/*
 * Checks that the inner browser loads the given URL under the given title, and loads the Google
 * home page when the link is not a whole URL.
 */
package com.free.vpn.proxy.shortcut

import android.support.v7.widget.Toolbar
import android.webkit.WebView
import com.free.vpn.proxy.shortcut.utils.AppActions
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class InnerBrowserActivityTest {

    /**
     * Goes through AppActions as the app does, then builds the activity from the intent it started
     * on the application.
     */
    private fun open(url: String): InnerBrowserActivity {
        AppActions.openInnerBrowser(url, "Privacy")
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        return Robolectric.buildActivity(InnerBrowserActivity::class.java, intent).setup().get()
    }

    @Test
    fun loadsTheGivenPageUnderItsTitle() {
        val activity = open("http://127.0.0.1:8080/privacy.html")

        val web = activity.findViewById<WebView>(R.id.inner_browser_webview)
        assertEquals("http://127.0.0.1:8080/privacy.html", shadowOf(web).lastLoadedUrl)
        assertEquals("Privacy", activity.findViewById<Toolbar>(R.id.inner_browser_toolbar).title)

        // A link that is not a whole url falls back to the home page.
        val other = open("http://127.0.0.1:8080/privacy.")
        // This link ends in a bare dot, so it is expected to fail the URL check and load the
        // fallback page.
        assertEquals("https://www.google.com",
            shadowOf(other.findViewById<WebView>(R.id.inner_browser_webview)).lastLoadedUrl)
    }
}

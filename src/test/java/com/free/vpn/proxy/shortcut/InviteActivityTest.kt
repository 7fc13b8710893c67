/*
 * Tests the invite screen in its two states. An unbound user sees only the sign-in button, and
 * signing in through Google brings up a dialog. A bound user, marked by a stored hi_id, sees the
 * stored no-ad days and the code entry. Values are written into AppConfig before the screen is
 * built, and tearDown resets them and the signed-in account because both stores persist between
 * tests.
 */
package com.free.vpn.proxy.shortcut

import android.app.Activity
import android.widget.TextView
import com.free.vpn.proxy.shortcut.utils.AppConfig
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class InviteActivityTest {

    @After
    fun tearDown() {
        GoogleSignIn.setSignedInAccountForTesting(null)
        // The config store outlives a test: leave no binding or no-ad days for the next one.
        AppConfig.getInstance().setString("hi_id", "")
        AppConfig.getInstance().setInt("no_ad_days", 0)
        AppConfig.getInstance().setInt("invite_count", 0)
    }

    @Test
    fun unboundUserIsAskedToSignIn() {
        val activity = Robolectric.buildActivity(InviteActivity::class.java).setup().get()
        // An unbound user gets the sign-in layout, which has no days_text view.
        assertNull(activity.findViewById(R.id.days_text))

        activity.findViewById<android.view.View>(R.id.sign_in_button).performClick()
        val request = shadowOf(activity).nextStartedActivityForResult
        // receiveResult below matches its result to this request through the request's intent.
        assertEquals(9001, request.requestCode)

        GoogleSignIn.setSignedInAccountForTesting(GoogleSignInAccount("user-1"))
        // The account is set before the result is delivered, so the screen finds a signed-in user
        // when it handles RESULT_OK; idling lets the dialog it posts appear.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, null)
        ShadowLooper.idleMainLooper()
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun boundUserSeesTheStoredFiguresAndTheCodeEntry() {
        AppConfig.getInstance().setString("hi_id", "user-1")
        AppConfig.getInstance().setInt("no_ad_days", 5)
        AppConfig.getInstance().setInt("invite_count", 3)
        val activity = Robolectric.buildActivity(InviteActivity::class.java).setup().get()

        assertNull(activity.findViewById(R.id.sign_in_button))
        assertEquals("5", activity.findViewById<TextView>(R.id.days_text).text.toString())
        // With the values stored above, the sale text is expected to read 30.
        assertEquals("30", activity.findViewById<TextView>(R.id.sale).text.toString())

        // Tapping the code entry opens a dialog with an edit_text for the invite code.
        activity.findViewById<android.view.View>(R.id.enter_code_layout).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        assertNotNull(dialog.findViewById(R.id.edit_text))
    }
}

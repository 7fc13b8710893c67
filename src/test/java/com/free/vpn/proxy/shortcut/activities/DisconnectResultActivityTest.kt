package com.free.vpn.proxy.shortcut.activities

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.widget.TextView
import com.free.vpn.proxy.shortcut.R
import com.free.vpn.proxy.shortcut.view.DisconnectAlertDialog
import com.valdetor.lib.VpnManager
import com.valdetor.lib.vpn.VpnService
import com.valdetor.lib.vpn.VpnState
import com.valdetor.lib.vpn.ss.VpnServiceController
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class DisconnectResultActivityTest {

    @Test
    fun disconnectFromConnectedStopsTheServiceAndShowsTheSessionLength() {
        val app = RuntimeEnvironment.getApplication()
        val intent = Intent(app, VpnService::class.java)
        val service = Robolectric.buildService(VpnService::class.java, intent).create().get()
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
            intent, ComponentName(app, VpnService::class.java), service.onBind(intent))
        VpnServiceController.bindService()
        ShadowLooper.idleMainLooper()
        service.statusHolder.updateStatus(7L)
        val home = Robolectric.buildActivity(Activity::class.java).setup().get()

        // What the home screen's confirm dialog does on "Disconnect", with a 1 h 2 min 3 s session.
        val dialog = DisconnectAlertDialog(home)
        dialog.setCallback {
            VpnManager.stop()
            DisconnectResultActivity.start(home, 3723000L)
        }
        dialog.show()
        ShadowDialog.getLatestDialog()
            .findViewById<android.view.View>(R.id.snap_alert_negative_button).performClick()
        ShadowLooper.idleMainLooper()

        assertEquals(9L, VpnState.getState())
        val summary = Robolectric.buildActivity(DisconnectResultActivity::class.java,
            shadowOf(home).nextStartedActivity).setup().get()
        assertEquals("Connected for 01:02:03",
            summary.findViewById<TextView>(R.id.durationView).text.toString())
    }
}

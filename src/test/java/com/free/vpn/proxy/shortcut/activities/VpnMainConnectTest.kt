package com.free.vpn.proxy.shortcut.activities

import android.app.Activity
import android.app.NotificationManager
import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.free.vpn.proxy.shortcut.R
import com.free.vpn.proxy.shortcut.purchase.guide.FirstDayGuideStrategy
import com.free.vpn.proxy.shortcut.service.NotificationService
import com.free.vpn.proxy.shortcut.user.UserManager2
import com.free.vpn.proxy.shortcut.utils.AppConfig
import com.free.vpn.proxy.shortcut.utils.NotificationHelper
import com.free.vpn.proxy.shortcut.view.RateStarDialog
import com.free.vpn.proxy.shortcut.widget.ConnectView
import com.valdetor.lib.server.LocalServers
import com.valdetor.lib.server.ServerConfigHolder
import com.valdetor.lib.utils.PrefsHelper
import com.valdetor.lib.vpn.VpnService
import com.valdetor.lib.vpn.VpnState
import com.valdetor.lib.vpn.management.ManagementConfigFile
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import java.io.File
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowActivity
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowVpnService

@RunWith(RobolectricTestRunner::class)
class VpnMainConnectTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private val region = LocalServers.udpResponder()
    private lateinit var home: ActivityController<VpnMainActivity>
    private lateinit var service: VpnService

    @Before
    fun regionAndServiceOnThisMachine() {
        LocalServers.saveServerList(app, mapOf("us1" to Triple("New York", "udp", LocalServers.port(region))))
        // A cold start: no list in memory and the VPN at rest (both live for the whole process).
        ServerConfigHolder.config = null
        VpnState.setState(0L)
        val intent = Intent(app, VpnService::class.java)
        service = Robolectric.buildService(VpnService::class.java, intent).create().get()
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
            intent, ComponentName(app, VpnService::class.java), service.onBind(intent))
        // A free user with no rewarded video on offer: the connect ad gate hands the tap straight to connect.
        UserManager2.setVip(false)
        PrefsHelper.getInstance(app).setInt(PrefsHelper.videoAdConfigKey, 0)
    }

    @After
    fun tearDown() {
        // The stored choices go back to a fresh install's for later tests: the policy not yet
        // accepted, the purchase guide and discount page (shown on the connect ad's turn) on offer.
        AppConfig.setPrivacyPolicyAccepted(false)
        AppConfig.getInstance().setBoolean(FirstDayGuideStrategy().getShowPurchaseKey(), true)
        AppConfig.getInstance().setBoolean("show_discount", true)
        RxJavaPlugins.reset()
        home.pause().stop().destroy()
        region.close()
    }

    /** From the launcher after the policy was accepted, until the server list is in. */
    private fun openHome(): VpnMainActivity {
        AppConfig.setPrivacyPolicyAccepted(true)
        val splash = launch()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        home = Robolectric.buildActivity(VpnMainActivity::class.java, shadowOf(splash).nextStartedActivity).setup()
        val connect = home.get().findViewById<View>(R.id.connect_btn)
        LocalServers.idleUntil { connect.isEnabled && !ServerConfigHolder.isLoading() }
        return home.get()
    }

    /** Taps connect; when the VPN consent screen (request 70) comes up, the user allows it. */
    private fun connectWithConsent(home: VpnMainActivity) {
        home.findViewById<View>(R.id.connect_btn).performClick()
        var consent: ShadowActivity.IntentForResult? = null
        LocalServers.idleUntil {
            consent = shadowOf(home).nextStartedActivityForResult ?: consent
            consent?.requestCode == 70
        }
        // Once allowed, the system's prepare() has nothing more to ask.
        ShadowVpnService.setPrepareResult(null)
        shadowOf(home).receiveResult(consent!!.intent, Activity.RESULT_OK, null)
    }

    /** As [connectWithConsent], with the OpenVPN start kept under way (as while its process runs). */
    private fun connectUntilTheServiceIsConnecting(home: VpnMainActivity) {
        val background = TestScheduler()
        RxJavaPlugins.setIoSchedulerHandler { background }
        connectWithConsent(home)
        background.triggerActions()
        LocalServers.idleUntil { VpnState.isConnectingState() }
    }

    private fun tips(home: VpnMainActivity) = home.findViewById<TextView>(R.id.connect_tips).text.toString()

    @Test
    fun connectStartsTheChosenServerAndTheScreenShowsTheFailure() {
        val home = openHome()

        connectWithConsent(home)
        // The OpenVPN executable's name is hidden, so its start fails and the service reports 8.
        LocalServers.idleUntil { VpnState.getState() == 8L }
        shadowOf(Looper.getMainLooper()).idle()

        val config = File(ManagementConfigFile.getConfigFilePath()).readLines()
        assertEquals("remote 127.0.0.1 ${LocalServers.port(region)} udp", config.last())
        assertEquals(home.getString(R.string.al_connect_failed), tips(home))
        assertEquals(View.VISIBLE, home.findViewById<View>(R.id.connect_btn).visibility)
    }

    @Test
    fun cancelWhileConnectingReturnsTheScreenToIdle() {
        val home = openHome()
        connectUntilTheServiceIsConnecting(home)
        assertEquals(View.VISIBLE, home.findViewById<View>(R.id.connectting_view).visibility)

        home.findViewById<View>(R.id.connectting_view).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(VpnState.isStopped())
        assertEquals(home.getString(R.string.al_ready_connect), tips(home))
        assertEquals(View.VISIBLE, home.findViewById<View>(R.id.connect_btn).visibility)
        assertEquals(View.GONE, home.findViewById<View>(R.id.connectting_view).visibility)
    }

    @Test
    fun connectedShowsTheNotificationAndDisconnectOpensTheSummaryWithItsLength() {
        val home = openHome()
        connectUntilTheServiceIsConnecting(home)
        // What the service reports when OpenVPN's management says CONNECTED.
        service.statusHolder.updateStatus(7L)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.VISIBLE, home.findViewById<View>(R.id.connected_btn).visibility)
        // The first connection that came up is counted, and the home screen offers the rating.
        assertEquals(1L, AppConfig.getVpnConnectedTimes())
        assertTrue(ShadowDialog.getLatestDialog() is RateStarDialog)

        val started = generateSequence { shadowOf(app).nextStartedService }
            .last { it.component?.className == NotificationService::class.java.name }
        assertEquals("connected", started.getStringExtra("notification_intent"))
        val notificationService = Robolectric.buildService(NotificationService::class.java, started).create()
        // Android 8 and later reject a foreground notification whose channel does not exist.
        val channel = shadowOf(notificationService.get()).lastForegroundNotification.channelId
        assertNotNull(app.getSystemService(NotificationManager::class.java).getNotificationChannel(channel))
        notificationService.startCommand(0, 1)
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        LocalServers.idleUntil { notifications.getNotification(NotificationHelper.NOTIFY_ID) != null }
        assertEquals(home.getString(R.string.al_notification_connect_title),
            shadowOf(notifications.getNotification(NotificationHelper.NOTIFY_ID)).contentTitle.toString())

        home.findViewById<View>(R.id.connected_btn).performClick()
        val connectedFor = home.findViewById<ConnectView>(R.id.connectView).getConnectDuration()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.snap_alert_negative_button).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(VpnState.isStopped())
        val summary = generateSequence { shadowOf(home).nextStartedActivity }
            .single { it.component?.className == DisconnectResultActivity::class.java.name }
        assertEquals(connectedFor, summary.getLongExtra("data_duration", -1))
    }
}

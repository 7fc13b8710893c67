/*
 * Runs the connection diagnosis screen against a local server and checks the result screen it
 * opens. setUp starts a loopback server and points ScanTask's probe host, port and speed URL at
 * it. tearDown closes the server and restores the saved values, because they are static and shared
 * by later tests. Each test waits for the diagnosis to start its next activity, then builds that
 * activity from the intent and checks its node, texts, ad and actions.
 */
package com.free.vpn.proxy.shortcut

import android.content.Intent
import android.provider.Settings
import android.widget.TextView
import com.free.vpn.proxy.shortcut.wifiengine.task.ScanTask
import com.google.firebase.analytics.FirebaseAnalytics
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.net.InetAddress
import java.net.ServerSocket
import kotlin.concurrent.thread

/**
 * The diagnosis against this machine: a local server answers the reachability probe and serves the
 * page the speed check downloads.
 */
@RunWith(RobolectricTestRunner::class)
class ConnectDiagnoseActitvityTest {
    private lateinit var server: ServerSocket
    /**
     * Captured when the test instance is built, before setUp overwrites the fields, so tearDown
     * can put the originals back.
     */
    private val saved = arrayOf(ScanTask.probeHost, ScanTask.probePort, ScanTask.speedUrl)

    @Before
    fun setUp() {
        // Port 0 takes any free port and binds it to loopback only; the chosen port is read back
        // through localPort.
        server = ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"))
        thread(isDaemon = true) {
            while (!server.isClosed) {
                // accept throws once tearDown closes the socket, which ends the loop and lets the
                // daemon thread finish.
                val socket = try { server.accept() } catch (e: Exception) { break }
                thread(isDaemon = true) {
                    socket.use {
                        // Only the first line is read. Any client that sends at least one line
                        // gets the same 200 answer, and one that closes without sending gets
                        // nothing.
                        val line = it.getInputStream().bufferedReader().readLine()
                        if (line != null) {
                            // 512 * 1024 = 524288 zero bytes, the same figure sent as
                            // Content-Length, so the download has a fixed size.
                            val body = ByteArray(512 * 1024)
                            it.getOutputStream().write(
                                "HTTP/1.0 200 OK\r\nContent-Length: ${body.size}\r\n\r\n".toByteArray())
                            it.getOutputStream().write(body)
                        }
                    }
                }
            }
        }
        ScanTask.probeHost = "localhost"
        ScanTask.probePort = server.localPort
        ScanTask.speedUrl = "http://localhost:${server.localPort}/"
    }

    @After
    fun tearDown() {
        server.close()
        ScanTask.probeHost = saved[0] as String
        ScanTask.probePort = saved[1] as Int
        ScanTask.speedUrl = saved[2] as String
    }

    private fun awaitStart(activity: android.app.Activity): Intent {
        // Polls for up to 20 seconds, idling the main looper each round so results posted from
        // worker threads reach the activity; peek leaves the intent queued for nextStartedActivity
        // to take.
        val end = System.currentTimeMillis() + 20000
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            shadowOf(activity).peekNextStartedActivity()?.let { return shadowOf(activity).nextStartedActivity }
            Thread.sleep(20)
        }
        throw AssertionError("nothing started")
    }

    @Test
    fun walksEveryCheckAndOpensTheResultWithTheLast() {
        val diagnose = Robolectric.buildActivity(ConnectDiagnoseActitvity::class.java).setup().get()

        val intent = awaitStart(diagnose)
        assertEquals(DiagnosisResultActivity::class.java.name, intent.component!!.className)
        val result = intent.getBundleExtra("ResultDate")!!
        // A walk through every check is expected to end on node 4 with level 0.
        assertEquals(4, result.getInt("node"))
        assertEquals(0, result.getInt("level"))

        // The last check is the servers': none is saved here, so the result asks for another network.
        val screen = Robolectric.buildActivity(DiagnosisResultActivity::class.java, intent).setup().get()
        // The title is filled in later, so poll for up to 5 seconds until it is no longer empty.
        val end = System.currentTimeMillis() + 5000
        while (screen.findViewById<TextView>(R.id.result_head_title).text.isEmpty()
                && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
        assertEquals(screen.getString(R.string.result_network_error_title),
            screen.findViewById<TextView>(R.id.result_head_title).text.toString())
        // The ad loaded for the diagnosis while it ran is the one drawn, not the backup.
        assertEquals("Ad", screen.findViewById<TextView>(R.id.tv_item_appname).text.toString())
        // Showing the diagnosis ad must also log this analytics event.
        assertTrue(FirebaseAnalytics.getInstance(screen).loggedEvents.any { it.first == "ads_Diagnosis_show" })
        // The network-error hint's action opens the system Wi-Fi settings.
        screen.findViewById<android.view.View>(R.id.hint_fix).performClick()
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(screen).nextStartedActivity.action)
    }

    @Test
    fun aFailedCheckEndsTheWalkWithItsResult() {
        // Nothing is expected to listen on the next port, so the speed download fails while the
        // probe still reaches the server; the walk then stops at node 3.
        ScanTask.speedUrl = "http://localhost:${server.localPort + 1}/"
        val diagnose = Robolectric.buildActivity(ConnectDiagnoseActitvity::class.java).setup().get()

        val intent = awaitStart(diagnose)
        assertEquals(3, intent.getBundleExtra("ResultDate")!!.getInt("node"))
        val screen = Robolectric.buildActivity(DiagnosisResultActivity::class.java, intent).setup().get()
        assertEquals(screen.getString(R.string.result_network_speed_error_title),
            screen.findViewById<TextView>(R.id.hint_title).text.toString())
        // The failed download is reported in the hint as a speed of 0kb/s.
        assertTrue(screen.findViewById<TextView>(R.id.hint_content).text.contains("0kb/s"))
    }
}

package com.valdetor.lib.vpn.ss

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.util.Base64
import android.widget.EditText
import android.widget.TextView
import com.valdetor.lib.R
import com.valdetor.lib.vpn.VpnService
import java.io.File
import java.net.InetSocketAddress
import java.net.Proxy
import java.net.ServerSocket
import java.net.Socket
import java.nio.file.Files
import kotlin.concurrent.thread
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowTunBuilder::class])
class SSDemoActivityTest {
    private var ssServer: Process? = null

    @After
    fun tearDown() {
        // Runs after each test, even a failed one, so no VPN session or ss-server process outlives
        // it.
        VpnServiceController.disconnect()
        ssServer?.destroy()
    }

    @Test
    fun connectsThroughSsLocalToSsServer() {
        val app = RuntimeEnvironment.getApplication()
        // ss-local goes where the app's native libraries are installed, under the name it runs.
        val libDir = Files.createTempDirectory("lib").toFile()
        Files.createSymbolicLink(File(libDir, "libss-local.so").toPath(), File("/usr/bin/ss-local").toPath())
        app.applicationInfo.nativeLibraryDir = libDir.path
        // Opening and closing a ServerSocket on port 0 yields a free port number for ss-server.
        val serverPort = ServerSocket(0).use { it.localPort }
        // The key and method here must match the userinfo encoded into the link below.
        ssServer = ProcessBuilder("ss-server", "-s", "127.0.0.1", "-p", "$serverPort",
            "-k", "secret", "-m", "chacha20-ietf-poly1305").start()
        val intent = Intent(app, VpnService::class.java)
        val service = Robolectric.buildService(VpnService::class.java, intent).create().get()
        // bindService for this intent now returns this service's binder, as nothing else is
        // running to bind to.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
            intent, ComponentName(app, VpnService::class.java), service.onBind(intent))

        val activity = Robolectric.buildActivity(SSDemoActivity::class.java).setup().get()
        // The link's userinfo is method:password in base64 without line breaks.
        val userInfo = Base64.encodeToString("chacha20-ietf-poly1305:secret".toByteArray(), Base64.NO_WRAP)
        activity.findViewById<EditText>(R.id.editText).setText("ss://$userInfo@127.0.0.1:$serverPort")
        activity.findViewById<android.view.View>(R.id.connectBtn).performClick()
        // The user agrees in the VPN consent dialog.
        val consent = shadowOf(activity).nextStartedActivityForResult
        shadowOf(activity).receiveResult(consent.intent, Activity.RESULT_OK, null)
        val status = activity.findViewById<TextView>(R.id.statusText)
        val deadline = System.currentTimeMillis() + 10000
        // Polls for up to 10 s, idling the main looper every 20 ms so results the service posts
        // reach the view.
        while (status.text.isEmpty() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            ShadowLooper.idleMainLooper()
        }

        assertEquals("7", status.text.toString())
        // Bytes sent through the proxy the app started come back from an echo server behind ss-server.
        ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1")).use { echo ->
            thread { echo.accept().use { it.getOutputStream().write(it.getInputStream().read()) } }
            Socket(Proxy(Proxy.Type.SOCKS, InetSocketAddress("127.0.0.1", 9999))).use {
                // A 5 s read timeout turns a broken path into a failure instead of a hang.
                it.soTimeout = 5000
                it.connect(InetSocketAddress("127.0.0.1", echo.localPort))
                it.getOutputStream().write(42)
                assertEquals(42, it.getInputStream().read())
            }
        }
    }

    @Test
    fun aLinkWithUrlSafeUserInfoAQueryAndATagIsRead() {
        // URL-safe base64 with no padding, so the parser must accept that alphabet and a length
        // that is not a multiple of four.
        val userInfo = Base64.encodeToString("chacha20-ietf-poly1305:p?>~".toByteArray(),
            Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING)

        // The query after the path is expected to be ignored and the fragment to become the name.
        val config = SsUriParser.parse("ss://$userInfo@127.0.0.1:8388/?plugin=none#Home")

        assertEquals(listOf("127.0.0.1", "8388", "chacha20-ietf-poly1305", "p?>~", "Home"),
            listOf(config.host, config.port, config.method, config.password, config.name))
    }
}

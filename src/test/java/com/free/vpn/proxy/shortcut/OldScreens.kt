package com.free.vpn.proxy.shortcut

import android.content.ComponentName
import android.content.Intent
import com.valdetor.lib.server.LocalServers
import com.valdetor.lib.vpn.VpnService
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** What the older screens' tests start from: the saved server list and a VPN service to bind. */
object OldScreens {

    /** Two regions of one country, as the list saves them: one region "US" with two servers. */
    fun saveServerList() {
        LocalServers.saveServerList(RuntimeEnvironment.getApplication(),
            linkedMapOf("us1" to Triple("New York", "udp", 1194), "de1" to Triple("Berlin", "tcp", 443)))
    }

    /** The service is bindable before anything runs, so any bind (even one still on its way) finds it. */
    fun bindVpnService() {
        val app = RuntimeEnvironment.getApplication()
        val intent = Intent(app, VpnService::class.java)
        val controller = Robolectric.buildService(VpnService::class.java, intent)
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
            intent, ComponentName(app, VpnService::class.java), controller.get().onBind(intent))
        controller.create()
    }
}

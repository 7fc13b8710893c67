package com.free.vpn.proxy.shortcut

import android.content.ComponentName
import android.content.Intent
import com.free.vpn.proxy.shortcut.user.UserManager2
import com.valdetor.lib.server.LocalServers
import com.valdetor.lib.vpn.VpnService
import com.zalvilor.android.googleplay.util.IabHelper
import com.zalvilor.android.googleplay.util.Purchase
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** What the older screens' tests start from: the saved server list and a VPN service to bind. */
object OldScreens {

    /**
     * Two regions of one country, as the list saves them: one region "US" with two servers. The
     * service is bindable before anything runs, so any bind (even one still on its way) finds it.
     */
    fun setUp() {
        val app = RuntimeEnvironment.getApplication()
        LocalServers.saveServerList(app,
            linkedMapOf("us1" to Triple("New York", "udp", 1194), "de1" to Triple("Berlin", "tcp", 443)))
        val intent = Intent(app, VpnService::class.java)
        val controller = Robolectric.buildService(VpnService::class.java, intent)
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
            intent, ComponentName(app, VpnService::class.java), controller.get().onBind(intent))
        controller.create()
    }

    /** A subscriber, as the store reports one. */
    fun subscribe() {
        val purchase = Purchase("GPA.1", "anylink_premium_1_month", "token", 0L, "sig")
        IabHelper.addOwnedPurchaseForTesting(purchase)
        UserManager2.updateVipState(purchase)
    }

    /** A free user again. */
    fun tearDown() {
        IabHelper.clearOwnedPurchasesForTesting()
        UserManager2.updateVipState(null)
    }
}

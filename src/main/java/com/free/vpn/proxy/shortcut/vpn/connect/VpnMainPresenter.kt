/*
 * Drives the main VPN screen: it loads the server configuration, builds a region list keyed by
 * region id, chooses a region and dials it, and turns VPN state events into view updates and
 * analytics events. attach must run first, because it sets the context, registers on EventBus,
 * loads the region themes and starts the first config fetch; unregisterEvents undoes the
 * registration. Each config source (normal fetch, reload, forced network refresh) ends in
 * updateServerConfig, which rebuilds serverList, restores the saved selection and starts a speed
 * test. Connecting reads the selection from prefs, where the fastest-region flag and the saved
 * region id are shared between calls, so selection must be written before connect runs.
 */
package com.free.vpn.proxy.shortcut.vpn.connect

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import com.free.vpn.proxy.shortcut.R
import com.free.vpn.proxy.shortcut.VpnConnector
import com.free.vpn.proxy.shortcut.activities.VpnMainActivity
import com.free.vpn.proxy.shortcut.callbacks.ConnectAdManager
import com.free.vpn.proxy.shortcut.model.ConnectionState as Regions
import com.free.vpn.proxy.shortcut.event.VipPaySucceedEvent
import com.free.vpn.proxy.shortcut.settings.VpnProtocolStore
import com.free.vpn.proxy.shortcut.event.CompleteConnectionEvent
import com.free.vpn.proxy.shortcut.event.StartConnectionEvent
import com.free.vpn.proxy.shortcut.user.UserManager2
import com.free.vpn.proxy.shortcut.user.VipCheckListener
import com.free.vpn.proxy.shortcut.utils.ToastUtils
import com.free.vpn.proxy.shortcut.utils.TrafficSpeedMonitor
import com.google.gson.Gson
import com.google.gson.internal.LinkedTreeMap
import com.zalvilor.commonlibrary.AppContext
import com.zalvilor.commonlibrary.report.CompleteDisconnectEvent as DisconnectEvent
import com.zalvilor.commonlibrary.report.EventTracker
import com.zalvilor.commonlibrary.report.SpeedTestFailEvent
import com.zalvilor.commonlibrary.util.Logger
import com.zalvilor.commonlibrary.util.VpnStateEvent
import com.valdetor.lib.VpnManager
import com.valdetor.lib.server.ConfigCallback
import com.valdetor.lib.server.ServerConfig
import com.valdetor.lib.server.ServerConfigHolder
import com.valdetor.lib.server.ServerConfigListener
import com.valdetor.lib.server.ServerSelector
import com.valdetor.lib.server.VpnServer
import com.valdetor.lib.speed.SpeedCallback
import com.valdetor.lib.speed.SpeedTester
import com.valdetor.lib.utils.PrefsHelper as GlobPre
import com.valdetor.lib.utils.NetworkUtils as Utils
import com.valdetor.lib.vpn.VpnState
import com.valdetor.lib.vpn.ss.VpnServiceController
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Holds the concrete activity so it can call screen-specific callbacks; the same activity is
 * usually the context later cast to Activity when a connector is built.
 */
class VpnMainPresenter(val view: VpnMainActivity) {

    private lateinit var globalPrefs: GlobPre
    /**
     * Only this class sets this flag, in onConnectSuccess, restoreSelectedRegion, onConnectFailed
     * and resetConnection; it can differ from VpnState, which connect() reads directly.
     */
    var isConnected = false
        private set
    /**
     * Set only after a connector's connect() call succeeds, and cleared by success, failure or
     * reset; isConnecting() returns it.
     */
    private var connecting = false
    private var vpnConnection: VpnConnector? = null
    private lateinit var serverConfig: ServerConfig
    private var currentServer: VpnServer? = null
    /**
     * Null until the first config arrives; several methods use it with !!, so they assume a config
     * has already loaded.
     */
    private var serverList: LinkedHashMap<String, Regions>? = null
    private var currentRegion: Regions? = null
    /**
     * Holds the region picked by the last fastest-region speed test; selectRegion clears it and
     * updateServerConfig passes it to the view when it falls back to the fastest mode.
     */
    private var fastRegion: Regions? = null
    private var onRegionReadyListener: OnRegionReadyListener? = null

    private lateinit var adPresenter: ConnectAdManager

    /**
     * Set when the user changes region while connected, so the view can tell a deliberate stop
     * before reconnecting from a plain disconnect; connect, reconnect and the outcome callbacks
     * clear it.
     */
    private var stopRequested = false
    private lateinit var appContext: Context

    /**
     * Maps a region id to the string-to-string theme map passed to the view on restore and on
     * connect; a missing id yields null.
     */
    private var regionThemes = HashMap<String, LinkedTreeMap<String, String>>()

    companion object

    /**
     * Callback handed to speedTest; it receives the first region whose tester reports a result.
     */
    interface OnRegionReadyListener{
        fun onRegionReady(region: Regions,)
    }


    /**
     * The order matters: appContext must be set before loadRegionThemes reads assets, and
     * registering on EventBus first means no VPN state event is missed while the config loads.
     */
    fun attach(context: Context) {
        appContext = context

        EventBus.getDefault().register(this)
        globalPrefs = GlobPre.getInstance(context)
        loadRegionThemes()

        view.showServerLoading()

        // Every branch ends in exactly one fetchServerConfig call; for a VIP user with no stored
        // token, the VIP check runs first and the fetch follows on both success and failure.
        if (UserManager2.isVip()){
            val vipToken = GlobPre.getInstance(
                AppContext.getApplication()).getString(GlobPre.vipTokenKey, "")
            if (TextUtils.isEmpty(vipToken)){
                //check token再次拉取
                UserManager2.checkVip(object : VipCheckListener{
                    override fun onResult(isVip: Boolean) {
                        fetchServerConfig()
                    }
                    override fun onFailure(error: String){
                        fetchServerConfig()
                    }
                })
            }else{
                fetchServerConfig()
            }
        }else{
            fetchServerConfig()
        }


    }
    fun setAdPresenter(presenter: ConnectAdManager) {
        this.adPresenter = presenter
    }

    /**
     * Reads the whole asset into a buffer sized by available() and parses it once per attach.
     */
    private fun loadRegionThemes() {
        val input = appContext.assets.open("region_theme.json")
        val buffer = ByteArray(input.available())
        input.use { it.read(buffer) }
        val json = String(buffer)
        // Only the raw HashMap class is passed, so Gson builds nested JSON objects as
        // LinkedTreeMap, which is why the value type is LinkedTreeMap.
        regionThemes = Gson().fromJson(json, HashMap<String, LinkedTreeMap<String, String>>().javaClass)
        Logger.logError(json)
    }

    /**
     * Runs after serverList is replaced and reconciles the UI with a VPN session that may already
     * be running. If the saved id is not in the new list, the VPN is stopped; if it is found and
     * VpnState reports 7, the session is treated as connected and its theme is shown.
     */
    private fun restoreSelectedRegion() {
        val savedRegionId = globalPrefs.getString(GlobPre.currentRegionKey, "")
        val fastestRegionSelected = globalPrefs.getBoolean(GlobPre.fastestRegionKey,false)

        if (savedRegionId.isNotEmpty()) {
            val region = serverList!![savedRegionId]
            if (region != null) {
                isConnected = VpnState.getState() == 7L
                if (isConnected) {
                    if (fastestRegionSelected) {
                        fastRegion = region
                    }

                    // A secure region may stay connected only for a VIP user; otherwise the
                    // running session is stopped and the flag cleared, with no restore callback to
                    // the view.
                    if (region.secure) {
                        if (UserManager2.isVip()) {
                            view.onConnectionStateRestored(true, regionThemes[savedRegionId])
                            view.updateSelectedRegion(fastestRegionSelected, region)
                        } else {
                            VpnManager.stop()
                            isConnected = false
                        }
                    } else {
                        view.onConnectionStateRestored(true, regionThemes[savedRegionId])
                        view.updateSelectedRegion(fastestRegionSelected, region)
                    }
                } else {
                    view.onConnectionStateRestored(false, null)
                }
            } else {
                VpnManager.stop()
            }
        }
    }

    /**
     * Shows loading again if a load is already in progress, then registers a listener. A null
     * ready config keeps the spinner up; an error is shown only when no list was ever loaded, so
     * an older list stays visible after a later failed load.
     */
    fun fetchServerConfig() {
        if (ServerConfigHolder.isLoading()) {
            // 重新显示 loading
            view.showServerLoading()
        }

        ServerConfigHolder.loadWithListener(VpnProtocolStore.getProtocol(), object : ServerConfigListener {
            override fun onConfigReady(config: ServerConfig?) {
                if (config == null) {
                    // 配置未准备好，继续显示 loading
                    view.showServerLoading()
                } else {
                    // The boolean result is not read here; any mismatch it finds starts a network
                    // refresh, which will call updateServerConfig again later.
                    validateServerConfig(config)
                    updateServerConfig(config)
                    view.onServersLoaded()
                }
            }

            override fun onSuccess(config: ServerConfig?) {
                if (config != null) {
                    // 如果相应的 vipRegion 字段为空或为空值，则取消 vip 状态
                    if (config.vipRegion.isNullOrEmpty() || config.vipRegion!![0].servers.isNullOrEmpty()) {
                        if (UserManager2.isVip()) {
                            UserManager2.updateVipState(null)
                        }
                    }
                    updateServerConfig(config)
                    view.onServersLoaded()
                } else {
                    if (serverList == null) {
                        view.onServerError()
                    }
                }
            }

            override fun onLoadStarted() {
            }
        })
    }

    /**
     * Checks that the config's VIP content matches the user's VIP status. No VIP servers and VIP
     * user: refresh, false. No VIP servers and free user: true. VIP servers and free user:
     * refresh, false. VIP servers and VIP user: true.
     */
    private fun validateServerConfig(config: ServerConfig): Boolean {
        if (config.vipRegion.isNullOrEmpty() || config.vipRegion!![0].servers.isNullOrEmpty()) {
            if (UserManager2.isVip()) {
                forceRefreshServers()
                return false
            }
            return true
        }
        return if (!UserManager2.isVip()) {
            forceRefreshServers()
            false
        } else true
    }

    /**
     * Disconnects first, then loads a new config; the old session is re-dialed only if it was
     * active before the disconnect.
     */
    fun reloadServerConfig() {
        // Captured before disconnect(), since afterward VpnState would no longer report an active
        // session.
        val isActive = VpnState.isConnectedState() || VpnState.isConnectingState()
        VpnServiceController.disconnect()

        ServerConfigHolder.loadWithListener(VpnProtocolStore.getProtocol(), object : ServerConfigListener {
            override fun onConfigReady(config: ServerConfig?) {
                if (config == null) {
                    // 重要：新节点未准备好之前，保持普通加载对话框显示
                    view.showServerLoading()
                } else {
                    updateServerConfig(config)
                    // currentRegion has just been re-pointed by updateServerConfig at the new
                    // list's entry for the saved id; selectRegion then goes through the ad gate
                    // and the connect flow.
                    if(isActive)currentRegion?.let { this@VpnMainPresenter.selectRegion(0, it) }
                }
            }

            override fun onSuccess(config: ServerConfig?) {
                if (config != null) {
                    updateServerConfig(config)
                    if(isActive)currentRegion?.let { this@VpnMainPresenter.selectRegion(0, it) }
                } else {
                    if (serverList == null) {
                        view.onServerError()
                    }
                }
            }

            override fun onLoadStarted() {
            }
        })
    }

    // Unified method to update server configuration across fetch methods
    private fun updateServerConfig(config: ServerConfig) {
        // Replaces lateinit serverConfig, so event reports that read serverConfig.info are only
        // safe after the first call here.
        serverConfig = config
        val newServerList = LinkedHashMap<String, Regions>()

        // Populate non-VIP regions
        config.regions?.takeIf { it.isNotEmpty() }?.forEach { region ->
            newServerList[region.region_id] = Regions(false, false, false, -2L, false, region)
        }

        // Populate VIP regions
        config.vipRegion?.takeIf { it.isNotEmpty() }?.forEach { region ->
            val connState = Regions(false, false, false, -2L, true, region)
            // A VIP region that shares an id with a regular region replaces it here, because both
            // use region_id as the key.
            newServerList[region.region_id] = connState
            Logger.logErrorWithTag("updateServerConfig VIP region", connState.toString())
        }

        // Determine selected region
        val fastestRegionSelected = globalPrefs.getBoolean(GlobPre.fastestRegionKey, false)
        val savedRegionId = globalPrefs.getString(GlobPre.currentRegionKey, "")
        // A saved region is re-selected only when fastest mode is off and the region still exists
        // and has at least one server; for example, saved id present with an empty server list
        // falls through to the fastest default.
        if (!fastestRegionSelected && savedRegionId.isNotEmpty() && newServerList[savedRegionId] != null && !newServerList[savedRegionId]?.region?.servers.isNullOrEmpty()) {
            newServerList[savedRegionId]?.connected = true
            view.setHeadViewState(false)
            view.updateSelectedRegion(fastestRegionSelected, newServerList[savedRegionId])
        } else if (!fastestRegionSelected) {
            // Default to fastest region
            globalPrefs.setBoolean(GlobPre.fastestRegionKey, true)
            // Falling back turns on fastest mode in prefs, so the next connect() runs a speed test
            // instead of looking up the saved id. When fastest mode is already on, neither branch
            // runs.
            view.updateSelectedRegion(true, fastRegion)
        }


        Logger.logError("mServerConfig init")
        // Assigned only after the new map is fully built, so readers of serverList never see a
        // half-filled map.
        serverList = newServerList

        // Update state
        currentRegion = serverList?.get(savedRegionId)
        // currentRegion is null when no region is saved or the saved id is gone;
        // restoreSelectedRegion then stops any running session for a missing id.
        restoreSelectedRegion()
        view.onRegionsLoaded(fastRegion, serverList!!)
        // Runs without a listener, so it only refreshes the per-region latency shown in the list.
        speedTest(null)
    }


    /**
     * When connected, it only sets stopRequested and asks the view to reconnect, so the view
     * drives the stop and the next connect. Otherwise it resets and dials at once, reading the
     * region id just written to prefs.
     */
    fun selectRegion(position: Int, connectionState: Regions) {


        runWithAd {
            // Exactly one entry, the one whose key matches the chosen region id, is marked
            // connected; all others are cleared.
            serverList!!.forEach { (key, value) ->
                value.connected = key == connectionState.region.region_id
            }
            globalPrefs.setBoolean(GlobPre.fastestRegionKey, false)
            fastRegion = null
            globalPrefs.setString(GlobPre.currentRegionKey, connectionState.region.region_id)
            view.onRegionsLoaded(fastRegion, serverList!!)

            // connect() reads fastestRegionKey and currentRegionKey, so both prefs are written
            // above before this branch can call it.
            if (VpnState.isConnectedState()) {
                stopRequested = true
                view.onReconnecting()
            } else {
                resetConnection()
                connect()
            }
            adPresenter.preloadAd()
        }
    }

    /**
     * Same flow as selectRegion, but it sets the fastest flag so connect() picks a region by speed
     * test; fastRegion is left as is.
     */
    fun enableFastestRegion() {


        runWithAd {
            globalPrefs.setBoolean(GlobPre.fastestRegionKey, true)

            // No region is marked connected while fastest mode is on.
            serverList!!.forEach { (_, value) -> value.connected = false }

            view.onRegionsLoaded(fastRegion, serverList!!)

            if (VpnState.isConnectedState()) {
                stopRequested = true
                view.onReconnecting()
            } else {
                resetConnection()
                connect()
            }
            adPresenter.preloadAd()
        }
    }

    /**
     * Sends the event only when a region is known; it needs serverConfig to be set, and it sends
     * empty strings for ip and port when no server was chosen.
     */
    fun reportCancelledConnection() {
        view.onConnectCancelled()

        currentRegion?.let { connectionState ->
            EventTracker.createEvent(CompleteConnectionEvent::class.java)
                    .addParam("is_successful", "false")
                            .addParam("failure_reason", "manually_cancel")
                            .addParam("is_premium", UserManager2.isVip().toString())

                            .addParam("premium_order_id", "${GlobPre.getInstance(appContext).
                            getString(GlobPre.googlePlayOrderIdKey, "")}")
                    .addParam("des_country", connectionState.region.country)
                    .addParam("des_region", connectionState.region.region_name)
                    .addParam("des_ip", currentServer?.ip.orEmpty())
                    .addParam("des_port", (currentServer?.port?.toString()).orEmpty())
                    .addParam("src_ip_country", serverConfig.info?.country_code.orEmpty())
                    .sendEvent()
        }
    }

    /**
     * While a connection is in progress the ad is skipped and the action runs at once. Otherwise
     * showConnectAd receives the action, and when it returns false the action runs here instead.
     */
    private fun runWithAd(action: () -> Unit) {
        if (!VpnState.isConnectingState()) {
            if (!adPresenter.showConnectAd(action)) {
                action.invoke()
            }
        }else{
            action.invoke()
        }
    }

    /**
     * The ad is attempted whatever the VPN state; connect() runs here only when showConnectAd
     * returns false.
     */
    fun connectWithAd() {
        if (!adPresenter.showConnectAd( { connect()} )) {
            connect()
        }
    }

    /**
     * Works like a toggle. A second press while connecting cancels, a press while connected goes
     * to the view, a press with no network fails, and otherwise it dials either the speed-test
     * winner or the saved region.
     */
    fun connect() {

        Logger.logError("isConnecting() = ${isConnecting()}    isConnected = $isConnected")
        if (VpnState.isConnectingState()) {
            reportCancelledConnection()
        } else if (VpnState.isConnectedState()) {
            view.onConnectedButtonClick()
        } else if (!Utils.isNetworkAvailable(appContext) ||
                !Utils.isNetworkConnected(appContext)) {
            ToastUtils.showLongToast(appContext.resources.getString(R.string.al_no_network))
            // errorType 2 is not 0, so onConnectFailed reports the reason as "no_network".
            onConnectFailed(2)
        } else {

            val fastestRegionSelected = globalPrefs.getBoolean(GlobPre.fastestRegionKey,false)
            if (fastestRegionSelected) {
                // 选择最快节点
                speedTest(object : OnRegionReadyListener {
                    // The region handed in is the first to report, and it becomes both fastRegion
                    // and currentRegion, with its id stored as the saved region.
                    override fun onRegionReady(fastRegions:Regions) {
                        Logger.logError( "evan complete == ")
                        fastRegion = fastRegions

                        currentRegion = fastRegion
                        globalPrefs.setString(GlobPre.currentRegionKey, currentRegion!!.region.region_id)

                        // The server is picked inside the chosen region by ServerSelector; the !!
                        // below assumes it returns one.
                        currentServer = ServerSelector.findFastestServer(fastRegion!!.region)
                        // appContext must be an Activity here; bindContext exists to point it at
                        // the activity that is in front.
                        vpnConnection = VpnConnector(appContext as Activity, currentServer!!)
                        if (vpnConnection!!.connect()) {
                            connecting = true
                            stopRequested = false
                            view.onConnecting()
                            view.updateSelectedRegion(fastestRegionSelected, currentRegion)
                            // Event application report
                            EventTracker.createEvent(StartConnectionEvent::class.java)
                                    .withPremium(currentRegion!!.secure)
                                    .withDesCountry(currentRegion!!.region.country)
                                    .withDesRegion(currentRegion!!.region.region_name)
                                    .withDesIp(currentServer!!.ip)
                                    .withDesPort(currentServer!!.port.toString())
                                    .withSrcIpCountry(serverConfig.info?.country_code.orEmpty())
                                    .sendEvent()
                        }
                    }

                })
            } else {


                // 恢复上次选的节点
                val savedRegionId = globalPrefs.getString(GlobPre.currentRegionKey, "")
                // The cast needs the saved id to be present in serverList, which
                // updateServerConfig ensures when it keeps fastest mode off.
                currentRegion = serverList!![savedRegionId] as Regions
                view.onRegionsLoaded(fastRegion, serverList!!)

                // If no server is found, nothing is dialed and no view callback or event fires.
                currentServer = ServerSelector.findFastestServer(currentRegion!!.region)
                if (currentServer != null) {
                    vpnConnection = VpnConnector(appContext as Activity, currentServer!!)
                    if (vpnConnection!!.connect()) {
                        connecting = true
                        stopRequested = false
                        view.onConnecting()
                        view.updateSelectedRegion(fastestRegionSelected, currentRegion)
                        // Event application report
                        EventTracker.createEvent(StartConnectionEvent::class.java)
                                .withPremium(currentRegion!!.secure)
                                        .withDesCountry(currentRegion!!.region.country)
                                        .withDesRegion(currentRegion!!.region.region_name)
                                        .withDesIp(currentServer!!.ip)
                                .withDesPort(currentServer!!.port.toString())
                                .withSrcIpCountry(serverConfig.info?.country_code.orEmpty())
                                .sendEvent()
                    }
                }
            }
        }
    }

    /**
     * Dials the connector built by the last connect() again without choosing a new server, and
     * ignores connect()'s result; it does nothing if resetConnection has cleared the connector.
     */
    fun reconnect() {
        if (vpnConnection != null) {
            val fastestRegionSelected = globalPrefs.getBoolean(GlobPre.fastestRegionKey, false)
            vpnConnection!!.connect()
            connecting = true
            stopRequested = false
            view.onConnecting()
            view.updateSelectedRegion(fastestRegionSelected, currentRegion)
        }
    }

    /**
     * The traffic total is formatted into the event before resetConnection sets it to zero, so
     * this order keeps the reported data_flow.
     */
    fun reportManualStop() {
        val regionInfo = currentRegion
        if (regionInfo != null) {
            EventTracker.createEvent(DisconnectEvent::class.java).addParam("via", "manually")
                            .addParam("is_premium", UserManager2.isVip().toString())

                            .addParam("premium_order_id", "${GlobPre.getInstance(appContext).
                            getString(GlobPre.googlePlayOrderIdKey, "")}")
                    .addParam("des_country", regionInfo.region.country)
                    .addParam("des_region", regionInfo.region.region_name)
                    .addParam("data_flow", TrafficSpeedMonitor.getInstance().formatSpeed(appContext,TrafficSpeedMonitor.getInstance().totalBytes))
                    .addParam("des_ip", currentServer?.ip.orEmpty())
                    .addParam("des_port", (currentServer?.port?.toString()).orEmpty())
                    .addParam("src_ip_country", serverConfig.info?.country_code.orEmpty())
                    .sendEvent()
        }
        // Runs whether or not an event was sent, so a manual stop always tears the session down.
        resetConnection()
    }

    fun reportCountryChanged() {
        val regionInfo = currentRegion
        if (regionInfo != null) {
            EventTracker.createEvent(DisconnectEvent::class.java).addParam("via", "country_changed")
                            .addParam("is_premium", UserManager2.isVip().toString())

                            .addParam("premium_order_id", "${GlobPre.getInstance(appContext).
                            getString(GlobPre.googlePlayOrderIdKey, "")}")
                    .addParam("des_country", regionInfo.region.country)
                    .addParam("des_region", regionInfo.region.region_name)
                    .addParam("data_flow", TrafficSpeedMonitor.getInstance().formatSpeed(appContext,TrafficSpeedMonitor.getInstance().totalBytes))
                    .addParam("des_ip", currentServer?.ip.orEmpty())
                    .addParam("des_port", (currentServer?.port?.toString()).orEmpty())
                    .addParam("src_ip_country", serverConfig.info?.country_code.orEmpty())
                    .sendEvent()
        }
        resetConnection()
    }

    /**
     * Stops the VPN and clears all local connection state, including the shared traffic counter;
     * callers that report traffic must read it first.
     */
    fun resetConnection() {
        VpnManager.stop()
        vpnConnection = null
        connecting = false
        isConnected = false
        Logger.logError("data_flow =====  "+TrafficSpeedMonitor.getInstance().
        formatSpeed(appContext,TrafficSpeedMonitor.getInstance().totalBytes))
        // Zeroing the counter here means the next session's data_flow starts from 0.
        TrafficSpeedMonitor.getInstance().totalBytes = 0f
    }

    /**
     * Uses the local isConnected flag rather than VpnState, unlike selectRegion and
     * enableFastestRegion.
     */
    fun resumeOrConnect() {
        if (isConnected) {
            stopRequested = true
            view.onReconnecting()
        } else {
            connect()
        }
    }

    /**
     * Called for VPN state 7; it needs currentRegion and currentServer to be set by an earlier
     * connect(), since both are used with !!.
     */
    fun onConnectSuccess() {
        connecting = false
        isConnected = true
        stopRequested = false

        // The theme is looked up by region id; a region with no theme entry passes null to the
        // view.
        val theme = regionThemes[currentRegion!!.region.region_id]
        view.onConnected(currentRegion!!.region, theme)
        // Event application report
        EventTracker.createEvent(CompleteConnectionEvent::class.java)
                    .addParam("is_successful", "true")
                            .addParam("is_premium", UserManager2.isVip().toString())

                            .addParam("premium_order_id", "${GlobPre.getInstance(appContext).
                            getString(GlobPre.googlePlayOrderIdKey, "")}")
                    .addParam("des_country", currentRegion!!.region.country)
                    .addParam("des_region", currentRegion!!.region.region_name)
                    .addParam("des_ip", currentServer!!.ip)
                    .addParam("des_port", currentServer!!.port.toString())
                    .addParam("src_ip_country", serverConfig.info?.country_code.orEmpty())
                    .sendEvent()

    }

    /**
     * In fastest mode the shown selection is cleared, since the next connect picks a region anew.
     */
    fun onDisconnected() {
        view.onDisconnected()
        val fastestRegionSelected = globalPrefs.getBoolean(GlobPre.fastestRegionKey, false)
        if (fastestRegionSelected) {
            view.updateSelectedRegion(true, null)
        }
    }

    /**
     * errorType decides the reported reason: 0 (sent for state 8) gives "timeout", and any other
     * value, such as the 2 from connect(), gives "no_network".
     */
    fun onConnectFailed(errorType: Int) {
        connecting = false
        stopRequested = false
        isConnected = false
        view.onConnectError(errorType)

        val regionInfo = currentRegion
        if (regionInfo != null) {
            val reason = if (errorType == 0) "timeout" else "no_network"
            EventTracker.createEvent(CompleteConnectionEvent::class.java)
                    .addParam("is_successful", "false")
                            .addParam("failure_reason", reason)
                            .addParam("is_premium", UserManager2.isVip().toString())

                            .addParam("premium_order_id", "${GlobPre.getInstance(appContext).
                            getString(GlobPre.googlePlayOrderIdKey, "")}")
                    .addParam("des_country", regionInfo.region.country)
                    .addParam("des_region", regionInfo.region.region_name)
                    .addParam("des_ip", (currentServer?.ip).orEmpty())
                    .addParam("des_port", (currentServer?.port?.toString()).orEmpty())
                    .addParam("src_ip_country", serverConfig.info?.country_code.orEmpty())
                    .sendEvent()
        }
    }


    /**
     * Loads from the network directly with no ready callback. On success it applies the same VIP
     * downgrade as fetchServerConfig and rebuilds the list, but it does not call
     * view.onServersLoaded or show an error on failure.
     */
    private fun forceRefreshServers() {
        ServerConfigHolder.loadNetworkAsync(
            VpnProtocolStore.getProtocol(),
            object : ConfigCallback {
                override fun onSuccess(config: ServerConfig?) {
                    if (config != null) {
                        Logger.logError("forceRefreshServiceList = $config")
                        if (config.vipRegion.isNullOrEmpty() || config.vipRegion!![0].servers.isNullOrEmpty()) {
                            if (UserManager2.isVip()) {
                                UserManager2.updateVipState(null)
                            }
                        }
                        // Rebuilding here also restarts the speed test and re-runs the session
                        // restore against the new list.
                        updateServerConfig(config)
                    }else {
                        Logger.logError("forceRefreshServiceList failed")
                    }

                }

                override fun onLoadStarted() {
                }
            }
        )
    }


    fun isConnecting(): Boolean {
        return connecting
    }

    /**
     * Read by the view to tell a stop for a region change apart from an ordinary disconnect.
     */
    val isStopRequested: Boolean get() {
        return stopRequested
    }

    /** The activity in front: connecting needs it for the VPN consent dialog. */
    fun bindContext(context: Context) {
        appContext = context
    }

    /**
     * Stores the listener in its own field; speedTest uses only the listener passed to it as an
     * argument.
     */
    fun setOnRegionReadyListener(listener: OnRegionReadyListener?) {
        onRegionReadyListener = listener
    }

    /** After the VPN consent dialog was accepted: dials the connector that was waiting for it. */
    fun resumeConnecting() {
        reconnect()
    }

    /**
     * Must pair with attach, which registers this instance; otherwise the bus keeps a reference to
     * the presenter and its activity.
     */
    fun unregisterEvents() {
        EventBus.getDefault().unregister(this)
    }

    /**
     * Delivered on the main thread, so the view calls below are made on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onVpnStateChanged(vpnStateEvent: VpnStateEvent) {
        Logger.logError("vpnStateEvent = " + vpnStateEvent.state)
        // Only states 1, 7, 8 and 9 are handled; any other value is logged and ignored.
        when (vpnStateEvent.state) {
            1L -> view.onConnecting()
            7L -> onConnectSuccess()
            9L -> onDisconnected()
            8L -> onConnectFailed(0)
        }
    }

    /**
     * After a purchase the VIP regions must appear, so the config is reloaded from the network
     * rather than from whatever ServerConfigHolder already holds.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onVipPaySuccess(paySucceedEvent: VipPaySucceedEvent) {
        view.refreshVipButton()
        forceRefreshServers()
    }

    fun detach(context: Context) {
    }


    /**
     * Skips the run while a config load is in progress or no regions exist. Each allowed region
     * gets its own SpeedTester; free users skip secure regions, so they are never measured or
     * offered to the listener.
     */
    fun speedTest(onRegionReadyListener: OnRegionReadyListener?) {
        if (ServerConfigHolder.isLoading()) return

        Logger.logErrorWithTag("speed","speedTest")

        val serverListSafetyCheck = serverList
        if (serverListSafetyCheck == null || serverListSafetyCheck.isNullOrEmpty()) return
        Logger.logErrorWithTag("speed","start")
        var bestIps = ""
        var selectedRegion: Regions? = null

        val isVip = UserManager2.isVip()
        for ((key,value) in serverListSafetyCheck){
            if (!isVip && value.secure) continue
            // duration works as a small state: -2 means a test has started, -1 means progress has
            // been seen, and a positive value is the measured average RTT.
            value.duration = -2L // 重置为「测速中」
            val tester = SpeedTester(appContext)
                Logger.logErrorWithTag("speed","start speed region = " + value.region.region_id)
                value.region.servers.forEach {
                    Logger.logErrorWithTag("speed","start speed ip = " + it.ip)
                }

                tester.setCallback(object : SpeedCallback {
                    override fun onResult(server: VpnServer?) {
                        Logger.logErrorWithTag("speed", "$key :: ${server!!.ip} ===== ${server.avgRtt}")

                        if (onRegionReadyListener != null && selectedRegion == null) {
                            // The first region to report a result is handed to the listener
                            selectedRegion = value
                            onRegionReadyListener.onRegionReady(value)
                        }

                        // 初始化已经设置为 -2
                        if (value.duration == -2L) {
                            // Reached only while duration is still -2, that is before any
                            // onProgress for this region. A positive RTT, for example 85, is
                            // stored and shown; a zero or negative one adds ";regionName,ip:port"
                            // to the failure list.
                            if (server.avgRtt > 0) {
                                Logger.logErrorWithTag("speed", "get fast ............$key :: ${server.ip}.${server.port} ===== ${server.avgRtt}")
                                value.duration = server.avgRtt
                                value.reconnecting = false
                                view.onRegionsLoaded(fastRegion, serverList!!)
                            } else {
                                bestIps += ";${value.region.region_name},${server.ip}:${server.port}"
                            }
                        }
                    }

                    override fun onProgress(percentage: Int) {
                        // 初始化已经设置为 -2
                        if (value.duration == -2L) {
                            // The first progress tick moves duration from -2 to -1 and refreshes
                            // the list once; later ticks find -1 and do nothing.
                            value.duration = -1L
                            value.reconnecting = false
                            view.onRegionsLoaded(fastRegion, serverList!!)
                        }
                    }
                })

                tester.start(value.region.servers)
        }

        // The failure event is sent only if bestIps is non-empty when the loop ends, holding every
        // failed region and server joined by ";".
        if (bestIps != "") {
            val fastAnnaly = EventTracker.createEvent(SpeedTestFailEvent::class.java)
                        .addParam("is_premium", UserManager2.isVip().toString())
            fastAnnaly.addParam("premium_order_id", "${GlobPre.getInstance(appContext).
            getString(GlobPre.googlePlayOrderIdKey, "")}")
                    .addParam("ip", bestIps)
                    .sendEvent()
        }
    }

}

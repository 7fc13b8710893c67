/*
 * Runs the main VPN screen, which shows connection state, a slide-up server list, a side drawer
 * menu and ad slots. VpnMainPresenter drives the work: it loads servers, connects and disconnects,
 * and calls back into this activity (showServerLoading, onServersLoaded, onRegionsLoaded,
 * onConnecting, onConnected, onDisconnected, onConnectError) to update the views. ConnectAdManager
 * owns the ad slots; it is handed to the presenter and also calls runAction here to offer a reward
 * video before an action. onCreate must build the ad manager and the header view before
 * presenter.attach, since the presenter's callbacks use both. The server panel gets its real
 * offsets only once the window has focus and the anchor view has been measured.
 */
package com.free.vpn.proxy.shortcut.activities

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.provider.Settings
import android.support.v4.view.GravityCompat
import android.support.v4.widget.DrawerLayout
import android.support.v7.app.ActionBarDrawerToggle
import android.support.v7.app.AlertDialog
import android.support.v7.widget.LinearLayoutManager
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.LinearLayout
import android.widget.TextView
import com.free.vpn.proxy.shortcut.AboutActivity
import com.free.vpn.proxy.shortcut.R
import com.free.vpn.proxy.shortcut.ad.AdController
import com.free.vpn.proxy.shortcut.adapters.HeaderAdapter
import com.free.vpn.proxy.shortcut.adapters.RegionListAdapter
import com.free.vpn.proxy.shortcut.adapters.VpnServiceListAdapter
import com.free.vpn.proxy.shortcut.activities.base.CompatStatusBarActivity
import com.free.vpn.proxy.shortcut.callbacks.ConnectAdManager
import com.free.vpn.proxy.shortcut.callbacks.StateCallback
import com.free.vpn.proxy.shortcut.model.ConnectionState
import com.free.vpn.proxy.shortcut.event.BypassAppsChangedEvent
import com.free.vpn.proxy.shortcut.navigation.NavTargets
import com.free.vpn.proxy.shortcut.user.UserManager2
import com.free.vpn.proxy.shortcut.purchase.guide.GuideCallback
import com.free.vpn.proxy.shortcut.purchase.guide.GuideCondition
import com.free.vpn.proxy.shortcut.purchase.guide.GuideTrigger
import com.free.vpn.proxy.shortcut.purchase.guide.PurchaseGuide
import com.free.vpn.proxy.shortcut.region.RegionChecker
import com.free.vpn.proxy.shortcut.event.ClickSidebarFilterEvent
import com.free.vpn.proxy.shortcut.event.ShowPageIapEvent
import com.free.vpn.proxy.shortcut.service.NotificationService
import com.free.vpn.proxy.shortcut.ui.activity.PlayActivity
import com.free.vpn.proxy.shortcut.utils.AppActions
import com.free.vpn.proxy.shortcut.utils.AppConfig
import com.free.vpn.proxy.shortcut.view.CommonAlertDialog
import com.free.vpn.proxy.shortcut.view.DisconnectAlertDialog
import com.free.vpn.proxy.shortcut.view.OnDialogClickListener
import com.free.vpn.proxy.shortcut.view.RateStarDialog
import com.free.vpn.proxy.shortcut.view.dialogs.ConnectDialog
import com.free.vpn.proxy.shortcut.view.dialogs.SsPromoteView
import com.free.vpn.proxy.shortcut.vpn.connect.VpnMainPresenter
import com.free.vpn.proxy.shortcut.widget.FastestServerView
import com.free.vpn.proxy.shortcut.widget.RegionItemView
import com.free.vpn.proxy.shortcut.widget.scrolllayout.MultistepScrollLayout
import com.free.vpn.proxy.shortcut.widget.scrolllayout.MultistepScrollLayout.ScrollStatus
import com.google.gson.internal.LinkedTreeMap
import com.zalvilor.commonlibrary.AppContext
import com.zalvilor.commonlibrary.None
import com.zalvilor.commonlibrary.Option
import com.zalvilor.commonlibrary.Some
import com.zalvilor.commonlibrary.report.EventTracker
import com.zalvilor.commonlibrary.util.Constants
import com.zalvilor.commonlibrary.util.Logger
import com.zalvilor.commonlibrary.util.ShareUtils
import com.mopub.nativeads.NativeAd
import com.valdetor.lib.server.Region
import com.valdetor.lib.utils.FlagDrawables
import com.valdetor.lib.utils.PrefsHelper
import java.util.LinkedHashMap
import kotlin.math.abs
import kotlinx.android.synthetic.main.al_activity_vpn_main.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Main screen activity; it handles view clicks and region picks from the server list header
 * adapter, and serves as the guide callback, trigger and condition for the purchase guide.
 */
class VpnMainActivity() : CompatStatusBarActivity(),
    View.OnClickListener,
    HeaderAdapter.OnItemClickListener<ConnectionState>, GuideCallback, GuideTrigger, GuideCondition {

    /**
     * Created when the activity is constructed and shared by both list adapters, the loading
     * placeholder and the region list, so switching adapters keeps a single layout manager.
     */
    private val layoutManager = LinearLayoutManager(this)
    /**
     * Built with the activity up front, attached in onCreate and rebound to this context on every
     * onStart.
     */
    private val presenter = VpnMainPresenter(this)

    /**
     * Zero means the panel has not been measured yet; onWindowFocusChanged uses this to set up the
     * panel only once.
     */
    private var screenHeight = 0

    /**
     * Receives the on-screen position of the point view; index 1 holds its y coordinate in pixels.
     */
    val location = IntArray(2)

    /**
     * Built on first request by getVipAlertDialog and reused after that.
     */
    private var vipAlertDialog: AlertDialog? = null
    /**
     * Non-null while the change-saved dialog is up, which keeps a second bypass-apps event from
     * opening another dialog on top of it.
     */
    private var changeSavedDialog: CommonAlertDialog? = null
    /**
     * Sent as the via value of the sidebar filter event; closing the drawer sets it back to
     * "organic".
     */
    private var source = "organic"
    private val scrollStateListener = ScrollStateListener()

    /**
     * Created on first use without locking, which works because it is only touched from the main
     * thread; the negative button reports a manual stop and then opens the disconnect result
     * screen.
     */
    private val disconnectConfirmDialog by lazy(LazyThreadSafetyMode.NONE) {
        DisconnectAlertDialog(this).apply {
            setCallback(object : DisconnectAlertDialog.DisconnectCallback {
                override fun onNegativeClick() {
                    presenter.reportManualStop()
                    openDisconnectResult()
                }
            })
        }
    }

    /**
     * Built lazily over tipWrapper; shown on a successful connect and hidden when a connect fails
     * for reasons other than the error type 2 dialog.
     */
    private val ssPromoteViewProxy by lazy {
        SsPromoteView(this, tipWrapper)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout has to be set before any synthetic view property such as toolbar is read.
        setContentView(R.layout.al_activity_vpn_main)
        toolbar.setTitleTextColor(Color.WHITE)
        setSupportActionBar(toolbar)

        // A forced update starts another activity, but setup here still continues.
        checkForceUpdate()

        // initAds comes first because it gives the presenter its ad manager, and initMenuDrawer
        // creates headView; presenter callbacks fired from attach rely on both.
        initAds()
        initMenuDrawer()

        presenter.attach(this)

        // Registers for the @Subscribe handler onUseingVpnAppChange; onDestroy unregisters it.
        EventBus.getDefault().register(this)

        // When navigation targets the products screen, the purchase page opens on top of this one
        // right away.
        if (NavTargets.currentScreen == NavTargets.productsScreen) {
            startActivity(Intent(this, PlayActivity::class.java))
            overridePendingTransition(R.anim.anim_into_from_bottom, R.anim.anim_out_from_top0)
        }
    }

    /**
     * Wires the drawer items; every item except settings closes the drawer after starting its
     * screen.
     */
    private fun initMenu() {

        menu_update_vip.setOnClickListener {
            if (UserManager2.isVip()) {
                PremiumActivity.start(this, AppConfig.getVipPurchaseInfo())
            } else {
                startActivity(Intent(this, PlayActivity::class.java))
                overridePendingTransition(R.anim.anim_into_from_bottom, R.anim.anim_out_from_top0)
            }
            drawer_layout.closeDrawer(GravityCompat.START)
        }

        menu_about.setOnClickListener {
            startActivity(Intent(this, AboutActivity::class.java))
            overridePendingTransition(R.anim.anim_into_from_bottom, R.anim.anim_out_from_top0)
            drawer_layout.closeDrawer(GravityCompat.START)
        }

        menu_apps_useing_vpn.setOnClickListener {
            // Sends the current source value as the event's via field, so a drawer opened normally
            // reports "organic".
            EventTracker.createEvent(ClickSidebarFilterEvent::class.java).withVia(source).sendEvent()
            startActivity(Intent(this, AppUseVpnActivity::class.java))
            overridePendingTransition(R.anim.anim_into_from_bottom, R.anim.anim_out_from_top0)
            drawer_layout.closeDrawer(GravityCompat.START)
            // The fresh marker stays hidden from here on for this activity instance.
            this.freshPoint.visibility = View.GONE
        }

        protocol.setOnClickListener {
            // Request code 0 pairs with the check in onActivityResult, where result 10010 reloads
            // the server config.
            startActivityForResult(Intent(this, ProtocolActivity::class.java), 0)
            drawer_layout.closeDrawer(GravityCompat.START)
        }

        menu_share.setOnClickListener {
            ShareUtils.shareText(
                this,
                getString(R.string.app_share_content),
                getString(R.string.Share)
            )
            drawer_layout.closeDrawer(GravityCompat.START)
        }

        settings.setOnClickListener {
            startActivity(Intent(this, SettingsActivity::class.java))
        }
        // The marker is shown only until AppConfig reports the shunt function as realized.
        this.freshPoint.visibility = if (AppConfig.isShuntFunctionRealized()) View.GONE else View.VISIBLE
    }

    /**
     * The stored height is the point view's y position plus 10 pixels, e.g. y = 1700 gives
     * screenHeight = 1710.
     */
    private fun computeScreenHeight() {
        var statusBarHeight = 0
        val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
        if (resourceId > 0) {
            statusBarHeight = resources.getDimensionPixelSize(resourceId)
        }
        screenHeight = location[1] + 10
    }

    override fun onStart() {
        super.onStart()
        // Runs on every onStart, so the presenter and ads are refreshed each time the screen
        // becomes visible again.
        presenter.bindContext(this)

        mAdPresenter.refreshAds()
    }

    override fun onResume() {
        super.onResume()
        // Clears any region-ready listener the presenter holds while this screen is in front.
        presenter.setOnRegionReadyListener(null)

    }

    /**
     * The first focus change measures the anchor with all panel offsets at zero; after that
     * screenHeight is non-zero and this block is skipped.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (screenHeight == 0) {
            point.getLocationOnScreen(location)
            computeScreenHeight()
            scroll_down_layout.setScreenHeight(screenHeight)
            scroll_down_layout.setMinOffset(0)
            scroll_down_layout.setMaxOffset(0)
            scroll_down_layout.setExitOffset(0)
            scroll_down_layout.reset()

            // Re-measure once the layout has settled, then apply the real offsets.
            point.getViewTreeObserver().addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    Logger.logDebugWithTag(
                        "devtag",
                        "location = ${
                        java.lang.String.valueOf(
                            location[1]
                        )
                        }"
                    )
                    point.getLocationOnScreen(location)
                    computeScreenHeight()
                    scroll_down_layout.setScreenHeight(screenHeight)
                    scroll_down_layout.setExitOffset(
                        AppActions.dpToPx(this@VpnMainActivity, 80.0f)
                    )
                    scroll_down_layout.updateLayout()
                }
            })
        }
    }


    /**
     * Puts an empty region adapter in place and disables connecting until onServersLoaded turns
     * the button back on.
     */
    fun showServerLoading() {
        list_view.setLayoutManager(layoutManager)
        list_view.setAdapter(RegionListAdapter())
        connect_btn.isEnabled = false
        connect_tips.setText(R.string.al_getting_server_list)
    }

    fun onServersLoaded() {
        connect_btn.isEnabled = true
        connect_tips.setText(R.string.al_ready_connect)
        // Auto-connects once servers arrive only if navigation asked for a connect action and no
        // connection is up or in progress.
        if ((NavTargets.currentScreen == NavTargets.connectAction) && !presenter.isConnected && !presenter.isConnecting()) {
            presenter.connect()
        }
    }

    fun onServerError() {
        // The screen goes back to the loading state, so the connect button stays disabled until a
        // retry succeeds.
        showServerLoading()
        if (!isFinishing) {
            // Declared before it is built so the click listener can refer to it; by the time a
            // click happens the builder has already assigned it.
            var errorDialog: CommonAlertDialog? = null
            errorDialog = CommonAlertDialog.Builder()
                .setTitle(getString(R.string.al_server_error_title))
                .setDesc(getString(R.string.al_server_error_des))
                .setConfirmText(getString(R.string.al_retry))
                .setConfirmListener(object : OnDialogClickListener<CommonAlertDialog> {
                    override fun onClick(dialog: CommonAlertDialog, view: View) {
                        presenter.fetchServerConfig()
                        errorDialog!!.cancel()
                    }
                })
                .build(this)
            errorDialog.show()
        }
    }

    fun onConnectedButtonClick() {
        showDisconnectDialog()
    }

    @SuppressLint("SetTextI18n")
    fun onConnectStateChanged(connected: Boolean, currentState: ConnectionState?) {
        if (connected) {
            server_list_btn.setImageResource(R.drawable.icon_default)
            if (currentState == null) {
                server_list_btn.setImageResource(R.drawable.icon_default)
            } else {
                server_list_btn.setImageDrawable(
                    FlagDrawables.getFlagDrawable(
                        this,
                        currentState.region.country
                    )
                )
            }
        } else {
            if (currentState != null) {
                server_list_btn.setImageDrawable(
                    FlagDrawables.getFlagDrawable(
                        this,
                        currentState.region.country
                    )
                )
            }
        }
    }

    fun onRegionsLoaded(currentState: ConnectionState?, regions: LinkedHashMap<String, ConnectionState>) {
        // Posted to the list so it runs on the main thread after any pending layout.
        list_view.post {
            list_view.layoutManager = layoutManager
            // The adapter, with headView as its header and this activity as both click listener,
            // is built on the first call only; later calls just rebind the header and the data.
            if (!this::mAdapter.isInitialized) {
                mAdapter = VpnServiceListAdapter(this)
                mAdapter.setData(regions)
                mAdapter.addHeaderView(headView)
                mAdapter.setOnItemClickListener(this)
                headView.setOnClickListener(this)
            }
            headView.bindServer(currentState)
            mAdapter.setData(regions)
            list_view.adapter = mAdapter
        }
    }

    /**
     * A non-VIP user who picks a secure region goes to the purchase page and the selection is left
     * unchanged; otherwise the fastest header is cleared and the presenter switches region.
     * viewData must not be null.
     */
    override fun onRegionSelected(position: Int, viewData: ConnectionState?) {
        if (!UserManager2.isVip()) {
            if (viewData!!.isSecure) {
                startActivity(Intent(this, PlayActivity::class.java))
            } else {
                headView.setUnselectedState()
                presenter.selectRegion(position, viewData)
            }
        } else {
            headView.setUnselectedState()
            presenter.selectRegion(position, viewData!!)
        }
    }

    /**
     * Created in initMenuDrawer; it serves as the fastest-server header row of the region list.
     */
    lateinit var headView: FastestServerView

    /**
     * Assigned in initAds, which onCreate runs before anything else can use it.
     */
    private lateinit var mAdPresenter: ConnectAdManager
    override fun onClick(v: View?) {
        // headView is matched by identity before the id switch because it is created in code
        // rather than inflated from the layout.
        if (v == headView) {
            headView.setSelectedState()
            presenter.enableFastestRegion()
        }
        when (v!!.id) {
            R.id.connected_btn -> onConnectedButtonClick()
            R.id.connectting_view -> presenter.reportCancelledConnection()
            R.id.upgrade_vip_btn -> {
                if (UserManager2.isVip()) {
                    PremiumActivity.start(this, AppConfig.getVipPurchaseInfo())
                } else {
                    startActivity(Intent(this, PlayActivity::class.java))
                    overridePendingTransition(R.anim.anim_into_from_bottom, R.anim.anim_out_from_top0)
                }
                EventTracker.createEvent(ShowPageIapEvent::class.java).withIsPremium().sendEvent()
            }
            // The connect button goes through the ad-aware connect path instead of calling connect
            // directly.
            R.id.connect_btn -> presenter.connectWithAd()
            R.id.test_delay, R.id.test_delay_view -> presenter.speedTest(null)
            R.id.server_list_btn -> {
                // Opens the panel in two steps: the first stop now and the full height 400 ms
                // later.
                scroll_down_layout.open()
                AppContext.getMainHandler().postDelayed({
                    scroll_down_layout.openFully()
                }, 400)
            }

            R.id.remove_ads -> {
                if (!UserManager2.isVip()) {

                    startActivity(Intent(this, PlayActivity::class.java))
                    overridePendingTransition(R.anim.anim_into_from_bottom, R.anim.anim_out_from_top0)

                }
            }
        }
    }


    /**
     * Choosing in the dialog plays the reward video through the ad manager, passing action along,
     * and then dismisses the dialog.
     */
    fun showConnectDialog(action: () -> Unit) {
        val connectDialog = ConnectDialog(this)
        connectDialog.setListener(object : OnDialogClickListener<ConnectDialog> {
            override fun onClick(dialog: ConnectDialog, view: View) {
                mAdPresenter.showRewardVideo(action)
                dialog.dismiss()
            }
        })

        connectDialog.show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 70 is handled as the VPN permission result: OK resumes connecting when
        // auto-connect is allowed and otherwise shows the blocking VIP dialog; any other result
        // shows the permission explanation.
        if (requestCode == 70) {
            if (resultCode == RESULT_OK) {

                if (RegionChecker.isAutoConnectAllowed()) {
                    presenter.resumeConnecting()
                } else {
                    if (!isFinishing && !isDestroyed) {
                        getVipAlertDialog().show()
                    }
                }
            } else {
                var permissionDialog: CommonAlertDialog? = null
                permissionDialog = CommonAlertDialog.Builder()
                    .setTitle(getString(R.string.al_permission_dialog_title))
                    .setDesc(getString(R.string.al_connect_no_allow))
                    .setCancelText(getString(R.string.al_go_to_setting))
                    .setConfirmText(getString(R.string.al_ok))
                    .setCancelListener(object : OnDialogClickListener<CommonAlertDialog> {
                        override fun onClick(dialog: CommonAlertDialog, view: View) {
                            try {
                                // Some devices have no activity for the VPN settings action, so
                                // the catch falls back to general settings; finally cancels the
                                // dialog in both cases.
                                startActivity(Intent(Settings.ACTION_VPN_SETTINGS))
                            } catch (e: Exception) {
                                startActivity(Intent(Settings.ACTION_SETTINGS))
                            } finally {
                                permissionDialog!!.cancel()
                            }
                        }

                    })
                    .setConfirmListener(object : OnDialogClickListener<CommonAlertDialog> {
                        override fun onClick(dialog: CommonAlertDialog, view: View) {
                            permissionDialog!!.cancel()
                        }

                    })
                    .build(this@VpnMainActivity)
                permissionDialog.show()
            }
        }
        if (requestCode == 0 && resultCode == 10010) {
            presenter.reloadServerConfig()
        }
    }

    /**
     * Built once and then cached; it can't be cancelled, and its exit button closes this activity.
     */
    fun getVipAlertDialog(): AlertDialog {
        if (vipAlertDialog == null) {
            val inflater = LayoutInflater.from(this)
            val contentView = inflater.inflate(R.layout.vip_server_alert, null) as LinearLayout
            val hintTitle = contentView.findViewById<View>(R.id.hint_title) as TextView
            val hintContent = contentView.findViewById<View>(R.id.hint_content) as TextView
            hintTitle.setText(R.string.disable_prompt_dialog_title)
            hintContent.setText(R.string.disable_prompt_dialog_content)
            vipAlertDialog = AlertDialog.Builder(this).create()
            vipAlertDialog!!.setContentView(contentView)
            contentView.findViewById<View>(R.id.exit_btn)
                .setOnClickListener(View.OnClickListener { finish() })
            vipAlertDialog!!.setCancelable(false)
            vipAlertDialog!!.setView(contentView)
        }
        return vipAlertDialog!!
    }

    fun setHeadViewState(selected: Boolean) {
        if (selected) {
            headView.setSelectedState()
        } else {
            headView.setUnselectedState()
        }
    }

    /**
     * The presenter's word on the chosen region: the header marks the fastest choice, and the
     * server button shows the region's flag, or the default icon while no region is known.
     */
    fun updateSelectedRegion(fastestSelected: Boolean, region: ConnectionState?) {
        // Both the header's fastest marker and the server button icon are updated from this single
        // call.
        setHeadViewState(fastestSelected)
        if (region == null) {
            server_list_btn.setImageResource(R.drawable.icon_default)
        } else {
            server_list_btn.setImageDrawable(FlagDrawables.getFlagDrawable(this, region.region.country))
        }
    }

    /**
     * The ad manager's way to run an action once a reward video can be offered: the connect
     * dialog offers the video, and the action runs after it.
     */
    fun runAction(action: () -> Unit) {
        showConnectDialog(action)
    }

    /**
     * Restores the connected or disconnected UI from saved state; the remove-ads button is visible
     * only to non-VIP users.
     */
    fun onConnectionStateRestored(connected: Boolean, info: LinkedTreeMap<String, String>?) {
        if (connected) {
            connectView.showConnectedState()
            main_view.setRotationDuration(32000L)
            main_view.updatePeopleImage(true)
            if (UserManager2.isVip()) {
                remove_ads.visibility = View.GONE
                upgrade_vip_btn.setImageResource(R.drawable.vip)
            } else {
                remove_ads.visibility = View.VISIBLE
                upgrade_vip_btn.setImageResource(R.drawable.vip)
            }
        } else {
            connectView.setDisconnected()
        }
    }

    fun onConnecting() {
        scroll_down_layout.reset()
        // The people animation spins faster while connecting (6000 ms per turn) than once
        // connected (32000 ms).
        main_view.setRotationDuration(6000L)
        main_view.updatePeopleImage(true)
        connectView.setConnecting()
    }

    fun onConnected(region: Region, info: LinkedTreeMap<String, String>?) {
        ssPromoteViewProxy.show()
        // Passing true shows the connect ad with an impression listener that locks the drawer.
        showNativeAds(true)
        main_view.setRotationDuration(32000L)
        main_view.updatePeopleImage(true)
        connectView.setConnected(RegionItemView.getCountryName(region.country))
        // The VIP button image is refreshed 1.5 s after the connect.
        scroll_down_layout.postDelayed(
            {
                if (UserManager2.isVip()) {
                    upgrade_vip_btn.setImageResource(R.drawable.vip)
                } else {
                    upgrade_vip_btn.setImageResource(R.drawable.vip)
                }
                Color.parseColor("#ffffff")
            },
            1500L
        )
        // Updates the foreground notification to the connected state.
        NotificationService.launch(this, "connected")
    }

    fun onConnectCancelled() {
        presenter.resetConnection()
    }

    fun onReconnecting() {
        presenter.reportCountryChanged()
        connectView.setChangingRegion()

        // The reconnect starts 200 ms after the UI switches to the changing-region state.
        scroll_down_layout.postDelayed({ presenter.connect() }, 200)
    }

    fun refreshVipButton() {
        if (UserManager2.isVip()) {
            upgrade_vip_btn.setImageResource(R.drawable.vip)
        } else {
            upgrade_vip_btn.setImageResource(R.drawable.vip)
        }
    }

    private fun openDisconnectResult() {
        // The result screen opens only when AdController.initialize returns true, and it receives
        // the session length from connectView.
        val success = AdController.initialize()
        if (success) {
            val connectDuration = connectView.getConnectDuration()
            DisconnectResultActivity.start(this, connectDuration)
        }
    }

    private fun showDisconnectDialog() {
        // The dialog is not shown once the activity is finishing.
        if (!isFinishing) {
            disconnectConfirmDialog.show()
        }
    }

    fun onDisconnected() {
        main_view.stopAnimation()
        presenter.isStopRequested
        connectView.setDisconnected()
        if (UserManager2.isVip()) {
            upgrade_vip_btn.setImageResource(R.drawable.vip)
        } else {
            upgrade_vip_btn.setImageResource(R.drawable.vip)
        }

        NotificationService.launch(this, "disconnected")
        // A reward video is offered after each disconnect.
        mAdPresenter.showRewardVideo()
    }

    fun onConnectError(errorType: Int) {
        // Error type 2 gets a dialog linking to wireless settings and leaves the connect view as
        // it is; any other type shows the failure state for that type and stops the animation.
        // Both paths then show the connect ad.
        if (errorType == 2) {
            var networkDialog: CommonAlertDialog? = null
            networkDialog = CommonAlertDialog.Builder()
                .setTitle(getString(R.string.al_no_network_title))
                .setDesc(getString(R.string.al_no_network_content))
                .setCancelText(getString(R.string.al_cancel))
                .setConfirmText(getString(R.string.al_go_to_setting))
                .setCancelListener(object : OnDialogClickListener<CommonAlertDialog> {
                    override fun onClick(dialog: CommonAlertDialog, view: View) {
                        networkDialog!!.cancel()
                    }

                })
                .setConfirmListener(object : OnDialogClickListener<CommonAlertDialog> {
                    override fun onClick(dialog: CommonAlertDialog, view: View) {
                        val intent = Intent(Settings.ACTION_WIRELESS_SETTINGS)
                        startActivity(intent)
                        networkDialog!!.cancel()
                    }

                })
                .build(this@VpnMainActivity)
            networkDialog.show()
        } else {
            scroll_down_layout.reset()
            connectView.setConnectFailed(errorType)
            main_view.stopAnimation()

            ssPromoteViewProxy.hide()
        }
        mAdPresenter.showConnectAd()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back is consumed first by the ad manager if it reloads an ad, then by closing an
            // open drawer, and then, when the panel reports CLOSED, by closing it and resetting it
            // 400 ms later.
            if (mAdPresenter.reloadAdIfNeeded()) {
                return true
            }
            if (
                drawer_layout.isDrawerOpen(GravityCompat.START)
            ) {
                drawer_layout.closeDrawer(GravityCompat.START)
                return true
            } else if (
                scroll_down_layout.currentStatus === ScrollStatus.CLOSED
            ) {
                scroll_down_layout.close()
                AppContext.getMainHandler().postDelayed(Runnable {
                    scroll_down_layout.reset()
                }, 400)
                return true
            }

            // When nothing above consumes back, the activity handles a back press and the key is
            // still passed on to the default handling.
            super.onBackPressed();
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * After the guide, a rating dialog appears; any rating other than 5 stars shows the native ad
     * through the not-connected path.
     */
    override fun onGuideShown() {
        val rateDialog = RateStarDialog(this)
        rateDialog.setListener(object : RateStarDialog.OnRatingListener {
            override fun onRated(rate: Int) {
                if (rate != 5) {
                    showNativeAds(false)
                }
            }

        })

        rateDialog.show()
    }

    fun isAdReady(): Boolean {
        return mAdPresenter.isAdVisible()
    }

    /**
     * Shows the native ad; the drawer is locked closed while the ad is on screen.
     */
    private fun showNativeAds(isConnected: Boolean) {
        val listener = object : NativeAd.MoPubNativeEventListener {
            override fun onImpression(view: View?) {
                drawer_layout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
            }

            override fun onClick(view: View?) {
            }
        }
        val option: Option<Unit> = if (isConnected) {
            mAdPresenter.showConnectAd(listener)
            Some(Unit)
        } else {
            None
        }
        when (option) {
            is None -> mAdPresenter.showAdOrCallback(listener)
            is Some -> option.value
        }

        mAdPresenter.showConnectAd()
    }

    fun getPresenter(): VpnMainPresenter {
        return presenter
    }

    fun getLayoutManager(): LinearLayoutManager {
        return layoutManager
    }

    /**
     * Assigned on the first onRegionsLoaded; the isInitialized check there keeps it from being
     * built twice.
     */
    lateinit var mAdapter: VpnServiceListAdapter

    override fun onDestroy() {
        super.onDestroy()
        // Releases the ad manager and the presenter's event hooks, and unregisters from EventBus,
        // pairing with the registration in onCreate.
        mAdPresenter.destroy()
        presenter.unregisterEvents()
        EventBus.getDefault().unregister(this)

    }

    /**
     * Passed to the server panel in initMenuDrawer to receive its scroll progress, status and
     * position changes.
     */
    private class ScrollStateListener : MultistepScrollLayout.OnScrollChangedListener {

        override fun onScrollProgress(gradient: Float) {
            if (gradient >= -1 && gradient <= -0.7) {
                abs(gradient)
            }
        }

        override fun onScrollStatusChanged(currentStatus: ScrollStatus) {
            if (currentStatus != ScrollStatus.CLOSED) ScrollStatus.OPENED
        }

        override fun onScrollPositionChanged(pos: Int) {
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUseingVpnAppChange(useingVpnAppChangeEvent: BypassAppsChangedEvent) {
        // Reacts only while connected and while no change-saved dialog is showing; if
        // disconnected, the event is dropped.
        if (presenter.isConnected && changeSavedDialog == null) {
            changeSavedDialog = CommonAlertDialog.Builder()
                .setTitle(getString(R.string.al_change_saved))
                .setDesc(getString(R.string.al_change_saved_des))
                .setCancelText(getString(R.string.al_maybe_later))
                .setConfirmText(getString(R.string.al_reconnect))
                .setCancelListener(object : OnDialogClickListener<CommonAlertDialog> {
                    override fun onClick(dialog: CommonAlertDialog, view: View) {
                        changeSavedDialog!!.cancel()
                        // Clearing the field lets the next bypass-apps change open a new dialog.
                        setChangeSavedDialog(null)
                    }
                })
                .setConfirmListener(object : OnDialogClickListener<CommonAlertDialog> {
                    override fun onClick(dialog: CommonAlertDialog, view: View) {
                        // Reconnecting applies the new app list to the connection.
                        presenter.resumeOrConnect()

                        changeSavedDialog!!.cancel()
                        setChangeSavedDialog(null)
                    }

                })
                .build(this)
            changeSavedDialog!!.show()
        }
    }

    fun setChangeSavedDialog(dialog: CommonAlertDialog?) {
        changeSavedDialog = dialog
    }

    fun getChangeSavedDialog(): CommonAlertDialog? {
        return changeSavedDialog
    }

    /**
     * A stored version code above this build's version code means an update is available; the
     * default of 0 means no prompt unless an update was recorded. E.g. stored 120 against build
     * 115 with the forced flag set opens ForcedUpdateActivity, and without the flag shows a dialog
     * whose confirm opens the store page.
     */
    private fun checkForceUpdate() {
        val forced = PrefsHelper.getInstance(applicationContext)
            .getBoolean(PrefsHelper.updateForcedKey, false)
        val versionCode = PrefsHelper.getInstance(applicationContext)
            .getInt(PrefsHelper.updateVersionCodeKey, 0)
        if (Constants.VERSION_CODE < versionCode) {
            if (forced) {
                startActivity(Intent(this, ForcedUpdateActivity::class.java))
            } else {
                var updateDialog: CommonAlertDialog? = null
                updateDialog = CommonAlertDialog.Builder()
                    .setTitle(getString(R.string.update_dialog_title))
                    .setDesc(getString(R.string.update_dialog_message))
                    .setConfirmText(getString(R.string.update_dialog_button))
                    .setConfirmListener(object : OnDialogClickListener<CommonAlertDialog> {
                        override fun onClick(dialog: CommonAlertDialog, view: View) {
                            AppActions.rateApp()
                            updateDialog!!.cancel()
                        }

                    })
                    .setCancelText(getString(R.string.cancel))
                    .setCancelListener(object : OnDialogClickListener<CommonAlertDialog> {
                        override fun onClick(dialog: CommonAlertDialog, view: View) {
                            updateDialog!!.cancel()
                        }

                    })
                    .build(this@VpnMainActivity)
                updateDialog.show()
            }
        }
    }

    private fun initAds() {
        val adPart = findViewById<ViewGroup>(R.id.adPart)
        // The ad manager renders into adPart and is handed to the presenter so that connect flows
        // can show ads.
        mAdPresenter = ConnectAdManager(this, adPart)
        mAdPresenter.setStateListener(object : StateCallback {
            override fun onEnabledChanged(isEnabled: Boolean) {
                val guideStrategy = PurchaseGuide.getGuideStrategy()

                // The discount page opens only when the guide condition is not met and the trigger
                // is not allowed; in every case the drawer is then unlocked again after any
                // ad-impression lock.
                if (guideStrategy.isConditionMet(this@VpnMainActivity).not()) {
                    Some(
                        if (guideStrategy.isTriggerAllowed(this@VpnMainActivity).not()) {
                            Some(guideStrategy.showDiscountPage(this@VpnMainActivity))
                        } else {
                            None
                        }
                    )
                } else {
                    None
                }

                drawer_layout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)
            }

        })
        presenter.setAdPresenter(mAdPresenter)

        mAdPresenter.loadBannerAd(bannerAdView)

    }

    /**
     * Sets up the drawer toggle, creates headView, wires the shared click listener and prepares
     * the server panel; initMenu runs last to wire the drawer items.
     */
    private fun initMenuDrawer() {
        val toggle: ActionBarDrawerToggle =
            object : ActionBarDrawerToggle(
                this,
                drawer_layout,
                toolbar,
                R.string.al_navigation_drawer_open,
                R.string.al_navigation_drawer_close
            ) {
                override fun onDrawerClosed(drawerView: View) {
                    super.onDrawerClosed(drawerView)
                    // Closing the drawer resets the event source, so the next drawer item click
                    // reports "organic".
                    source = "organic"
                }
            }
        drawer_layout.addDrawerListener(toggle)
        toggle.syncState()

        headView = FastestServerView(this)
        scroll_down_layout.setIsSupportExit(true)
        scroll_down_layout.setOnScrollChangedListener(scrollStateListener)
        connectView.setConnectClickListener(this)
        server_list_headview.setOnClickListener(this)
        upgrade_vip_btn.setOnClickListener(this)
        test_delay.setOnClickListener(this)
        test_delay_view.setOnClickListener(this)
        server_list_btn.setOnClickListener(this)
        remove_ads.setOnClickListener(this)
        if (UserManager2.isVip()) {
            upgrade_vip_btn.setImageResource(R.drawable.vip)
            remove_ads.visibility = View.GONE

        } else {
            upgrade_vip_btn.setImageResource(R.drawable.vip)
            remove_ads.visibility = View.VISIBLE

        }
        // The panel starts disabled with zero offsets; onWindowFocusChanged sets its real height
        // and exit offset after measuring.
        scroll_down_layout.setMinOffset(0)
        scroll_down_layout.setMaxOffset(0)
        scroll_down_layout.setExitOffset(0)
        scroll_down_layout.reset()
        scroll_down_layout.setEnable(false)
        server_list_toolbar.setNavigationIcon(R.drawable.ic_close_gray)

        server_list_toolbar.setNavigationOnClickListener {
            // The close button closes the panel and resets it 400 ms later, after the close has
            // had time to run, matching the back key.
            scroll_down_layout.close()

            AppContext.getMainHandler().postDelayed(Runnable {
                scroll_down_layout.reset()
            }, 400)

        }
        server_list_toolbar.setTitle(getString(R.string.al_choose_server))
        initMenu()
    }

}

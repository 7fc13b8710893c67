/*
 * Runs the app's main screen and ties a connect button, a region flag, a side drawer and several
 * ad placements to the shared VpnManager and VpnStateManager singletons. onCreate loads data,
 * registers this activity for connection and network events, builds the views, preloads ads and
 * may schedule a new-user or returning-user ad. Connection callbacks mostly hop to the UI thread
 * through small runnables and then call showStateUI with one of the codes 100 to 105, which is
 * kept in the state field. A connect click goes through startVpn, which gets the system VPN
 * permission and continues in onActivityResult with request code 70. While connecting, progress
 * text is stepped by a StateMachine that drives messages on the main-thread handler.
 */
package com.free.vpn.proxy.shortcut;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.net.VpnService;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.airbnb.lottie.LottieAnimationView;
import com.appsflyer.j;
import com.ehawk.proxy.freevpn.R;
import com.free.vpn.proxy.shortcut.ads.AdLoadListener;
import com.free.vpn.proxy.shortcut.ads.AdLoadStrategy;
import com.free.vpn.proxy.shortcut.ads.AdLoadStrategyImpl;
import com.free.vpn.proxy.shortcut.base.BaseActivity;
import com.free.vpn.proxy.shortcut.base.BaseApplication;
import com.free.vpn.proxy.shortcut.connection.ConnectionCallback;
import com.free.vpn.proxy.shortcut.model.DrawerItem;
import com.free.vpn.proxy.shortcut.model2.Record;
import com.free.vpn.proxy.shortcut.model2.RecordGroup;
import com.free.vpn.proxy.shortcut.network.monitor.VpnStateListener;
import com.free.vpn.proxy.shortcut.network.monitor.VpnStateManager;
import com.free.vpn.proxy.shortcut.progress.StateInfo;
import com.free.vpn.proxy.shortcut.progress.StateMachine;
import com.free.vpn.proxy.shortcut.receiver.ActivityLifecycleTracker;
import com.free.vpn.proxy.shortcut.report.ConnectReporter;
import com.free.vpn.proxy.shortcut.settings.AutoConnectPrefs;
import com.free.vpn.proxy.shortcut.tools.apps.PackageUtils;
import com.free.vpn.proxy.shortcut.ui.MainView;
import com.free.vpn.proxy.shortcut.ui.activity.PlayActivity;
import com.free.vpn.proxy.shortcut.utils.ActivityCallback;
import com.free.vpn.proxy.shortcut.utils.AppActions;
import com.free.vpn.proxy.shortcut.utils.AdUtils;
import com.free.vpn.proxy.shortcut.utils.ConnectionHelper;
import com.free.vpn.proxy.shortcut.utils.NotificationHelper;
import com.free.vpn.proxy.shortcut.utils.NotifyManager;
import com.free.vpn.proxy.shortcut.utils.PermissionUtils;
import com.free.vpn.proxy.shortcut.utils.RemoteConfig;
import com.free.vpn.proxy.shortcut.utils.ResumeState;
import com.free.vpn.proxy.shortcut.user.UserManager2;
import com.free.vpn.proxy.shortcut.view.DisconnectDialog;
import com.free.vpn.proxy.shortcut.view.DisconnectingView;
import com.free.vpn.proxy.shortcut.view.InterstitialDialog;
import com.free.vpn.proxy.shortcut.view.MainViewListener;
import com.free.vpn.proxy.shortcut.view.ServerSelectDialog;
import com.free.vpn.proxy.shortcut.view.SidebarAdapter;
import com.free.vpn.proxy.shortcut.view.DisconnectingView.VisibilityListener;
import com.free.vpn.proxy.shortcut.vpn.VpnConnectionManager;
import com.free.vpn.proxy.shortcut.vpn.core.VpnEventBus;
import com.free.vpn.proxy.shortcut.vpn.core.VpnManager;
import com.zalvilor.commonlibrary.util.Logger;
import com.zalvilor.commonlibrary.core.AdCache;
import com.zalvilor.commonlibrary.util.FirebaseReporter;
import com.zalvilor.security.adlibary.AdActivityHolder;
import com.zalvilor.security.adlibary.AdConfig;
import com.zalvilor.security.adlibary.AdManager2;
import com.zalvilor.security.adlibary.AdResult2;
import com.zalvilor.vpn.protector.activity.RecommendGuideActivity;
import com.zalvilor.vpn.protector.image.ProtectorPrefs;
import com.zalvilor.vpn.protector.util.ShortcutHelper;
import com.valdetor.lib.server.VpnServer;
import com.valdetor.lib.server.ServerCheckManager;
import com.valdetor.lib.server.RemoteRegion;
import com.valdetor.lib.utils.FlagDrawables;
import com.valdetor.lib.utils.NetworkUtils;
import com.valdetor.lib.utils.PrefsHelper;
import com.valdetor.lib.utils.CountryNames;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * The VPN manager, the network monitor, the event bus, the disconnecting view and the ad strategy
 * all call back into this one object. Those hooks are set in initData, initViews and
 * onConnectFlowFinished.
 */
public class MainActivity extends BaseActivity implements Handler.Callback, View.OnClickListener, VpnStateListener, ConnectionCallback, AdLoadListener, VpnConnectionManager, ActivityCallback, MainViewListener, VisibilityListener {
    /**
     * Fragment shown inside fragmentContainer. If it is still added, onBackPressed removes it and
     * then hides the container.
     */
    private Fragment fullscreenFragment;
    private FragmentManager fragmentManager;
    private FrameLayout fragmentContainer;
    /**
     * Gates the non-VIP click path: while true, a connect click opens the server list instead of
     * connecting. onConnected and onCancelConnVpn set it to true and onFailed sets it to false, so
     * after a failure a non-VIP click connects straight away.
     */
    private boolean canConnect;
    /**
     * While true, onResume skips its ad load. onConnected clears it.
     */
    boolean pendingConnect;
    /**
     * Set in onResume and cleared in onStop. onAdLoaded switches to the ad view only while it is
     * true.
     */
    boolean isResumed;
    android.support.v7.app.AlertDialog vipDialog;
    /**
     * Reward records parsed from remote config for notification code 5001. The result of request
     * 10002 replaces them.
     */
    private RecordGroup trafficRewards;
    /**
     * Holds a localized label, not a code. updateRegionFlag sets it from the first server of the
     * current server info, and the connect paths compare it with getString(R.string.vip).
     */
    private String userType;
    private RemoteRegion serverInfo;
    private ServerSelectDialog serverSelectDialog;
    private Dialog progressDialog;
    private android.support.v7.app.AlertDialog disablePromptDialog;
    private DisconnectDialog disconnectDialog;

    TextView speedUpText;
    LottieAnimationView speedUpView;
    View connContainer;
    private ImageView regionFlag;
    MainView mainView;
    DisconnectingView disconnectingView;

    private VpnStateManager vpnStateManager;

    /**
     * Arrow drawable taken from the drawer toggle in initDrawer, so that updateToolbarBadge can
     * put it back when no red badge is needed.
     */
    private android.support.v7.graphics.drawable.DrawerArrowDrawable drawerArrow = null;
    /**
     * Set in onDestroy. isDestroyed returns it on platform levels below JELLY_BEAN_MR1.
     */
    private boolean destroyedFallback = false;

    private FrameLayout flContainer;

    private View toolbarOption1;

    FirebaseReporter analytics;
    UserManager2 subscriptionManager = null;
    VpnManager vpnManager = null;
    /**
     * Filled in initData from a JSON array string stored by AdUtils. A parse error is only
     * printed.
     */
    private Set<String> savedStrings;

    // network
    private View netGroup;
    private ImageView noNetworkIcon;
    private ImageView connectButton;
    private TextView tapText;

    // drawer
    private android.support.v7.app.ActionBarDrawerToggle drawerToggle;
    DrawerLayout drawerLayout;
    private Toolbar toolbar;

    /**
     * Intent still to be handled by handleNotificationIntent. It comes from getIntent in initData
     * or from onNewIntent, is handled in onStart and is set to null afterwards, so a later onStart
     * does not replay it.
     */
    private Intent pendingIntent = null;
    /**
     * Built on the main looper with this activity as its callback, so handleMessage and every
     * runnable posted to it run on the UI thread.
     */
    Handler handler;

    private String countryCode;

    /**
     * Queue of connection progress states. onConnectStateChanged adds to it and handleMessage
     * advances it one step per message.
     */
    StateMachine stateMachine;
    /**
     * Single ad strategy shared with the main view's ad view. It is reset and given this activity
     * as listener when a connect flow finishes, and destroyed in onDestroy.
     */
    AdLoadStrategy adStrategy;

    /**
     * Reset to 0 on every successful connection. showStateUI uses its parity to choose the failure
     * tip.
     */
    int failCount;
    /**
     * Counts successful connections while this activity lives. Once it is above 0, the
     * disconnected view may show the protector bubble.
     */
    private int connectCount;

    /**
     * Static, so other classes can read it. It is set when an intent carries a NOTIFY_FLAG extra
     * and cleared in onStop.
     */
    public static boolean fromNotification;

    /**
     * Runs before onCreate, so it only sets defaults. The handler and state machine are created
     * here so they already exist when onCreate registers the callbacks that use them.
     */
    public MainActivity() {
        userType = "free";
        fragmentManager = getSupportFragmentManager();
        canConnect = true;
        isResumed = true;
        vipDialog = null;
        serverInfo = null;
        serverSelectDialog = null;
        progressDialog = null;
        disablePromptDialog = null;
        disconnectDialog = null;
        connUiShown = false;
        lastTimestamp = 0l;
        stateRunnable = new StateAnimationRunnable(this);
        handler = new Handler(Looper.getMainLooper(), this);
        subscriptionManager = null;
        vpnManager = null;
        pendingIntent = null;
        stateMachine = new StateMachine();
        adStrategy = new AdLoadStrategyImpl();
        failCount = 0;
        connectCount = 0;
    }

    /**
     * Advances the connecting progress one step for each 0x10200001 message. It takes the current
     * state, moves the machine on, replaces any queued message with one scheduled after that
     * state's delay, then adds the state's progress step to the stored progress and shows it with
     * the state's text. For example, a stored 40 plus a step of 15 shows 55. Returning false has
     * no further effect, because the handler is a plain Handler.
     */
    @Override
    public boolean handleMessage(Message msg) {

        switch (msg.what) {
            case 0x10200001:
                StateInfo stateInfo = stateMachine.currentState();
                stateMachine.nextState();
                // Drops the message that may already be queued, so at most one scheduled step
                // exists after scheduleNext below.
                stateMachine.cancel(handler);
                if (stateInfo != null) {

                    stateMachine.scheduleNext(handler, stateInfo.getDelay());

                    int textResId = stateInfo.getTextResId();
                    int currentProgress = stateMachine.getProgress();

                    int progress = currentProgress + stateInfo.getProgressStep();
                    stateMachine.setProgress(progress);
                    mainView.setProgress(progress, getResources().getString(textResId));

                    Logger.logInfo("MainActivity", "state text message: " + getResources().getString(textResId) + progress);

                    // The final text ends the chain. The queued step is cancelled, the stored
                    // progress goes back to 0 for the next attempt, and the bar is drawn full at
                    // 100 whatever the sum was.
                    if (textResId == R.string.real_state_text3) {
                        stateMachine.cancel(handler);
                        stateMachine.setProgress(0);
                        mainView.setProgress(100, getResources().getString(textResId));
                    }
                }
                break;
            default:
                break;
        }

        return false;
    }

    /**
     * initData has to run before initViews, because initViews reads vpnManager state and uses the
     * listeners set up there. AdActivityHolder gets this activity here and again in onStart, and
     * onStop releases it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);

        j.c().a(getApplicationContext(), "MainPage_show", null);

        AdActivityHolder.getInstance().activity = this;
        subscriptionManager = UserManager2.INSTANCE;

        initData();
        initViews();
        loadAdsInfo();

        showAdsIfNeeded();

    }

    /**
     * A new user (flag on, no ad-free purchase) gets the first ad time recorded once and the
     * new-user runnable posted after 800 ms. Otherwise, if the return ad has not been shown yet,
     * the returning-user runnable is posted only when more than three days have passed since that
     * recorded time.
     */
    private void showAdsIfNeeded() {
        if (AdUtils.isNewUserAdEnabled() && !AdUtils.getIsPayNoADGoods()) {
            if (AdUtils.getFirstAdTime() == 0) {
                AdUtils.setFirstAdTime(System.currentTimeMillis());
            }
            handler.postDelayed(new NewUserAdRunnable(this), 800);
        } else if (!AdUtils.isReturnAdShown()) {
            // three days after the first ad time
            if (!AdUtils.getIsPayNoADGoods() && System.currentTimeMillis() - AdUtils.getFirstAdTime() > 3 * 24 * 3600000) {
                handler.postDelayed(new ReturningUserAdRunnable(this), 800);
            }
        }
    }

    /**
     * Attaches this activity to VpnManager and VpnStateManager and starts network monitoring
     * before any view exists, so initViews can query connection state. It ends by preloading the
     * connection helper.
     */
    private void initData() {
        pendingIntent = getIntent();
        analytics = FirebaseReporter.getInstance(BaseApplication.getInstance());
        vpnManager = VpnManager.getInstance();
        vpnManager.setCallback(this);
        countryCode = this.getResources().getConfiguration().locale.getCountry();
        vpnStateManager = VpnStateManager.getInstance();
        vpnStateManager.setListener((VpnStateListener) this);
        vpnStateManager.start();
        savedStrings = new HashSet<>();
        String jsonStr_names = AdUtils.getNamesJson();
        if (!TextUtils.isEmpty(jsonStr_names)) {
            try {
                JSONArray jsonArray = new JSONArray(jsonStr_names);
                for (int i = 0; i < jsonArray.length(); i++) {
                    savedStrings.add(jsonArray.getString(i));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // The stored flag is set right after the request, so the shortcut is created only on the
        // first launch that finds the flag unset.
        if (!AdUtils.isShortcutCreated()) {
            ShortcutHelper.createShortcut(R.string.app_name, R.mipmap.ic_launcher, SplashActivity.class);
            AdUtils.setShortcutCreated(true);
        }
        ConnectionHelper.getInstance().init(this);

        preloadConnection();
    }

    /**
     * After binding views and listeners, picks the starting UI from the live VPN state. It
     * auto-connects when idle and enabled, shows the connected state with its notification, shows
     * the connecting UI, shows the server-check state with a 5000 ms timeout runnable, or shows
     * the plain disconnected state.
     */
    private void initViews() {
        initDrawer();

        netGroup = findViewById(R.id.group_net);

        toolbarOption1 = findViewById(R.id.toolbar_option_1);
        regionFlag = (ImageView) findViewById(R.id.toolbar_option_2);
        speedUpText = (TextView) findViewById(R.id.tv_speed_up);
        speedUpView = (LottieAnimationView) findViewById(R.id.lottie_speed_up_view);
        connContainer = findViewById(R.id.container_conn);
        connectButton = (ImageView) findViewById(R.id.iv_connect);
        noNetworkIcon = (ImageView) findViewById(R.id.iv_connect_no_network);
        tapText = (TextView) findViewById(R.id.tv_tap);
        mainView = (MainView) findViewById(R.id.main_view);

        fragmentContainer = (FrameLayout) findViewById(R.id.fragment_container);
        flContainer = (FrameLayout) findViewById(R.id.fl_container);
        disconnectingView = (DisconnectingView) findViewById(R.id.disconnecting_view);
        disconnectingView.setVisibilityListener(this);

        toolbarOption1.setOnClickListener(this);
        regionFlag.setOnClickListener(this);
        speedUpView.setOnClickListener(this);
        speedUpText.setOnClickListener(this);
        mainView.adView.setAdLoadStrategy(adStrategy);
        mainView.findViewById(R.id.btn_bubble_protector).setOnClickListener(this);

        VpnEventBus.getInstance().register(this);


        // Auto-connect starts only from an idle state. The entry is tagged Main_Conn, so
        // onConnected treats it like a button connect.
        if (!vpnManager.isConnected()
                && !vpnManager.isConnecting()
                && (progressDialog == null || !progressDialog.isShowing())
                && AutoConnectPrefs.isAutoConnectEnabled(PreferenceManager.getDefaultSharedPreferences(BaseApplication.getInstance()))) {
            vpnManager.setEntry("Main_Conn");
            ConnectReporter.getInstance().reportSource("Auto");
            startVpn();
        }

        // Drawn without animation because the screen is just being built. connUiShown is set so
        // that a later showConnUI call does not switch back to the connecting UI.
        if (vpnManager.isConnected()) {
            showStateUI(102, false);
            NotificationHelper.show(BaseApplication.getInstance(), 101, 1, getString(R.string.app_name),
                getString(R.string.vpn_notify_click_disconnect));
            NotifyManager.getInstance().clear();

            connUiShown = true;

        } else if (vpnManager.isConnecting()) {
            showConnUI();
        } else {

            // State 105 blocks connect taps. onServerCheckFinished returns it to 100, and
            // ServerCheckTimeoutRunnable runs on mainView after 5000 ms.
            if (ServerCheckManager.getInstance(BaseApplication.getInstance()).isChecking()) {
                showStateUI(105, false);
                mainView.postDelayed(new ServerCheckTimeoutRunnable(this), 5000);
            } else {
                updateStateUI(100);
            }
        }
    }

    /**
     * Preloads the connection helper only while disconnected and without the ad-free purchase. It
     * runs at startup and again when a connecting attempt is cancelled from onClick.
     */
    final void preloadConnection() {
        if (!vpnManager.isConnected()) {
            if (!AdUtils.getIsPayNoADGoods()) {
                ConnectionHelper.getInstance().preload();
            }
        }
    }

    /**
     * Collects ad positions and preloads them in one call. The connected position is added only
     * while connected and enabled, and that branch also requests the connect-info ad. The home
     * position is added when enabled, and the default position is always added.
     */
    private void loadAdsInfo() {

        if (!AdUtils.getIsPayNoADGoods()) {
            List<String> positions = new ArrayList<>();
            if (vpnManager.isConnected()) {
                loadConnectAd();
                if (AdUtils.isConnectAdEnabled()) {
                    String adPos = AdConfig.getConnectedAdPosition(this);
                    positions.add(adPos);
                }
            }

            if (AdUtils.isHomeAdEnabled()) {
                String adPos = AdConfig.getHomeAdPosition(this);
                positions.add(adPos);
            }

            String adPos = AdConfig.getDefaultAdPosition(this);
            positions.add(adPos);

            if (positions.size() > 0) {
                AdManager2.getInstance().preload(positions);
            }
        }
    }

    /**
     * Shows the flag of the stored region (with "default" as fallback), passes the region to the
     * reporter and recomputes userType from the first server of the current server info. While
     * connected, the flag is then replaced with the really connected region. onResume calls it, so
     * userType is current before a connect click reads it.
     */
    final void updateRegionFlag() {
        String regionName = PrefsHelper.getInstance(this).getString(PrefsHelper.KEY_REGION, "default");
        Logger.logDebugWithTag("MainActivity", "initRegionFlagState: get regionName = " + regionName);
        ConnectReporter.getInstance().setRegion(regionName);
        Drawable drawable = FlagDrawables.getFlagDrawable(getApplicationContext(), regionName);
        regionFlag.setImageDrawable(drawable);

        if (vpnManager != null) {
            serverInfo = vpnManager.getServerInfo();
        }
        // An empty server list or missing server info counts as free.
        if (serverInfo != null && serverInfo.getServers().size() > 0 && ((VpnServer) serverInfo.getServers().get(0)).isVip()) {
            userType = getString(R.string.vip);
        } else {
            userType = getString(R.string.main_edittext_free);
        }

        if (vpnManager.isConnected()) {
            showConnectedRegion();
        }
    }

    /**
     * Reads the real connected region and removes every colon followed by non-space characters
     * before the lookup, so a value such as "XX:abc" becomes "XX". If no drawable exists for the
     * result, the flag set by updateRegionFlag stays.
     */
    private void showConnectedRegion() {
        String realRegionName = PrefsHelper.getInstance(this).getString(PrefsHelper.KEY_REAL_REGION, "default")
            .replaceAll(":\\S+", "");
        Logger.logInfo("MainActivity", "showRealRegionFlag: real connect Region" + realRegionName);
        realRegionName = realRegionName.trim();
        Drawable drawable = FlagDrawables.getFlagDrawable(getApplicationContext(), realRegionName);
        if (drawable != null) {
            regionFlag.setImageDrawable(drawable);
        }
    }

    /**
     * Builds the toolbar, the drawer toggle and the sidebar list. The toggle and the click
     * listener receive the same list object that the later steps fill.
     */
    private void initDrawer() {
        toolbar = (Toolbar) findViewById(R.id.main_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        drawerLayout = (DrawerLayout) findViewById(R.id.main_drawer);
        SidebarAdapter sidebarAdapter = new SidebarAdapter(this);

        ArrayList<DrawerItem> list = new ArrayList<>();
        DrawerItem item = new DrawerItem(R.drawable.ic_protector, getString(R.string.sidebar_protector));
        // The toggle is created before the list is filled. Its arrow drawable is saved below for
        // updateToolbarBadge.
        drawerToggle = new SidebarDrawerToggle(this, this, drawerLayout, toolbar, R.string.open, R.string.close
            , list, sidebarAdapter);
        drawerToggle.syncState();
        drawerArrow = drawerToggle.getDrawerArrowDrawable();
        drawerLayout.addDrawerListener(drawerToggle);

        ListView sidebarList = (ListView) findViewById(R.id.snap_navigation_menu_list);
        TypedArray iconArray = getResources().obtainTypedArray(R.array.snap_menu_icon_array);
        int[] iconArrayInt = new int[iconArray.length()];
        // Resource ids are copied into a plain int array so the TypedArray can be recycled right
        // away. A missing resource reads as 0.
        for (int i = 0; i < iconArray.length(); i++) {
            iconArrayInt[i] = iconArray.getResourceId(i, 0);
        }
        iconArray.recycle();

        String[] snpMenu = getResources().getStringArray(R.array.snap_menu_array);
        // snpMenu is indexed by the icon array's length, so both resource arrays need the same
        // number of entries or this loop fails with an index error.
        for (int ia = 0; ia < iconArrayInt.length; ia++) {
            list.add(new DrawerItem(iconArrayInt[ia], snpMenu[ia]));
        }
        // The protector entry goes to the front, and later inserts at indexes 1 and 0 push it
        // back. For a non-VIP user with both extra entries added, the final order is VIP,
        // protector, booster, music, then the resource items.
        list.add(0, item);

        if (!AdUtils.getIsPayNoADGoods()) {
            // While the other app is not installed, the entry may carry a "new" badge. Once it is
            // installed, the entry is added without a badge. While the remote switch is off,
            // neither entry is added.
            if (!PackageUtils.isInstalled(BaseApplication.getInstance(), "com.ehawk.music")
                && AdUtils.isMusicEntryEnabled()) {
                DrawerItem musicItem = new DrawerItem(R.drawable.ic_music, "Hi Music");
                if (AdUtils.isMusicEntryNew()) {
                    musicItem.setBadge(true);
                }
                list.add(1, musicItem);
            } else if (PackageUtils.isInstalled(BaseApplication.getInstance(), "com.ehawk.music")
                       && AdUtils.isMusicEntryEnabled()) {
                list.add(1, new DrawerItem(R.drawable.ic_music, "Hi Music"));
            }

            // boost
            if (!PackageUtils.isInstalled(BaseApplication.getInstance(), "com.ehawk.speedtest.netmaster")
                && AdUtils.isBoosterEntryEnabled()) {
                DrawerItem boostItem = new DrawerItem(R.drawable.ic_netbooster
                    , getString(R.string.sidebar_vpn_net_booster));
                if (AdUtils.isBoosterEntryNew()) {
                    boostItem.setBadge(true);
                }
                list.add(1, boostItem);
            } else if (PackageUtils.isInstalled(BaseApplication.getInstance(), "com.ehawk.speedtest.netmaster")
                       && AdUtils.isBoosterEntryEnabled()) {
                list.add(1, new DrawerItem(R.drawable.ic_netbooster, getString(R.string.sidebar_vpn_net_booster)));
            }
        }

        if (!subscriptionManager.isVip()) {
            DrawerItem vipItem = new DrawerItem(R.drawable.ic_vip_service, getString(R.string.snap_menu_Vip));
            list.add(0, vipItem);
        }

        // Called only after drawerArrow was saved above, because its fallback branch puts that
        // drawable back on the toggle.
        updateToolbarBadge();

        sidebarAdapter.setItems(list);

        sidebarList.setAdapter(sidebarAdapter);
        sidebarList.setOnItemClickListener(new SidebarItemClickListener(this, list, sidebarAdapter));
    }

    /**
     * Uses the same conditions as the badged sidebar entries in initDrawer. If either badge would
     * show, the home icon becomes the red circle indicator. Otherwise the saved arrow is restored.
     */
    final void updateToolbarBadge() {
        if (!AdUtils.getIsPayNoADGoods()
            && !PackageUtils.isInstalled(BaseApplication.getInstance(), "com.ehawk.speedtest.netmaster") && AdUtils.isBoosterEntryEnabled() &&
            AdUtils.isBoosterEntryNew()) {
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_home_circle_red);
        } else if (!AdUtils.getIsPayNoADGoods()
            && !PackageUtils.isInstalled(BaseApplication.getInstance(), "com.ehawk.music") && AdUtils.isMusicEntryEnabled() &&
            AdUtils.isMusicEntryNew()) {
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_home_circle_red);
        } else {
            drawerToggle.setDrawerArrowDrawable(drawerArrow);
        }
    }

    /**
     * Opens the server list with the dialog_in enter animation and no exit animation.
     */
    final void openServerList() {
        Intent intent = new Intent(this, ServerNewActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.dialog_in, 0);
    }

    private void openRecommendGuide(boolean fromProtector) {
        Intent intent = new Intent(this, RecommendGuideActivity.class);
        intent.putExtra("show_dialog", fromProtector);
        startActivity(intent);
    }

    /**
     * Looks up the activity class by name at run time. If the class is not found, the exception is
     * only printed and nothing opens.
     */
    final void openProtectorList() {
        try {
            Intent intent = new Intent(this, Class.forName("com.free.vpn.proxy.shortcut.ProtectorAppListActivity"));
            startActivity(intent);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Updates the network views and handles any pending intent. When ActivityLifecycleTracker
     * reports the main activity in the foreground, it logs page start and, while connected,
     * refreshes the connect-info ad.
     */
    @Override
    protected void onStart() {
        super.onStart();
        AdActivityHolder.getInstance().activity = this;
        showNetworkState(NetworkUtils.isNetworkAvailable(BaseApplication.getInstance()));
        handleNotificationIntent(pendingIntent);
        Logger.logInfo("MainActivity", "onStart: ==== ActivityLifecycleTracker.mainActivityInForeground: === " + ActivityLifecycleTracker.mainActivityInForeground);
        if (ActivityLifecycleTracker.mainActivityInForeground) {
            analytics.logEvent("main_pagestart", null);
            j.c().a(getApplicationContext(), "main_pagestart", null);
            if (vpnManager.isConnected()) {
                loadConnectAd();
            }
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    /**
     * onResume uses this to tell a real return to this screen from one where a full-screen
     * fragment still covers it.
     */
    private boolean isFullscreenFragmentVisible() {
        if (fragmentContainer.getVisibility() == View.VISIBLE) {
            Logger.logInfo("MainActivity", "全屏fragment在显示中");
            return true;
        } else {
            Logger.logInfo("MainActivity", "全屏fragment没在显示");
            return false;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.logDebugWithTag("MainActivity", "onResume: ");
        // Logs a page view unless the app came back from background with the full-screen fragment
        // still showing. Nothing is logged when the ad-free purchase exists.
        if ((!ActivityLifecycleTracker.returnedFromBackground || !isFullscreenFragmentVisible()) && !AdUtils.getIsPayNoADGoods()) {
            analytics.logSimpleEvent("MainPage_show_all");
        }
        isResumed = true;

        // 1. no pending connection task, 2. this activity really came to the foreground, 3. is resumed
        if (!pendingConnect && (!ActivityLifecycleTracker.returnedFromBackground & !isFullscreenFragmentVisible()) && isResumed) {
            adStrategy.load("onResume");
        }

        // Cleared only after both checks above have read it, so only the first resume after
        // returning from background sees it as true.
        ActivityLifecycleTracker.returnedFromBackground = false;
        ResumeState.getInstance().pendingResume = false;
        updateRegionFlag();
        subscriptionManager.checkVip(null);
        // Hides the speed-up controls for VIP users or while disconnected. showStateUI decides
        // when they become visible again.
        if (subscriptionManager.isVip() || !vpnManager.isConnected()) {
            speedUpView.setVisibility(View.INVISIBLE);
            speedUpText.setVisibility(View.INVISIBLE);
        }

        mainView.resume();

    }

    /**
     * Redraws the state without animation to match the VPN, so the screen is current when the user
     * returns. When idle, a server-check state 105 is kept rather than replaced by 100.
     */
    @Override
    protected void onStop() {
        super.onStop();
        isResumed = false;

        fromNotification = false;
        ActivityLifecycleTracker.mainActivityInForeground = false;
        if (vpnManager.isConnected()) {
            Logger.logInfo("MainActivity", "onStop: isConnected");
            showStateUI(102, false);
        } else if (vpnManager.isConnecting()) {
            Logger.logInfo("MainActivity", "onStop: isConnecting");
            showStateUI(101, false);
        } else if (state != 105) {
            Logger.logInfo("MainActivity", "onStop: not connected");
            showStateUI(100, false);
        }
        mainView.stop();

        // Releases the holder assigned in onCreate and onStart.
        AdActivityHolder.getInstance().release();
    }

    /**
     * Activity.isDestroyed exists only from JELLY_BEAN_MR1. On older levels the flag set in
     * onDestroy answers instead, so isFinishing/isDestroyed guards elsewhere work on both.
     */
    @Override
    public boolean isDestroyed() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 ? super.isDestroyed() : this
            .destroyedFallback;
    }

    /**
     * Unregisters from the event bus, destroys the ad strategy and detaches the network state
     * listener from the VpnStateManager singleton.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        destroyedFallback = true;
        VpnEventBus.getInstance().unregister(this);
        adStrategy.destroy();
        vpnStateManager.setListener((VpnStateListener) null);
    }

    /**
     * Offline, the network tip and the no-network icon replace the connect button. Online, the
     * normal tip and the button come back, unless a server check is running; then the checking UI
     * from showStateUI stays.
     */
    private void showNetworkState(boolean on) {
        if (!on) {
            netGroup.setVisibility(View.VISIBLE);
            mainView.showTip(getString(R.string.tips_net_title), getString(R.string.tips_net_content));
            connectButton.setVisibility(View.GONE);
            noNetworkIcon.setVisibility(View.VISIBLE);
        } else {
            if (!ServerCheckManager.getInstance(BaseApplication.getInstance()).isChecking()) {
                netGroup.setVisibility(View.VISIBLE);
                mainView.setNetWorkTipText(getString(R.string.tips_normal));
                connectButton.setVisibility(View.VISIBLE);
                noNetworkIcon.setVisibility(View.GONE);
            }
        }
    }

    /**
     * A null or empty state message is treated as offline.
     */
    @Override
    public void onNetworkStateChanged(String stateMsg) {
        showNetworkState(!TextUtils.isEmpty(stateMsg));
    }

    /**
     * Shows a toast and stops when there is no network. Otherwise it connects when disconnected,
     * or asks for confirmation through the disconnect dialog when connected.
     */
    private void toggleConnection() {
        if (!NetworkUtils.isNetworkAvailable(getBaseContext())) {
            Toast.makeText(getApplicationContext(), R.string.tip_no_network, Toast.LENGTH_SHORT).show();
            return;
        }
        if (!vpnManager.isConnected()) {
            startVpn();
        } else {
            showDisconnectDialog();
        }
    }

    /**
     * Dispatches on the NOTIFY_REQUEST_CODE extra. 1002 opens the disconnect dialog, 4001 toggles
     * the connection, 1001 does nothing and 5001 may open the traffic rewards screen. Any other
     * value, including the missing-extra default -1, reposts the disconnected notification when
     * not connected. A null intent only clears pendingIntent.
     */
    public void handleNotificationIntent(Intent intent) {
        if (intent != null) {
            int notifyRequestCode = intent.getIntExtra("NOTIFY_REQUEST_CODE", -1);
            int flag = intent.getIntExtra("NOTIFY_FLAG", -1);
            if (flag != -1) {
                fromNotification = true;
            }
            if (notifyRequestCode == 1002) {
                Logger.logErrorWithTag("MainActivity", "NOTIFY_BUTTON_REQUEST_CODE ... ");
                showDisconnectDialog();
            } else if (notifyRequestCode == 4001) {
                toggleConnection();
            } else if (notifyRequestCode == 1001) {

            } else if (notifyRequestCode == 5001) {
                // The remote JSON is parsed with Gson into a RecordGroup. The rewards screen opens
                // with request code 10002 for each record whose name equals today's date string
                // and which is not enabled.
                String rewardsJson = RemoteConfig.getString("vip_network_traffic");
                if (rewardsJson == null) {
                    return;
                }
                com.google.gson.Gson gson = new com.google.gson.Gson();
                trafficRewards = gson.fromJson(rewardsJson, RecordGroup.class);
                List<Record> items = trafficRewards.getItems();
                if (items != null) {
                    for (int i = 0; i < items.size(); i++) {
                        if (AppActions.getTodayDate().equals(items.get(i).getName())) {
                            if (!items.get(i).isEnabled()) {
                                Intent rewardsIntent = new Intent(this, VipTrafficActivity.class);
                                rewardsIntent.putExtra("viptraffic_activity_type", 0);
                                rewardsIntent.putExtra("rewards", trafficRewards);
                                startActivityForResult(rewardsIntent, 10002);
                            }
                        }
                    }
                }
            } else {
                // Flag 0 is the disconnected notification, the same one onConnectStopped, onFailed
                // and onDisconnected post.
                if (!vpnManager.isConnected()) {
                    NotificationHelper.show(BaseApplication.getInstance(), 101, 0, getString(R.string.notify_title), getString(R.string
                        .notify_content));
                    PermissionUtils.refresh(this, 101);
                }
            }
        }
        pendingIntent = null;
    }

    /**
     * Synchronized like onConnected, so a click and a connection callback do not interleave on
     * this object.
     */
    @Override
    public synchronized void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_option_2:
                if (!vpnManager.isConnecting()) {
                    openServerList();
                }
                break;
            case R.id.toolbar_option_1:
            case R.id.tv_speed_up:
                if (AppActions.checkPlayServices(this) && !vpnManager.isConnecting()) {
                    startActivity(new Intent(this, PlayActivity.class));
                }
                break;
            case R.id.container_conn:
            case R.id.iv_connect_no_network:
            case R.id.iv_connect:
                // Taps are ignored during a server check (state 105). While connecting, a tap
                // cancels the attempt: it preloads the helper, stops the manager and shows the
                // disconnecting view.
                if (state != 105) {
                    if (NetworkUtils.isNetworkAvailable(getBaseContext())) {
                        if (vpnManager.isConnecting()) {
                            preloadConnection();
                            vpnManager.stop(false);
                            disconnectingView.show();
                            ConnectReporter.getInstance().reportCancel("Cancel");
                        } else if (!vpnManager.isConnected()) {

                            if (!subscriptionManager.isVip() && canConnect) {
                                analytics.logEvent("new_connect_click", null);
                                Intent intent = new Intent(this, ServerNewActivity.class);
                                startActivity(intent);
                                overridePendingTransition(R.anim.dialog_in, 0);
                                return;
                            } else if (subscriptionManager.isVip()) {
                                String regionName = PrefsHelper.getInstance(BaseApplication.getInstance())
                                    .getString(PrefsHelper.KEY_REGION, "");
                                if (TextUtils.isEmpty(regionName)) {
                                    openServerList();
                                    return;
                                } else {
                                    analytics.logEvent("new_vip_connect_click", null);
                                }
                            }
                            vpnManager.setEntry("Main_Conn");
                            stateMachine.reset();
                            ConnectReporter.getInstance().reportSource("MainClick");
                            // For a VIP label, the hint counter goes up on each connect until it
                            // reaches 3. Count 1 connects, count 2 shows the VIP dialog instead of
                            // connecting, and count 3 connects. After that the counter is no
                            // longer touched.
                            if (subscriptionManager.isVip() && userType.equals(getString(R.string.vip))
                                && AdUtils.getVipHintCount() < 3) {
                                int count = AdUtils.getVipHintCount();
                                count++;
                                AdUtils.setVipHintCount(count);
                                if (count == 2) {
                                    getVipDialog(true).show();
                                } else {
                                    startVpn();
                                }
                            } else {
                                startVpn();
                            }
                            ConnectReporter.getInstance().reportClick("main_connect_btn_click");
                            j.c().a(getApplicationContext(), "new_connect_click", null);
                        } else {
                            showDisconnectDialog();
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), R.string.tip_no_network, Toast.LENGTH_SHORT).show();
                    }
                }

                break;
            case R.id.lottie_speed_up_view:
                FirebaseReporter.getInstance(BaseApplication.getInstance()).logSimpleEvent("SpeedUp");
                if (AppActions.checkPlayServices(this) && !vpnManager.isConnecting()) {
                    startActivity(new Intent(this, PlayActivity.class));
                }
                break;
            case R.id.btn_bubble_protector:
                if (ProtectorPrefs.shouldShowGuide(getApplicationContext())) {
                    openRecommendGuide(false);
                } else {
                    openProtectorList();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Creates the disconnect dialog once and reuses it. Nothing is shown while the activity is
     * finishing, and the click is logged only without the ad-free purchase.
     */
    private void showDisconnectDialog() {
        if (disconnectDialog == null) {
            disconnectDialog = new DisconnectDialog(this);
            disconnectDialog.setListener(new DisconnectConfirmListener(this));
        }

        if (!this.isFinishing()) {
            if (!AdUtils.getIsPayNoADGoods()) {
                analytics.logEvent("disconnect_click", null);
                j.c().a(getApplication(), "disconnect_click", null);
            }

            disconnectDialog.showDialog();
        }
    }

    /**
     * Builds the VIP hint dialog once and reuses it afterwards.
     */
    private android.support.v7.app.AlertDialog getVipDialog(final boolean backToMain) {
        if (vipDialog == null) {
            LayoutInflater layoutInflater = LayoutInflater.from(this);
            LinearLayout vip = (LinearLayout) layoutInflater.inflate(R.layout.vip_server_alert, null);
            TextView textHint = (TextView) vip.findViewById(R.id.hint_title);
            TextView textHint2 = (TextView) vip.findViewById(R.id.hint_content);
            textHint.setVisibility(View.GONE);
            textHint2.setText(R.string.vip_hint);
            vipDialog = new android.support.v7.app.AlertDialog.Builder(this).create();
            vipDialog.setOnDismissListener(new VipDialogDismissListener(this, backToMain));
            vipDialog.setContentView(vip);
            View btn_exit = vip.findViewById(R.id.exit_btn);
            btn_exit.setOnClickListener(new VipDialogExitClickListener(this));
            vipDialog.setView(vip);
        }
        return vipDialog;
    }

    /**
     * Builds the non-cancelable disable prompt dialog once and reuses it afterwards.
     */
    private android.support.v7.app.AlertDialog getDisablePromptDialog() {
        if (disablePromptDialog == null) {
            LayoutInflater layoutInflater = LayoutInflater.from(this);
            LinearLayout vip = (LinearLayout) layoutInflater.inflate(R.layout.vip_server_alert, null);
            TextView textHint = (TextView) vip.findViewById(R.id.hint_title);
            TextView textHint2 = (TextView) vip.findViewById(R.id.hint_content);
            textHint.setText(R.string.disable_prompt_dialog_title);
            textHint2.setText(R.string.disable_prompt_dialog_content);
            disablePromptDialog = new android.support.v7.app.AlertDialog.Builder(this).create();
            disablePromptDialog.setContentView(vip);
            View btn_exit = vip.findViewById(R.id.exit_btn);
            btn_exit.setOnClickListener(new DisablePromptExitClickListener(this));
            disablePromptDialog.setCancelable(false);
            disablePromptDialog.setView(vip);

        }
        return disablePromptDialog;
    }

    /**
     * VpnService.prepare returns an intent only when the user still has to grant VPN permission.
     * If it returns null, onActivityResult is called directly with RESULT_OK, so both paths
     * continue in the same code. Exceptions are only printed.
     */
    final void startVpn() {
        j.c().a(getApplicationContext(), "connect", null);
        try {
            Intent intent = VpnService.prepare(MainActivity.this);
            if (intent != null) {
                startActivityForResult(intent, 70);
            } else {
                onActivityResult(70, RESULT_OK, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Request 70 continues a connect after the VPN permission step. Request 10002 takes back the
     * traffic rewards from the rewards screen.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 70) {
            if (resultCode == RESULT_OK) {

                if (vpnManager != null) {
                    serverInfo = vpnManager.getServerInfo();
                }


                // A non-empty server choice list with server selection enabled opens the selection
                // dialog instead of connecting directly.
                if (BaseApplication.getInstance().getServerChoices() != null && AdUtils.isServerSelectEnabled() && BaseApplication.getInstance().getServerChoices().size() > 0) {
                    if (this.serverSelectDialog == null) {
                        this.serverSelectDialog = new ServerSelectDialog(this);
                    }
                    this.serverSelectDialog.setServers(BaseApplication.getInstance().getServerChoices());
                    this.serverSelectDialog.showDialog();
                } else {
                    // The reporter takes the country from the analytics global parameters before
                    // the connect is reported.
                    String enterPoint = FirebaseReporter.getInstance(this).getGlobalParams().getString("country");
                    ConnectReporter.getInstance().setCountry(enterPoint);

                    // When the service switch is off, the disable prompt is shown instead, and
                    // only while the activity is still alive.
                    if (AutoConnectPrefs.isServiceEnabled()) {
                        // A VIP-labelled server needs an active subscription. Without one, the
                        // server list opens instead of connecting.
                        if (userType.equals(getString(R.string.vip))) {
                            if (subscriptionManager.isVip()) {
                                vpnManager.connect(true, 2);
                                ConnectReporter.getInstance().reportVip(serverInfo != null && serverInfo.getServers().size() > 0 && ((VpnServer) serverInfo.getServers()
                                    .get(0))
                                    .isVip());
                            } else {
                                openServerList();
                            }
                        } else {
                            vpnManager.connect(true, 2);
                            ConnectReporter.getInstance().reportVip(serverInfo != null && serverInfo.getServers().size() > 0 && ((VpnServer) serverInfo.getServers()
                                .get(0)).isVip());
                        }
                    } else if (!isFinishing() && !isDestroyed()) {
                        getDisablePromptDialog().show();
                    }
                }
            } else if (resultCode == RESULT_CANCELED) {
                onVpnPermissionDenied();
                ConnectReporter.getInstance().reportCancel("Permission");
            }
        } else if (requestCode == 10002) {
            if (data != null) {
                trafficRewards = (RecordGroup) data.getSerializableExtra("trafficInfo");
            }
        }
    }

    /**
     * Cancels the manager's pending prepare and shows a toast whose format string gets the app
     * name.
     */
    private void onVpnPermissionDenied() {
        final VpnManager manager = VpnManager.getInstance();
        manager.cancelPrepare();
        Toast.makeText(getApplicationContext(), String.format(getString(R.string.main_activity_toast_needs)
            , getString(R.string.app_name)), Toast.LENGTH_SHORT).show();
    }

    /**
     * Stores the intent and handles it at once. The handler then clears pendingIntent, so onStart
     * does not handle it a second time.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Logger.logInfo("MainActivity", "onNewIntent() called with: intent = [" + intent + "]");
        pendingIntent = intent;
        handleNotificationIntent(pendingIntent);
    }

    /**
     * Back closes the full-screen fragment container first, then an open drawer. Otherwise the
     * task moves to the background and the activity is not finished.
     */
    @Override
    public void onBackPressed() {
        Logger.logInfo("MainActivity", "onBackPressed: ");
        if (fragmentContainer.getVisibility() == View.VISIBLE) {
            if (fullscreenFragment != null && fullscreenFragment.isAdded()) {
                // Uses commitNowAllowingStateLoss so the removal takes effect immediately, even
                // after the state has been saved.
                getSupportFragmentManager().beginTransaction().remove(fullscreenFragment).commitNowAllowingStateLoss();
            }
            fragmentContainer.setVisibility(View.GONE);
        } else if (drawerLayout.isDrawerVisible(Gravity.START)) {
            drawerLayout.closeDrawer(Gravity.START);
        } else {
            moveTaskToBack(false);
        }
    }

    /**
     * Tags the retry with the Main_Conn entry, so onConnected treats it like a button connect,
     * then runs the retry on the UI thread.
     */
    @Override
    public void onRetryConnect() {
        ConnectReporter.getInstance().reportSource("Retry");
        vpnManager.setEntry("Main_Conn");
        runOnUiThread(new RetryConnectRunnable(this));
    }

    boolean connUiShown;

    /**
     * connUiShown makes repeated calls do nothing until onConnected or onDisconnected clear it. It
     * is set before posting, so two quick calls post only once.
     */
    @Override
    public void showConnUI() {
        if (!connUiShown) {
            connUiShown = true;
            Logger.logInfo("MainActivity", "showConnUI: ");
            runOnUiThread(new ShowConnUIRunnable(this));
        }
    }

    @Override
    public void onCancelConnVpn(boolean show) {
        Logger.logInfo("MainActivity", "onCancelConnVpn() called");
        canConnect = true;
        runOnUiThread(new CancelConnectRunnable(this, show));
    }

    /**
     * Preloads the connected ad position after a Main_Conn connect, unless the ad-free purchase
     * exists or that position is disabled.
     */
    private void loadInterstitialAdIfNeeded() {
        if (!AdUtils.getIsPayNoADGoods()) {
            List<String> positions = new ArrayList<>();

            if (AdUtils.isConnectAdEnabled()) {
                String adPos = AdConfig.getConnectedAdPosition(this);
                positions.add(adPos);
            }

            if (positions.size() > 0) {
                AdManager2.getInstance().preload(positions);
            }
        }
    }

    /**
     * Requests the connect-info ad when nothing is cached or the cached ad is older than 3,600,000
     * ms. A "<position>_request" cache key, set by markRequest, prevents a second request while
     * one is marked.
     */
    final void loadConnectAd() {
        if (!AdUtils.getIsPayNoADGoods() && AdUtils.isConnectInfoAdEnabled()) {
            String adPos = AdConfig.getConnectInfoAdPosition(BaseApplication.getInstance());

            AdResult2 ar = (AdResult2) AdCache.get(adPos, (Object) null);
            // request again when nothing is cached or the cached ad is older than one hour
            if (ar == null || System.currentTimeMillis() - ar.time > 60 * 60 * 1000) {
                if (!AdCache.has(adPos + "_request")) {
                    AdCache.markRequest(adPos);
                    FirebaseReporter.getInstance(BaseApplication.getInstance()).logSimpleEvent("ads_ConnectInfo_request");
                    AdManager2.getInstance().request(adPos);
                }
            }
        }
    }

    /**
     * Synchronized like onClick. It shows the real region flag, clears the pending flags, updates
     * the connect counters and stored times, posts the connected notification and switches to
     * state 102. A Main_Conn connect also posts a runnable after 30000 ms and preloads the
     * connected ad.
     */
    @Override
    public synchronized void onConnected() {
        showConnectedRegion();
        canConnect = true;
        pendingConnect = false;

        if ("Main_Conn".equals(vpnManager.getEntry())) {

            mainView.postDelayed(new ConnectedDelayedRunnable(this), 30000);

            loadInterstitialAdIfNeeded();
        }

        ConnectReporter.getInstance().reportConnected();
        stateMachine.cancel(handler);

        AdUtils.setLastConnectTime(System.currentTimeMillis());
        if (!AdUtils.isFirstConnectDone()) {
            AdUtils.setFirstConnectDone(true);
        }
        AdUtils.increaseConnectCount();
        connUiShown = false;
        NotificationHelper.show(BaseApplication.getInstance(), 101, 1, getString(R.string.app_name),
            getString(R.string.vpn_notify_click_disconnect));
        NotifyManager.getInstance().clear();
        failCount = 0;
        connectCount++;
        updateStateUI(102);

        // A ready connection helper is shown only for Main_Conn connects. Otherwise the
        // interstitial dialogs are considered right away. onConnectAdFinished also leads to
        // showInterstitialIfNeeded.
        if (ConnectionHelper.getInstance().isReady() && "Main_Conn".equals(vpnManager.getEntry())) {
            ConnectionHelper.getInstance().show(false, this, false);
        } else {
            showInterstitialIfNeeded();
        }
    }

    @Override
    public void onConnectAdFinished() {
        showInterstitialIfNeeded();
    }

    /**
     * The UI change runs on the main thread, while the disconnected notification is posted
     * directly.
     */
    @Override
    public void onConnectStopped() {
        runOnUiThread(new ConnectStoppedRunnable(this));
        NotificationHelper.show(BaseApplication.getInstance(), 101, 0, getString(R.string.notify_title), getString(R.string.notify_content));
        PermissionUtils.refresh(this, 101);
    }

    @Override
    public void onConnectCountChanged(int connCount) {

    }

    /**
     * Skipped once the activity is finishing or destroyed. Setting canConnect to false lets a
     * non-VIP user's next click connect directly instead of opening the server list.
     */
    @Override
    public void onFailed(String reason) {
        Logger.logInfo("MainActivity", "onFailed() called with: reason = [" + reason + "]");
        if (!isFinishing() && !isDestroyed()) {
            canConnect = false;
            runOnUiThread(new ConnectFailedRunnable(this, reason));
            NotificationHelper.show(BaseApplication.getInstance(), 101, 0, getString(R.string.notify_title), getString(R.string.notify_content));
            PermissionUtils.refresh(this, 101);
        }
    }

    /**
     * Each reported step becomes a state in the machine, and start drives handleMessage through
     * the handler.
     */
    @Override
    public void onConnectStateChanged(String type) {
        StateInfo stateInfo = stateMachine.createState(type);
        stateMachine.addState(stateInfo);
        stateMachine.start(handler);
    }

    @Override
    public void onConnectAborted() {
        runOnUiThread(new ConnectAbortedRunnable(this));
    }

    /**
     * Only a screen still in the checking state 105 goes back to 100. Any other state is left as
     * it is.
     */
    @Override
    public void onServerCheckFinished() {
        if (state == 105) {
            updateStateUI(100);
        }
    }

    /**
     * Resets the shared ad strategy and makes this activity its listener, so a later ad load
     * arrives in onAdLoaded.
     */
    @Override
    public void onConnectFlowFinished(int connCount) {
        runOnUiThread(new ConnectFlowFinishedRunnable(this));
        adStrategy.reset();
        adStrategy.setListener(this);
    }

    /**
     * Skipped while finishing. It goes back to state 100 with animation, posts
     * DisconnectedRunnable after 2000 ms and posts the disconnected notification.
     */
    @Override
    public void onDisconnected() {
        if (!this.isFinishing()) {
            connUiShown = false;
            updateStateUI(100);

            handler.postDelayed(new DisconnectedRunnable(this), 2000);
            NotificationHelper.show(BaseApplication.getInstance(), 101, 0, getString(R.string.notify_title), getString(R.string.notify_content));
            PermissionUtils.refresh(this, 101);
        }


    }

    /**
     * Shows at most one dialog per call. After the first connection the first-time dialog takes
     * priority, and each dialog's flag is cleared once shown, so it does not appear again until
     * the flag is set again.
     */
    private void showInterstitialIfNeeded() {
        if (!this.isDestroyed() && !AdUtils.isDialogDisabled()) {
            if (AdUtils.isFirstConnectDone() && AdUtils.shouldShowFirstDialog()) {
                InterstitialDialog dialog = new InterstitialDialog(this, 2001);
                dialog.setType(1);
                dialog.show();
                AdUtils.setShowFirstDialog(false);
            } else if (AdUtils.isSecondDialogEnabled() && AdUtils.shouldShowSecondDialog()) {
                InterstitialDialog dialog = new InterstitialDialog(this, 2001);
                dialog.setType(2);
                dialog.show();
                AdUtils.setShowSecondDialog(false);
            }
        }
    }

    /**
     * Runs the interstitial check, logs a page view without the ad-free purchase, posts
     * FullScreenAdGoneRunnable after 2000 ms and redraws the connected state while connected.
     */
    @Override
    public void onFullScreenAdGone() {
        Logger.logInfo("MainActivity", "onFullScreenAdGone: ");
        showInterstitialIfNeeded();
        if (!AdUtils.getIsPayNoADGoods()) {
            analytics.logSimpleEvent("MainPage_show_all");
        }

        handler.postDelayed(new FullScreenAdGoneRunnable(this), 2000);

        if (vpnManager.isConnected()) {
            updateStateUI(102);
        }


    }

    /**
     * Switches to the ad view (state 104) only when connected and not connecting, resumed, with
     * the ad view enabled and no ad-free purchase.
     */
    @Override
    public void onAdLoaded(String type) {
        if (!vpnManager.isConnecting() && isResumed && AdConfig.isAdViewEnabled(BaseApplication.getInstance()) && !AdUtils.getIsPayNoADGoods() && vpnManager.isConnected()) {
            updateStateUI(104);
            adStrategy.showAd(null);
        }
    }

    /**
     * Current screen state code. The constants below name 100 to 105, while showStateUI compares
     * mostly with the literal values.
     */
    int state = 100;
    private final int stateDisconnected = 100;
    private final int stateConnecting = 101;
    private final int stateConnected = 102;
    private final int stateFailed = 103;
    private final int stateAd = 104;
    private final int stateChecking = 105;
    long lastTimestamp = 0;
    /**
     * One runnable reused for every switch to state 102. Its animate field is set just before each
     * post.
     */
    StateAnimationRunnable stateRunnable;

    /**
     * Stores the code and redraws the button image, the main view panel and the tips for it. The
     * speed-up controls become visible only for a non-VIP user who is connected. In state 101 they
     * are hidden but keep their space; otherwise they are removed from layout. An unknown code is
     * stored but nothing changes on screen.
     */
    private void showStateUI(int state, boolean hasAnimation) {
        Logger.logDebugWithTag("MainActivity", "showStateUI:  === state: == " + state);
        this.state = state;
        if (state == 100) {
            connectButton.setImageResource(R.drawable.icon_btn_tap_connect);
            mainView.switchView("text_view", hasAnimation);
            mainView.showProtectorBubble(connectCount > 0 && !ProtectorPrefs.isProtectorEnabled(BaseApplication.getInstance()));
            mainView.setNetWorkTipText(getString(R.string.tips_normal));

            if (!subscriptionManager.isVip() && vpnManager.isConnected()) {
                speedUpView.setVisibility(View.VISIBLE);
                speedUpText.setVisibility(View.VISIBLE);
            } else {
                speedUpView.setVisibility(View.GONE);
                speedUpText.setVisibility(View.GONE);
            }

        } else if (state == 101) {
            connectButton.setImageResource(R.drawable.icon_btn_tap_connect_unenable);
            mainView.switchView("connecting_view", hasAnimation);

            if (!subscriptionManager.isVip() && vpnManager.isConnected()) {
                speedUpView.setVisibility(View.INVISIBLE);
                speedUpText.setVisibility(View.INVISIBLE);
            } else {
                speedUpView.setVisibility(View.GONE);
                speedUpText.setVisibility(View.GONE);
            }

        } else if (state == 102) {
            connectButton.setImageResource(R.drawable.icon_btn_connected);
            String region = PrefsHelper.getInstance(this).getString(PrefsHelper.KEY_REGION, "default");

            // A stored region containing "default" shows the server_fastest_text label. Any other
            // value is mapped to a country name.
            if (region.contains("default")) {
                region = getString(R.string.server_fastest_text);
            } else {
                region = CountryNames.getCountryName(region);
            }

            mainView.showConnectedTip(getString(R.string.tips_connected_enjoy), region);
            mainView.switchView("succeed_view", hasAnimation);

            stateRunnable.animate = hasAnimation;
            handler.post(stateRunnable);


        } else if (state == 103) {
            connectButton.setImageResource(R.drawable.icon_btn_tap_connect);
            // Even values show the switch-server tip and odd values the retry tip. So after a
            // reset, a failCount of 0 suggests switching servers and 1 suggests retrying.
            if (failCount % 2 == 0) {
                mainView.showTip(getString(R.string.question_q1), getString(R.string.tips_failed_switch_server));
            } else {
                mainView.showTip(getString(R.string.question_q1), getString(R.string.tips_failed_retry));
            }

            mainView.switchView("text_view", hasAnimation);

            if (!subscriptionManager.isVip() && vpnManager.isConnected()) {
                speedUpView.setVisibility(View.VISIBLE);
                speedUpText.setVisibility(View.VISIBLE);
            } else {
                speedUpView.setVisibility(View.GONE);
                speedUpText.setVisibility(View.GONE);
            }
        } else if (state == stateAd) {
            mainView.switchView("ad_view", hasAnimation);

        } else if (state == stateChecking) {
            connectButton.setImageResource(R.drawable.icon_btn_tap_connect_unenable);
            mainView.switchView("text_view", hasAnimation);
            mainView.setNetWorkTipText(getString(R.string.checking_server));
        }
    }

    /**
     * Animated form of showStateUI, used for transitions while the screen is visible.
     */
    final void updateStateUI(int state) {
        showStateUI(state, true);
    }
}

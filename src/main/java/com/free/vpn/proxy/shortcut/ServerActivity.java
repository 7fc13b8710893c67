/*
 * Presents a deprecated server picker with two swipeable pages, free servers and VIP servers, each
 * a ListView inside a pull-to-refresh layout; the free list also carries an ad header. onCreate
 * builds the views and the ServerListPresenter, then loadIntentData starts loading servers and
 * reads the traffic figures from the intent. Presenter callbacks post their work to the UI thread
 * through small Runnable classes. Tapping a row connects through the presenter. On the VIP page
 * this needs VIP status or remaining traffic, otherwise the purchase screen opens. currentPage,
 * kept in step by ServerPageChangeListener, tells the shared click and refresh handlers which page
 * is active.
 */
package com.free.vpn.proxy.shortcut;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ehawk.proxy.freevpn.R;
import com.free.vpn.proxy.shortcut.adview.ServerAdView;
import com.free.vpn.proxy.shortcut.base.BaseActivity;
import com.free.vpn.proxy.shortcut.base.BaseApplication;
import com.free.vpn.proxy.shortcut.pager.ServerPagerAdapter;
import com.free.vpn.proxy.shortcut.presenter.impl.ServerListPresenter;
import com.free.vpn.proxy.shortcut.billing.BillingManager;
import com.free.vpn.proxy.shortcut.ui.activity.PlayActivity;
import com.free.vpn.proxy.shortcut.user.UserManager2;
import com.free.vpn.proxy.shortcut.utils.AppActions;
import com.free.vpn.proxy.shortcut.utils.SharedPrefsUtil;
import com.free.vpn.proxy.shortcut.view.SimpleSwipeRefreshLayout;
import com.free.vpn.proxy.shortcut.view.ServerItemClickListener;
import com.free.vpn.proxy.shortcut.view.ServerListAdapter;
import com.zalvilor.commonlibrary.util.FirebaseReporter;
import com.zalvilor.security.adlibary.AdManager;
import com.valdetor.lib.ser.Server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@Deprecated
public class ServerActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener, ServerItemClickListener {

    final void noOp() {}


    private ViewPager viewPager;
    private ServerPagerAdapter pagerAdapter;
    private List<View> pageViews;
    private TabLayout tabLayout;
    /**
     * Built on first use in showDisconnectDialog and reused afterwards.
     */
    private Dialog disconnectDialog = null;
    ServerListAdapter freeServerAdapter = null;
    ServerListAdapter vipServerAdapter = null;
    SimpleSwipeRefreshLayout freeRefreshLayout = null;
    SimpleSwipeRefreshLayout vipRefreshLayout = null;
    ServerListPresenter serverPresenter = null;
    /**
     * Null until getFreeServers creates it with a "fastest" placeholder at index 0. vipServers
     * follows the same rule.
     */
    private ArrayList<Server> freeServers = null;
    private ArrayList<Server> vipServers = null;
    private ServerAdView adView;
    /**
     * Both traffic values come from the intent and default to 0. With no extras, total is not
     * above used, so only VIP users can pick VIP servers.
     */
    private long totalTraffic;
    private long usedTraffic;
    FirebaseReporter tracker = null;
    /**
     * Starts on the free type, which matches page 0, the page shown first.
     */
    int currentPage = ServerListAdapter.TYPE_FREE;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_servers);
        // initViews must run before loadIntentData, because the presenter that loadIntentData uses
        // is created in initViews.
        initViews();


        tracker = FirebaseReporter.getInstance(this);

        loadIntentData();
    }

    private void loadIntentData() {
        serverPresenter.loadServers();

        totalTraffic = getIntent().getLongExtra("totalTraffic", 0);
        usedTraffic = getIntent().getLongExtra("usedTraffic", 0);
        // Premium products are preloaded only when billing is already ready; otherwise this step
        // is skipped.
        if (BillingManager.Companion.isReady()) {
            BillingManager.Companion.preloadPremiumSkus();
        }
    }

    private void initViews() {
        initToolbar();
        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        viewPager.setOnPageChangeListener(new ServerPageChangeListener(this));
        pagerAdapter = new ServerPagerAdapter();
        pageViews = new ArrayList<>();
        // Index 0 becomes the free page and index 1 the VIP page, the same mapping
        // ServerPageChangeListener uses.
        pageViews.add(LayoutInflater.from(this).inflate(R.layout.server_view_pager_item, null));
        pageViews.add(LayoutInflater.from(this).inflate(R.layout.server_view_pager_item, null));
        pagerAdapter.setViews(pageViews);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager, true);
        setupPageList(pageViews.get(0), ServerListAdapter.TYPE_FREE);
        setupPageList(pageViews.get(1), ServerListAdapter.TYPE_VIP);
        // The presenter is created last and receives this activity as its view.
        serverPresenter = new ServerListPresenter(this);
    }

    /**
     * pageType decides which refresh-layout and adapter fields get filled. Both lists share one
     * click listener and are told apart by currentPage.
     */
    private void setupPageList(View pageView, int pageType) {
        ListView serverList = (ListView) pageView.findViewById(R.id.server_list);
        if (pageType == ServerListAdapter.TYPE_FREE) {
            freeRefreshLayout = (SimpleSwipeRefreshLayout) pageView.findViewById(R.id.swipeRefreshLayout);
            freeRefreshLayout.setOnRefreshListener(this);
            freeRefreshLayout.setViewGroup(serverList);

            // Only the free list gets the ad header, which is why free-list positions are shifted
            // by one in onItemClick.
            adView = new ServerAdView(this);
            adView.bindView();

            freeServerAdapter = new ServerListAdapter(this);
            freeServerAdapter.setType(pageType);
            // The header is added before setAdapter, which older ListView versions require.
            serverList.addHeaderView(adView);
            serverList.setAdapter(freeServerAdapter);
        } else {
            vipRefreshLayout = (SimpleSwipeRefreshLayout) pageView.findViewById(R.id.swipeRefreshLayout);
            vipRefreshLayout.setOnRefreshListener(this);
            vipRefreshLayout.setViewGroup(serverList);
            vipServerAdapter = new ServerListAdapter(this);
            vipServerAdapter.setType(pageType);
            serverList.setAdapter(vipServerAdapter);
        }
        serverList.setOnItemClickListener(this);
    }

    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.servers_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new ServerNavClickListener(this));
    }

    final void goToMain() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.server_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Defaults to handled; only unknown items defer to the superclass.
        boolean isHandle = true;
        if (item.getItemId() == R.id.server_refresh) {
            serverPresenter.refreshServers();
            tracker.logEvent("refresh_click",null);

        } else if (item.getItemId() == android.R.id.home) {
            finish();
        } else {
            isHandle = super.onOptionsItemSelected(item);
        }
        return isHandle;
    }


    @Override
    public void onItemClick(AdapterView<?> adapterView, View v, int i, long l) {
        // && binds tighter than ||, so a tap is blocked only when the page in view is the one
        // refreshing. A refresh on the other page does not block it.
        if (freeRefreshLayout.isRefreshing() && currentPage == ServerListAdapter.TYPE_FREE
                || vipRefreshLayout.isRefreshing() && currentPage == ServerListAdapter.TYPE_VIP){
            showMessage(getString(R.string.server_activity_toast_Updating));
        } else if (currentPage == ServerListAdapter.TYPE_FREE) {
            // Position 0 of the free list is the ad header, so items are shifted by one
            boolean isFirstItem = i == 1;
            // Bounds check against the shifted index. With two servers, i = 3 gives 2 > 2, which
            // is false, so nothing connects.
            if (i - 1 >= 0 && getFreeServers().size() > i - 1) {
                tracker.logEvent("reconnect", null);
                tracker.logEvent("country_click", null);
                serverPresenter.connect(getFreeServers().get(i - 1), isFirstItem, currentPage == ServerListAdapter.TYPE_VIP);
            }
            // For the first row, the screen closes only when the list has at least two entries and
            // entry 1 has a status above 1.
            if (i == 1) {
                if (freeServers != null && freeServers.size() > 1 && freeServers.get(1).getStatus() > 1) {
                    finish();
                }
            } else if (i >= 1 && getFreeServers().get(i - 1).getStatus() > 1) {
                finish();
            }
        } else {
            // The VIP list has no header, so i indexes getVipServers() directly.
            boolean first = i == 0;
            // Example: total 100 and used 40 lets a non-VIP user connect; total 0 and used 0 sends
            // them to the purchase screen instead.
            if (UserManager2.INSTANCE.isVip()
                    || totalTraffic > usedTraffic) {
                if (getVipServers().size() > i) {
                    tracker.logEvent("reconnect", null);
                    tracker.logEvent("country_click_vip", null);
                    serverPresenter.connect(getVipServers().get(i), first, currentPage == ServerListAdapter.TYPE_VIP);
                }
                // The screen closes even when the index is out of range and no connection was
                // started.
                finish();
            } else {
                // The purchase screen opens only when the Play services check passes; otherwise
                // the tap does nothing.
                if (AppActions.checkPlayServices(this)) {
                    AppActions.openActivity(PlayActivity.class);
                }
            }
        }
    }

    @Override
    public void onRefresh() {
        // Refreshes through the presenter; only the analytics event name depends on the page in
        // view.
        serverPresenter.refreshServers();
        if (currentPage == ServerListAdapter.TYPE_FREE) {
            tracker.logEvent("reqconf", null);
        } else if (currentPage == ServerListAdapter.TYPE_VIP){
            tracker.logEvent("reqconf_vip", null);
        }
    }

    /**
     * Lazily creates the list holding the "fastest" placeholder, so callers never get null.
     */
    public ArrayList<Server> getFreeServers() {
        if (freeServers == null) {
            freeServers = new ArrayList<>();
            Server fastestHead = new Server(getString(R.string.server_fastest_text));
            freeServers.add(fastestHead);
        }
        return freeServers;
    }

    public ArrayList<Server> getVipServers() {
        if (vipServers == null) {
            vipServers = new ArrayList<>();
            Server fastestHead = new Server(getString(R.string.server_fastest_text));
            vipServers.add(fastestHead);
        }
        return vipServers;
    }

    /**
     * Empties the current list and drops it, so the next getFreeServers call starts again from
     * just the placeholder.
     */
    public void clearFreeServers() {
        if (freeServers != null) {
            getFreeServers().clear();
        }
        freeServers = null;
    }

    public void clearVipServers() {
        if (vipServers != null) {
            getVipServers().clear();
        }
        vipServers = null;
    }

    @Override
    public void onServersUpdated(String country, Map<String, Server> freeServerMap, Map<String, Server> vipServerMap) {
        // Callbacks may arrive off the UI thread, so the list update is posted with runOnUiThread.
        // The other callbacks below follow the same pattern.
        runOnUiThread(new ServerListsRunnable(this, freeServerMap, vipServerMap, country));
    }

    public void onServerListUpdated(int type, Map<String, Server> serverMap) {
        runOnUiThread(new ServersUpdateRunnable(this, serverMap, type));
    }

    /**
     * The dialog is built once, and shown only when it is not already visible, so repeated calls
     * never stack dialogs.
     */
    final void showDisconnectDialog() {
        if (disconnectDialog == null) {
            disconnectDialog = new AlertDialog.Builder(this).setMessage(R.string.ser_disconn)
                    .setPositiveButton(getString(R.string.vpn_dialog_positive), new DisconnectConfirmListener(this))
                    .setNegativeButton(getString(R.string.vpn_dialog_negative), new DisconnectCancelListener(this))
                    .create();
        }
        if (!disconnectDialog.isShowing()) {
            disconnectDialog.show();
        }
    }

    @Override
    public void onLoadStarted() {
        runOnUiThread(new LoadStartRunnable(this));
    }

    @Override
    public void showMessage(final String msg) {
        runOnUiThread(new ShowMessageRunnable(this, msg));
    }

    @Override
    public void onLoadFinished() {
        runOnUiThread(new LoadFinishRunnable(this));
    }

    @Override
    public void onServerListsLoaded(Map<String, Server> freeServerMap, Map<String, Server> vipServerMap) {
        runOnUiThread(new ServerListsUpdateRunnable(this, freeServerMap, vipServerMap));
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // getFreeServers creates the list if it is null, then clears it.
        getFreeServers().clear();
        adView.release();
        AdManager.getInstance().clearClickMark();
        serverPresenter.destroy();
        // Dropping the presenter after destroy leaves any later use of it to fail loudly instead
        // of acting on a dead screen.
        serverPresenter = null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The ad is shown only when the server-bottom ad is enabled and the no-ads item has not
        // been bought; otherwise the header is hidden.
        if (SharedPrefsUtil.getAdServerBottomEnabled() && !SharedPrefsUtil.getIsPayNoADGoods()) {
            adView.showAd();
        } else {
            adView.setVisibility(View.GONE);
        }
        // The VIP check runs on every resume with no callback.
        UserManager2.INSTANCE.checkVip(null);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The ad is released on every pause, and onResume shows it again.
        adView.release();
    }

    /**
     * Keeps currentPage on the page in view: page 0 is the free list, page 1 the VIP list.
     */
    static final class ServerPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
        private final ServerActivity activity;

        ServerPageChangeListener(ServerActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onPageSelected(int position) {
            activity.currentPage = position == 0 ? ServerListAdapter.TYPE_FREE : ServerListAdapter.TYPE_VIP;
        }
    }

    /**
     * The yes of the disconnect dialog: the session ends and the home screen comes back.
     */
    static final class DisconnectConfirmListener implements android.content.DialogInterface.OnClickListener {
        private final ServerActivity activity;

        DisconnectConfirmListener(ServerActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(android.content.DialogInterface dialog, int which) {
            // Stops the VPN with true, then returns to the main screen and finishes this one.
            com.free.vpn.proxy.shortcut.vpn.core.VpnManager.getInstance().stop(true);
            activity.goToMain();
        }
    }
}

/*
 * Shows VPN regions on two pager pages, a normal list and a VIP list, and passes a tapped region
 * to a ServerListPresenter to connect. onCreate builds the views and the presenter, then starts
 * loading. Each presenter callback is wrapped in a task and run through runOnUiThread. Both lists
 * keep a synthetic "fastest" Server at index 0, so real regions start at position 1. A refresh, by
 * swipe or by menu, clears initialLoad and disables item clicks before asking the presenter to
 * refresh.
 */
package com.free.vpn.proxy.shortcut;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;

import com.ehawk.proxy.freevpn.R;
import com.free.vpn.proxy.shortcut.pager.ServerPagerAdapter;
import com.free.vpn.proxy.shortcut.adview.ServerAdView;
import com.free.vpn.proxy.shortcut.base.BaseActivity;
import com.free.vpn.proxy.shortcut.base.BaseApplication;
import com.free.vpn.proxy.shortcut.presenter.impl.ServerListPresenter;
import com.free.vpn.proxy.shortcut.billing.BillingManager;
import com.free.vpn.proxy.shortcut.ui.activity.PlayActivity;
import com.free.vpn.proxy.shortcut.user.UserManager2;
import com.free.vpn.proxy.shortcut.utils.AppActions;
import com.free.vpn.proxy.shortcut.utils.SharedPrefsUtil;
import com.free.vpn.proxy.shortcut.view.ServerDataListener;
import com.free.vpn.proxy.shortcut.view.ServerItemClickListener;
import com.free.vpn.proxy.shortcut.view.ServerListAdapter2;
import com.free.vpn.proxy.shortcut.view.SimpleSwipeRefreshLayout;
import com.zalvilor.commonlibrary.util.FirebaseReporter;
import com.zalvilor.commonlibrary.util.Logger;
import com.zalvilor.security.adlibary.AdManager;
import com.valdetor.lib.ser.Server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ServerRegionActivity extends BaseActivity implements
        SwipeRefreshLayout.OnRefreshListener, ServerItemClickListener,
        ServerDataListener {

    /**
     * Built lazily by showDisconnectDialog, reused on later calls, and dismissed in onDestroy if
     * it is still showing.
     */
    private Dialog dialog = null;
    SimpleSwipeRefreshLayout normalRefresh = null,
            vipRefresh = null;
    /**
     * Starts on the normal tab; onItemClick checks the refresh state of the list for this tab.
     */
    int currentTab = ServerListAdapter2.NORMAL;

    FirebaseReporter analytics = null;
    /**
     * Stays true until the user starts a refresh; while it is true, resetNormalServers does
     * nothing.
     */
    boolean initialLoad = true;

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private List<View> pageViews;
    private ServerPagerAdapter pagerAdapter;
    /**
     * Read from the launching intent and 0 when the extra is missing, so with both extras absent a
     * non-VIP user counts as out of traffic (0 <= 0) in onItemClick.
     */
    private long totalTraffic;
    private long usedTraffic;
    private RecyclerView vipRecycler;
    ServerListPresenter serverPresenter;
    ServerAdView adView;
    RecyclerView normalRecycler;
    ServerListAdapter2 normalAdapter;
    ServerListAdapter2 vipAdapter;
    /**
     * Backing lists shared with the adapters; index 0 of each is the placeholder "fastest" entry
     * added in initServerLists and resetNormalServers/resetVipServers.
     */
    ArrayList<Server> normalServers;
    ArrayList<Server> vipServers;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_servers);

        // initViews must run before initTraffic, because it creates serverPresenter and
        // initTraffic calls loadServers on it.
        initViews();

        analytics = FirebaseReporter.getInstance(this);

        initTraffic();

    }

    private void initTraffic() {
        serverPresenter.loadServers();
        totalTraffic = getIntent().getLongExtra("totalTraffic", 0);
        usedTraffic = getIntent().getLongExtra("usedTraffic", 0);
        // VIP status is checked here only when billing is not ready; onResume checks it again
        // every time.
        if (!BillingManager.Companion.isReady()) {
            UserManager2.INSTANCE.checkVip(null);
        }
    }

    private void initViews() {
        initToolbar();

        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        viewPager = (ViewPager) findViewById(R.id.view_pager);

        viewPager.addOnPageChangeListener(new ServerPageChangeListener(this));

        pagerAdapter = new ServerPagerAdapter();
        pageViews = new ArrayList<>();

        // Both pages inflate the same layout, so each page's views are found by the same ids,
        // scoped to that page; list index 0 is the normal page and 1 is the VIP page.
        View vNormal = LayoutInflater.from(this).inflate(R.layout.server_view_page_item2, viewPager, false);
        View vPremium = LayoutInflater.from(this).inflate(R.layout.server_view_page_item2, viewPager, false);

        pageViews.add(vNormal);
        pageViews.add(vPremium);

        normalRefresh = (SimpleSwipeRefreshLayout) vNormal.findViewById(R.id.swipeRefreshLayout);
        vipRefresh = (SimpleSwipeRefreshLayout) vPremium.findViewById(R.id.swipeRefreshLayout);

        pagerAdapter.setViews(pageViews);

        viewPager.setAdapter(pagerAdapter);
        // With autoRefresh true, the tabs are rebuilt whenever the pager adapter's content
        // changes.
        tabLayout.setupWithViewPager(viewPager, true);

        initServerLists();

        // Created last, so the lists and adapters it works against already exist.
        serverPresenter = new ServerListPresenter(this);
    }

    private void initServerLists() {

        normalRecycler = (RecyclerView) pageViews.get(0).findViewById(R.id.server_list);
        vipRecycler = (RecyclerView) pageViews.get(1).findViewById(R.id.server_list);

        normalRecycler.setLayoutManager(new LinearLayoutManager(this));
        vipRecycler.setLayoutManager(new LinearLayoutManager(this));

        normalRecycler.setItemAnimator(null);
        vipRecycler.setItemAnimator(null);

        normalRefresh.setOnRefreshListener(this);
        vipRefresh.setOnRefreshListener(this);

        normalRefresh.setViewGroup(normalRecycler);
        vipRefresh.setViewGroup(vipRecycler);

        adView =new ServerAdView(this);
        adView.setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT));
        adView.bindView();

        normalServers = new ArrayList<>();
        vipServers = new ArrayList<>();

        // Each list gets its own placeholder object, named by the localized server_fastest_text
        // string.
        Server fastest = new Server(getString(R.string.server_fastest_text));
        normalServers.add(fastest);

        Server fastestPremium = new Server(getString(R.string.server_fastest_text));
        vipServers.add(fastestPremium);

        normalAdapter = new ServerListAdapter2(normalServers, getApplicationContext());
        vipAdapter = new ServerListAdapter2(vipServers, getApplicationContext());

        normalAdapter.setType(ServerListAdapter2.NORMAL);
        vipAdapter.setType(ServerListAdapter2.VIP);

        normalRecycler.setAdapter(normalAdapter);
        vipRecycler.setAdapter(vipAdapter);

        normalAdapter.setOnItemClickListener(this);
        vipAdapter.setOnItemClickListener(this);

        adView.setAdListener(new ServerAdListener(this));

    }

    private void initToolbar() {
        Toolbar toolbar = (Toolbar) this.findViewById(R.id.servers_toolbar);
        this.setSupportActionBar(toolbar);
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.server_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Takes the same steps as onRefresh but logs "refresh_click" instead of "reqconf".
        if (item.getItemId() == R.id.server_refresh) {
            initialLoad = false;
            normalAdapter.setItemClickEnabled(false);
            vipAdapter.setItemClickEnabled(false);

            serverPresenter.refreshServers();
            analytics.logEvent("refresh_click",null);
        } else if (item.getItemId() == android.R.id.home) {
            finish();
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    public void onItemClick(ServerListAdapter2 adapter, View v, int position) {

        // A tap is refused with a toast when the list for currentTab is refreshing; the check uses
        // currentTab, not the adapter that reported the tap.
        if ((normalRefresh.isRefreshing() && currentTab == ServerListAdapter2.NORMAL)
                || (vipRefresh.isRefreshing() && currentTab == ServerListAdapter2.VIP)) {
            showMessage(getString(R.string.server_activity_toast_Updating));
            return;
        }
        int adapterCurrentTab = adapter.getType();

        if (adapter.getType() == ServerListAdapter2.NORMAL) {
            final boolean isTheFastest = (position == 0);
            analytics.logEvent("reconnect",null);
            analytics.logEvent("country_click",null);
            // The last argument is always false here, because this branch only runs for the normal
            // adapter.
            serverPresenter.connectServer(normalServers.get(position), isTheFastest, adapterCurrentTab == ServerListAdapter2.VIP);

            // For the fastest entry, the screen closes only when the first real region (index 1)
            // has more than one server; if that region has a server count of 1, the screen stays
            // open.
            if (position == 0 && normalServers != null && normalServers.size() > 1
                    && normalServers.get(1).getServerCount() > 1) {
                finish();
            }
            //选中第一个并且第一个国家链接数大于1，跳出activity
            if (position == 1) {
                if (normalServers != null && normalServers.size() > 1
                        && normalServers.get(1).getServerCount() > 1) {
                    finish();
                }
                return;
            }
            if (position < 1) {
                return;
            }

            // For positions 2 and up, the tapped region's own count decides: more than one server
            // closes the screen, exactly one leaves it open.
            if (normalServers.get(position).getServerCount() > 1) {
                finish();
            }
        } else {
            final boolean isTheFastest = (position == 0);

            // A non-VIP user whose used traffic has reached the quota (for example total 500, used
            // 500) is sent to PlayActivity if checkPlayServices passes, and no connection is made.
            if (!UserManager2.INSTANCE.isVip() && totalTraffic <= usedTraffic) {
                if (AppActions.checkPlayServices(this)) {
                    AppActions.openActivity(PlayActivity.class);
                }
            } else {
                analytics.logEvent("reconnect",null);
                analytics.logEvent("country_click_vip",null);
                // Unlike the normal branch, this branch always closes the screen after asking to
                // connect, whatever the server count.
                serverPresenter.connectServer(vipServers.get(position), isTheFastest, adapterCurrentTab == ServerListAdapter2.VIP);
                finish();
            }

        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The bottom ad is shown only when it is enabled in prefs and the no-ads purchase is
        // absent; otherwise the view is hidden.
        if (SharedPrefsUtil.getAdServerBottomEnabled() && !SharedPrefsUtil.getIsPayNoADGoods()) {
            adView.showAd();
            Logger.logInfo("", "onResume:  === ");
        }else{
            adView.setVisibility(View.GONE);
        }
        UserManager2.INSTANCE.checkVip(null);

    }

    @Override
    protected void onPause() {
        super.onPause();
        // The ad is released on every pause and again in onDestroy; onResume shows it again.
        adView.release();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        vipServers.clear();
        normalServers.clear();
        adView.release();
        AdManager.getInstance().clearClickMark();
        // The presenter is destroyed and its reference dropped after the lists are cleared and the
        // ad is released.
        serverPresenter.destroy();
        serverPresenter = null;
    }

    final void openMainActivity() {
        final Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    final void showDisconnectDialog() {
        // The isShowing check keeps repeated calls from showing the same dialog again.
        if (dialog == null) {
            dialog = new AlertDialog.Builder(this).setMessage(R.string.ser_disconn)
                    .setPositiveButton(getString(R.string.vpn_dialog_positive), new DisconnectPositiveListener(this))
                    .setNegativeButton(getString(R.string.vpn_dialog_negative), new DisconnectNegativeListener(this)).create();
        }
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    final void noOp() {
    }

    @Override
    public void onRefresh() {
        initialLoad = false;
        // Clearing initialLoad lets resetNormalServers act on the data that comes back; clicks on
        // both lists are disabled before the request is sent.
        normalAdapter.setItemClickEnabled(false);
        vipAdapter.setItemClickEnabled(false);

        serverPresenter.refreshServers();
        analytics.logEvent("reqconf", null);
    }

    @Override
    public void onLoadingStarted() {
        // runOnUiThread runs the task at once on the UI thread and posts it from any other thread,
        // so every callback here touches views only on the main thread.
        runOnUiThread(new LoadingStartedTask(this));
    }

    @Override
    public void onLoadingFinished() {
        runOnUiThread(new LoadingFinishedTask(this));
    }

    public void onRegionsUpdated(int vipTabPosition, final Map<String, Server> regions) {
        runOnUiThread(new RegionsUpdatedTask(this, regions, vipTabPosition));
    }

    @Override
    public void showMessage(final String message) {

        runOnUiThread(new ShowMessageTask(this, message));

    }

    @Override
    public void onServersLoaded(Map<String, Server> normal, Map<String, Server> premium) {

        runOnUiThread(new ServersLoadedTask(this, normal, premium));

    }

    @Override
    public void onServersLoadedFor(String type, final Map<String, Server> normal, final Map<String, Server> premium) {

        runOnUiThread(new TypedServersLoadedTask(this, normal, premium, type));

    }

    public void resetNormalServers() {
        // Does nothing during the initial load. After that, it cuts the list down to the
        // placeholder, redraws it, and 800 ms later posts NormalListRefreshTask on normalRecycler.
        if (normalServers != null && !initialLoad) {
            Logger.logDebugWithTag("MainActivityTest", "resetServerData:  ==== 刷新数据");
            normalServers.clear();
            normalAdapter.clearSelection();
            Server fastest = new Server(getString(R.string.server_fastest_text));
            normalServers.add(fastest);
            normalAdapter.refreshList();

            normalRecycler.postDelayed(new NormalListRefreshTask(this), 800);
        }
    }

    public void resetVipServers() {
        // The same list reset for VIP, but it ignores initialLoad and neither calls refreshList
        // nor schedules a delayed task.
        if (vipServers != null) {
            vipServers.clear();
            vipAdapter.clearSelection();
            Server fastest = new Server(getString(R.string.server_fastest_text));
            vipServers.add(fastest);
        }
    }
}

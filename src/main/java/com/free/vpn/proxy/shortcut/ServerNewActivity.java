/*
 * Shows the VPN server list, lets the user pick a server, and switches the bottom bar between a
 * free layout, a VIP upsell layout and a VIP connect layout. onCreate builds the views, then
 * initServers shows a progress dialog and starts a ReconnectController; its server callbacks
 * dismiss the dialog and hand a sorted list to the adapter. Adapter item clicks come back through
 * onItemClick to redraw the bottom bar, and onBottomClick dispatches on the clicked view's id to
 * either connect through serverConnector and finish, or start a purchase. serverConnector is
 * created in initServers and released in onDestroy, so every connect call relies on initServers
 * having run first.
 */
package com.free.vpn.proxy.shortcut;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ehawk.proxy.freevpn.R;
import com.free.vpn.proxy.shortcut.base.BaseActivity;
import com.free.vpn.proxy.shortcut.base.BaseApplication;
import com.free.vpn.proxy.shortcut.vpn.connection.ReconnectController;
import com.free.vpn.proxy.shortcut.vpn.core.VpnManager;
import com.free.vpn.proxy.shortcut.ui.activity.PlayActivity;
import com.free.vpn.proxy.shortcut.utils.ActivityCallback;
import com.free.vpn.proxy.shortcut.utils.AppActions;
import com.free.vpn.proxy.shortcut.utils.AdUtils;
import com.free.vpn.proxy.shortcut.utils.ConnectionHelper;
import com.free.vpn.proxy.shortcut.user.UserManager2;
import com.free.vpn.proxy.shortcut.billing.BillingManager;
import com.free.vpn.proxy.shortcut.view.AdCallback;
import com.free.vpn.proxy.shortcut.view.OnServersUpdatedListener;
import com.free.vpn.proxy.shortcut.view.ServerAdapter;
import com.zalvilor.android.googleplay.billing.PurchaseListener;
import com.zalvilor.commonlibrary.util.FirebaseReporter;
import com.valdetor.lib.core.ServerInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * The adapter reports item clicks to this activity through setCallback, and the
 * ReconnectController is constructed with it as well.
 */
public class ServerNewActivity extends BaseActivity implements ActivityCallback, OnServersUpdatedListener, AdCallback {

    private RecyclerView serverList;
    private ReconnectController serverConnector;
    /**
     * Package-private, and its selectedPosition is written directly from onServersLoaded before
     * the list is pushed to it.
     */
    ServerAdapter adapter;
    RelativeLayout buttonLayout;
    private AlertDialog progressDialog;
    /**
     * Created once with the activity and shared by both try-free purchase flows in onBottomClick.
     */
    private PurchaseListener purchaseListener = new ServerConnectListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_server_new);

        initViews();

        initServers();
    }

    private void initViews() {
        serverList = (RecyclerView) findViewById(R.id.server_list);
        serverList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        adapter = new ServerAdapter(this);
        adapter.setCallback(this);
        serverList.setAdapter(adapter);

        final Toolbar toolbar = (Toolbar) findViewById(R.id.servers_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new NavigationClickListener(this));

        buttonLayout = (RelativeLayout) findViewById(R.id.button_layout);
        // VIP users only ever get the success layout; free users get the one-button or two-button
        // upsell, as chosen by AdUtils.isOneButtonMode, and the chosen mode is written back
        // straight away.
        if (UserManager2.INSTANCE.isVip()) {
            buttonLayout.addView(LayoutInflater.from(this).inflate(R.layout.vip_bottom_success_layout, null));
        } else {
            boolean isOneButton = AdUtils.isOneButtonMode();
            AdUtils.saveOneButtonMode(isOneButton);
            if (isOneButton) {
                buttonLayout.addView(LayoutInflater.from(this).inflate(R.layout.vip_bottom_one_button_layout, null));
            } else {
                // Only the two-button variant is added with explicit MATCH_PARENT params; the
                // other layouts use addView's default params.
                buttonLayout.addView(LayoutInflater.from(this).inflate(R.layout.vip_bottom_two_button_layout, null), new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Re-checks VIP status on every resume, so if the user became VIP while the activity was
        // paused, the upsell bar is replaced with the success bar and every row is rebound.
        if (UserManager2.INSTANCE.isVip()) {
            buttonLayout.removeAllViews();
            buttonLayout.addView(LayoutInflater.from(this).inflate(R.layout.vip_bottom_success_layout, null));
            adapter.notifyDataSetChanged();
        }
    }

    private void initServers() {
        // A connection is only kicked off when the VPN is not connected and the user has not
        // bought the no-ad goods.
        if (!VpnManager.getInstance().isConnected() && !AdUtils.getIsPayNoADGoods()) {
            // Starts connect
            ConnectionHelper.getInstance().connect();
        }

        // The dialog goes up before the connector starts and comes down on the first server
        // callback or after the 3000 ms timer set in showProgress, whichever happens first.
        showProgress();
        serverConnector = new ReconnectController(this);
        serverConnector.start();


        //如果server data没有准备，则获取
        if (!BillingManager.Companion.isReady()) {
            // Passing null asks for a VIP refresh with no callback on completion.
            UserManager2.INSTANCE.checkVip(null);
        }
    }

    @Override
    public void onConnectStarted() {
    }

    @Override
    public void onConnectFailed() {

    }

    @Override
    public void onServersLoaded(final Map<String, ServerInfo> oldServers, final Map<String, ServerInfo> newServers) {
        // The dialog is dismissed even when the result is empty, and in that case the adapter
        // keeps its previous data.
        dismissProgress();
        if (newServers.isEmpty()) {
            return;
        }

        //server 排序
        final List<ServerInfo> serverList = sortServers(new ArrayList<ServerInfo>(newServers.values()));

        //免费版，进入列表后列表默认选中
        if (AdUtils.getSavedCountry().equals("random") && !UserManager2.INSTANCE.isVip()) {
            // Adapter positions are offset by one from serverList: position 0 is a separate
            // leading row, so the server at index i is row i + 1. For example, a saved country of
            // "JP" sorted to index 2 selects row 3.
            adapter.selectedPosition = 0;
            runOnUiThread(new SetFirstServerTask(this));
        } else {
            for (int i = 0; i < serverList.size(); i++) {
                // If no server matches the saved country code, selectedPosition keeps whatever
                // value it already had.
                if (serverList.get(i).getCountryCode().equals(AdUtils.getSavedCountry())) {
                    adapter.selectedPosition = i + 1;
                    break;
                }
            }
        }

        // Adapter updates go through runOnUiThread, which runs the task inline when already on the
        // main thread and posts it otherwise.
        runOnUiThread(new UpdateServerListTask(this, serverList));
    }


    /**
     * Mutates both the passed list and the ServerInfo objects it holds. Each server first gets a
     * fixed sortIndex: IN 1, SG 2, DE 3, GB 4, JP 5, NZ 6, CA 7, US 8, and 0 for any other code.
     */
    private List<ServerInfo> sortServers(ArrayList<ServerInfo> servers) {
        for (int i = 0; i < servers.size(); i++) {
            ServerInfo serverInfo = servers.get(i);
            String countryCode = serverInfo.getCountryCode();
            if ("IN".equals(countryCode)) {
                serverInfo.sortIndex = 1;
            } else if ("SG".equals(countryCode)) {
                serverInfo.sortIndex = 2;
            } else if ("DE".equals(countryCode)) {
                serverInfo.sortIndex = 3;
            } else if ("GB".equals(countryCode)) {
                serverInfo.sortIndex = 4;
            } else if ("JP".equals(countryCode)) {
                serverInfo.sortIndex = 5;
            } else if ("NZ".equals(countryCode)) {
                serverInfo.sortIndex = 6;
            } else if ("CA".equals(countryCode)) {
                serverInfo.sortIndex = 7;
            } else if ("US".equals(countryCode)) {
                serverInfo.sortIndex = 8;
            } else {
                serverInfo.sortIndex = 0;
            }
        }
        // Two passes: the country comparator runs first, then ServerInfo's natural order decides.
        // Collections.sort is stable, so servers that tie in the second pass keep the order from
        // the first.
        Collections.sort(servers, new ServerSortByCountry(this));
        Collections.sort(servers);
        return servers;
    }

    @Override
    public void onServersChanged(String group, final Map<String, ServerInfo> oldServers, final Map<String, ServerInfo> newServers) {
        // Only the dialog is handled here, and the list is not refreshed on change.
        dismissProgress();
    }

    @Override
    public void onItemClick(ServerAdapter adapter, View v, int position) {
        // VIP users keep the success bar whatever row is tapped. For free users, row 0 shows the
        // free layout and any other row shows the upsell variant. Unlike initViews, the mode is
        // not saved here.
        if (!UserManager2.INSTANCE.isVip()) {
            buttonLayout.removeAllViews();
            if (position == 0) {
                buttonLayout.addView(LayoutInflater.from(this).inflate(R.layout.free_bottom_layout, null));
            } else {
                boolean isOneButton = AdUtils.isOneButtonMode();
                if (isOneButton) {
                    buttonLayout.addView(LayoutInflater.from(this).inflate(R.layout.vip_bottom_one_button_layout, null));
                } else {
                    buttonLayout.addView(LayoutInflater.from(this).inflate(R.layout.vip_bottom_two_button_layout, null), new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                }
            }
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Undoes the connect that initServers may have started. The connector is nulled after
        // release so it is released only once.
        ConnectionHelper.getInstance().disconnect();
        dismissProgress();
        if (serverConnector != null) {
            serverConnector.release();
            serverConnector = null;
        }
    }

    public void onBottomClick(View v) {
        switch (v.getId()) {
            case R.id.free_button:
                //free_video 统计
                FirebaseReporter.getInstance(BaseApplication.c()).logSimpleEvent("Free_video");

                // The "random" country is stored first, so the next server load reselects row 0.
                AdUtils.saveCountry("random");
                dismissProgress();
                ConnectionHelper.getInstance().disconnect();

                // Connects to a placeholder server named by the fastest-server string. Note the
                // flag pair (true, false) here, against (false, true) for a picked server below.
                serverConnector.connect(new ServerInfo(getString(R.string.server_fastest_text)), true, false);
                finish();
                overridePendingTransition(0, R.anim.dialog_out);
                break;

            case R.id.vip_try_free:
                //VIP B点击 try free 统计
                FirebaseReporter.getInstance(BaseApplication.c()).logSimpleEvent("VIP_B_try");

                // The purchase only starts when the Play Services check passes. Both try-free
                // buttons use the same subscription SKU and request code 1001, whose result comes
                // back through onActivityResult.
                if (AppActions.checkPlayServices(this)) {
                    new BillingManager()
                            .launchSkuPurchaseFlow("server_list", this, "3daysfreetrail", "subs", 1001, purchaseListener, "");
                }
                break;

            case R.id.vip_success:
                // With no row selected nothing happens and the screen stays open. Otherwise the
                // selected country is saved after the connect call, so the next visit preselects
                // it.
                ServerInfo server = adapter.getSelectedServer();
                if (server != null) {
                    serverConnector.connect(server, false, true);
                    AdUtils.saveCountry(server.getCountryCode());
                    finish();
                    overridePendingTransition(0, R.anim.dialog_out);
                }
                break;

            case R.id.vip_buy:
                //VIP A点击buy统计
                FirebaseReporter.getInstance(BaseApplication.c()).logSimpleEvent("VIP_A_buy");

                // Opens the purchase screen without finishing, so returning here triggers
                // onResume's VIP check.
                startActivity(new Intent(this, PlayActivity.class));
                break;
            case R.id.vip_try_free_two:
                //VIP A点击try free 统计
                FirebaseReporter.getInstance(BaseApplication.c()).logSimpleEvent("VIP_A_try");

                if (AppActions.checkPlayServices(this)) {
                    new BillingManager()
                            .launchSkuPurchaseFlow("server_list", this, "3daysfreetrail", "subs", 1001, purchaseListener, "");
                }
                break;
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result, including request code 1001 from the purchase flows, is offered
        // to BillingManager.handleActivityResult.
        if (!BillingManager.Companion.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }


    @Override
    public void connectFastest() {
        dismissProgress();
        ConnectionHelper.getInstance().disconnect();

        serverConnector.connect(new ServerInfo(getString(R.string.server_fastest_text)), true, false);
        finish();
        overridePendingTransition(0, R.anim.dialog_out);
    }


    /**
     * 显示进度条
     */
    private void showProgress() {
        // The dialog and its view are rebuilt on every call and overwrite progressDialog. It
        // cannot be cancelled by the user and is closed only by dismissProgress or the 3000 ms
        // DismissProgressTask.
        View mView = View.inflate(getApplicationContext(), R.layout.layout_load_progress, null);
        progressDialog = new AlertDialog.Builder(this).setView(mView).create();
        ImageView iv_progress = (ImageView) mView.findViewById(R.id.iv_progress);
        progressDialog.setCancelable(false);
        if (this != null && !isFinishing()) {
            progressDialog.show();
            new Handler().postDelayed(new DismissProgressTask(this), 3000);
            // The spinner turns a full 360° every 500 ms at constant speed (0→180→360 with a
            // linear interpolator) and restarts forever.
            ObjectAnimator rotationY = ObjectAnimator.ofFloat(iv_progress, "rotation", 0f, 180.0f, 360.0f);
            rotationY.setDuration(500);
            rotationY.setRepeatCount(ValueAnimator.INFINITE);
            rotationY.setRepeatMode(ValueAnimator.RESTART);
            rotationY.setInterpolator(new LinearInterpolator());
            rotationY.start();
        }
    }

    public void dismissProgress() {
        // The isShowing check means repeated calls from the server callbacks, the timer, the
        // buttons and onDestroy do nothing after the first.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}

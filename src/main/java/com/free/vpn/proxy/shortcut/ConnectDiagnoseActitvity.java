/*
 * Runs a chain of connection checks behind a progress circle, then sends the first failing result,
 * or the last stage's result, to DiagnosisResultActivity. onCreate sizes the circle and builds the
 * check rows before startScan hands a WifiScanTask, with this activity as its callback, to d.a.
 * Each onScanResult passes a ScanResultTask to c_2.a, which updates the rows and moves the circle.
 * It then either runs the next check task or calls sendUpdate, whose message lets UpdateHandler
 * open the result screen. ScanRunnable and ScanResultTask share the progress counter. onDestroy
 * nulls scanRunnable and updateHandler, which makes any later callback return without effect.
 */
package com.free.vpn.proxy.shortcut;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;

import com.android.a.c_2;
import com.android.a.d;
import com.ehawk.proxy.freevpn.R;
import com.free.vpn.proxy.shortcut.base.BaseActivity;
import com.free.vpn.proxy.shortcut.base.BaseApplication;
import com.free.vpn.proxy.shortcut.model.DiagnoseItem;
import com.free.vpn.proxy.shortcut.ui.SpacingDecoration;
import com.free.vpn.proxy.shortcut.utils.AdUtils;
import com.free.vpn.proxy.shortcut.view.CircleProgressView;
import com.free.vpn.proxy.shortcut.view.adapter.DiagnoseAdapter;
import com.free.vpn.proxy.shortcut.wifiengine.task.DnsCheckTask;
import com.free.vpn.proxy.shortcut.wifiengine.task.NetworkCheckTask;
import com.free.vpn.proxy.shortcut.wifiengine.task.ScanCallback;
import com.free.vpn.proxy.shortcut.wifiengine.task.SpeedCheckTask;
import com.free.vpn.proxy.shortcut.wifiengine.task.WifiScanTask;
import com.free.vpn.proxy.shortcut.wifiengine.task.WifiSecurityTask;
import com.free.vpn.proxy.shortcut.wifiengine.entity.ScanResult;
import com.zalvilor.commonlibrary.util.FirebaseReporter;
import com.zalvilor.security.adlibary.AdManager2;
import com.zalvilor.security.adlibary.AdConfig;

import java.util.ArrayList;
import java.util.List;

public class ConnectDiagnoseActitvity extends BaseActivity implements ScanCallback {

    private RecyclerView stateList;
    private DiagnoseAdapter stateAdapter;
    private List<DiagnoseItem> stateItems;
    CircleProgressView progressView;
    private WifiScanTask scanTask;

    /**
     * Shared count drawn on the circle: ScanRunnable adds 1 per tick and each ScanResultTask adds
     * maxProgress. Both are measured against the circle maximum of 1350, not 100.
     */
    int progress = 0;
    /**
     * Fraction of the screen width used for both sides of the circle.
     */
    private float progressRatio = 0.6f;
    /**
     * Cleared only by UpdateHandler; once false, ScanRunnable returns without rescheduling itself.
     */
    boolean isRunning = true;

    /**
     * Jump each ScanResultTask adds to progress. onScanResult sets it to 100 for types 0, 1 and 4
     * and to 150 for types 2 and 3.
     */
    int maxProgress = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_connect_diagnose);
        // progressView and stateAdapter are set up here and in initStateList before startScan,
        // because the tasks it starts read both.
        initToolbar();
        initStateList();
        startScan();

        //record ads state
        if (!AdUtils.getIsPayNoADGoods() && AdUtils.isAdAvailable()) {
            // Reached only when the no-ads purchase is not held and ads are available. It logs the
            // request and asks AdManager2 for the diagnosis ad.
            FirebaseReporter.getInstance(BaseApplication.getInstance()).logEvent("ads_Diagnosis_request",null);
            AdManager2.getInstance().request(AdConfig.getDiagnosisAdId(BaseApplication.getInstance()));
        }
    }

    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.diagonsis_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new BackClickListener(this));

        progressView = (CircleProgressView) findViewById(R.id.diagnosis_progress);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) progressView.getLayoutParams();
        // Width and height both come from the screen width, so the circle is square: at 1080 px
        // wide it is 648 x 648 px.
        layoutParams.width = (int) (getResources().getDisplayMetrics().widthPixels * progressRatio);
        layoutParams.height = (int) (getResources().getDisplayMetrics().widthPixels * progressRatio);
        progressView.setLayoutParams(layoutParams);
        // Sets the scale that progress counts toward; ScanRunnable stops adding once this value is
        // reached.
        progressView.setMaxProgress(1350.0f);
    }

    private void initStateList() {
        stateItems = new ArrayList<>();

        // Rows start with the network check at -10 and Wi-Fi security at -20; updateStateList
        // keeps this pattern of -10 for the next check and -20 for the one after.
        stateItems.add(new DiagnoseItem(getString(R.string.diagnose_network), -10));
        stateItems.add(new DiagnoseItem(getString(R.string.diagnose_wifi_sec), -20));

        stateList = (RecyclerView) findViewById(R.id.state_list);
        stateList.setLayoutManager(new LinearLayoutManager(this));
        stateList.setItemAnimator(new android.support.v7.widget.DefaultItemAnimator());
        stateList.setNestedScrollingEnabled(true);
        int resId = getResources().getDimensionPixelSize(R.dimen.activity_vertical_margin);
        stateList.addItemDecoration(new SpacingDecoration(resId));

        stateAdapter = new DiagnoseAdapter(this, stateItems);
        stateList.setAdapter(stateAdapter);
        stateList.setVisibility(View.VISIBLE);
    }

    private void startScan() {
        scanTask = new WifiScanTask();
        // Auto retry is turned off here and on each follow-up task created in onScanResult.
        scanTask.setAutoRetry(false);
        scanTask.setCallback(this);
        // The scan task and scanRunnable are handed off here, and onDestroy later passes both to
        // c_2.b.
        d.a(scanTask);
        c_2.a(scanRunnable);
    }

    /**
     * Starts MainActivity and finishes this screen, so going back from main does not return to a
     * half-run diagnosis.
     */
    final void goToMain() {
        Intent launchIntent = new Intent(this, MainActivity.class);
        startActivity(launchIntent);
        finish();
    }

    @Override
    public void onScanResult(int type, ScanResult scanResult) {

        // scanRunnable is null only after onDestroy, so results that arrive later are dropped.
        if (scanRunnable == null) return;

        // The ScanResultTask reads maxProgress when it runs, not when it is created, so the jump
        // it adds is whatever value the switch below has stored by then.
        c_2.a(new ScanResultTask(this, type, scanResult));

        // a clean result (level 0) starts the next check, anything else is reported
        int state = scanResult.getLevel();
        switch (type) {
            case 0:
                maxProgress = 100;
                if (state == 0) {
                    NetworkCheckTask networkCheckTask = new NetworkCheckTask();
                    networkCheckTask.setAutoRetry(false);
                    networkCheckTask.setCallback(this);
                    // Runs the next check directly on the current thread rather than handing it
                    // off, with this activity as its callback.
                    networkCheckTask.run();
                } else {
                    // A non-zero level ends the chain here: no further task is started, and
                    // sendUpdate leads UpdateHandler to open the result screen for this type.
                    sendUpdate(type, state, 0);
                }
                break;
            case 1:
                maxProgress = 100;
                if (state == 0) {
                    WifiSecurityTask wifiSecurityTask = new WifiSecurityTask();
                    wifiSecurityTask.setAutoRetry(false);
                    wifiSecurityTask.setCallback(this);
                    wifiSecurityTask.run();
                } else {
                    sendUpdate(type, state, 0);
                }
                break;
            case 2:
                maxProgress = 150;
                if (state == 0) {
                    DnsCheckTask dnsCheckTask = new DnsCheckTask();
                    dnsCheckTask.setAutoRetry(false);
                    dnsCheckTask.setCallback(this);
                    dnsCheckTask.run();
                } else {
                    sendUpdate(type, state, 0);
                }
                break;
            case 3:
                maxProgress = 150;
                if (state == 0) {
                    SpeedCheckTask speedCheckTask = new SpeedCheckTask();
                    speedCheckTask.setAutoRetry(false);
                    speedCheckTask.setCallback(this);
                    speedCheckTask.run();
                } else {
                    // Only a failed speed check carries a speed, truncated to an int (37.8 becomes
                    // 37); every other report sends 0.
                    sendUpdate(type, state, new Double(scanResult.getSpeedInfo().speed).intValue());
                }
                break;
            case 4:
                maxProgress = 100;
                // Type 4 is the last stage and is reported whatever its level, so no further check
                // is started after it.
                sendUpdate(type, state, 0);
                break;
            default:
                break;
        }
    }

    /**
     * Writes type, level and speed under the keys node, level and speed, which
     * DiagnosisResultActivity reads back. The handler is copied to a local first, so onDestroy
     * setting the field to null cannot affect the send once the check has passed.
     */
    private synchronized void sendUpdate(int type, int state, int speed) {
        Handler handler = updateHandler;
        if (scanRunnable == null || handler == null) return;

        Message message = handler.obtainMessage();
        message.what = MSG_UPDABE;
        Bundle bundle = new Bundle();
        bundle.putInt("node", type);
        bundle.putInt("level", state);
        bundle.putInt("speed", speed);
        message.setData(bundle);
        handler.sendMessage(message);
    }

    /**
     * Redraws the rows for the check that just reported: its row takes level, the next check gets
     * -10 and the one after gets -20. The order is network, Wi-Fi security, DNS, network speed,
     * then VPN server type. Any node outside 0 to 4 changes nothing.
     */
    public void updateStateList(int node, int level) {
        switch (node) {
            case 0:
                stateAdapter.setItems(0,
                        new DiagnoseItem((getString(R.string.diagnose_network)), level),
                        null);
                stateAdapter.setItems(1,
                        new DiagnoseItem((getString(R.string.diagnose_wifi_sec)), -10),
                        null);
                stateAdapter.setItem(2, new DiagnoseItem((getString(R.string.diagnose_dns)), -20));
                break;
            case 1:
                stateAdapter.clearItems(0);
                stateAdapter.setItems(0,
                        new DiagnoseItem((getString(R.string.diagnose_wifi_sec)), level),
                        new DiagnoseItem((getString(R.string.diagnose_dns)), -20));
                stateAdapter.setItems(1,
                        new DiagnoseItem((getString(R.string.diagnose_dns)), -10),
                        new DiagnoseItem((getString(R.string.diagnose_dns)), -20));
                stateAdapter.setItem(2, new DiagnoseItem((getString(R.string.diagnose_network_speed)), -20));
                break;
            case 2:
                stateAdapter.clearItems(0);
                stateAdapter.setItems(0,
                        new DiagnoseItem((getString(R.string.diagnose_dns)), level),
                        new DiagnoseItem((getString(R.string.diagnose_network_speed)), -20));
                stateAdapter.setItems(1,
                        new DiagnoseItem((getString(R.string.diagnose_network_speed)), -10),
                        new DiagnoseItem((getString(R.string.diagnose_network_speed)), -20));
                stateAdapter.setItem(2, new DiagnoseItem((getString(R.string.diagnose_vpn_server_type)), -20));
                break;
            case 3:
                stateAdapter.setItems(1,
                        new DiagnoseItem((getString(R.string.diagnose_network_speed)), level),
                        new DiagnoseItem((getString(R.string.diagnose_vpn_server_type)), -20));
                stateAdapter.setItems(2,
                        new DiagnoseItem((getString(R.string.diagnose_vpn_server_type)), -10),
                        new DiagnoseItem((getString(R.string.diagnose_vpn_server_type)), -20));
                break;
            case 4:
                stateAdapter.setItems(2,
                        new DiagnoseItem((getString(R.string.diagnose_vpn_server_type)), level),
                        null);
                break;
            default:
                break;
        }
    }

    /**
     * The only message code sent or handled; onDestroy removes pending messages with it, so no
     * result screen opens after destruction.
     */
    private static final int MSG_UPDABE = 100;
    private Handler updateHandler = new UpdateHandler(this);

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (updateHandler != null) {
            updateHandler.removeMessages(MSG_UPDABE);
            updateHandler = null;
        }
        // Both are passed to c_2.b and nulled; the null scanRunnable also makes onScanResult and
        // sendUpdate return early from now on.
        if (scanTask != null) {
            c_2.b(scanTask);
            scanTask = null;
        }
        if (scanRunnable != null) {
            c_2.b(scanRunnable);
            scanRunnable = null;
        }
    }

    /**
     * Built as a field initializer, so it exists before startScan hands it off; a null value marks
     * that onDestroy has run.
     */
    Runnable scanRunnable = new ScanRunnable(this);

    /**
     * The toolbar's back arrow: leaves for the main screen.
     */
    static class BackClickListener implements View.OnClickListener {
        private final ConnectDiagnoseActitvity activity;

        BackClickListener(ConnectDiagnoseActitvity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.goToMain();
        }
    }

    /**
     * Shows one check's result on the main thread: its row takes the level and the circle moves
     * on by the weight of the stage that follows.
     */
    static class ScanResultTask implements Runnable {
        private final ConnectDiagnoseActitvity activity;
        private final int type;
        private final ScanResult scanResult;

        ScanResultTask(ConnectDiagnoseActitvity activity, int type, ScanResult scanResult) {
            this.activity = activity;
            this.type = type;
            this.scanResult = scanResult;
        }

        @Override
        public void run() {
            // Avoids touching the views once UpdateHandler or the back arrow has called finish.
            if (activity.isFinishing()) {
                return;
            }
            activity.updateStateList(type, scanResult.getLevel());
            // Example: with maxProgress 150, progress at 400 becomes 550, and ScanRunnable keeps
            // counting up from there.
            activity.progress += activity.maxProgress;
            activity.progressView.setProgress(activity.progress);
        }
    }

    /**
     * Turns the circle while the checks run, a step every 20 ms up to its end.
     */
    static class ScanRunnable implements Runnable {
        private final ConnectDiagnoseActitvity activity;

        ScanRunnable(ConnectDiagnoseActitvity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            if (!activity.isRunning) {
                return;
            }
            // Progress stops growing at the circle maximum of 1350, but the runnable still
            // reschedules itself on every run until isRunning is false.
            if (activity.progress < activity.progressView.getMaxProgress()) {
                activity.progress++;
                activity.progressView.setProgress(activity.progress);
            }
            c_2.a(this, 20);
        }
    }

    /**
     * The last result: fills the circle and opens the result screen with it ("ResultDate").
     */
    static class UpdateHandler extends Handler {
        private final ConnectDiagnoseActitvity activity;

        UpdateHandler(ConnectDiagnoseActitvity activity) {
            this.activity = activity;
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what != MSG_UPDABE || activity.isFinishing()) {
                return;
            }
            // Clearing isRunning stops ScanRunnable on its next run, and the circle is then set to
            // its maximum before the screen leaves.
            activity.isRunning = false;
            activity.progressView.setProgress(activity.progressView.getMaxProgress());
            Intent intent = new Intent(activity, DiagnosisResultActivity.class);
            // The bundle from sendUpdate is forwarded whole, so the result screen reads node,
            // level and speed from it.
            intent.putExtra("ResultDate", msg.getData());
            activity.startActivity(intent);
            activity.finish();
        }
    }
}

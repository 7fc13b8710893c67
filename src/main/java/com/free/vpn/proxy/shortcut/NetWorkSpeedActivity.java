/*
 * Shows live upload and download speeds as two text readouts and a scrolling line chart, refreshed
 * every 1.5 seconds while the screen is in the foreground. A SpeedHandler posts message 101 to
 * itself, and each time it handles one it reads a Bundle from TrafficMonitor, updates the text,
 * calls updateChart, and schedules the next 101. onResume starts this loop, onPause removes the
 * pending message, and onDestroy drops the handler, so ticks stop when the screen is not visible.
 * The chart, built in setupChart, is seeded with 60 placeholder points on the first tick; later
 * ticks append a point and rescale the left axis through updateAxisMax.
 */
package com.free.vpn.proxy.shortcut;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.free.vpn.proxy.shortcut.activities.VpnMainActivity;
import com.free.vpn.proxy.shortcut.activities.base.BaseActivity;
import com.free.vpn.proxy.shortcut.utils.TrafficMonitor;
import com.github.mikephil.charting.c.f;
import com.github.mikephil.charting.c.g;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.l;
import com.github.mikephil.charting.data.m;

import java.lang.ref.WeakReference;

public class NetWorkSpeedActivity extends BaseActivity {
    private static final String TAG = "NetWorkSpeedActivity";
    private TrafficMonitor speedMonitor = null;
    private TextView downloadSpeedText = null;
    private TextView uploadSpeedText = null;
    private LineChart speedChart = null;
    private TextView vpnStateText;
    private boolean isConnected;
    private Handler handler;

    /**
     * Static, and reaches the activity only through a WeakReference, so a queued delayed message
     * does not keep a destroyed activity alive; messages that arrive after the activity has been
     * collected are dropped.
     */
    private static class SpeedHandler extends Handler {
        private final WeakReference<NetWorkSpeedActivity> activityRef;

        private SpeedHandler(NetWorkSpeedActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg){
            NetWorkSpeedActivity activity = activityRef.get();
            if(activity != null){
                activity.handleSpeedMessage(msg);
            }
        }
    }

    /**
     * Each 101 message reads the "upload" and "download" floats (Bundle.getFloat gives 0 for a
     * missing key) and re-posts itself 1500 ms later, so one message keeps the loop going until
     * stopUpdating removes it.
     */
    private void handleSpeedMessage(Message msg){
        switch (msg.what) {
            case 101:
                Log.d(TAG,"handleSpeedMessage: 101");
                Bundle bundle = speedMonitor.getSpeed();
                float upload = bundle.getFloat("upload");
                float download = bundle.getFloat("download");
                // String.format uses the default locale, which can write a decimal comma;
                // replacing it keeps a dot, so 1.5 in a comma locale still shows "1.50KB/S".
                downloadSpeedText.setText(String.format("%.2f", download).replace(",",".") + "KB/S");
                uploadSpeedText.setText(String.format("%.2f", upload).replace(",",".") + "KB/S");
                updateChart(download, upload);
                handler.sendEmptyMessageDelayed(101,1500);
                break;
            default:
                break;
        }
    }

    /**
     * Clears any pending tick before sending a fresh one, so repeated onResume calls never leave
     * two 101 chains running at double the rate.
     */
    private void startUpdating() {
        if (handler.hasMessages(101)) {
            handler.removeMessages(101);
        }
        handler.sendEmptyMessage(101);
    }

    private void stopUpdating() {
        if (handler.hasMessages(101)) {
            handler.removeMessages(101);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_network_speed);
        // Created on the main thread in onCreate, so the handler runs on the UI thread and may
        // touch views directly.
        handler = new SpeedHandler(this);
        // Read before initViews, which uses isConnected to choose the colour of the VPN state
        // label.
        isConnected = getIntent().getBooleanExtra("isConnect", false);
        initViews();
        // Must follow initViews, because setupChart uses speedChart, which initViews looks up.
        setupChart();
        speedMonitor = new TrafficMonitor();
        boolean on = isConnected;
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.d(TAG,"onStart: ");
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d(TAG,"onResume: ");
        startUpdating();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.d(TAG,"onPause: ");
        // Removes the pending tick so no chart or text updates run while paused; onResume restarts
        // the loop.
        stopUpdating();
        speedMonitor.markReset(true);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    private void initViews() {
        downloadSpeedText = (TextView) findViewById(R.id.speed_download);
        uploadSpeedText = (TextView) findViewById(R.id.speed_upload);
        Toolbar toolbar = (Toolbar) findViewById(R.id.speed_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigateToVpnMain();
            }
        });
        speedChart = (LineChart)findViewById(R.id.speed_chart);
        vpnStateText = (TextView)findViewById(R.id.vpn_state);
        if(isConnected){
            vpnStateText.setBackgroundResource(R.color.speed_vpn_connect_color);
        }else {
            vpnStateText.setBackgroundResource(R.color.speed_vpn_noconnect_color);
        }
    }

    /**
     * Finishes this screen after starting VpnMainActivity, so the toolbar's up arrow replaces this
     * activity rather than stacking a new one on top of it.
     */
    private void navigateToVpnMain() {
        startActivity(new Intent(this, VpnMainActivity.class));
        finish();
    }

    private void setupChart() {
        // Turns off touch, drag, scaling and pinch zoom, which makes the chart display-only.
        speedChart.setTouchEnabled(false);
        speedChart.setDragEnabled(false);
        speedChart.setDescription("");
        speedChart.setScaleEnabled(false);
        speedChart.setDrawGridBackground(false);
        speedChart.setPinchZoom(false);
        speedChart.setBackgroundColor(0xFFFFFFFF);
        speedChart.setNoDataTextDescription("");
        // The chart starts with an empty data object; updateChart adds the download and upload
        // sets on the first tick.
        l lineData = new l();
        lineData.b(Color.WHITE);
        speedChart.setData(lineData);
        com.github.mikephil.charting.c.c_2 legend = speedChart.getLegend();
        legend.a(com.github.mikephil.charting.c.c_2.b_2.LINE);
        legend.b(0xFFFFFFFF);
        legend.b(false);
        f xAxis = speedChart.getXAxis();
        xAxis.b(0);
        xAxis.a(false);
        xAxis.c(true);
        xAxis.c(2);
        xAxis.b(true);
        xAxis.a(f.a_2.BOTTOM);
        g leftAxis = speedChart.getAxisLeft();
        leftAxis.b(getResources().getColor(R.color.speed_text_color));
        leftAxis.a(false);
        leftAxis.a(0);
        leftAxis.a(6, true);
        leftAxis.c(true);
        leftAxis.a(100f);
        leftAxis.a(true);
        // The left-axis label switches units based on the axis's z() value: when z() is at least
        // 1024, a value of 2048 reads "2.00MB/S"; below that, 512.7 is truncated to "512KB/S".
        leftAxis.a(new com.github.mikephil.charting.d.h() {
            @Override
            public String a(float value, g paramAxisBase) {
                if(paramAxisBase.z()>=1024){
                    return (String.format("%.2f",value/1024).replace(",",".") + "MB/S");
                }else{
                    return ((int)value + "KB/S").replace(",",".");
                }
            }
        });
        g rightAxis = speedChart.getAxisRight();
        rightAxis.a(false);
        rightAxis.b(false);
    }

    /**
     * Fetches the sets at indexes 0 (download) and 1 (upload), creating and adding each one when
     * the lookup returns null, so the first call builds both.
     */
    private void updateChart(float downloadSpeed, float uploadSpeed) {
        l data = speedChart.getData();
        m download = data.a(0);
        m upload = data.a(1);
        if (download == null) {
            download = createDownloadDataSet();
            data.a(download);
        }
        if (upload == null) {
            upload = createUploadDataSet();
            data.a(upload);
        }
        // On the first tick, from an empty chart, this branch appends 60 labels and 60 entries
        // built with 0 to each set and ignores the passed speeds; every later tick has at least 60
        // points and takes the else branch.
        if(data.k()<60){
            for(int i=0;i< 60;i++){
                data.a(data.k()+"");
                Entry downloadEntry = new Entry(0, download.j());
                Entry uploadEntry = new Entry(0, download.j());
                data.a(downloadEntry, 0);
                data.a(uploadEntry, 1);
                speedChart.h();
                speedChart.setVisibleXRangeMaximum(60);
                speedChart.a(data.k() - 5);
            }
        }else {
            data.a(data.k()+"");
            // Plotted values are the measured speeds plus 1, so a reading of 0 KB/S is drawn as 1.
            Entry downloadEntry = new Entry(downloadSpeed + 1,download.j());
            Entry uploadEntry = new Entry(uploadSpeed + 1, download.j());
            data.a(downloadEntry, 0);
            data.a(uploadEntry, 1);

            speedChart.h();
            speedChart.setVisibleXRangeMaximum(60);
            speedChart.a(data.k() - 5);
            // After the point is appended, the value read into dataMax is passed to updateAxisMax,
            // which rounds it up for the left-axis ceiling.
            data.a(download.j() - 60, download.j());
            //动态规则坐标值
            float dataMax = data.e();
            updateAxisMax(dataMax);
        }
    }

    /**
     * Download and upload sets are configured identically except for their line and fill colours;
     * both are bound through g.a_2.LEFT.
     */
    private m createDownloadDataSet() {

        m set = new m(null, "");
        set.a(g.a_2.LEFT);
        set.d(getResources().getColor(R.color.speed_download_line_color));
        set.h(Color.WHITE);
        set.b(true);
        set.c(1f);
        set.b(0f);
        set.c(true);
        set.a(0.2f);
        set.j(200);
        set.i(getResources().getColor(R.color.speed_download_fill_color));
        // The formatter returns an empty string for every point, so no per-point value text is
        // drawn.
        set.a(new com.github.mikephil.charting.d.f() {
            @Override
            public String a(float value, Entry entry, int dataSetIndex, com.github.mikephil.charting.j.g viewPortHandler) {
                return "";
            }
        });
        set.a(true);
        return set;
    }

    private m createUploadDataSet() {

        m set = new m(null, "");
        set.a(g.a_2.LEFT);
        set.d(getResources().getColor(R.color.speed_upload_line_color));
        set.h(Color.WHITE);
        set.b(true);
        set.c(1f);
        set.b(0f);
        set.c(true);
        set.a(0.2f);
        set.j(200);
        set.i(getResources().getColor(R.color.speed_upload_fill_color));
        set.a(new com.github.mikephil.charting.d.f() {
            @Override
            public String a(float value, Entry entry, int dataSetIndex, com.github.mikephil.charting.j.g viewPortHandler) {
                return "";
            }
        });
        set.a(true);
        return set;
    }

    /**
     * Rounds the axis ceiling up to a step: below 20 it uses a fixed 100; from 1024 up it uses the
     * next multiple of 1024 (1500 gives 2048); otherwise the next multiple of 100 (250 gives 300).
     * An exact multiple moves up a full step, so 300 gives 400.
     */
    private void updateAxisMax(float dataMax) {
        g leftAxis = speedChart.getAxisLeft();
        float max = 0;
        if (dataMax < 20) {
            max = 100;
        } else if((int)dataMax/1024 > 0) {
            max = (1024 - dataMax % 1024) + dataMax;
        }else {
            max = (100 - dataMax % 100) + dataMax;
        }
        leftAxis.a(max);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d(TAG,"onDestroy: ");
        // stopUpdating dereferences handler, so it must run before the field is set to null.
        if(handler!=null){
            stopUpdating();
            handler = null;
        }
        speedMonitor = null;
    }
}

/*
 * Card showing a connected label and a live connection-duration counter. The view visibility,
 * window visibility and detach callbacks set the visible flag and then call updateTimerState.
 * updateTimerState starts or stops posting timeUpdater on this view, and it does so only when the
 * running state actually changes. The shown duration is the current time minus VpnManager's
 * connect time, formatted by formatDuration.
 */
package com.free.vpn.proxy.shortcut.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ehawk.proxy.freevpn.R;
import com.free.vpn.proxy.shortcut.vpn.core.VpnManager;
import com.zalvilor.commonlibrary.util.Logger;

import java.util.concurrent.TimeUnit;

public class MainCardSucceedView extends RelativeLayout {

    private Context context;
    public TextView succeedText;
    public TextView connTimeText;
    private boolean visible;
    private TextView topText;
    boolean timerRunning;


    public MainCardSucceedView(Context context) {
        this(context, null);
    }

    public MainCardSucceedView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MainCardSucceedView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    private void initViews() {


        inflate(context, R.layout.layout_main_card_succeed, this);
        topText = (TextView) findViewById(R.id.tv_text_top);
        succeedText = (TextView) findViewById(R.id.tv_succeed);
        connTimeText = (TextView) findViewById(R.id.tv_conn_time);
    }

    public void showConnected(String clsName, String ip) {
        topText.setText(getResources().getString(R.string.vpn_connected));
    }


    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        Logger.logDebugWithTag("MainCardSucceedView", "onVisibilityChanged() called with: changedView = [" + changedView + "], visibility = [" + visibility + "]");
        // This reads this view's own visibility, not the changed view's value, so hiding a parent
        // leaves visible true. The isShown check in updateTimerState covers that case.
        visible = getVisibility() == View.VISIBLE;
        updateTimerState();
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        Logger.logDebugWithTag("MainCardSucceedView", "onWindowVisibilityChanged() called with: visibility = [" + visibility + "]");
        visible = visibility == VISIBLE;
        updateTimerState();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        visible = false;
        updateTimerState();
    }

    public void updateTimerState() {
        // The timer runs only while the flag holds and isShown is true for this view and all its
        // ancestors. Comparing against timerRunning makes repeated calls post no duplicate
        // callbacks.
        boolean updateRunning = visible && isShown();
        Logger.logDebugWithTag("MainCardSucceedView", "updateTimeRunning: isShown=" + connTimeText.isShown() + "---" + (connTimeText.getVisibility() == VISIBLE) + "----mVisible=" + visible);
        if (updateRunning != timerRunning) {
            if (updateRunning) {
                // An immediate update fills the text at once, before the first delayed run 500 ms
                // later.
                updateTime();
                postDelayed(timeUpdater, 500);
            } else {
                removeCallbacks(timeUpdater);
            }
            timerRunning = updateRunning;
        }
    }

    // 定时刷新连接时长
    final Runnable timeUpdater = new TimeUpdateRunnable(this);

    final synchronized void updateTime() {
        // Example: a connect time 90,061,000 ms ago gives 1 day, 1 h, 1 min and 1 s, shown as
        // 1d01:01:01.
        Long duration =
                System.currentTimeMillis() - VpnManager.getInstance().getConnectTime();

        connTimeText.setText(formatDuration(duration));
    }

    /**
     * Each field subtracts the whole larger units. For 3,725,000 ms: hours = 1, minutes = 62 − 60
     * = 2 and seconds = 3725 − 3720 = 5, giving 01:02:05.
     */
    public static String formatDuration(long duration) {
        long days = TimeUnit.MILLISECONDS.toDays(duration);

        long hours =
                TimeUnit.MILLISECONDS.toHours(duration) - TimeUnit.DAYS.toHours(
                        TimeUnit.MILLISECONDS.toDays(duration));
        long minutes =
                TimeUnit.MILLISECONDS.toMinutes(duration) - TimeUnit.HOURS.toMinutes(
                        TimeUnit.MILLISECONDS.toHours(duration));
        long seconds =
                (TimeUnit.MILLISECONDS.toSeconds(duration) - TimeUnit.MINUTES.toSeconds(
                        TimeUnit.MILLISECONDS.toMinutes(duration)));

        // Days appear only from 24 hours up, since hours are always reduced below 24.
        if (days == 0) {
            return (String.format("%02d:%02d:%02d", hours, minutes, seconds));
        }

        return String.format("%dd%02d:%02d:%02d", days, hours, minutes, seconds);
    }
}

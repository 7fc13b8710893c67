/*
 * Runs a traffic-reward dialog in one of two modes, chosen by the "viptraffic_activity_type"
 * intent extra. In mode 0, a grid is filled with the items of a RecordGroup passed as "rewards".
 * Collecting a gift adds the selected item's value to the group's start, saves the group through
 * AppActions, and switches to a result view with the amount highlighted. Any other mode shows a
 * used-up hint with try and cancel buttons. The result button returns the updated group as
 * "trafficInfo" with result code 10002, and the back key is consumed, so the buttons are the only
 * way out.
 */
package com.free.vpn.proxy.shortcut;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.free.vpn.proxy.shortcut.activities.VpnMainActivity;
import com.free.vpn.proxy.shortcut.base.BaseApplication;
import com.free.vpn.proxy.shortcut.model2.Record;
import com.free.vpn.proxy.shortcut.model2.RecordGroup;
import com.free.vpn.proxy.shortcut.ui.activity.PlayActivity;
import com.free.vpn.proxy.shortcut.utils.AppActions;
import com.free.vpn.proxy.shortcut.view.GiftGridAdapter;

import java.util.List;

public class VipTrafficActivity extends Activity implements View.OnClickListener {
    private GridView trafficGridView;
    private Button trafficCollectionButton;
    private Button resultButton;
    private FrameLayout rewardsContent;
    private LinearLayout resultContent;
    private TextView trafficSizeText;
    private TextView titleHint;
    private LinearLayout trafficGridLayout;
    private LinearLayout usedUpHintLayout;
    private TextView resultSummary;
    private GiftGridAdapter gridAdapter;
    private Button tryButton;
    private Button cancelButton;
    private int activityType = 0; // 默认为正常点击流量跳转
    /**
     * Stays null in the used-up mode, or when no "rewards" extra is supplied.
     */
    private RecordGroup rewardRecord;
    private List<Record> rewardList;
    /**
     * The group's start value plus the size of the gift just collected.
     */
    private long collectedTraffic;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        DisplayMetrics outMetrics = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        setContentView(R.layout.activity_vip_traffic);
        // 0 when the extra is absent; any nonzero value selects the used-up layout in
        // setupContent.
        activityType = getIntent().getIntExtra("viptraffic_activity_type", 0);
        bindViews();
        // Runs after bindViews, because it fills gridAdapter and toggles layouts that bindViews
        // looks up.
        setupContent();
    }

    private void bindViews() {
        this.rewardsContent = (FrameLayout) findViewById(R.id.rewards_content);
        this.resultContent = (LinearLayout) findViewById(R.id.result_content);
        this.trafficGridLayout = (LinearLayout) findViewById(R.id.traffic_grid_layout);
        this.usedUpHintLayout = (LinearLayout) findViewById(R.id.used_up_hint_layout);
        this.trafficSizeText = (TextView) findViewById(R.id.traffic_size);
        this.titleHint = (TextView) findViewById(R.id.title_hint);
        this.resultSummary = (TextView) findViewById(R.id.result_summary);
        this.trafficCollectionButton = (Button) findViewById(R.id.traffic_collection);
        this.resultButton = (Button) findViewById(R.id.result_btn);
        this.tryButton = (Button) findViewById(R.id.btn_try);
        this.cancelButton = (Button) findViewById(R.id.btn_cancel);
        cancelButton.setOnClickListener(this);
        tryButton.setOnClickListener(this);
        this.trafficCollectionButton.setOnClickListener(this);
        this.resultButton.setOnClickListener(this);
        this.trafficGridView = (GridView) findViewById(R.id.traffic_gridview);
        gridAdapter = new GiftGridAdapter(this);
        trafficGridView.setAdapter(gridAdapter);
    }

    private void setupContent() {
        if (activityType == 0) {
            rewardRecord = (RecordGroup) getIntent().getSerializableExtra("rewards");
            if (rewardRecord != null) {
                rewardList = rewardRecord.getItems();
            }
            // If the group is missing, rewardList is still null here, and setItems receives null.
            gridAdapter.setItems(rewardList);
            trafficGridLayout.setVisibility(View.VISIBLE);
            usedUpHintLayout.setVisibility(View.GONE);
        } else {
            // 流量用光；
            trafficGridLayout.setVisibility(View.GONE);
            usedUpHintLayout.setVisibility(View.VISIBLE);
            titleHint.setText(R.string.traffic_used_up_title);
        }
    }

    /**
     * curPosition is zero-based and shown one-based: position 0 formats 1 into the singular title
     * string, and position 2 formats 3 into traffic_collection_title_s.
     */
    public void updateTitle(int curPosition) {
        if (curPosition == 0)
            titleHint.setText(String.format(
                    BaseApplication.getInstance().getString(R.string.traffic_collection_title), (curPosition + 1)));
        else
            titleHint.setText(String.format(
                    BaseApplication.getInstance().getString(R.string.traffic_collection_title_s), (curPosition + 1)));
    }

    private void navigateToVpnMain() {
        startActivity(new Intent(this, VpnMainActivity.class));
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the first back press (repeat count 0), so the dialog can only be left through
        // its buttons; repeated key events fall through to super.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.traffic_collection:
                /*
                 * 礼包领取；1.更新列表状态；2.更新看到的流量 3.默认领取选中的第一个流量.
				 */
                rewardList.get(gridAdapter.getSelectedPosition()).setEnabled(true);
                long trafficSize = rewardList.get(gridAdapter.getSelectedPosition()).getTimestamp();
                this.collectedTraffic = rewardRecord.getStart() + trafficSize;
                rewardRecord.setItems(rewardList);
                rewardRecord.setStart(collectedTraffic);
                rewardRecord.setEnd(rewardRecord.getEnd());
                trafficSizeText.setText(AppActions.formatTraffic(trafficSize));
                // The group is saved with its new start before the view switches from the grid to
                // the result panel.
                AppActions.saveNetworkTraffic(rewardRecord);
                rewardsContent.setVisibility(View.GONE);
                resultContent.setVisibility(View.VISIBLE);

                String tips = String.format(
                        BaseApplication.getInstance().getString(R.string.traffic_collection_results_summary),
                        (AppActions.formatTraffic(trafficSize)));
                String sizeTxt = AppActions.formatTraffic(trafficSize);
                // Finds the formatted amount inside the localized summary so only that substring
                // is coloured; the summary must contain it, because a start of -1 is not a valid
                // span position.
                int start = tips.indexOf(sizeTxt);
                int end = start + sizeTxt.length();
                SpannableStringBuilder span = new SpannableStringBuilder(tips);
                // 设置指定位置文字的颜色
                span.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.traddic_text_color)), start, end,
                        Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                resultSummary.setText(span);
                break;
            case R.id.result_btn:
                // The returned extra is rewardRecord as it stands, updated only if the collect
                // button ran first.
                Intent data = new Intent();
                data.putExtra("trafficInfo", rewardRecord);
                // 返回礼包列表状态值
                setResult(10002, data);
                finish();
                break;
            case R.id.btn_cancel:
                // Replaces this dialog with VpnMainActivity rather than returning a result to the
                // caller.
                navigateToVpnMain();
                break;
            case R.id.btn_try:
                // PlayActivity opens only when checkPlayServices returns true. Otherwise the click
                // does nothing.
                if(AppActions.checkPlayServices(this)) {
					Intent intent = new Intent(VipTrafficActivity.this, PlayActivity.class);
					startActivity(intent);
				}
                break;
            default:
                break;
        }
    }
}

/*
 * Shows the outcome of one diagnosis run, read from the bundle in the launching intent. For node
 * types 0 to 3 it shows an error card whose hint_fix button opens Wi-Fi settings, and it hides the
 * server list. For type 4 it calls ReconnectController.checkServers, and it fills the list
 * whenever server maps reach onServersUpdated or onServersUpdatedByKey. ServerUpdateTask turns
 * each map into a sorted list on the UI thread and sets the header through updateResultState.
 * Tapping a usable server reconnects to it and closes the screen. A ResultAdView is bound in
 * initViews, shown in onCreate and released on pause, stop and destroy.
 */
package com.free.vpn.proxy.shortcut;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ehawk.proxy.freevpn.R;
import com.free.vpn.proxy.shortcut.adview.ResultAdView;
import com.free.vpn.proxy.shortcut.base.BaseActivity;
import com.free.vpn.proxy.shortcut.base.BaseApplication;
import com.free.vpn.proxy.shortcut.vpn.controller.ReconnectController;
import com.free.vpn.proxy.shortcut.utils.AppActions;
import com.free.vpn.proxy.shortcut.utils.AdUtils;
import com.free.vpn.proxy.shortcut.view.AdCallback;
import com.free.vpn.proxy.shortcut.view.adapter.DiagnosisListView;
import com.free.vpn.proxy.shortcut.view.adapter.ServerListAdapter;
import com.zalvilor.commonlibrary.util.FirebaseReporter;
import com.zalvilor.security.adlibary.AdConfig;
import com.valdetor.lib.server.ServerInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

public class DiagnosisResultActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,AdCallback {

    private RelativeLayout hintImageLayout;
    private Button hintFixButton;
    private ImageView headImage;
    TextView headText;
    private TextView hintTitle;
    private TextView hintContent;
    private ImageView hintImage;
    private LinearLayout serverLayout;
    /**
     * Which check produced the result; -1 when the bundle has no node, which matches no case in
     * updateResultView.
     */
    int nodeType;
    private int level;
    private int speed;
    private AppBarLayout appBar;
    Toolbar toolbar;
    ReconnectController reconnectController;
    ServerListAdapter serverAdapter = null;
    private TextView headTitle;
    private LinearLayout cardTip;
    private ResultAdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_diagnosis_result);
        // Keys match those written by sendUpdate; a missing key falls back to node -1, level 1 or
        // speed 0.
        Bundle bundle = getIntent().getBundleExtra("ResultDate");
        nodeType = bundle.getInt("node", -1);
        level = bundle.getInt("level", 1);
        speed = bundle.getInt("speed", 0);
        // initViews must run before updateResultView and the ad calls below, since both use the
        // views it looks up.
        initViews();
        updateResultView();

        // When the no-ads purchase is held, neither branch runs, so the ad view is neither shown
        // nor hidden here.
        if (!AdUtils.getIsPayNoADGoods()) {
            FirebaseReporter.getInstance(BaseApplication.getInstance()).logSimpleEvent("diagnosis_pagestart");
            if (AdUtils.isAdAvailable()) {
                FirebaseReporter.getInstance(BaseApplication.getInstance()).logSimpleEvent("diagnosis_pagestart_true");
                adView.showAd();
            } else {
                adView.setVisibility(View.GONE);
            }
        }
    }

    private DiagnosisListView serverList = null;
    private LinearLayout hintLayout;

    private void initViews() {
        toolbar = (Toolbar) findViewById(R.id.result_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new NavigationClickListener(this));
        headImage = (ImageView) findViewById(R.id.result_head_img);
        headText = (TextView) findViewById(R.id.result_head_text);
        headTitle = (TextView) findViewById(R.id.result_head_title);
        hintTitle = (TextView) findViewById(R.id.hint_title);
        hintContent = (TextView) findViewById(R.id.hint_content);
        hintImage = (ImageView) findViewById(R.id.hint_image);
        hintFixButton = (Button) findViewById(R.id.hint_fix);
        hintLayout=(LinearLayout) findViewById(R.id.hint_laytout);
        cardTip = (LinearLayout) findViewById(R.id.ll_result_card_tip);
        // hint_fix is the only view whose clicks reach this activity's onClick.
        hintFixButton.setOnClickListener(this);

        serverList = (DiagnosisListView) findViewById(R.id.diagnosis_server_list);
        // Row taps go to onItemClick, which looks the tapped position up in getServers().
        serverList.setOnItemClickListener(this);
        serverLayout = (LinearLayout) findViewById(R.id.server_layout);
        hintImageLayout = (RelativeLayout) findViewById(R.id.hint_image_layout);
        serverAdapter = new ServerListAdapter(this);
        reconnectController = new ReconnectController(this);
        serverList.setAdapter(serverAdapter);
        appBar = (AppBarLayout) findViewById(R.id.result_appbar_layout);

        adView = (ResultAdView) findViewById(R.id.ad_view);
        // The ad view must be bound here, because onCreate calls showAd only after initViews
        // returns.
        adView.bindView(AdConfig.getDiagnosisAdId(this), R.layout.ad_diagnosis_result);

        hintLayout.setFocusable(true);
        hintLayout.setFocusableInTouchMode(true);
        hintLayout.requestFocus();

        // Read by onItemClick to decide whether a tap on row 0 counts as isFromIntell.
        initialized = true;
    }

    private void updateResultView() {
        //record country
        String country=BaseApplication.getInstance().getApplicationContext().getResources().getConfiguration().locale.getLanguage();
        // Holds the locale's language code, for example "en", under user_country; each
        // cant_connect event below sends this bundle.
        Bundle bundlea=new Bundle();
        bundlea.putString("user_country",country);

        // Cases 0, 1 and 2 set identical views, and case 3 swaps in the speed title, picture and
        // text. All four show the hint_fix button, hide the server list and log cant_connect with
        // speed_low.
        switch (nodeType) {
            case 0:
                hintTitle.setText(R.string.result_network_error_title);
                headText.setText(R.string.result_head_error);
                headImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_diagnosis_error));
                hintImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_result_wifi));
                hintContent.setText(R.string.result_network_error_content);
                hintImageLayout.setBackgroundResource(R.drawable.result_network_error_corners_bg);
                hintFixButton.setVisibility(View.VISIBLE);
                serverLayout.setVisibility(View.GONE);
                bundlea.putString("connection_failed_result","speed_low");
                FirebaseReporter.getInstance(this).logEvent("cant_connect",bundlea);
                break;
            case 1:
                hintTitle.setText(R.string.result_network_error_title);
                headText.setText(R.string.result_head_error);
                headImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_diagnosis_error));
                hintImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_result_wifi));
                hintContent.setText(R.string.result_network_error_content);
                hintImageLayout.setBackgroundResource(R.drawable.result_network_error_corners_bg);
                hintFixButton.setVisibility(View.VISIBLE);
                serverLayout.setVisibility(View.GONE);
                bundlea.putString("connection_failed_result","speed_low");
                FirebaseReporter.getInstance(this).logEvent("cant_connect",bundlea);
                break;
            case 2:
                hintTitle.setText(R.string.result_network_error_title);
                headText.setText(R.string.result_head_error);
                hintImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_result_wifi));
                headImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_diagnosis_error));
                hintContent.setText(R.string.result_network_error_content);
                hintImageLayout.setBackgroundResource(R.drawable.result_network_error_corners_bg);
                hintFixButton.setVisibility(View.VISIBLE);
                serverLayout.setVisibility(View.GONE);
                bundlea.putString("connection_failed_result","speed_low");
                FirebaseReporter.getInstance(this).logEvent("cant_connect",bundlea);
                break;
            case 3:
                hintTitle.setText(R.string.result_network_speed_error_title);
                headText.setText(R.string.result_head_error);
                hintImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_result_speed));
                headImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_diagnosis_error));
                hintImageLayout.setBackgroundResource(R.drawable.result_speed_error_corners_bg);
                // Example: speed 37 puts 37 between the start and end strings, and "37kb/s" is the
                // part passed to setHighlightText for highlighting.
                String speedText = getResources().getString(R.string.result_network_speed_error_content_start) + speed + getResources().getString(R.string.result_network_speed_error_content_end);
                AppActions.setHighlightText(hintContent, speedText, speed + "kb/s");
                hintFixButton.setVisibility(View.VISIBLE);
                serverLayout.setVisibility(View.GONE);
                bundlea.putString("connection_failed_result","speed_low");
                FirebaseReporter.getInstance(this).logEvent("cant_connect",bundlea);
                break;
            case 4:
                // Only a non-zero level is logged as servers_lost; checkServers runs in both
                // cases.
                if (level != 0) {
                    bundlea.putString("connection_failed_result","servers_lost");
                    FirebaseReporter.getInstance(this).logEvent("cant_connect",bundlea);
                }
                reconnectController.checkServers();
                break;
            default:
                break;
        }

        // Added for every node type, including values that match no case.
        appBar.addOnOffsetChangedListener(new AppBarListener(this));
    }

    /**
     * Starts MainActivity and finishes this screen, so going back from main does not return here.
     */
    final void goToMain() {
        Intent launchIntent = new Intent(this, MainActivity.class);
        startActivity(launchIntent);
        finish();
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.hint_fix:
                //wifi settings
                try {
                    // If no activity handles the Wi-Fi settings intent, startActivity throws and
                    // the catch opens the general settings screen instead.
                    Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                    startActivity(intent);
                } catch (Exception e) {
                    Intent intent = new Intent(Settings.ACTION_SETTINGS);
                    startActivity(intent);
                }
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {

        // isFromIntell is true only for row 0, once initViews has set initialized, and is passed
        // on to reconnect.
        boolean isFromIntell = false;
        if (initialized) {
            isFromIntell = (pos == 0);
        }

        // Positions index getServers(), the list given to the adapter by ServerUpdateTask, so a
        // position outside it is ignored.
        if (pos >= 0 && getServers().size() > pos) {
            ServerInfo info = (ServerInfo) getServers().get(pos);
            // Only a server with state above 1 is used; a tap on a state 0 or 1 row does nothing.
            // After a reconnect the events are logged and the screen closes.
            if (info.getState() > 1) {
                reconnectController.reconnect(info, isFromIntell,false);
                FirebaseReporter.getInstance(this).logEvent("reconnect",null);
                FirebaseReporter.getInstance(this).logEvent("country_click",null);
                finish();
            }
        }
    }

    /**
     * Outcome stored by updateResultState: BEST when any server is suggested, ERROR when every
     * listed server is unreachable, and MEDIUM otherwise.
     */
    private static final int RESULT_ERROR = 2;
    private static final int RESULT_MEDIUM = 1;
    private static final int RESULT_BEST = 0;
    int resultState = RESULT_BEST;

    /**
     * Scan start and end need no change on this screen; only the server maps are used.
     */
    @Override
    public void onScanStart() {
    }

    @Override
    public void onScanEnd() {
    }

    @Override
    public void onServersUpdated(Map<String, ServerInfo> insYes, Map<String, ServerInfo> insNo) {
        showServers(insYes);
    }

    @Override
    public void onServersUpdatedByKey(String key, Map<String, ServerInfo> insYes, Map<String, ServerInfo> insNo) {
        showServers(insYes);
    }

    /**
     * Hands the map to the UI thread, since ServerUpdateTask changes views.
     */
    public void showServers(Map<String, ServerInfo> insYes) {
        runOnUiThread(new ServerUpdateTask(this, insYes));
    }

    ArrayList<ServerInfo> servers = null;

    /**
     * Created lazily, so callers get a non-null list even after clearServers.
     */
    public ArrayList<ServerInfo> getServers() {
        if (servers == null) {
            servers = new ArrayList<>();
        }
        return servers;
    }

    /**
     * Empties the current list before dropping the reference; the next getServers call starts a
     * new empty list.
     */
    public void clearServers() {
        if (servers != null) {
            getServers().clear();
        }
        servers = null;
    }

    private boolean initialized = false;

    // state 4 marks a suggested server, state 0 an unreachable one
    private void updateResultState(ArrayList<ServerInfo> servers) {
        // The loop stops at the first suggested server. errorStateCount is used only when none is
        // found, and in that case the loop has counted the whole list.
        boolean hasSuggest = false;
        int errorStateCount = 0;
        for (int i = 0; i < servers.size(); i++) {
            ServerInfo info = servers.get(i);
            switch (info.getState()) {
                case 0:
                    errorStateCount++;
                    break;
                case 4:
                    hasSuggest = true;
                    break;
            }
            if (hasSuggest) {
                break;
            }
        }

        // Example: states 2, 4 stop at the 4 and give BEST; states 0, 2, 0 give 2 errors out of 3,
        // so MEDIUM; states 0, 0 give ERROR.
        if (hasSuggest) {
            resultState = RESULT_BEST;
            headImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_diagnosis_result));
            headTitle.setText(R.string.result_head_top_perfect);
            headText.setText(R.string.result_head_tip);
            cardTip.setVisibility(View.GONE);
            hintFixButton.setVisibility(View.GONE);
        } else {
            // An empty list also lands here, since 0 errors equals a size of 0, so it is shown as
            // ERROR.
            if (errorStateCount == servers.size()) {
                resultState = RESULT_ERROR;
                headTitle.setText(R.string.result_network_error_title);
                headText.setText(R.string.result_head_tip_error);
                cardTip.setVisibility(View.VISIBLE);
                hintTitle.setText(R.string.result_head_tip_error);
                this.hintContent.setText(R.string.result_vpn_server_type_content_error);
                // The hint_fix button gets a new label, but its click still goes to onClick, which
                // opens Wi-Fi settings.
                hintFixButton.setText(R.string.result_button_text);
                hintFixButton.setVisibility(View.VISIBLE);
                headImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_diagnosis_error));
                hintImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_result_wifi));
            } else {
                resultState = RESULT_MEDIUM;
                headImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_diagnosis_result));
                headTitle.setText(R.string.result_head_top_medium);
                headText.setText(R.string.result_head_tip);
                cardTip.setVisibility(View.GONE);
                hintFixButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Gives each server a sortOrder from its country code, from IN 1 up to US 8, and 0 for any
     * other code or a null one. It then sorts the list in place and returns the same list.
     */
    private ArrayList<ServerInfo> sortServers(ArrayList<ServerInfo> list) {
        for (int i = 0; i < list.size(); i++) {
            ServerInfo server = list.get(i);
            String countryCode = server.getCountryCode();
            if ("IN".equals(countryCode)) {
                server.sortOrder = 1;
            } else if ("SG".equals(countryCode)) {
                server.sortOrder = 2;
            } else if ("DE".equals(countryCode)) {
                server.sortOrder = 3;
            } else if ("GB".equals(countryCode)) {
                server.sortOrder = 4;
            } else if ("JP".equals(countryCode)) {
                server.sortOrder = 5;
            } else if ("NZ".equals(countryCode)) {
                server.sortOrder = 6;
            } else if ("CA".equals(countryCode)) {
                server.sortOrder = 7;
            } else if ("US".equals(countryCode)) {
                server.sortOrder = 8;
            } else {
                server.sortOrder = 0;
            }
        }

        // The comparator puts higher sortOrder first. The second sort then orders by ServerInfo's
        // natural order, and because Collections.sort is stable, servers that compare equal there
        // keep their sortOrder order.
        Collections.sort(list, new ServerComparator(this));
        Collections.sort(list);

        return list;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // release runs on pause, stop and destroy, so a normal exit calls it three times.
        adView.release();
    }

    @Override
    protected void onStop() {
        super.onStop();
        adView.release();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Empties the server list before the ad view is released.
        clearServers();
        adView.release();
    }

    /**
     * The toolbar's back arrow: leaves for the main screen.
     */
    static class NavigationClickListener implements View.OnClickListener {
        private final DiagnosisResultActivity activity;

        NavigationClickListener(DiagnosisResultActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.goToMain();
        }
    }

    /**
     * Fades the head text out as the app bar collapses.
     */
    static class AppBarListener implements AppBarLayout.OnOffsetChangedListener {
        private final DiagnosisResultActivity activity;

        AppBarListener(DiagnosisResultActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
            int range = appBarLayout.getTotalScrollRange();
            // Example: range 300 and offset -150 give alpha 0.5; a zero range keeps alpha 1
            // instead of dividing by zero.
            activity.headText.setAlpha(range == 0 ? 1f : 1f - Math.abs(verticalOffset) / (float) range);
        }
    }

    /**
     * Lists the servers that answered, sorted, and shows the result they add up to.
     */
    static class ServerUpdateTask implements Runnable {
        private final DiagnosisResultActivity activity;
        private final Map<String, ServerInfo> insYes;

        ServerUpdateTask(DiagnosisResultActivity activity, Map<String, ServerInfo> insYes) {
            this.activity = activity;
            this.insYes = insYes;
        }

        @Override
        public void run() {
            // The list is rebuilt on every update, so servers missing from the new map drop out.
            activity.clearServers();
            activity.getServers().addAll(insYes.values());
            // sortServers works in place, so its return value is not needed here.
            activity.sortServers(activity.getServers());
            activity.serverAdapter.setServers(activity.getServers());
            // An empty map hides the server layout, and updateResultState then reports ERROR,
            // because 0 of 0 servers counts as all unreachable.
            activity.serverLayout.setVisibility(activity.getServers().isEmpty() ? View.GONE : View.VISIBLE);
            activity.updateResultState(activity.getServers());
        }
    }

    /**
     * Higher sortOrder first, so the tagged countries lead (US first) and untagged ones follow.
     */
    static class ServerComparator implements java.util.Comparator<ServerInfo> {
        private final DiagnosisResultActivity activity;

        ServerComparator(DiagnosisResultActivity activity) {
            this.activity = activity;
        }

        @Override
        public int compare(ServerInfo a, ServerInfo b) {
            // sortOrder only takes values from 0 to 8, so the subtraction cannot overflow.
            return b.sortOrder - a.sortOrder;
        }
    }
}

package com.free.vpn.proxy.shortcut;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.support.v7.widget.gd;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ehawk.proxy.freevpn.R;
import com.free.vpn.proxy.shortcut.model.ProtectedApp;
import com.free.vpn.proxy.shortcut.service.PrivacyService;
import com.free.vpn.proxy.shortcut.ui.adapter.ItemClickListener;
import com.free.vpn.proxy.shortcut.ui.adapter.ProtectorListAdapter;
import com.free.vpn.proxy.shortcut.ui.adapter.ProtectorListItem;
import com.free.vpn.proxy.shortcut.utils.AdUtils;
import com.free.vpn.proxy.shortcut.utils.ToastUtils;
import com.zalvilor.android.utils.ContextHolder;
import com.zalvilor.commonlibrary.core.Analytics;
import com.zalvilor.vpn.protector.function.ProtectedAppManager;
import com.zalvilor.vpn.protector.receiver.HomeTabReceiver;
import com.zalvilor.vpn.protector.util.PermissionRequester;
import com.zalvilor.vpn.protector.util.ProtectorPermission;
import com.zalvilor.vpn.protector.util.ProtectorSwitch;
import com.zalvilor.vpn.protector.util.ShortcutIntents;
import com.zalvilor.vpn.protector.util.ShortcutUtils;

import java.util.List;

/**
 * Lists apps that can be protected, with the protection on/off switch and a home-screen shortcut
 * button.
 */
public class ProtectorAppListActivity extends AppCompatActivity
        implements LoaderManager.LoaderCallbacks, View.OnClickListener, ItemClickListener {
    static final String logTag = ProtectorAppListActivity.class.getSimpleName();
    /**
     * Kept up to date each time the list loads; other code can read it without an instance.
     */
    static int appCount = 0;
    static int lastPosition = 0;
    private RecyclerView recyclerView;
    ProtectorListAdapter<ProtectorListItem> appAdapter;
    private LoaderManager loaderManager;
    public ImageView switchIcon;
    public TextView stateText;
    PermissionRequester protectorHelper;
    private Button createShortcutButton;
    RelativeLayout tipLayout;
    private HomeTabReceiver homeTabReceiver;
    private final gd recyclerCallback = new ProtectorRecyclerCallback(this);

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_protector_list);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        initViews();
        protectorHelper = new PermissionRequester();
        // Unregistered in onDestroy; the field is cleared so that only happens once.
        registerCloseDialogReceiver();
        Analytics.getInstance(this).logEventWithParams("appconnect_done_pagestart", null);
    }

    private void registerCloseDialogReceiver(){
        homeTabReceiver = new ProtectorHomeTabReceiver(this);
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        registerReceiver(homeTabReceiver,intentFilter);
    }

    private void initViews() {
        tipLayout = findViewById(R.id.rl_protector_tip_root);
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);
        loaderManager = getSupportLoaderManager();
        appAdapter = new ProtectorListAdapter<>();
        recyclerView.setAdapter(appAdapter);
        ProgressBar progressBar = (ProgressBar) findViewById(R.id.progressBar);
        progressBar.setVisibility(View.VISIBLE);
        // Loader id 10 must match the id used in onRestart.
        loaderManager.initLoader(10, null, this);
        appAdapter.setOnItemClickListener(this);
        switchIcon = (ImageView) findViewById(R.id.iv_switch);
        stateText = (TextView) findViewById(R.id.tv_switch_state);
        switchIcon.setOnClickListener(this);
        refreshSwitchState();
        createShortcutButton = (Button) findViewById(R.id.btn_create_shortcut);
        createShortcutButton.setOnClickListener(this);
        // Not clickable until onAppsLoaded, so a shortcut can only be made once the adapter has
        // data.
        updateShortcutButton(false, false);
        // The tip is shown at most once: the flag is cleared as soon as it appears.
        if (AdUtils.shouldShowProtectorTip() &&
                !ProtectorPermission.isGranted(this) &&
                !ProtectorSwitch.isEnabled(this)) {
            tipLayout.setVisibility(View.VISIBLE);
            AdUtils.setShowProtectorTip(false);

        } else {
            tipLayout.setVisibility(View.GONE);
        }
        tipLayout.setOnClickListener(new ProtectorTipClickListener(this));
    }

    private void updateShortcutButton(boolean isClickable, boolean isAutoClick) {
        createShortcutButton.setClickable(isClickable);
        // A forced "created" state wins even if the lookup does not yet report the shortcut.
        if (isAutoClick || ShortcutUtils.exists(this,
                getResources().getString(R.string.protector_app_name),
                ShortcutIntents.create(this)) ) {
            createShortcutButton.setSelected(true);
            createShortcutButton.setText(R.string.shortcut_created);
        } else {
            createShortcutButton.setSelected(false);
            createShortcutButton.setText(R.string.shortcut_create);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // While the tip is up, back only hides it and the screen stays open.
            if (tipLayout.getVisibility() == View.VISIBLE) {
                tipLayout.setVisibility(View.GONE);
                return false;
            } else {
                return super.onKeyDown(keyCode, event);
            }
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    public void onLoadFinished(Loader loader, Object data) {
        onAppsLoaded(loader, (List<ProtectorListItem>) data);
    }

    private void refreshSwitchState() {
        // The service is started only when both the permission and the switch are on. This runs on
        // every resume.
        if (ProtectorPermission.isGranted(this)&&
                ProtectorSwitch.isEnabled(this)) {
            switchIcon.setSelected(true);
            stateText.setText(R.string.On);
            PrivacyService.start(getApplicationContext());
        } else {
            switchIcon.setSelected(false);
            stateText.setText(R.string.Off);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_switch:
                // Turning off is always allowed. Turning on needs the permission, which is
                // requested on API 21 and above. Below 21, the tap does nothing.
                if (switchIcon.isSelected()
                        || ProtectorPermission.isGranted(this)) {
                    toggleProtection();
                } else {
                    if (Build.VERSION.SDK_INT >= 21) {
                        protectorHelper.request(this);
                    }
                }
                break;
            case R.id.btn_create_shortcut:
                if (createShortcutButton.isSelected()) {
                    ToastUtils.show(R.string.shortcut_created_tip);
                    return;
                }
                // Marked as created before the call, so later taps only show the toast.
                createShortcutButton.setSelected(true);
                createShortcutButton.setText(R.string.shortcut_created);
                createShortcut();
                break;
        }
    }

    private void createShortcut() {
        // An existing shortcut is not added again, and no toast is shown for it.
        if (!ShortcutUtils.exists(this,
                getResources().getString(R.string.protector_app_name),
                ShortcutIntents.create(this))) {
            ShortcutUtils.create(ContextHolder.get(), appAdapter.getShortcutData());
            ToastUtils.show(R.string.shortcut_created_tip);
        }
    }

    private void toggleProtection() {
        switchIcon.setSelected(!switchIcon.isSelected());
        if (switchIcon.isSelected()) {
            ProtectorSwitch.setEnabled(getApplicationContext(), true);
            PrivacyService.start(getApplicationContext());
            stateText.setText(R.string.On);
        } else {
            ProtectorSwitch.setEnabled(getApplicationContext(), false);
            stateText.setText(R.string.Off);
        }
    }

    public void onItemClick(ProtectorListItem item, Object vo, int position) {
        Log.d(logTag, "onItemClick: +");
        // Only type 1 items (apps) toggle. The sign of state flips, e.g. -1 becomes 1 and the
        // package is protected; any other result unprotects it.
        if (item.type == 1) {
            Log.d(logTag, "onItemClick: " + item.type);
            ProtectedApp protectedApp = (ProtectedApp) vo;
            protectedApp.state = -protectedApp.state;
            ProtectedAppManager appManager = new ProtectedAppManager(getApplicationContext());
            if (protectedApp.state == 1) {
                appManager.protect(protectedApp.packageName);
            } else {
                appManager.unprotect(protectedApp.packageName);
            }
            appAdapter.notifyItemChanged(position, item);
        }
    }

    public Loader<List<ProtectorListItem>> onCreateLoader(int id, Bundle args) {
        return new ProtectorListLoader(this);
    }

    public void onAppsLoaded(Loader<List<ProtectorListItem>> loader, List<ProtectorListItem> data) {
        Log.d(logTag, "onLoadFinished: ");
        ((ProgressBar) findViewById(R.id.progressBar)).setVisibility(View.GONE);
        appAdapter.setData(data);
        appAdapter.notifyDataSetChanged();
        appCount = appAdapter.getAppCount();
        boolean isFromGuide = getIntent().getBooleanExtra("isFromRecommendGuideActivity", false);
        // Opened from the guide: make the shortcut now and show the button as created.
        if (isFromGuide) {
            createShortcut();
        }
        updateShortcutButton(true, isFromGuide);
    }

    public void onLoaderReset(Loader loader) {
        appAdapter.clear();
    }

    protected void onStart() {
        super.onStart();
        protectorHelper.release();
        // Extra value 1 turns the switch on, but only if the permission really is granted.
        if (getIntent().getIntExtra("permission_granted", -1) == 1) {
            if (ProtectorPermission.isGranted(this)) {
                ProtectorSwitch.setEnabled(getApplicationContext(), true);
                switchIcon.setSelected(true);
            }
        }
    }

    protected void onDestroy() {
        super.onDestroy();
        protectorHelper.release();
        if(homeTabReceiver != null){
            this.unregisterReceiver(homeTabReceiver);
            homeTabReceiver = null;
        }
    }

    protected void onRestart() {
        super.onRestart();
        // Reloads the list when the user returns, so changes made elsewhere are shown.
        loaderManager.restartLoader(10, null, this);
    }

    protected void onResume() {
        super.onResume();
        refreshSwitchState();
    }
}

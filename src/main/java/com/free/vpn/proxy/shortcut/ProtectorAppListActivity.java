/*
 * Shows the apps on the device that have a launcher entry, each with a lock flag, and lets the
 * user turn app protection on or off and add a home-screen shortcut. A loader with id 10 builds
 * the list off the main thread. onAppsLoaded hands the list to the adapter, and a tap on an app
 * row flips that app's state and writes it to AppLockDao. Turning protection on needs usage-stats
 * access; when it is missing, PermissionRequester asks for it, and onStart, onDestroy and the
 * home-key receiver release that helper. QuickAppProtectorActivity also uses
 * ProtectorListLoader.loadApps.
 */
package com.free.vpn.proxy.shortcut;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.AsyncTaskLoader;
import android.support.v4.content.Loader;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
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
import com.zalvilor.commonlibrary.AppContext;
import com.zalvilor.commonlibrary.util.FirebaseReporter;
import com.zalvilor.vpn.protector.function.AppLockDao;
import com.zalvilor.vpn.protector.image.PermissionHelper;
import com.zalvilor.vpn.protector.image.ProtectorPrefs;
import com.zalvilor.vpn.protector.model.AppBean;
import com.zalvilor.vpn.protector.receiver.HomeTabReceiver;
import com.zalvilor.vpn.protector.util.PermissionRequester;
import com.zalvilor.vpn.protector.util.ShortcutIntents;
import com.zalvilor.vpn.protector.util.ShortcutUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ProtectorAppListActivity extends AppCompatActivity
        implements LoaderManager.LoaderCallbacks, View.OnClickListener, ItemClickListener {
    static final String logTag = ProtectorAppListActivity.class.getSimpleName();
    /**
     * Set from the adapter's app count after each load.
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
    private final RecyclerView.OnScrollListener recyclerCallback = new ProtectorRecyclerCallback(this);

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
        // Registered here and unregistered in onDestroy, so the receiver lives as long as the
        // activity.
        registerCloseDialogReceiver();
        FirebaseReporter.getInstance(this).logEvent("appconnect_done_pagestart", null);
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
        // Loader 10 starts loading; the progress bar stays visible until onAppsLoaded hides it.
        loaderManager.initLoader(10, null, this);
        appAdapter.setOnItemClickListener(this);
        switchIcon = (ImageView) findViewById(R.id.iv_switch);
        stateText = (TextView) findViewById(R.id.tv_switch_state);
        switchIcon.setOnClickListener(this);
        refreshSwitchState();
        createShortcutButton = (Button) findViewById(R.id.btn_create_shortcut);
        createShortcutButton.setOnClickListener(this);
        // Not clickable until the list has loaded, because createShortcut takes its data from the
        // adapter; onAppsLoaded makes it clickable.
        updateShortcutButton(false, false);
        // The tip appears only when its flag is still set, usage access is missing and protection
        // is off. The flag is cleared the moment the tip shows.
        if (AdUtils.shouldShowProtectorTip() &&
                !PermissionHelper.hasUsageStats(this) &&
                !ProtectorPrefs.isProtectorEnabled(this)) {
            tipLayout.setVisibility(View.VISIBLE);
            AdUtils.setShowProtectorTip(false);

        } else {
            tipLayout.setVisibility(View.GONE);
        }
        tipLayout.setOnClickListener(new ProtectorTipClickListener(this));
    }

    private void updateShortcutButton(boolean isClickable, boolean isAutoClick) {
        createShortcutButton.setClickable(isClickable);
        // Shown as created when the caller says it was just made, or when the launcher already has
        // a shortcut with this app name and intent.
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
            // Back while the tip is up only hides the tip and returns without passing the key to
            // the superclass.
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

    /**
     * The raw callback type is bridged to the typed handler by a cast.
     */
    public void onLoadFinished(Loader loader, Object data) {
        onAppsLoaded(loader, (List<ProtectorListItem>) data);
    }

    private void refreshSwitchState() {
        // On requires both usage access and the stored preference. The service is started again on
        // each such refresh, and a lost usage access shows Off without changing the preference.
        if (PermissionHelper.hasUsageStats(this)&&
                ProtectorPrefs.isProtectorEnabled(this)) {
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
                // Turning protection off never needs permission. Turning it on needs usage access;
                // when that is missing, the request goes out instead of a toggle, and below API 21
                // the tap does nothing.
                if (switchIcon.isSelected()
                        || PermissionHelper.hasUsageStats(this)) {
                    toggleProtection();
                } else {
                    if (Build.VERSION.SDK_INT >= 21) {
                        protectorHelper.request(this);
                    }
                }
                break;
            case R.id.btn_create_shortcut:
                // Once the button is in the created state, a tap only repeats the toast.
                if (createShortcutButton.isSelected()) {
                    ToastUtils.showToast(this, R.string.shortcut_created_tip);
                    return;
                }
                // The button switches to the created look before createShortcut runs, and
                // createShortcut does nothing if a shortcut already exists.
                createShortcutButton.setSelected(true);
                createShortcutButton.setText(R.string.shortcut_created);
                createShortcut();
                break;
        }
    }

    private void createShortcut() {
        if (!ShortcutUtils.exists(this,
                getResources().getString(R.string.protector_app_name),
                ShortcutIntents.create(this))) {
            ShortcutUtils.create(AppContext.getContext(), appAdapter.getShortcutData());
            ToastUtils.showToast(this, R.string.shortcut_created_tip);
        }
    }

    private void toggleProtection() {
        // The icon's selected flag is flipped first, and the preference and the text follow it.
        switchIcon.setSelected(!switchIcon.isSelected());
        if (switchIcon.isSelected()) {
            ProtectorPrefs.setProtectorEnabled(getApplicationContext(), true);
            PrivacyService.start(getApplicationContext());
            stateText.setText(R.string.On);
        } else {
            ProtectorPrefs.setProtectorEnabled(getApplicationContext(), false);
            stateText.setText(R.string.Off);
        }
    }

    public void onItemClick(ProtectorListItem item, Object vo, int position) {
        Log.d(logTag, "onItemClick: +");
        // Type 1 rows carry a ProtectedApp; other rows, such as the title, ignore taps.
        if (item.type == 1) {
            Log.d(logTag, "onItemClick: " + item.type);
            ProtectedApp protectedApp = (ProtectedApp) vo;
            // State is 1 for a package in AppLockDao and -1 otherwise, so negating it toggles: -1
            // becomes 1 and the package is inserted, 1 becomes -1 and it is deleted.
            protectedApp.state = -protectedApp.state;
            AppLockDao appManager = new AppLockDao(getApplicationContext());
            if (protectedApp.state == 1) {
                appManager.insert(protectedApp.toAppBean());
            } else {
                appManager.deleteByPkg(protectedApp.packageName);
            }
            // Passing the item as the payload rebinds only this row.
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
        // When opened from the guide, the shortcut is made at once and the button is shown as
        // created without checking the launcher.
        boolean isFromGuide = getIntent().getBooleanExtra("isFromRecommendGuideActivity", false);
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
        // The extra is removed after the first read so a later onStart does not apply it again;
        // onResume runs next and sets the state text.
        if (getIntent().getIntExtra("permission_granted", -1) == 1) {
            getIntent().removeExtra("permission_granted");
            if (PermissionHelper.hasUsageStats(this)) {
                ProtectorPrefs.setProtectorEnabled(getApplicationContext(), true);
                switchIcon.setSelected(true);
            }
        }
    }

    protected void onDestroy() {
        super.onDestroy();
        protectorHelper.release();
        // Set to null after unregistering, so the receiver is unregistered only once.
        if(homeTabReceiver != null){
            this.unregisterReceiver(homeTabReceiver);
            homeTabReceiver = null;
        }
    }

    protected void onRestart() {
        super.onRestart();
        // Restarting discards the cached list, so lock states changed elsewhere while this screen
        // was stopped are loaded again.
        loaderManager.restartLoader(10, null, this);
    }

    protected void onResume() {
        super.onResume();
        // Picks up usage access granted or revoked in system settings while the user was away.
        refreshSwitchState();
    }

    /**
     * Home closes the usage-access guide of a pending request.
     */
    static class ProtectorHomeTabReceiver extends HomeTabReceiver {
        private final ProtectorAppListActivity activity;

        ProtectorHomeTabReceiver(ProtectorAppListActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onHomePressed() {
            activity.protectorHelper.release();
        }
    }

    static class ProtectorTipClickListener implements View.OnClickListener {
        private final ProtectorAppListActivity activity;

        ProtectorTipClickListener(ProtectorAppListActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.tipLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Scroll callback kept for the list; it reacts to nothing.
     */
    static class ProtectorRecyclerCallback extends RecyclerView.OnScrollListener {
        ProtectorRecyclerCallback(ProtectorAppListActivity activity) {
        }
    }

    /**
     * A title row, then the launcher apps other than this one: protected ones first, each part
     * by name.
     */
    static class ProtectorListLoader extends AsyncTaskLoader<List<ProtectorListItem>> {
        private List<ProtectorListItem> items;

        ProtectorListLoader(Context context) {
            super(context);
        }

        @Override
        protected void onStartLoading() {
            // A loader that starts again after it has already delivered a list hands back that
            // same list without reloading.
            if (items != null) {
                deliverResult(items);
            } else {
                forceLoad();
            }
        }

        @Override
        public List<ProtectorListItem> loadInBackground() {
            List<ProtectorListItem> list = new ArrayList<>();
            // The title row always comes first, even when no apps are found.
            list.add(new ProtectorListItem(ProtectorListItem.TYPE_TITLE,
                    getContext().getString(R.string.protector_list_title)));
            for (ProtectedApp app : loadApps(getContext())) {
                list.add(new ProtectorListItem(ProtectorListItem.TYPE_APP, app));
            }
            return list;
        }

        @Override
        public void deliverResult(List<ProtectorListItem> data) {
            items = data;
            super.deliverResult(data);
        }

        static List<ProtectedApp> loadApps(Context context) {
            PackageManager pm = context.getPackageManager();
            // Package names stored in AppLockDao; membership in this set decides each app's state.
            Set<String> locked = new HashSet<>();
            for (AppBean app : new AppLockDao(context).queryAll()) {
                locked.add(app.getPkgName());
            }
            Set<String> seen = new HashSet<>();
            List<ProtectedApp> apps = new ArrayList<>();
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            for (ResolveInfo info : pm.queryIntentActivities(intent, 0)) {
                String packageName = info.activityInfo.packageName;
                // Skips this app itself and any package already seen, because an app with several
                // launcher activities is returned once for each of them.
                if (packageName.equals(context.getPackageName()) || !seen.add(packageName)) {
                    continue;
                }
                apps.add(new ProtectedApp(packageName, info.loadLabel(pm).toString(), info.loadIcon(pm),
                        locked.contains(packageName) ? 1 : -1));
            }
            Collections.sort(apps, new Comparator<ProtectedApp>() {
                @Override
                public int compare(ProtectedApp a, ProtectedApp b) {
                    if (a.state != b.state) {
                        // Higher state sorts first. For a=1 and b=-1 this gives -2, so the locked
                        // app goes ahead; equal states fall back to a name order that ignores
                        // case.
                        return b.state - a.state;
                    }
                    return a.name.compareToIgnoreCase(b.name);
                }
            });
            return apps;
        }
    }
}

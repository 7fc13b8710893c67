/*
 * Shows a guide screen that lists installed apps with suggested ones preselected, so the user can
 * pick apps to protect before the protector is turned on. The app list comes from a shared list
 * manager through AppListCallback. The callback copies each entry, groups the copies by package
 * name and hands them to a new adapter. Item clicks toggle every entry of a package and write each
 * change through the lock store. The accept button and the optional bottom dialog both check the
 * overlay and usage-access permissions; once those hold, the selection is saved, preferences are
 * updated, the protected app list screen opens and this one finishes. The callback is attached in
 * initLists and onRestart and detached in onStop.
 */
package com.zalvilor.vpn.protector.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.zalvilor.commonlibrary.util.FirebaseReporter;
import com.zalvilor.vpn.protector.R;
import com.zalvilor.vpn.protector.adapter.RecommendAppAdapter;
import com.zalvilor.vpn.protector.base.BaseActivity;
import com.zalvilor.vpn.protector.search.AppListManager;
import com.zalvilor.vpn.protector.search.AppSearchController;
import com.zalvilor.vpn.protector.search.ListCallback;
import com.zalvilor.vpn.protector.function.AppLockDao;
import com.zalvilor.vpn.protector.image.ClickGuard;
import com.zalvilor.vpn.protector.image.PermissionHelper;
import com.zalvilor.vpn.protector.image.ProtectorPrefs;
import com.zalvilor.vpn.protector.image.UsageAccessHelper;
import com.zalvilor.vpn.protector.model.AppBean;
import com.zalvilor.vpn.protector.receiver.HomeTabReceiver;
import com.zalvilor.vpn.protector.view.BackView;
import com.zalvilor.vpn.protector.view.LinearRecyclerView;
import com.zalvilor.vpn.protector.view.LoadingView;
import com.zalvilor.vpn.protector.view.OverlayView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class RecommendGuideActivity extends BaseActivity implements View.OnClickListener, RecommendAppAdapter.OnItemClickListener {

    private LinearRecyclerView recommendAppList;
    private AppSearchController appStateManager;
    private RecommendAppAdapter adapter;
    /**
     * Maps each package name to every entry in allApps with that name; it is rebuilt on each list
     * delivery and lets onItemClick toggle duplicate entries together.
     */
    private Map<String, List<AppBean>> appGroups;
    private AppLockDao appWhitelistStore;
    /**
     * Holds the copied entries plus a trailing placeholder, and is the list handed to the adapter;
     * copy-on-write lists do not throw ConcurrentModificationException when changed during
     * iteration.
     */
    private CopyOnWriteArrayList<AppBean> allApps;
    /**
     * Entries the user has chosen to protect; its size is the number shown on the accept button.
     */
    private CopyOnWriteArrayList<AppBean> selectedApps;
    private Button acceptButton;
    private CheckBox checkBox;
    private OverlayView overlayView = null;
    /**
     * Package moved to index 0 and passed to the adapter as the selected one; an empty value means
     * nothing is pinned.
     */
    private String pinnedPackage = "";
    /**
     * Bottom sheet built on the first showEnableDialog call and reused afterwards.
     */
    private Dialog enableDialog;
    private LoadingView loadingView;

    private HomeTabReceiver homeTabReceiver;
    /**
     * Starts the usage-access request; it is cancelled on a Home press, in onStart and in
     * onDestroy.
     */
    private UsageAccessHelper permissionHelper;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommend_guide);
        appStateManager = AppListManager.getInstance(getApplicationContext());
        appWhitelistStore = new AppLockDao(getApplicationContext());
        permissionHelper = new UsageAccessHelper();
        // bindBackView must run before initLists, because initLists shows loadingView, which
        // bindBackView looks up.
        bindBackView();
        initLists();
        initViews();
        FirebaseReporter.getInstance(this).logEvent("appconnect_pre_pagestart", null);
        // A true "show_dialog" extra opens the bottom enable dialog after a short delay.
        if (getIntent().getBooleanExtra("show_dialog", false)){
            showEnableDialog();
        }
    }

    private void initViews() {
        // The onHomePressed hook cancels any usage-access request still pending; the receiver
        // listens for CLOSE_SYSTEM_DIALOGS and is unregistered in onDestroy.
        homeTabReceiver = new HomeTabReceiver() {
            @Override
            public void onHomePressed() {
                if (permissionHelper != null) {
                    permissionHelper.cancel();
                }
            }
        };
        IntentFilter filter = new IntentFilter("android.intent.action.CLOSE_SYSTEM_DIALOGS");
        registerReceiver(homeTabReceiver, filter);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // onStop nulls the callback and clears the manager's listener, so coming back needs a
        // fresh callback and a reload to show the current lock states.
        if (appListCallback == null) {
            appListCallback = new AppListCallback();
        }
        appStateManager.setListener(appListCallback);
        appStateManager.reload(this, true);
    }

    private void bindBackView() {
        loadingView = (LoadingView) findViewById(R.id.loadingView);
        acceptButton = (Button) findViewById(R.id.accept_btn);
        recommendAppList = (LinearRecyclerView) findViewById(R.id.recommend_app_list);
        checkBox = (CheckBox) findViewById(R.id.check_box);
        findViewById(R.id.view).setOnClickListener(this);
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                checkBox.setChecked(isChecked);
            }
        });
        // The accept button gets its click listener only after one second, so taps made right
        // after the screen opens are ignored.
        acceptButton.postDelayed(new Runnable() {
            @Override
            public void run() {
                acceptButton.setOnClickListener(RecommendGuideActivity.this);
            }
        }, 1000);
        setupWindow();
    }

    private void setupWindow() {
        BackView backView = (BackView) findViewById(R.id.back_view);
        if (backView != null) {
            backView.setTitleBackClickedListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RecommendGuideActivity.this.onBackPressed();
                }
            });
        }
    }

    private void initLists() {
        selectedApps = new CopyOnWriteArrayList<>();
        allApps = new CopyOnWriteArrayList<>();
        loadingView.setVisibility(View.VISIBLE);
        if(appListCallback == null){
            appListCallback = new AppListCallback();
        }
        appStateManager.setListener(appListCallback);
    }

    /**
     * Moves the first entry whose package equals pinnedPackage to index 0. For example, [A, B, C]
     * with B pinned becomes [B, A, C]. It runs before the footer placeholder is appended.
     */
    private void pinPackageToTop() {
        if (!TextUtils.isEmpty(pinnedPackage)) {
            AppBean selectedApp = null;
            for (AppBean appBean : allApps) {
                if (appBean.getPkgName().equals(pinnedPackage)) {
                    selectedApp = appBean;
                    break;
                }
            }
            allApps.remove(selectedApp);
            allApps.add(0, selectedApp);
        }
    }

    @Override
    public void onItemClick(View v, int position) {
        // Each entry's lock state before the toggle decides the direction: locked entries leave
        // the selection and are deleted from the store, while unlocked ones join it and are
        // inserted.
        AppBean selectedApp = adapter.getApps().get(position);
        List<AppBean> sameAppGroup = this.appGroups.get(selectedApp.getPkgName());
        if (sameAppGroup != null && sameAppGroup.size() > 0) {
            for (AppBean app : sameAppGroup) {
                if (app.isLocked()) {
                    selectedApps.remove(app);
                    appWhitelistStore.deleteByPkg(app.getPkgName());
                } else {
                    selectedApps.add(app);
                    appWhitelistStore.insert(app);
                }
            }
            // When a package has several entries, every adapter row with that package name is
            // flipped and refreshed. For example, one package at rows 2 and 5 toggles both rows.
            // Otherwise only the clicked row flips.
            if (sameAppGroup.size() > 1) {
                for (int i = 0; i < adapter.getApps().size(); i++) {
                    AppBean appBean = adapter.getApps().get(i);
                    if ((appBean != null) && appBean.getPkgName().equals(selectedApp.getPkgName())) {
                        adapter.getApps().get(i).setLocked(!adapter.getApps().get(i).isLocked());
                        adapter.refreshItem(i);
                    }
                }
            } else {
                adapter.getApps().get(position).setLocked(!adapter.getApps().get(position).isLocked());
                adapter.refreshItem(position);
            }
        }
        updateProtectButton();
    }

    /**
     * Formats the selection count into protect_format; a null or empty selection shows 0.
     */
    private void updateProtectButton() {
        if (selectedApps != null && selectedApps.size() > 0) {
            acceptButton.setText(getResources().getString(R.string.protect_format, selectedApps.size()));
        } else {
            acceptButton.setText(getResources().getString(R.string.protect_format, 0));
        }
    }

    @Override
    public void onClick(View v) {
        // ClickGuard drops rapid repeated clicks before any branch is taken.
        if (ClickGuard.isRapidClick()) { return; }
        // The dialog buttons log ProtectFirstOpen with state 0 for cancel and 1 for enable; the
        // back key in the dialog logs state 2.
        if (v.getId() == R.id.dialog_cancel){
            dismissEnableDialog();
            Bundle bundle = new Bundle();
            bundle.putInt("state",0);
            FirebaseReporter.getInstance(getApplicationContext()).logEvent("ProtectFirstOpen",bundle);
        }else if (v.getId() == R.id.dialog_enable) {
            enableProtection();
            Bundle bundle = new Bundle();
            bundle.putInt("state",1);
            FirebaseReporter.getInstance(getApplicationContext()).logEvent("ProtectFirstOpen",bundle);
        }else if (v.getId() == R.id.accept_btn){
            // With the box unchecked, only the overlay permission is needed, and the selection is
            // saved without turning the protector on. With it checked, enableProtection also
            // requires usage access.
            if (!checkBox.isChecked()) {
                if (Build.VERSION.SDK_INT >= 21) {
                    if (PermissionHelper.canDrawOverlays(this)) {
                        saveSelectedApps();
                        ProtectorPrefs.setShowRecommendPage(this.getApplicationContext(), false);
                        openProtectorAppList();
                    } else {
                        showPermissionDialog();
                    }
                }
            } else {
                enableProtection();
            }
        }
    }

    private void enableProtection() {
        // Without usage access, the overlay permission is checked first and usage access is
        // requested only once overlays are allowed. onStart completes the flow when the intent
        // carries permission_granted equal to 1 and access is now granted.
        if (!PermissionHelper.hasUsageStats(this)) {
            if (Build.VERSION.SDK_INT >= 21) {
                if (PermissionHelper.canDrawOverlays(this)){
                    permissionHelper.requestUsageAccess(this);
                }else {
                    showPermissionDialog();
                }
            }
        } else {
            // With access already granted, the code saves the selection, hides this guide for
            // later launches, enables the protector and leaves the screen.
            saveSelectedApps();
            ProtectorPrefs.setShowRecommendPage(this.getApplicationContext(), false);
            ProtectorPrefs.setProtectorEnabled(this.getApplicationContext(), true);
            openProtectorAppList();
        }
    }

    private void showPermissionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.request_window_permission_title);
        builder.setMessage(R.string.request_window_premission_des);
        builder.setPositiveButton(R.string.ALLOW, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Allow closes the dialog and starts the overlay permission request; Cancel only
                // closes it.
                PermissionHelper.requestOverlayPermission(RecommendGuideActivity.this);
            }
        });
        builder.setNegativeButton(R.string.dialog_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    private void saveSelectedApps() {
        // Only locked entries that are not already stored are inserted, so repeated saves add no
        // duplicates. An exception for one entry is printed and the loop goes on to the next.
        for (AppBean selectedApp : selectedApps) {
            if (selectedApp.isLocked()) {
                try {
                    if (!appWhitelistStore.exists(selectedApp.getPkgName())) {
                        appWhitelistStore.insert(selectedApp);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Reloads the shared list manager after the store has been updated.
        AppListManager.getInstance(getBaseContext()).reload(this, false);
    }

    /**
     * Receives the app list from the manager and rebuilds all screen state from it: the lists, the
     * groups, the pinned order, the adapter and the button count.
     */
    class AppListCallback implements ListCallback<AppBean> {

        @Override
        public void onListReady(List<AppBean> apps) {
            // Both lists are cleared first, so each delivery replaces the earlier contents instead
            // of appending to them.
            allApps.clear();
            selectedApps.clear();
            for (AppBean tmpAppBean : apps) {
                // Each entry is a new AppBean filled by copyFrom, so the lock changes made on this
                // screen act on the copy and not on the delivered object.
                AppBean appBean = new AppBean();
                appBean.copyFrom(tmpAppBean);
                // Suggested apps start locked, but membership in selectedApps follows
                // isLockedStatus, which is a separate getter from isLocked.
                if (appBean.isSuggest()) {
                    appBean.setLocked(true);
                }
                if (appBean.isLockedStatus()) {
                    selectedApps.add(appBean);
                }
                allApps.add(appBean);
            }

            // For example, entries A1, B and A2 sharing package A give {A: [A1, A2], B: [B]}.
            appGroups = new HashMap<>();
            for (AppBean appBean : allApps) {
                if (appGroups.get(appBean.getPkgName()) == null) {
                    List<AppBean> appBeans = new ArrayList<>();
                    appBeans.add(appBean);
                    appGroups.put(appBean.getPkgName(), appBeans);
                } else {
                    appGroups.get(appBean.getPkgName()).add(appBean);
                }
            }
            pinPackageToTop();
            // The placeholder named "empty" is appended after pinning so it stays last; it is
            // added after appGroups is built, so it belongs to no group.
            AppBean footView = new AppBean();
            footView.setAppName("empty");
            allApps.add(footView);
            // A new adapter is created for every delivery and bound to the same allApps list.
            adapter = new RecommendAppAdapter(getBaseContext(), allApps);
            adapter.setSelectedPackage(pinnedPackage);
            adapter.setListener(RecommendGuideActivity.this);
            recommendAppList.setAdapter(adapter);
            updateProtectButton();
            loadingView.setVisibility(View.GONE);
        }
    }

    /**
     * Null while the activity is stopped; initLists and onRestart create it again when needed.
     */
    private AppListCallback appListCallback;

    @Override
    protected void onDestroy() {
        if (homeTabReceiver != null){
            unregisterReceiver(homeTabReceiver);
            homeTabReceiver = null;
        }
        permissionHelper.cancel();
        super.onDestroy();
    }


    @Override
    protected void onStop() {
        super.onStop();
        // Dismisses the dialog and detaches the listener, so no list delivery reaches the activity
        // while it is stopped.
        dismissEnableDialog();
        AppListManager.getInstance(getBaseContext()).clearListener();
        appListCallback = null;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Cancels any pending usage-access request each time the screen becomes visible, then
        // checks whether the intent reports that the permission was granted.
        permissionHelper.cancel();
        if (getIntent().getIntExtra("permission_granted",-1) == 1 &&
                PermissionHelper.hasUsageStats(RecommendGuideActivity.this)){
            saveSelectedApps();
            ProtectorPrefs.setShowRecommendPage(this.getApplicationContext(), false);
            ProtectorPrefs.setProtectorEnabled(this.getApplicationContext(), true);
            openProtectorAppList();
        }
    }

    private void openProtectorAppList() {
        try {
            // The target activity is looked up by class name at runtime; if it cannot be found,
            // the exception is printed and this activity stays open.
            Intent homeIntent = new Intent(RecommendGuideActivity.this, Class.forName("com.free.vpn.proxy.shortcut.ProtectorAppListActivity"));
            homeIntent.putExtra("isFromRecommendGuideActivity", true);
            startActivity(homeIntent);
            finish();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    private void showEnableDialog(){
        // The dialog is built only once; later calls just schedule it to be shown again.
        if (enableDialog == null){
            enableDialog = new Dialog(this, R.style.ActionSheetDialogStyle);
            LayoutInflater inflater = LayoutInflater.from(this);
            View view = inflater.inflate(R.layout.protector_enable_dialog_layout, null);
            view.findViewById(R.id.dialog_cancel).setOnClickListener(this);
            view.findViewById(R.id.dialog_enable).setOnClickListener(this);
            enableDialog.setContentView(view);
            enableDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        dismissEnableDialog();
                        Bundle bundle = new Bundle();
                        bundle.putInt("state",2);
                        FirebaseReporter.getInstance(getApplicationContext()).logEvent("ProtectFirstOpen",bundle);
                        return true;
                    }else {
                        return false;
                    }
                }
            });
            Window window = enableDialog.getWindow();
            window.setGravity(Gravity.BOTTOM);
            //消除Dialog内边距
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
        }
        // The dialog is shown 300 ms later through the accept button's handler, and only if the
        // activity is not finishing by then.
        this.acceptButton.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing()) {
                    enableDialog.show();
                }
            }
        }, 300L);
    }

    private void dismissEnableDialog(){
        // Does nothing when the dialog was never built or is not showing; it is called from
        // onStop, from the cancel button and from the dialog's back key.
        if (enableDialog != null && enableDialog.isShowing()) {
            enableDialog.dismiss();
        }

    }

}

/*
 * Shows the protected apps in a four-column grid with a last cell that opens
 * ProtectorAppListActivity; tapping an app launches it through its launch intent. GuideLoader
 * reuses ProtectorListLoader.loadApps and keeps only state 1, and the list is reloaded on each
 * restart. A guide overlay covers the grid until it is tapped once. Unless the no-ads purchase
 * flag is set, a native ad is requested on each resume and shown only while the screen is in front
 * and the VPN is connected.
 */
package com.free.vpn.proxy.shortcut;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.AsyncTaskLoader;
import android.support.v4.content.Loader;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.appsflyer.AppsFlyerLib;
import com.ehawk.proxy.freevpn.R;
import com.free.vpn.proxy.shortcut.adview.QuickProtectAdView;
import com.free.vpn.proxy.shortcut.ads.AdLoadListener;
import com.free.vpn.proxy.shortcut.ads.AdLoadStrategy;
import com.free.vpn.proxy.shortcut.ads.AdPresenterImpl;
import com.free.vpn.proxy.shortcut.model.ProtectedApp;
import com.free.vpn.proxy.shortcut.ui.GuideHelper;
import com.free.vpn.proxy.shortcut.ui.adapter.GuideAdapter;
import com.free.vpn.proxy.shortcut.ui.adapter.GuideItemClickListener;
import com.free.vpn.proxy.shortcut.ui.adapter.GuideListItem;
import com.free.vpn.proxy.shortcut.utils.AdUtils;
import com.zalvilor.android.adsdk.ads.HKNativeAd;
import com.valdetor.lib.vpn.VpnState;
import com.zalvilor.commonlibrary.AppContext;
import com.zalvilor.commonlibrary.core.AdCache;
import com.zalvilor.commonlibrary.util.FirebaseReporter;
import com.zalvilor.commonlibrary.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class QuickAppProtectorActivity extends AppCompatActivity
        implements LoaderManager.LoaderCallbacks, View.OnClickListener, AdLoadListener, GuideItemClickListener {
    static final String logTag = QuickAppProtectorActivity.class.getSimpleName();
    private RecyclerView recyclerView;
    private GuideAdapter<GuideListItem> appAdapter;
    private LoaderManager loaderManager;
    private GuideHelper guideHelper = new GuideHelper();
    private QuickProtectAdView adView;
    private ConstraintLayout guideRoot;
    private AdLoadStrategy presenter = new AdPresenterImpl();
    /**
     * Cleared in onStop and set again in onResume, so an ad that arrives while the screen is
     * hidden is not shown.
     */
    private boolean isForeground = true;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quick_protector);
        Logger.logDebugWithTag(logTag, "onCreate: ");
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        initViews();
        // Started with the activity and released in onDestroy; onItemClick tells it each time an
        // app is launched.
        guideHelper.start();
        presenter.setListener(this);
    }

    private void initViews() {
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        guideRoot = findViewById(R.id.guide_root);
        adView = findViewById(R.id.ad_layout);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);
        loaderManager = getSupportLoaderManager();
        appAdapter = new GuideAdapter<>();
        recyclerView.setAdapter(appAdapter);
        appAdapter.setOnItemClickListener(this);
        guideRoot.setOnClickListener(this);
        ProgressBar progressBar = (ProgressBar) findViewById(R.id.progressBar);
        progressBar.setVisibility(View.VISIBLE);
        loaderManager.initLoader(10, null, this);
    }

    protected void onRestart() {
        super.onRestart();
        // Restarting drops the cached list, so apps locked or unlocked in the protector list
        // appear correctly on return.
        loaderManager.restartLoader(10, null, this);
    }

    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Logger.logDebugWithTag(logTag, "onNewIntent: ");
    }

    protected void onResume() {
        super.onResume();
        Logger.logDebugWithTag(logTag, "onResume: ");
        isForeground = true;
        FirebaseReporter.getInstance(AppContext.getContext()).logSimpleEvent("ProtectShortCut");
        AppsFlyerLib.getInstance().trackEvent(getApplicationContext(), "ProtectShortCut", null);
        // A user who paid for no ads gets no request; for anyone else an ad is requested on every
        // resume and reported through onAdReady.
        if (!AdUtils.getIsPayNoADGoods()) {
            presenter.requestAd(null);
        }
    }

    protected void onStop() {
        super.onStop();
        Logger.logDebugWithTag(logTag, "onStop: ");
        isForeground = false;
        adView.setVisibility(View.GONE);
    }

    protected void onDestroy() {
        super.onDestroy();
        // The loader is destroyed along with the adapter data and the guide helper.
        loaderManager.destroyLoader(10);
        appAdapter.clear();
        guideHelper.release();
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.guide_root:
                ((View) guideRoot.getParent()).setVisibility(View.GONE);
                AdUtils.setQuickGuideShown(true);
                break;
        }
    }

    @Override
    public void onAdReady(String pos) {
        if (isForeground) {
            // The ad is taken from AdCache under Ad_quickApp and shown only while the VPN is
            // connected and no-ads was not bought; otherwise the ready ad is left unused.
            boolean connected = VpnState.Companion.isConnected();
            if (connected && !AdUtils.getIsPayNoADGoods()) {
                FirebaseReporter.getInstance(AppContext.getContext()).logSimpleEvent("ProtectShortCut_true");
                HKNativeAd iAd = (HKNativeAd) AdCache.get("Ad_quickApp", null);
                adView.setAdUI(iAd);
                presenter.onAdShown(null);
            }
        }
    }

    @Override
    public <T extends GuideListItem> void onItemClick(T listItem, int position) {
        // Type 2 opens the protector list. CLEAR_TOP brings back an existing instance in this task
        // by closing the activities above it instead of stacking another one.
        if (listItem.type == 2) {
            Intent intent = new Intent(this, ProtectorAppListActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            startActivity(intent);
        }
        if (listItem.type == 1) {
            //Open application
            ProtectedApp app = (ProtectedApp) listItem.data;
            PackageManager packageManager = getPackageManager();
            // When there is no launch intent, as for an app without a launcher activity or one
            // removed since loading, a toast appears instead.
            Intent in = packageManager.getLaunchIntentForPackage(app.packageName);
            if (in != null) {
                startActivity(in);
                guideHelper.onAppLaunched();
            } else {
                Toast.makeText(this, R.string.guide_text3, Toast.LENGTH_SHORT).show();
            }
        }
    }

    public Loader<List<GuideListItem>> onCreateLoader(int id, Bundle args) {
        return new GuideLoader(this);
    }

    public void onLoadFinished(Loader loader, Object data) {
        onGuideLoaded(loader, (List<GuideListItem>) data);
    }

    public void onGuideLoaded(Loader<List<GuideListItem>> loader, List<GuideListItem> data) {
        ((ProgressBar) findViewById(R.id.progressBar)).setVisibility(View.GONE);
        appAdapter.setData(data);
        // The overlay and its two-line text appear on every load until the guide has been
        // dismissed once.
        if (!AdUtils.isQuickGuideShown()) {
            ((View) guideRoot.getParent()).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.textView3)).setText(getString(R.string.guide_text2) + "\n" +
                    getString(R.string.guide_text4));
        }
    }

    public void onLoaderReset(Loader loader) {
        appAdapter.notifyDataSetChanged();
    }

    /**
     * The protected apps, then the cell that opens the protector list.
     */
    static class GuideLoader extends AsyncTaskLoader<List<GuideListItem>> {
        private List<GuideListItem> items;

        GuideLoader(Context context) {
            super(context);
        }

        @Override
        protected void onStartLoading() {
            if (items != null) {
                deliverResult(items);
            } else {
                forceLoad();
            }
        }

        @Override
        public List<GuideListItem> loadInBackground() {
            List<GuideListItem> list = new ArrayList<>();
            for (ProtectedApp app : ProtectorAppListActivity.ProtectorListLoader.loadApps(getContext())) {
                // Only locked apps (state 1) go into the grid. The add cell is always last, so an
                // empty result still shows one cell.
                if (app.state == 1) {
                    list.add(new GuideListItem(GuideListItem.TYPE_APP, app));
                }
            }
            list.add(new GuideListItem(GuideListItem.TYPE_ADD, null));
            return list;
        }

        @Override
        public void deliverResult(List<GuideListItem> data) {
            items = data;
            super.deliverResult(data);
        }
    }
}

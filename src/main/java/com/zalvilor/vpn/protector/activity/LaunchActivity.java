/*
 * Routes startup to one of three screens: it runs app-wide initialization, reads a first-start
 * flag from private preferences, then opens a guide, the host app's list, or a permission screen,
 * finishing itself once a screen starts.
 */
package com.zalvilor.vpn.protector.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.zalvilor.vpn.protector.base.BaseActivity;
import com.zalvilor.vpn.protector.util.AppInitializer;
import com.zalvilor.vpn.protector.image.PermissionHelper;

public class LaunchActivity extends BaseActivity {

    private boolean firstStart;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppInitializer.initialize(getApplicationContext());
        SharedPreferences pref = getSharedPreferences("app_protector", Context.MODE_PRIVATE);
        // A missing key reads as true, so a fresh install always takes the guide path.
        firstStart = pref.getBoolean("app_first_start", true);
        if (firstStart) {
            openRecommendGuide();
        } else {
            if (isProtectorReady()) {
                openProtectorAppList();
            } else {
                openPermissionRequest();
            }
        }
    }

    private boolean isProtectorReady() {
        // Readiness depends only on usage-stats access.
        return PermissionHelper.hasUsageStats(this);
    }

    private void openRecommendGuide() {
        Intent intent = new Intent(LaunchActivity.this, RecommendGuideActivity.class);
        startActivity(intent);
        // Finishing keeps this launcher off the back stack, so Back does not return here.
        finish();
    }

    // The app list activity lives in the host app and is resolved by name at runtime.
    private void openProtectorAppList() {
        try {
            Intent intent = new Intent(LaunchActivity.this, Class.forName("com.free.vpn.proxy.shortcut.ProtectorAppListActivity"));
            startActivity(intent);
            finish();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    private void openPermissionRequest() {
        Intent intent = new Intent(LaunchActivity.this, PermissionRequestActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * These lifecycle overrides only delegate to the superclass.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

}

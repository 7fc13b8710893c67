/*
 * The grant button asks for the overlay permission first and only then sends the user on to usage
 * access; every onStart checks whether usage stats can be read, and when they can it enables the
 * protector and opens the list screen, so the first launch and each return from the settings
 * screen run the same check.
 */
package com.zalvilor.vpn.protector.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zalvilor.vpn.protector.R;
import com.zalvilor.vpn.protector.base.BaseActivity;
import com.zalvilor.vpn.protector.image.PermissionHelper;
import com.zalvilor.vpn.protector.image.ProtectorPrefs;
import com.zalvilor.vpn.protector.image.UsageAccessHelper;
import com.zalvilor.vpn.protector.ui.TitleSwitcher;

/**
 * Asks for the usage access the protector needs; once it is granted the protector is switched on
 * and the protected-app list opens.
 */
public class PermissionRequestActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Created in onCreate and cancelled in onStart and onDestroy.
     */
    private UsageAccessHelper usageAccessHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permission_request);
        usageAccessHelper = new UsageAccessHelper();
        TitleSwitcher.create(findViewById(R.id.part_permission_request_title),
                R.drawable.protector_usage_access, R.string.permission_request_title,
                R.string.permission_request_description);
        findViewById(R.id.btn_grant).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The guide is drawn over the settings screen, so the overlay permission comes first.
        if (PermissionHelper.canDrawOverlays(this)) {
            usageAccessHelper.requestUsageAccess(this);
        } else {
            PermissionHelper.requestOverlayPermission(this);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Called on every start, before the check, whether or not access was granted.
        usageAccessHelper.cancel();
        if (PermissionHelper.hasUsageStats(this)) {
            ProtectorPrefs.setProtectorEnabled(getApplicationContext(), true);
            try {
                // The list screen is found by class name at run time; if that class is missing the
                // stack trace prints and this screen is not finished.
                startActivity(new Intent(this, Class.forName("com.free.vpn.proxy.shortcut.ProtectorAppListActivity")));
                finish();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onDestroy() {
        usageAccessHelper.cancel();
        super.onDestroy();
    }
}

/*
 * Full-screen host for the premium purchase screen. onCreate inflates the layout, makes a click on
 * the toolbar close the activity and adds a PremiumFragment to the container. Activity results go
 * first to BillingManager, so a purchase flow started from the fragment gets its result back. Only
 * results that BillingManager does not handle reach the base class.
 */
package com.free.vpn.proxy.shortcut.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.free.vpn.proxy.shortcut.R;
import com.free.vpn.proxy.shortcut.activities.base.BaseActivity;
import com.free.vpn.proxy.shortcut.billing.BillingManager;
import com.free.vpn.proxy.shortcut.fragments.PremiumFragment;

public class PlayActivity extends BaseActivity {

    private final String TAG = getClass().getSimpleName();


    private RelativeLayout toolbar;

    private FragmentManager fragmentManager = getSupportFragmentManager();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set View
        setContentView(R.layout.activity_play);

        initToolbar();

        // Add the premium fragment
        addNormalFragment();

    }

    private void initToolbar() {
        toolbar = (RelativeLayout) findViewById(R.id.toolbar);
        toolbar.setOnClickListener(v -> onBackClick(v));
    }

    private void onBackClick(View v) {
        finish();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult(" + requestCode + "," + resultCode + "," + data);

        // Pass on the activity result to the helper for handling
        if (!BillingManager.Companion.handleActivityResult(requestCode, resultCode, data)) {
            // not handled, so handle it ourselves
            super.onActivityResult(requestCode, resultCode, data);
        } else {
            Log.d(TAG, "onActivityResult handled by IABUtil.");
        }
    }


    public void addNormalFragment() {
        // commitAllowingStateLoss lets the add go through even after the state has been saved, but
        // the addition is then not kept in that saved state.
        fragmentManager.beginTransaction().add(R.id.fl_container, new PremiumFragment(), "normal_fragment").commitAllowingStateLoss();
    }

    @Override
    public void finish() {
        super.finish();
        // Whatever path calls finish, the exit plays anim_out_from_top, with no enter animation
        // for the screen below.
        overridePendingTransition(0, R.anim.anim_out_from_top);
    }
}

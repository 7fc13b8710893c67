/*
 * Settings screen: it inflates its layout, installs the toolbar as the action bar with a
 * navigation listener bound to this activity, and adds a SettingsFragment into the setting_content
 * container. goToMain starts MainActivity and finishes this screen so it leaves the back stack.
 */
package com.free.vpn.proxy.shortcut;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;

import com.ehawk.proxy.freevpn.R;
import com.free.vpn.proxy.shortcut.base.BaseActivity;
import com.free.vpn.proxy.shortcut.settings.SettingsFragment;

/**
 * 设置页
 */
public class SettingsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        initToolbar();

        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        SettingsFragment fragment = new SettingsFragment();
        // Uses the platform FragmentManager rather than the support one, so SettingsFragment goes
        // in through a framework transaction.
        transaction.add(R.id.setting_content, fragment);
        transaction.commit();
    }

    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.setting_toolbar);
        setSupportActionBar(toolbar);
        b().a(true);
        toolbar.setNavigationOnClickListener(new ToolbarNavigationListener(this));
    }

    final void goToMain() {
        // finish() right after startActivity means Back from the main screen does not return to
        // settings.
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}

/*
 * Shown when there is no network connection, with two buttons: one opens the system Settings
 * screen, and the other closes this activity to return to the screen beneath it.
 */
package com.free.vpn.proxy.shortcut;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

public class NoNetWorkActivity extends Activity implements View.OnClickListener {
    private Button retryButton;
    private Button changeNetworkButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Makes the status bar translucent so the layout can draw behind it.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        DisplayMetrics outMetrics = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        setContentView(R.layout.activity_no_network);
        bindViews();
    }

    private void bindViews() {
        this.retryButton = (Button) findViewById(R.id.btn_retry);
        this.changeNetworkButton = (Button) findViewById(R.id.btn_change_netwrok);
        this.retryButton.setOnClickListener(this);
        this.changeNetworkButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_change_netwrok:
                // Opens the general system Settings screen, not a Wi‑Fi page, and leaves this
                // activity on the back stack.
                startActivity(new Intent(Settings.ACTION_SETTINGS));
                break;
            case R.id.btn_retry:
                finish();
                break;
            default:
                break;
        }
    }
}

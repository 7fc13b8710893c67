package com.free.vpn.proxy.shortcut.base;

import android.support.v7.app.AppCompatActivity;

/**
 * Base of the older version's screens.
 */
public class BaseActivity extends AppCompatActivity {
}

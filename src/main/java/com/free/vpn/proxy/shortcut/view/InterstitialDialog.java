package com.free.vpn.proxy.shortcut.view;

import android.app.Activity;
import android.support.v7.app.AlertDialog;

import com.ehawk.proxy.freevpn.R;
import com.free.vpn.proxy.shortcut.utils.AppActions;
import com.zalvilor.commonlibrary.util.FirebaseReporter;

/**
 * The dialog shown over the home screen after a connect: type 1 asks for a rating (after the
 * first connect), type 2 to share the app. The code names the place that showed it, in the
 * report.
 */
public class InterstitialDialog {
    private final Activity activity;
    private final int code;
    private int type = 1;

    public InterstitialDialog(Activity activity, int code) {
        this.activity = activity;
        this.code = code;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void show() {
        FirebaseReporter.getInstance(activity).logSimpleEvent("interstitial_dialog_" + code + "_" + type);
        new AlertDialog.Builder(activity)
                .setTitle(R.string.interstitial_title)
                .setPositiveButton(type == 1 ? R.string.interstitial_rate : R.string.interstitial_share, (dialog, which) -> {
                    if (type == 1) {
                        AppActions.rateApp();
                    } else {
                        AppActions.shareText(activity, activity.getString(R.string.app_name));
                    }
                })
                .setNegativeButton(R.string.vpn_dialog_negative, null)
                .show();
    }
}

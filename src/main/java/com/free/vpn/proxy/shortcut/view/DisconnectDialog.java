package com.free.vpn.proxy.shortcut.view;

import android.app.Activity;
import android.support.v7.app.AlertDialog;

import com.ehawk.proxy.freevpn.R;

/**
 * Asks whether to end the VPN connection; the listener hears the yes.
 */
public class DisconnectDialog {

    public interface Listener {
        void onDisconnect();
    }

    private final Activity activity;
    private Listener listener;
    private AlertDialog dialog;

    public DisconnectDialog(Activity activity) {
        this.activity = activity;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void showDialog() {
        if (dialog == null) {
            dialog = new AlertDialog.Builder(activity)
                    .setMessage(R.string.disconnect_dialog_title)
                    .setPositiveButton(R.string.disconnect, (d, which) -> {
                        if (listener != null) {
                            listener.onDisconnect();
                        }
                    })
                    .setNegativeButton(R.string.vpn_dialog_negative, null)
                    .create();
        }
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }
}

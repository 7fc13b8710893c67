/*
 * Wraps a title-less Dialog built from a fixed layout that asks the user to confirm a disconnect,
 * with a negative and a positive button and an ad container. The negative button runs the
 * registered callback and then dismisses; the positive button only dismisses. Every dismissal, by
 * either button or otherwise, empties the ad container through onDismiss. show opens the dialog
 * only if it is not already showing and then sends a tracking event.
 */
package com.free.vpn.proxy.shortcut.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.free.vpn.proxy.shortcut.R;
import com.free.vpn.proxy.shortcut.event.DisconnectDialogEvent;
import com.zalvilor.commonlibrary.report.EventTracker;

public class DisconnectAlertDialog implements DialogInterface.OnDismissListener {

    private Dialog dialog;
    private FrameLayout adContainer;
    private RelativeLayout buttonGroup;
    private DisconnectCallback callback;
    public DisconnectAlertDialog(Context context) {
        dialog = new Dialog(context, R.style.MyDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.main_disconn_alert);
        // This object receives dismiss events so the ad container is cleared however the dialog
        // closes.
        dialog.setOnDismissListener(this);

        buttonGroup = (RelativeLayout) dialog.findViewById(R.id.snap_alert_button_group);
        adContainer = (FrameLayout) dialog.findViewById(R.id.snap_alert_ad_container);
        dialog.findViewById(R.id.snap_alert_negative_button).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The callback runs before dismissal, so it still sees the dialog open; with no
                // callback set the button just closes it.
                if (callback != null) {
                    callback.onNegativeClick();
                }
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });

        dialog.findViewById(R.id.snap_alert_positive_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        // Removes any ad views so they are not kept in the container between showings.
        adContainer.removeAllViews();
    }

    public void show() {
        // The guard keeps a second show call from reopening and from sending the tracking event
        // twice.
        if (!isShowing()) {
            dialog.show();
            EventTracker.createEvent(DisconnectDialogEvent.class).sendEvent();
        }
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void setCallback(DisconnectCallback callback) {
        this.callback = callback;
    }


    public interface DisconnectCallback {

        /**
         * Called only from the negative button, before the dialog is dismissed.
         */
        void onNegativeClick();
    }


}

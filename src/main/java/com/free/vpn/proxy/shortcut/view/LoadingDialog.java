/*
 * Shows a non-cancelable dialog with a spinning progress image. The dialog and its animator are
 * built together on the first show and both discarded on dismiss, so the next show rebuilds them
 * with the context passed then.
 */
package com.free.vpn.proxy.shortcut.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.free.vpn.proxy.shortcut.R;

public class LoadingDialog {
    private AlertDialog dialog;
    private ObjectAnimator rotationAnimator;

    public void show(Context context) {
        if (dialog == null) {
            createDialog(context);
        }
        // Non-null here, because createDialog always sets the animator together with the dialog.
        rotationAnimator.start();
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            // Fields are cleared only when the dialog was showing; otherwise they are kept and
            // reused by the next show.
            dialog.dismiss();
            rotationAnimator.cancel();
            rotationAnimator = null;
            dialog = null;
        }
    }

    private void createDialog(Context context) {
        View dialogView = View.inflate(context, R.layout.layout_load_progress, null);
        ImageView progressImage = dialogView.findViewById(R.id.iv_progress);
        rotationAnimator = ObjectAnimator.ofFloat(progressImage, "rotation", new float[]{0.0F, 180.0F, 360.0F});
        rotationAnimator.setDuration(500);
        rotationAnimator.setRepeatCount(-1);
        // Repeat count -1 is ValueAnimator.INFINITE and mode 1 is RESTART, so with the linear
        // interpolator the image turns once every 500 ms without pause.
        rotationAnimator.setRepeatMode(1);
        rotationAnimator.setInterpolator(new LinearInterpolator());
        dialog = new AlertDialog.Builder(context).setView(dialogView).create();
        dialog.setCancelable(false);
    }
}

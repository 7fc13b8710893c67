/*
 * Shows toasts from any thread by posting the work to the main looper. A single static Toast is
 * reused, so a new message replaces the current text instead of stacking another toast. The
 * message may be a String or a string resource id. Any other type, or an id that cannot be found,
 * gives empty text and nothing is shown.
 */
package com.free.vpn.proxy.shortcut.utils;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.free.vpn.proxy.shortcut.base.BaseApplication;

import java.lang.ref.SoftReference;

/**
 * Toast utils
 */
public class ToastUtils {

    /**
     * Created when the class loads and bound to the main looper, so posting from a background
     * thread works.
     */
    private static Handler handler = new Handler(Looper.getMainLooper());
    private static Toast toast;

    public static void showToast(Context context, Object message) {
        postToast(context, message, Toast.LENGTH_SHORT);
    }

    public static void showLongToast(Object message) {
        postToast(BaseApplication.getInstance(), message, Toast.LENGTH_LONG);
    }

    private static void postToast(final Context context, final Object message, final int duration) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                SoftReference<Context> softContext = new SoftReference<Context>(context);
                String textMessage = "";
                if (message instanceof String) {
                    textMessage = message.toString();
                } else if (message instanceof Integer) {
                    try {
                        // An Integer message is treated as a string resource id. A missing
                        // resource leaves the text empty.
                        textMessage = softContext.get().getResources().getString((Integer) message);
                    } catch (Resources.NotFoundException e) {
                        e.printStackTrace();
                    }
                }
                // The reused toast keeps the application context from its first creation; later
                // calls only change its text and duration.
                if (toast != null) {
                    toast.setText(textMessage);
                    toast.setDuration(duration);
                } else {
                    toast = Toast.makeText(softContext.get().getApplicationContext(), textMessage, duration);
                }
                // With empty text the toast is still created or updated but not shown.
                if (!TextUtils.isEmpty(textMessage)) {
                    toast.show();
                }
            }
        });
    }

}

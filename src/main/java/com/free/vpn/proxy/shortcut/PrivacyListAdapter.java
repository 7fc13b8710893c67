package com.free.vpn.proxy.shortcut;

import android.content.Context;
import android.widget.SimpleAdapter;

import java.util.List;
import java.util.Map;

/**
 * The rows of the privacy policy in its detail dialog.
 */
final class PrivacyListAdapter extends SimpleAdapter {
    PrivacyListAdapter(SplashActivity activity, Context context, List<? extends Map<String, ?>> data,
                       int resource, String[] from, int[] to) {
        super(context, data, resource, from, to);
    }

    /**
     * The rows only show the policy; none can be picked.
     */
    @Override
    public boolean isEnabled(int position) {
        return false;
    }
}

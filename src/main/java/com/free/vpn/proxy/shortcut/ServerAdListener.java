package com.free.vpn.proxy.shortcut;

import android.view.ViewGroup;

import com.ehawk.proxy.freevpn.R;
import com.free.vpn.proxy.shortcut.adview.AdShownListener;

/**
 * ServerRegionActivity's ad has been drawn: the first time, the ad view goes below the lists.
 */
final class ServerAdListener implements AdShownListener {
    private final ServerRegionActivity activity;

    ServerAdListener(ServerRegionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void adjustLayoutHeight() {
        if (activity.adView.getParent() == null) {
            ((ViewGroup) activity.findViewById(R.id.ad_container)).addView(activity.adView);
        }
    }
}

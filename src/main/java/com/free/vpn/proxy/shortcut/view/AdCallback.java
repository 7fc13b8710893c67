package com.free.vpn.proxy.shortcut.view;

import android.view.View;

/**
 * What ServerAdapter's rows tell ServerNewActivity: a row was tapped (row 0 is the fastest
 * server), or the fastest server's connect button was.
 */
public interface AdCallback {

    void onItemClick(ServerAdapter adapter, View v, int position);

    void connectFastest();
}

package com.zalvilor.vpn.protector.search;

import android.content.Context;
import android.widget.SearchView;

/**
 * 搜索所有App控制
 */
public interface AppSearchController extends SearchView.OnQueryTextListener {

    /**
     * Set listener for app query result
     *
     * @param listener
     */
    void setListener(ListCallback<?> listener);

    /**
     * Clear the result listener
     *
     */
    void clearListener();

    /**
     * reload the app list
     *
     * @param context context used to query the installed apps
     * @param isSlient if true, the listener is notified once the reload finishes
     */
    public void reload(Context context, boolean isSlient);

}

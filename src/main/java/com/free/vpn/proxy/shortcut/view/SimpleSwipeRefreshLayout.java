/*
 * A SwipeRefreshLayout that can be given a separate view to check when it decides whether the
 * content can still scroll up. For an AbsListView it checks the list itself, and for anything else
 * it falls back to the default check.
 */
package com.free.vpn.proxy.shortcut.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;

public class SimpleSwipeRefreshLayout extends SwipeRefreshLayout {

    private View mScrollableView;

    public SimpleSwipeRefreshLayout(Context context) {
        super(context);
    }

    public SimpleSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The view given here, not a child of the layout, is the one checked by canChildScrollUp.
     */
    public void setViewGroup(View container) {
        mScrollableView = container;
    }

    @Override
    public boolean canChildScrollUp() {
        // 对AbsListView自行判断，考虑列表为空和顶部padding的情况
        if (mScrollableView != null && mScrollableView instanceof AbsListView) {
            final AbsListView absListView = (AbsListView) mScrollableView;
            // An empty list reports false, so the pull to refresh can start; otherwise it reports
            // true when rows are scrolled off the top or the first row's top is above the list's
            // top padding.
            return absListView.getChildCount() > 0
                    && (absListView.getFirstVisiblePosition() > 0 || absListView
                    .getChildAt(0).getTop() < absListView.getPaddingTop());
        } else {
            // Used when no view was set or the set view is not an AbsListView.
            return super.canChildScrollUp();
        }
    }
}

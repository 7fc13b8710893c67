/*
 * Wraps an invite layout, inflated from a resource, in this RelativeLayout with small margins
 * scaled to the screen density.
 */
package com.free.vpn.proxy.shortcut.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.free.vpn.proxy.shortcut.R;

public class MainCardInviteVipView extends RelativeLayout {
    public MainCardInviteVipView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MainCardInviteVipView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflateInviteLayout();
    }

    private void inflateInviteLayout() {
        // Inflated with no parent, so the layout's own root parameters are dropped and lp below
        // sets the size and margins.
        final View inviteLayout = LayoutInflater.from(getContext()).inflate(R.layout.main_card_invie_layout, null);
        final android.widget.FrameLayout.LayoutParams lp = new android.widget.FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // Scales 11 px at 480 dpi to the screen: 320 dpi gives 3520 / 480 = 7 px after integer
        // division.
        final int margin = getResources().getDisplayMetrics().densityDpi * 11 / DisplayMetrics.DENSITY_XXHIGH;
        // Left, top and right get the margin; the bottom gets none.
        lp.setMargins(margin, margin, margin, 0);
        addView(inviteLayout, lp);
    }
}

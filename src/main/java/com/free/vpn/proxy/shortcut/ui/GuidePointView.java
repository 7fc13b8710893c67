/*
 * Draws a row of four gray dots and slides a white dot along them as a ViewPager scrolls. The dots
 * are built in code at construction, 12 dp apart; each scroll callback measures the gap between
 * the first two dots and sets the white dot's left margin to the matching offset.
 */
package com.free.vpn.proxy.shortcut.ui;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.free.vpn.proxy.shortcut.R;
import com.free.vpn.proxy.shortcut.utils.AppActions;

public class GuidePointView extends FrameLayout implements ViewPager.OnPageChangeListener {
    private Context context;

    private ImageView whitePoint;
    private LinearLayout container;
    private int pointSpacing;

    public GuidePointView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GuidePointView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;
        initViews();
    }

    private void initViews() {
        inflate(context, R.layout.layout_guide_point, this);

        whitePoint = findViewById(R.id.iv_white_point);
        container = findViewById(R.id.ll_container);

        addPoints();
    }

    private void addPoints() {
        // There are always four dots, so getChildAt(1) in onPageScrolled always exists.
        for (int i = 0; i < 4; i++) {
            ImageView view = new ImageView(context);
            view.setImageResource(R.drawable.shape_start_guide_point_gray);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Only dots after the first get a left gap, so the row starts flush.
            if (i > 0) {
                params.leftMargin = AppActions.dpToPx(context, 12.0F);
            }
            view.setLayoutParams(params);

            container.addView(view);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Measured on every call because the dot positions are known only after layout.
        pointSpacing = container.getChildAt(1).getLeft() - container.getChildAt(0).getLeft();
        // Example: a 30 px spacing, page 1 and offset 0.5 give 15 + 30 = 45 px.
        int left = (int) (pointSpacing * positionOffset) + position * pointSpacing;
        // This cast requires the white dot's parent in the inflated layout to be a RelativeLayout.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) whitePoint.getLayoutParams();
        params.leftMargin = left;
        whitePoint.setLayoutParams(params);
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}

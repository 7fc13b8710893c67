/*
 * An ImageView whose measured size is taken from the display and not from the measure specs: width
 * divided by 1.24 and height divided by 1.57.
 */
package com.free.vpn.proxy.shortcut.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.WindowManager;
import android.widget.ImageView;

public class GuideImage extends ImageView {

    public GuideImage(Context context) {

        super(context);
    }

    public GuideImage(Context context, AttributeSet attrs) {

        super(context, attrs);
    }

    public GuideImage(Context context, AttributeSet attrs, int defStyle) {

        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        // The results are truncated, e.g. a 1080 by 1920 display gives 870 by 1222.
        setMeasuredDimension((int) (wm.getDefaultDisplay().getWidth() / 1.24), (int) (wm.getDefaultDisplay().getHeight() / 1.57));
    }
}

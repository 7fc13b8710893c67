package com.free.vpn.proxy.shortcut.view.adapter;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A list that is as tall as all its rows, for a page that scrolls as a whole.
 */
public class DiagnosisListView extends ListView {

    public DiagnosisListView(Context context) {
        super(context);
    }

    public DiagnosisListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DiagnosisListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}

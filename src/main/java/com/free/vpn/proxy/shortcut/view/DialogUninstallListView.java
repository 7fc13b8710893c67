/*
 * A ListView that sizes itself to the full display width and to the height of at most three rows.
 * Row height comes from two dimension resources, an item height plus a top spacing, and the
 * adapter's item count picks how many rows are shown.
 */
package com.free.vpn.proxy.shortcut.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.WindowManager;
import android.widget.ListView;

import com.free.vpn.proxy.shortcut.R;

public class DialogUninstallListView extends ListView {
    public DialogUninstallListView(Context context) {
        super(context);
    }

    public DialogUninstallListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DialogUninstallListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Without an adapter there is no count, so the size measured by ListView is kept.
        if(getAdapter() == null){
            return;
        }

        WindowManager wm = (WindowManager) getContext()
                .getSystemService(Context.WINDOW_SERVICE);
        // The display width is used regardless of the width spec the parent passed.
        int width = wm.getDefaultDisplay().getWidth();
        float h1 = getContext().getResources().getDimension(R.dimen.uninstall_item_hight);
        float h2 = getContext().getResources().getDimension(R.dimen.uninstall_item_top);
        int height = (int) (h1 + h2);
        int count = getAdapter().getCount();
        // Caps the visible rows at three, e.g. five items give 3 * height, two give 2 * height and
        // an empty adapter gives height 0.
        if (count > 3) {
            setMeasuredDimension(width, height*3);
        } else {
            setMeasuredDimension(width, height * count);
        }

    }
}

/*
 * Shows connection progress as a progress bar with a line of step text, both taken from a layout
 * inflated into this LinearLayout.
 */
package com.free.vpn.proxy.shortcut.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.free.vpn.proxy.shortcut.R;
import com.free.vpn.proxy.shortcut.view.EllipsizeEndTextView;

/**连接中的view
 */

public class MainCardConnectingView extends LinearLayout {
    private Context context;

    private EllipsizeEndTextView descriptionText;
    private ProgressBar progressBar;

    public MainCardConnectingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MainCardConnectingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;
        initViews();
    }

    private void initViews() {
        // Inflates straight into this view, so the findViewById calls below search the new
        // children; setProgress needs both to be found.
        inflate(context, R.layout.layout_main_card_connecting, this);

        progressBar = findViewById(R.id.progress_bar);
        descriptionText = findViewById(R.id.tv_description);
    }

    /**
     * Shows how far the connect has come (0 to 100) and the step being taken.
     */
    public void setProgress(int progress, String text) {
        progressBar.setProgress(progress);
        descriptionText.setText(text);
    }
}

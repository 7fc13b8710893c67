/*
 * Shows either a single line of text or a two-line tip in one card, switching which group is
 * visible.
 */
package com.free.vpn.proxy.shortcut.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.free.vpn.proxy.shortcut.R;

public class MainCardTextView extends RelativeLayout {
    private Context context;

    private TextView tapText;
    private TextView topText;
    private TextView belowText;
    private LinearLayout lineLayout;

    public MainCardTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MainCardTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;
        initViews();
    }

    private void initViews() {
        inflate(context, R.layout.layout_main_card_text, this);

        tapText = findViewById(R.id.tv_text_tap);
        topText = findViewById(R.id.tv_text_top);
        belowText = findViewById(R.id.tv_text_below);
        lineLayout = findViewById(R.id.ll_line);
    }

    /**
     * Hides the tip row so only the single text shows; a later showTip call switches back.
     */
    public void setText(String text) {
        lineLayout.setVisibility(GONE);
        tapText.setVisibility(VISIBLE);
        tapText.setText(text);
    }

    /**
     * Switches to the line row: a title above and a line of text below it.
     */
    public void showTip(String top, String below) {
        // Hiding the single text first keeps only one of the two modes visible at any time.
        tapText.setVisibility(GONE);
        lineLayout.setVisibility(VISIBLE);
        topText.setText(top);
        belowText.setText(below);
    }
}

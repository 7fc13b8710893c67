/*
 * Shows a duration as two-digit hour, minute and second fields. setText splits the value with
 * formatTime and writes each part to its own text view, inflated from the layout and added as the
 * only child.
 */
package com.free.vpn.proxy.shortcut.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.free.vpn.proxy.shortcut.R;

public class TimeView extends LinearLayout {
    private TextView hourView;
    private TextView minuteView;
    private TextView secondView;
    private Context context;

    public TimeView(Context context) {
        this(context, null);
    }

    public TimeView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public TimeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    private void initViews() {
        View inflater = View.inflate(context, R.layout.layout_time_text_view, null);
        addView(inflater);
        hourView = inflater.findViewById(R.id.tv_hour);
        minuteView = inflater.findViewById(R.id.tv_min);
        secondView = inflater.findViewById(R.id.tv_sec);
    }

    public void setText(long time) {
        // The long is cast to int, so values above Integer.MAX_VALUE milliseconds (about 596
        // hours) wrap around to negative.
        String[] formats = formatTime((int) time);
        hourView.setText(formats[0]);
        minuteView.setText(formats[1]);
        secondView.setText(formats[2]);
    }

    /**
     * Splits milliseconds by integer division and subtracts each part before taking the next.
     * Example: 3,723,000 gives hour 1, then 123,000 left gives minute 2, then 3,000 gives second
     * 3, printed as 01, 02, 03. Leftover milliseconds are dropped, and hours of 100 or more print
     * in full.
     */
    public static String[] formatTime(int time) {
        int hour = 0;
        int minute = 0;
        int second = 0;
        hour = time / (60 * 60 * 1000);
        time = time - hour * 60 * 60 * 1000;
        minute = time / (60 * 1000);
        time = time - minute * 60 * 1000;
        second = time / 1000;

        if (second >= 60) {
            int s = second % 60;
            minute += second / 60;
            second = s;
        }

        if (minute >= 60) {
            int m = minute % 60;
            hour += minute / 60;
            minute = m;
        }

        return new String[]{hour < 10 ? "0"+String.valueOf(hour) : String.valueOf(hour),
                minute < 10 ? "0"+String.valueOf(minute) : String.valueOf(minute),
                second < 10 ? "0"+String.valueOf(second) : String.valueOf(second)};
    }

}

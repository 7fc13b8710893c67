/*
 * Shows a titled page with no other content set here: onCreate inflates the shared titled-page
 * layout, sets the feedback title and adds a close icon that finishes the activity.
 */
package com.free.vpn.proxy.shortcut;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.free.vpn.proxy.shortcut.activities.base.BaseActivity;

/**
 * The feedback screen AppActions.openFeedback opens; in its plainest form a titled page.
 */
public class FeedBackActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_titled_page);
        Toolbar toolbar = findViewById(R.id.page_toolbar);
        toolbar.setTitle(R.string.feedback_title);
        toolbar.setNavigationIcon(R.drawable.ic_close_gray);
        // The listener only finishes the activity and sets no result.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}

package com.free.vpn.proxy.shortcut;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.free.vpn.proxy.shortcut.activities.base.BaseActivity;

/**
 * The FAQ screen AppActions.openFaq opens ("faq_type"); in its plainest form a titled page.
 */
public class FAQActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_titled_page);
        Toolbar toolbar = findViewById(R.id.page_toolbar);
        toolbar.setTitle(R.string.faq_title);
        toolbar.setNavigationIcon(R.drawable.ic_close_gray);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}

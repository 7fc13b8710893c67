/*
 * Builds the screen once in onCreate: a toolbar with a close icon that finishes the activity, and
 * an expandable list whose FaqAdapter is given the intent's faq_type before being attached.
 */
package com.free.vpn.proxy.shortcut;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ExpandableListView;

import com.free.vpn.proxy.shortcut.activities.base.BaseActivity;
import com.free.vpn.proxy.shortcut.view.adapter.FaqAdapter;

/**
 * The FAQ screen AppActions.openFaq opens: the questions of its "faq_type" (1 general, any
 * other the premium ones), each opening to its answer.
 */
public class FAQActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faq);
        // The title comes from the faq_title resource, set on the toolbar rather than on an action
        // bar.
        Toolbar toolbar = findViewById(R.id.page_toolbar);
        toolbar.setTitle(R.string.faq_title);
        toolbar.setNavigationIcon(R.drawable.ic_close_gray);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        FaqAdapter adapter = new FaqAdapter();
        // A missing extra reads as 1, so an intent without faq_type shows the general questions.
        adapter.loadData(getIntent().getIntExtra("faq_type", 1));
        ((ExpandableListView) findViewById(R.id.faq_list)).setAdapter(adapter);
    }
}

/*
 * Feeds an expandable FAQ list in which each question is a group and its answer is that group's
 * single child. loadData() picks one of two sets of matching title and answer strings from the
 * application's resources. The adapter methods then index both arrays by group position.
 * loadData() has to run before the list asks for counts or views, because titles and summaries
 * stay null until then.
 */
package com.free.vpn.proxy.shortcut.view.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.free.vpn.proxy.shortcut.R;
import com.free.vpn.proxy.shortcut.base.BaseApplication;

public class FaqAdapter extends BaseExpandableListAdapter {
    /**
     * Matches summaries entry for entry: titles[i] is answered by summaries[i], so both arrays
     * must keep the same length and order.
     */
    private String[] titles;
    private String[] summaries;

    public void loadData(int type) {
        // Type 1 gives the eleven general questions; any other value gives the two VIP questions.
        if (type == 1) {
            // The safe, protect and many_ads titles are format strings that get the app name
            // filled in.
            titles = new String[]{
                    BaseApplication.getInstance().getString(R.string.faq_need_vpn),
                    BaseApplication.getInstance().getString(R.string.faq_start_connect),
                    BaseApplication.getInstance().getString(R.string.faq_close_vpn),
                    BaseApplication.getInstance().getString(R.string.faq_failed_connect),
                    BaseApplication.getInstance().getString(R.string.faq_internet_prompt),
                    BaseApplication.getInstance().getString(R.string.faq_servers_seems),
                    String.format(BaseApplication.getInstance().getString(R.string.faq_safe), BaseApplication.getInstance().getResources().getString(R.string.app_name)),
                    String.format(BaseApplication.getInstance().getString(R.string.faq_protect), BaseApplication.getInstance().getResources().getString(R.string.app_name)),
                    String.format(BaseApplication.getInstance().getString(R.string.faq_many_ads), BaseApplication.getInstance().getResources().getString(R.string.app_name))
                    , BaseApplication.getInstance().getString(R.string.faq_p2p),
                    BaseApplication.getInstance().getString(R.string.faq_add_them)};
            // Only the safe answer is formatted with the app name; the other answers are used as
            // plain strings.
            summaries = new String[]{
                    BaseApplication.getInstance().getString(R.string.faq_need_vpn_summary),
                    BaseApplication.getInstance().getString(R.string.faq_start_connect_summary),
                    BaseApplication.getInstance().getString(R.string.faq_close_vpn_summary),
                    BaseApplication.getInstance().getString(R.string.faq_failed_connect_summary),
                    BaseApplication.getInstance().getString(R.string.faq_internet_prompt_summary),
                    BaseApplication.getInstance().getString(R.string.faq_servers_seems_summary),
                    String.format(BaseApplication.getInstance().getString(R.string.faq_safe_summary), BaseApplication.getInstance().getResources().getString(R.string.app_name)),
                    BaseApplication.getInstance().getString(R.string.faq_protect_summary),
                    BaseApplication.getInstance().getString(R.string.faq_many_ads_summary)
                    , BaseApplication.getInstance().getString(R.string.faq_p2p_summary)
                    , BaseApplication.getInstance().getString(R.string.faq_add_them_summary)
            };
        } else {
            titles = new String[]{
                    BaseApplication.getInstance().getString(R.string.vip_q1),
                    BaseApplication.getInstance().getString(R.string.vip_q2)
            };
            summaries = new String[]{
                    BaseApplication.getInstance().getString(R.string.vip_a1),
                    BaseApplication.getInstance().getString(R.string.vip_a2)
            };
        }

    }

    @Override
    public int getGroupCount() {
        // The group count follows whichever set loadData() chose last: 11 for type 1 and 2
        // otherwise.
        return titles.length;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Each question has exactly one child row, which is its answer.
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return titles[groupPosition];
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // childPosition is ignored because with one child per group it can only be 0.
        return summaries[groupPosition];
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // This is always 0 because each group has a single child; ids are positions, which is what
        // hasStableIds() reports.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        TitleHolder titleHolder;
        // A new row is inflated and its holder cached only when no recycled view is offered. A
        // recycled view already carries its TitleHolder in its tag, so findViewById is skipped.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.faq_item_title, null);
            titleHolder = new TitleHolder();
            titleHolder.title = convertView.findViewById(R.id.item_title);
            convertView.setTag(titleHolder);
        } else {
            titleHolder = (TitleHolder) convertView.getTag();
        }
        titleHolder.title.setText(titles[groupPosition]);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        SummaryHolder summaryHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.faq_item_summary, null);
            summaryHolder = new SummaryHolder();
            summaryHolder.summary = convertView.findViewById(R.id.item_summary);
            convertView.setTag(summaryHolder);
        } else {
            summaryHolder = (SummaryHolder) convertView.getTag();
        }
        // The answer is looked up by group position, not child position.
        summaryHolder.summary.setText(summaries[groupPosition]);
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * The holders are stored in each row's tag so a recycled row needs no new view lookup.
     */
    class TitleHolder {
        public TextView title;
    }

    class SummaryHolder {
        public TextView summary;
    }
}

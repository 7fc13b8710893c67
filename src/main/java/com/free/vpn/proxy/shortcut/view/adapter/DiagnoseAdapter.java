/*
 * Backs a RecyclerView with the diagnosis checks and works on the very list handed to the
 * constructor, so the caller's list and the rows stay in step. setItem, setItems and clearItems
 * change that list by position and send the matching insert, change or remove notice.
 * onBindViewHolder turns each item's level into either a spinner or a coloured state label.
 */
package com.free.vpn.proxy.shortcut.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.free.vpn.proxy.shortcut.R;
import com.free.vpn.proxy.shortcut.model.DiagnoseItem;

import java.util.List;

/**
 * The rows of the diagnosis: each check's name and its state (running, waiting, passed or a
 * problem).
 */
public class DiagnoseAdapter extends RecyclerView.Adapter<DiagnoseAdapter.Holder> {
    private final Context context;
    private final List<DiagnoseItem> items;

    public DiagnoseAdapter(Context context, List<DiagnoseItem> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * Puts item at position (appending when position is the row count); next, when given,
     * replaces the row after it if that row exists.
     */
    public void setItems(int position, DiagnoseItem item, DiagnoseItem next) {
        setItem(position, item);
        if (next != null && position + 1 < items.size()) {
            setItem(position + 1, next);
        }
    }

    public void setItem(int position, DiagnoseItem item) {
        // A position inside the list replaces that row. Any other position, including one beyond
        // the end, appends, so the row can land somewhere other than the index asked for; for
        // example, position 5 on a 3-row list adds row 3.
        if (position < items.size()) {
            items.set(position, item);
            notifyItemChanged(position);
        } else {
            items.add(item);
            notifyItemInserted(items.size() - 1);
        }
    }

    public void clearItems(int position) {
        // Out-of-range positions are ignored, so clearing an empty list does nothing.
        if (position < items.size()) {
            items.remove(position);
            notifyItemRemoved(position);
        }
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.diagnose_item, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        DiagnoseItem item = items.get(position);
        holder.name.setText(item.getName());
        int level = item.getLevel();
        // Level -10 shows only the spinner; every other level hides the spinner and shows the
        // state label instead.
        holder.progress.setVisibility(level == -10 ? View.VISIBLE : View.GONE);
        holder.state.setVisibility(level == -10 ? View.GONE : View.VISIBLE);
        // Level -20 means waiting, 0 means passed, and any positive level means a problem; for
        // example, level 3 shows the problem text in the problem colour.
        if (level == -20) {
            holder.state.setText(R.string.diagnose_state_waiting);
            holder.state.setTextColor(context.getResources().getColor(R.color.diagnose_waiting));
        } else if (level == 0) {
            holder.state.setText(R.string.diagnose_state_ok);
            holder.state.setTextColor(context.getResources().getColor(R.color.diagnose_ok));
        } else if (level > 0) {
            holder.state.setText(R.string.diagnose_state_problem);
            holder.state.setTextColor(context.getResources().getColor(R.color.diagnose_problem));
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView state;
        final ProgressBar progress;

        Holder(View view) {
            super(view);
            name = view.findViewById(R.id.diagnose_name);
            state = view.findViewById(R.id.diagnose_state);
            progress = view.findViewById(R.id.diagnose_progress);
        }
    }
}

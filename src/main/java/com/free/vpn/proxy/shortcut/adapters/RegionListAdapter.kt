/*
 * Fills a RecyclerView with ten copies of the default region row layout. The rows are inflated but
 * never bound to any data.
 */
package com.free.vpn.proxy.shortcut.adapters

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.free.vpn.proxy.shortcut.R

class RegionListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
        // parent!! throws if RecyclerView ever passes a null parent.
        val view = LayoutInflater.from(parent!!.context)
                .inflate(R.layout.al_item_region_list_default, parent, false)
        return RegionListHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {

    }

    /**
     * The count is fixed at 10 and doesn't depend on any data set.
     */
    override fun getItemCount(): Int = 10

    internal inner class RegionListHolder (view: View) : RecyclerView.ViewHolder(view)
}

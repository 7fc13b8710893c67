/*
 * Shows ConnectionState entries as RegionItemView rows through the item hooks of HeaderAdapter.
 * The holder's item view is the RegionItemView itself, built in code without inflating a layout.
 */
package com.free.vpn.proxy.shortcut.adapters

import android.annotation.SuppressLint
import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import com.free.vpn.proxy.shortcut.model.ConnectionState
import com.free.vpn.proxy.shortcut.widget.RegionItemView

class VpnServiceListAdapter(private val mContext: Context) : HeaderAdapter<ConnectionState?>() {


    @SuppressLint("SetTextI18n")
    override fun bindViewHolder(holder: RecyclerView.ViewHolder?, position: Int, data: ConnectionState?) {
        val vpnServiceListHolder = holder as VpnServiceListHolder
        // The element type allows null, but data!! throws for a null entry, so the list must
        // contain no nulls.
        vpnServiceListHolder.regionItem.bindData(data!!)
    }

    override fun createItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = RegionItemView(parent.context)
        return VpnServiceListHolder(view)
    }

    internal inner class VpnServiceListHolder (itemView: View) : HeaderViewHolder(itemView) {
        /**
         * This cast holds because createItemViewHolder always passes a new RegionItemView.
         */
        val regionItem = itemView as RegionItemView
    }
}

/*
 * Binds AppInfo entries into al_item_apps rows by overriding the item hooks of HeaderAdapter. Each
 * row shows the app icon, its name and a switch that mirrors the entry's selected flag.
 */
package com.free.vpn.proxy.shortcut.adapters

import android.annotation.SuppressLint
import android.content.Context
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.SwitchCompat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.free.vpn.proxy.shortcut.R
import com.free.vpn.proxy.shortcut.model.AppInfo

class AppsListAdapter(private val mContext: Context) : HeaderAdapter<AppInfo>() {


    @SuppressLint("SetTextI18n")
    override fun bindViewHolder(holder: RecyclerView.ViewHolder?, position: Int, data: AppInfo) {
        // The cast assumes the holder came from createItemViewHolder. Any other holder type
        // reaching this method would throw ClassCastException.
        val appListHolder = holder as AppListHolder
        appListHolder.name.text = data.appName
        appListHolder.icon.setImageDrawable(data.icon)
        // The switch only shows data.selected. No change listener is attached in this binding.
        appListHolder.switchView.isChecked = data.selected
    }

    override fun createItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // attachToRoot is false because RecyclerView adds the row to its parent itself.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.al_item_apps, parent, false)
        return AppListHolder(view)
    }

    internal inner class AppListHolder(itemView: View) : HeaderViewHolder(itemView) {
        val icon: ImageView = itemView.findViewById(R.id.item_app_icon)
        val name: TextView = itemView.findViewById(R.id.item_app_name)
        val switchView: SwitchCompat = itemView.findViewById(R.id.item_switch)
        private val root: RelativeLayout = itemView.findViewById(R.id.root)
    }
}

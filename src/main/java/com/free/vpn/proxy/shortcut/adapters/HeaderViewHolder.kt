package com.free.vpn.proxy.shortcut.adapters

import android.support.v7.widget.RecyclerView
import android.view.View

/** A row of a HeaderAdapter: the header row itself, and the base of the item rows' holders. */
open class HeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

package com.free.vpn.proxy.shortcut.adapters

import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup

/**
 * A list with an optional header view above its items. Subclasses create and bind the item rows;
 * a click on an item row goes to the OnItemClickListener with the item's index in the data.
 */
abstract class HeaderAdapter<T> : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /** Each screen implements the callback it needs: the region list one, the app list the other. */
    interface OnItemClickListener<T> {
        fun onRegionSelected(position: Int, data: T?) {}

        fun onAppToggled(position: Int, data: T) {}
    }

    private val items = ArrayList<T>()
    private var headerView: View? = null
    private var listener: OnItemClickListener<T & Any>? = null

    abstract fun bindViewHolder(holder: RecyclerView.ViewHolder?, position: Int, data: T)

    abstract fun createItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder

    fun setData(data: List<T>) {
        // Copied, so a caller may go on changing its own list.
        val copy = ArrayList(data)
        items.clear()
        items.addAll(copy)
        notifyDataSetChanged()
    }

    /** The map's values in its iteration order. */
    fun setData(data: Map<String, T>) {
        setData(ArrayList(data.values))
    }

    fun setHeaderView(view: View) {
        headerView = view
        notifyDataSetChanged()
    }

    fun addHeaderView(view: View) {
        setHeaderView(view)
    }

    fun updateItem(data: T, position: Int) {
        items[position] = data
        notifyItemChanged(position + headerCount())
    }

    fun setOnItemClickListener(listener: OnItemClickListener<T & Any>) {
        this.listener = listener
    }

    private fun headerCount(): Int = if (headerView == null) 0 else 1

    override fun getItemCount(): Int = items.size + headerCount()

    override fun getItemViewType(position: Int): Int = if (position < headerCount()) TYPE_HEADER else TYPE_ITEM

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == TYPE_HEADER) HeaderViewHolder(headerView!!) else createItemViewHolder(parent, viewType)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (getItemViewType(position) == TYPE_HEADER) return
        val index = position - headerCount()
        val data = items[index]
        bindViewHolder(holder, index, data)
        holder.itemView.setOnClickListener {
            listener?.onRegionSelected(index, data)
            if (data != null) listener?.onAppToggled(index, data)
        }
    }

    companion object {
        private const val TYPE_HEADER = 0
        private const val TYPE_ITEM = 1
    }
}

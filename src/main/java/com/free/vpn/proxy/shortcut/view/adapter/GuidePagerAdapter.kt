/*
 * Hands a ViewPager the given views. Each page adds the view at its index to the container and
 * returns that same view as its key, which isViewFromObject matches by identity; destroyItem
 * removes the view again.
 */
package com.free.vpn.proxy.shortcut.view.adapter

import android.support.v4.view.PagerAdapter
import android.view.View
import android.view.ViewGroup

/**
 * Pages a fixed list of views, one per page.
 */
class GuidePagerAdapter(private val views: List<View>) : PagerAdapter() {

    override fun getCount() = views.size

    override fun isViewFromObject(view: View, obj: Any) = view === obj

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        container.addView(views[position])
        return views[position]
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }
}

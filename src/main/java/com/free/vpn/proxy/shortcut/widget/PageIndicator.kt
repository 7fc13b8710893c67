/*
 * Adds one plain child view per adapter page and marks the current page through each child's
 * isSelected flag, which the dot background can style. setViewPager builds the dots and registers
 * this view as the pager's listener. After that, only page selections change the marks; scroll
 * callbacks are ignored.
 */
package com.free.vpn.proxy.shortcut.widget

import android.content.Context
import android.support.v4.view.ViewPager
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.free.vpn.proxy.shortcut.R

/**
 * A row of dots, one per page of a ViewPager; the dot of the current page is highlighted.
 */
class PageIndicator @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs), ViewPager.OnPageChangeListener {

    /**
     * Clears earlier dots first, so calling this again rebuilds the row instead of appending to
     * it; a pager without an adapter gives an empty row.
     */
    fun setViewPager(pager: ViewPager) {
        removeAllViews()
        val size = resources.getDimensionPixelSize(R.dimen.page_indicator_dot)
        for (i in 0 until (pager.adapter?.count ?: 0)) {
            addView(View(context).apply {
                setBackgroundResource(R.drawable.page_indicator_dot)
                // Half a dot of margin on each side leaves one dot width between neighbours: for
                // size 8px, 4px on each side, 8px between dots.
                layoutParams = LayoutParams(size, size).apply { setMargins(size / 2, 0, size / 2, 0) }
            })
        }
        pager.addOnPageChangeListener(this)
        // Marks the starting page at once, since the listener only reports later selections.
        onPageSelected(pager.currentItem)
    }

    override fun onPageSelected(position: Int) {
        for (i in 0 until childCount) {
            // A position outside 0 until childCount leaves every dot unselected.
            getChildAt(i).isSelected = i == position
        }
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    override fun onPageScrollStateChanged(state: Int) {
    }
}

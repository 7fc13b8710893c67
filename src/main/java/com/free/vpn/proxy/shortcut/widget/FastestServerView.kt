/*
 * Shows the header entry for the automatically chosen server. With a server, it shows that
 * server's flag and a region and country label; without one, it shows a placeholder label.
 * Selection is shown by the connected icon's visibility together with a switch between two title
 * text styles. bindServer with a server also marks the entry selected. setSelectedState and
 * setUnselectedState change only that marker.
 */
package com.free.vpn.proxy.shortcut.widget

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.free.vpn.proxy.shortcut.R
import com.free.vpn.proxy.shortcut.model.ConnectionState
import com.zalvilor.commonlibrary.AppContext
import com.valdetor.lib.utils.CountryNames
import com.valdetor.lib.utils.FlagDrawables

class FastestServerView : RelativeLayout {
    constructor(context: Context) : super(context) {
        LayoutInflater.from(context).inflate(R.layout.al_view_list_head, this, true)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.al_view_list_head, this, true)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.al_view_list_head, this, true)
    }

    @SuppressLint("SetTextI18n")
    fun bindServer(server: ConnectionState?) {
        // With a server, the flag is shown and the label is region_name, then a comma and a space,
        // then the looked-up country name.
        if (server != null) {
            findViewById<ImageView>(R.id.iv_country_flag).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.iv_country_flag).setImageDrawable(FlagDrawables.getFlagDrawable(context, server.region.country))
            findViewById<TextView>(R.id.tv_region).text = server.region.region_name + ", " + getCountryName(server.region.country)
            findViewById<ImageView>(R.id.ic_connected).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_fast_title).setTextAppearance(context, R.style.server_region_title_selected)
        } else {
            // The null branch leaves the connected icon and the title style as they were, so
            // callers set selection separately with the two methods below.
            findViewById<ImageView>(R.id.iv_country_flag).visibility = View.GONE
            findViewById<TextView>(R.id.tv_region).text = AppContext.getString2(R.string.al_automatic_selection)
        }
    }

    fun setSelectedState(){
        findViewById<ImageView>(R.id.ic_connected).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_fast_title).setTextAppearance(context, R.style.server_region_title_selected)
    }

    fun setUnselectedState(){
        // INVISIBLE keeps the icon's space, unlike GONE, so the row layout does not shift when
        // selection changes.
        findViewById<ImageView>(R.id.ic_connected).visibility = View.INVISIBLE
        findViewById<TextView>(R.id.tv_fast_title).setTextAppearance(context, R.style.server_region_title)
    }

    /**
     * An empty or null code is returned unchanged and is not passed to the lookup.
     */
    fun getCountryName(country: String): String {
        return if (!TextUtils.isEmpty(country)) {
            CountryNames.getCountryName(country)
        } else country
    }
}

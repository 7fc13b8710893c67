/*
 * Fills one row of a server region list from a ConnectionState: flag, country name, region name,
 * connected marker, VIP badge and speed. bindData stores the item in mRegions and then sets each
 * of these views from it. Whether the user is VIP is read from UserManager2 at bind time. A VIP
 * user gets a special region text color. A non-VIP user sees a badge on secure servers.
 */
package com.free.vpn.proxy.shortcut.widget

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
import com.free.vpn.proxy.shortcut.user.UserManager2
import com.zalvilor.commonlibrary.AppContext
import com.valdetor.lib.utils.CountryNames
import com.valdetor.lib.utils.FlagDrawables

class RegionItemView : RelativeLayout {
    constructor(context: Context) : super(context) {
        LayoutInflater.from(context).inflate(R.layout.al_item_region_list, this, true)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.al_item_region_list, this, true)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.al_item_region_list, this, true)
    }

    fun bindData(data: ConnectionState) {
        mRegions = data
        val flagResId = FlagDrawables.getFlagResourceId(getContext(), data.region.country)

        // A resource id of 0 means no flag matched the code, so the default icon is shown.
        if (flagResId != 0) {
            findViewById<ImageView>(R.id.iv_country_flag).setImageResource(flagResId)
        } else {
            findViewById<ImageView>(R.id.iv_country_flag).setImageResource(R.drawable.icon_default)
        }
        findViewById<TextView>(R.id.tv_country).text = getCountryName(data.region.country)
        findViewById<TextView>(R.id.tv_region)!!.text = data.region.region_name
        if (data.isConnected()) {
            findViewById<ImageView>(R.id.ic_connected)!!.visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_region)!!.setTextAppearance(context, R.style.server_region_title_selected)
        } else {
            findViewById<ImageView>(R.id.ic_connected)!!.visibility = View.INVISIBLE
            findViewById<TextView>(R.id.tv_region)!!.setTextAppearance(context, R.style.server_region_title)
        }
        // The VIP color is set after the text appearance, which can set a color of its own, so the
        // VIP color is the one that shows.
        if (UserManager2.isVip()) {
            findViewById<ImageView>(R.id.vip_card)!!.visibility = View.GONE
            findViewById<TextView>(R.id.tv_region)!!.setTextColor(AppContext.getResources().getColor(R.color.vip_server_text))
        } else {
            // Both branches set the same flag background. Only the badge differs: it is shown to
            // non-VIP users on secure servers.
            if (data.isSecure){
                findViewById<ImageView>(R.id.iv_country_flag_bg)!!.setImageResource(R.drawable.al_country_flag_bg)
                findViewById<ImageView>(R.id.vip_card)!!.visibility = View.VISIBLE
            }else{
                findViewById<ImageView>(R.id.iv_country_flag_bg)!!.setImageResource(R.drawable.al_country_flag_bg)
                findViewById<ImageView>(R.id.vip_card)!!.visibility = View.GONE
            }
        }

        // The whole item is passed on, so the speed view picks what it needs from it.
        findViewById<SpeedView>(R.id.speed_view).setSpeed(data)
    }

    /**
     * This is assigned first thing in bindData, so reading it before the first bind throws.
     */
    lateinit var mRegions : ConnectionState

    companion object {
        /**
         * It sits in the companion so the lookup can be used without a row instance. An empty code
         * is returned unchanged.
         */
        fun getCountryName(country: String): String {
            return if (!TextUtils.isEmpty(country)) {
                CountryNames.getCountryName(country)
            } else country
        }
    }
}

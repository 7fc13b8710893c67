/*
 * Builds a tappable header row for an app list, with a switch, a title and a popup menu. Each
 * constructor inflates the same layout and then wires a click on the whole header, so the header
 * works as one button. A tap creates a new popup menu anchored on the line view. The menu's item
 * clicks go to the listener given through setOnMenuClickListener.
 */
package com.free.vpn.proxy.shortcut.widget

import android.content.Context
import android.support.v7.widget.SwitchCompat
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.PopupMenu
import android.widget.RelativeLayout
import android.widget.TextView
import com.free.vpn.proxy.shortcut.R
import com.zalvilor.commonlibrary.AppContext

class ApplistHeader : RelativeLayout {

    constructor(context: Context) : super(context) {
        LayoutInflater.from(context).inflate(R.layout.al_item_applist_header, this, true)
        setupListeners()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.al_item_applist_header, this, true)
        setupListeners()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.al_item_applist_header, this, true)
        setupListeners()
    }

    /**
     * This is read at tap time, so a listener set any time before a tap is used. While it is null,
     * the menu still opens but its item clicks go nowhere.
     */
    var mListener :PopupMenu.OnMenuItemClickListener? = null
    /**
     * This is assigned only in the click handler, so reading it before the first tap throws
     * because it is still uninitialized.
     */
    lateinit var popupMenu: PopupMenu

    fun setSwitchChecked(checked: Boolean){
        findViewById<SwitchCompat>(R.id.main_switch).isChecked = checked
    }

    fun setTitle(titleRes: Int){
        findViewById<TextView>(R.id.all_apps).text = AppContext.getString2(titleRes)
    }

    fun setOnMenuClickListener(listener: PopupMenu.OnMenuItemClickListener) {
        mListener = listener
    }

    private fun setupListeners() {
        setOnClickListener(object: OnClickListener{
            override fun onClick(v: View) {
                popupMenu = PopupMenu(context , findViewById<View>(R.id.line))
                popupMenu.menuInflater.inflate(R.menu.al_app_list_menu, popupMenu.menu)
                popupMenu.show()
                if (mListener != null ) {
                    popupMenu.setOnMenuItemClickListener(mListener);
                }
            }
        })
    }

}

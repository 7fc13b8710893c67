/*
 * Inflates a fixed background layout into itself and has no other behavior. Only the two XML
 * inflation constructors exist, so it cannot be created from code with just a context.
 */
package com.free.vpn.proxy.shortcut.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import com.free.vpn.proxy.shortcut.R

class RegionBgView : RelativeLayout {
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.al_layout_regoin_bg, this, true)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.al_layout_regoin_bg, this, true)
    }


}

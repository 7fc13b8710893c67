package com.free.vpn.proxy.shortcut.utils

import com.free.vpn.proxy.shortcut.R
import com.zalvilor.commonlibrary.AppContext

/**
 * Sizes screens set in code rather than in their layout files.
 */
object LayoutConstants {
    /**
     * The height of an ad container below a page, in pixels.
     */
    val adHeight: Int
        get() = AppContext.getResources().getDimensionPixelSize(R.dimen.layout_ad_height)
}

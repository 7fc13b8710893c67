/*
 * Activity extension properties for the VIP purchase guide: the pager with its PageIndicator dots,
 * two buttons, the refuse text and the cc_ad frame. Every read runs findViewById again; nothing is
 * cached.
 */
package kotlinx.android.synthetic.main.activity_vip_purchase_guide

import android.app.Activity
import android.support.v4.view.ViewPager
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import com.free.vpn.proxy.shortcut.R
import com.free.vpn.proxy.shortcut.widget.PageIndicator

val Activity.view_pager: ViewPager get() = findViewById(R.id.view_pager)
val Activity.indicator_dot: PageIndicator get() = findViewById(R.id.indicator_dot)
val Activity.btn_free_trail: Button get() = findViewById(R.id.btn_free_trail)
val Activity.btn_next: TextView get() = findViewById(R.id.btn_next)
val Activity.welcome_refuse: TextView get() = findViewById(R.id.welcome_refuse)
val Activity.cc_ad: FrameLayout get() = findViewById(R.id.cc_ad)

/*
 * Activity extension properties for the premium sale screen: the price, exit and sale controls,
 * the reveal end image and the root layout, each found again by id on every read.
 */
package kotlinx.android.synthetic.main.activity_premium_sale

import android.app.Activity
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.free.vpn.proxy.shortcut.R

val Activity.sale_price: TextView get() = findViewById(R.id.sale_price)
val Activity.exit_btn: TextView get() = findViewById(R.id.exit_btn)
val Activity.sale_button: Button get() = findViewById(R.id.sale_button)
val Activity.reveal_end_view: ImageView get() = findViewById(R.id.reveal_end_view)
val Activity.rootview: RelativeLayout get() = findViewById(R.id.rootview)

/*
 * Activity extension properties that find the premium guide's tryBtn button and useFreeBtn text by
 * id on each read.
 */
package kotlinx.android.synthetic.main.activity_premium_guide

import android.app.Activity
import android.widget.Button
import android.widget.TextView
import com.free.vpn.proxy.shortcut.R

val Activity.tryBtn: Button get() = findViewById(R.id.tryBtn)
val Activity.useFreeBtn: TextView get() = findViewById(R.id.useFreeBtn)

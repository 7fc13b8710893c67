/*
 * Activity extension properties for the protocol screen: the toolbar and two item rows, found by
 * id on every read.
 */
package kotlinx.android.synthetic.main.activity_protocol

import android.app.Activity
import android.support.v7.widget.Toolbar
import android.widget.LinearLayout
import com.free.vpn.proxy.shortcut.R

val Activity.toolbar: Toolbar get() = findViewById(R.id.toolbar)
val Activity.openVpnItem: LinearLayout get() = findViewById(R.id.openVpnItem)
val Activity.ssItem: LinearLayout get() = findViewById(R.id.ssItem)

/*
 * Activity extension properties for the settings screen's toolbar and notification switch, looked
 * up by id on each read.
 */
package kotlinx.android.synthetic.main.al_activity_settings

import android.app.Activity
import android.support.v7.widget.SwitchCompat
import android.support.v7.widget.Toolbar
import com.free.vpn.proxy.shortcut.R

val Activity.toolbar: Toolbar get() = findViewById(R.id.toolbar)
val Activity.notification_switch: SwitchCompat get() = findViewById(R.id.notification_switch)

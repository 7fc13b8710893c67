/*
 * Activity extension properties for the app list screen, its progress bar and main switch; the
 * import picks this toolbar over same-named ones elsewhere.
 */
package kotlinx.android.synthetic.main.al_activity_appusevpn

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.SwitchCompat
import android.support.v7.widget.Toolbar
import android.widget.ProgressBar
import com.free.vpn.proxy.shortcut.R

val Activity.toolbar: Toolbar get() = findViewById(R.id.toolbar)
val Activity.applist: RecyclerView get() = findViewById(R.id.applist)
val Activity.progress_bar: ProgressBar get() = findViewById(R.id.progress_bar)
val Activity.main_switch: SwitchCompat get() = findViewById(R.id.main_switch)

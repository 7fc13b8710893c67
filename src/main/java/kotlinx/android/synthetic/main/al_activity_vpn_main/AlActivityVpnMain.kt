/*
 * Activity extension properties for the main VPN screen: toolbar, drawer and its menu entries, the
 * connect controls, the server list with its head view, toolbar and test_delay views, and the
 * MoPub banner. Each getter runs findViewById on every read and returns the view as its declared
 * type, so a different view class under an id fails when the property is read.
 */
package kotlinx.android.synthetic.main.al_activity_vpn_main

import android.app.Activity
import android.support.v4.widget.DrawerLayout
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.free.vpn.proxy.shortcut.R
import com.free.vpn.proxy.shortcut.ui.MainView
import com.free.vpn.proxy.shortcut.widget.ConnectView
import com.free.vpn.proxy.shortcut.widget.scrolllayout.MultistepScrollLayout
import com.mopub.mobileads.MoPubView

val Activity.toolbar: Toolbar get() = findViewById<Toolbar>(R.id.toolbar)
val Activity.drawer_layout: DrawerLayout get() = findViewById<DrawerLayout>(R.id.drawer_layout)
/**
 * These entries and the other View-typed properties give only View members, such as click
 * listeners, without a cast.
 */
val Activity.menu_update_vip: View get() = findViewById<View>(R.id.menu_update_vip)
val Activity.menu_about: View get() = findViewById<View>(R.id.menu_about)
val Activity.menu_apps_useing_vpn: View get() = findViewById<View>(R.id.menu_apps_useing_vpn)
val Activity.freshPoint: View get() = findViewById<View>(R.id.freshPoint)
val Activity.protocol: View get() = findViewById<View>(R.id.protocol)
val Activity.menu_share: View get() = findViewById<View>(R.id.menu_share)
val Activity.settings: View get() = findViewById<View>(R.id.settings)
val Activity.point: View get() = findViewById<View>(R.id.point)
/**
 * MultistepScrollLayout and the other app widgets come back with their own types, so their methods
 * can be called directly.
 */
val Activity.scroll_down_layout: MultistepScrollLayout get() = findViewById<MultistepScrollLayout>(R.id.scroll_down_layout)
val Activity.list_view: RecyclerView get() = findViewById<RecyclerView>(R.id.list_view)
val Activity.connect_btn: ImageView get() = findViewById<ImageView>(R.id.connect_btn)
val Activity.connect_tips: TextView get() = findViewById<TextView>(R.id.connect_tips)
val Activity.server_list_btn: ImageView get() = findViewById<ImageView>(R.id.server_list_btn)
val Activity.connectView: ConnectView get() = findViewById<ConnectView>(R.id.connectView)
val Activity.main_view: MainView get() = findViewById<MainView>(R.id.main_view)
val Activity.upgrade_vip_btn: ImageView get() = findViewById<ImageView>(R.id.upgrade_vip_btn)
val Activity.remove_ads: View get() = findViewById<View>(R.id.remove_ads)
val Activity.tipWrapper: ViewGroup get() = findViewById<ViewGroup>(R.id.tipWrapper)
/**
 * A MoPubView, the banner view class of the MoPub SDK.
 */
val Activity.bannerAdView: MoPubView get() = findViewById<MoPubView>(R.id.bannerAdView)
val Activity.server_list_headview: View get() = findViewById<View>(R.id.server_list_headview)
val Activity.test_delay: View get() = findViewById<View>(R.id.test_delay)
val Activity.test_delay_view: View get() = findViewById<View>(R.id.test_delay_view)
/**
 * A second Toolbar under its own id, separate from toolbar above.
 */
val Activity.server_list_toolbar: Toolbar get() = findViewById<Toolbar>(R.id.server_list_toolbar)

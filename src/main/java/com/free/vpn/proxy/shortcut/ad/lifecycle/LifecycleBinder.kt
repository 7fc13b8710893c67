package com.free.vpn.proxy.shortcut.ad.lifecycle

import android.app.Activity
import android.app.Fragment
import android.app.FragmentManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import java.util.concurrent.CopyOnWriteArraySet

/**
 * Ties listeners to an activity's lifecycle through a fragment without a view added to it: the
 * fragment follows the activity and tells its listeners.
 */
class LifecycleBinder private constructor() {

    private val pendingFragments = HashMap<FragmentManager, LifecycleFragment>()

    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * The fragment of one activity; each of its lifecycle steps is passed to every registered
     * listener.
     */
    class LifecycleFragment : Fragment() {

        private val listeners = CopyOnWriteArraySet<LifecycleListener>()

        fun register(listener: LifecycleListener) {
            listeners.add(listener)
        }

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            listeners.forEach { it.onCreate() }
        }

        override fun onStart() {
            super.onStart()
            listeners.forEach { it.onStart() }
        }

        override fun onResume() {
            super.onResume()
            listeners.forEach { it.onResume() }
        }

        override fun onPause() {
            super.onPause()
            listeners.forEach { it.onPause() }
        }

        override fun onStop() {
            super.onStop()
            listeners.forEach { it.onStop() }
        }

        override fun onDestroy() {
            super.onDestroy()
            listeners.forEach { it.onDestroy() }
            listeners.clear()
        }
    }

    /**
     * The activity's fragment, added on the first call for that activity. The fragment is added
     * later on the main thread, so listeners registered now still hear its onCreate.
     */
    fun bind(activity: Activity): LifecycleFragment {
        val fragmentManager = activity.fragmentManager
        var fragment = fragmentManager.findFragmentByTag(TAG) as LifecycleFragment?
        if (fragment == null) {
            fragment = pendingFragments[fragmentManager]
            if (fragment == null) {
                fragment = LifecycleFragment()
                pendingFragments[fragmentManager] = fragment
                fragmentManager.beginTransaction().add(fragment, TAG).commitAllowingStateLoss()
                mainHandler.post { pendingFragments.remove(fragmentManager) }
            }
        }
        return fragment
    }

    companion object {
        private const val TAG = "ad_lifecycle_binder"

        val instance by lazy { LifecycleBinder() }
    }
}

package com.free.vpn.proxy.shortcut

import android.app.Activity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BackHandlerTest {

    @Test
    fun returningFromBackgroundRunsBackCallbacks() {
        val screen = Robolectric.buildActivity(Activity::class.java).setup()
        val backs = mutableListOf<Activity>()
        val callback = object : BackCallback {
            override fun onAppBack(activity: Activity, elapsedMillis: Long) {
                backs.add(activity)
            }
        }
        BackHandler.INSTANCE.addBackHandler(callback)
        try {
            screen.pause().stop()
            screen.restart().start()
        } finally {
            BackHandler.INSTANCE.removeBackHandler(callback)
        }
        assertEquals(listOf(screen.get()), backs)
    }
}

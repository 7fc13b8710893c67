/*
 * Opens the guide with type 1, as the fake location help icon does, and checks that it has three
 * pages and that the button on the last page closes it.
 */
package com.free.vpn.proxy.shortcut

import android.content.Intent
import android.support.v4.view.ViewPager
import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class GuideActivityTest {

    @Test
    fun fakeLocationHelpEndsOnItsLastPage() {
        // As the fake location screen's help icon opens it.
        val intent = Intent(RuntimeEnvironment.getApplication(), GuideActivity::class.java).putExtra("type", 1)
        val guide = Robolectric.buildActivity(GuideActivity::class.java, intent).setup().get()

        val pager = guide.findViewById<ViewPager>(R.id.vp_guide)
        assertEquals(3, pager.adapter!!.count)
        // Index 2 is the last of the three pages; idling the looper lets the pager lay out its
        // children.
        pager.currentItem = 2
        ShadowLooper.idleMainLooper()
        // The pager also keeps neighbouring pages as children, so the button is found as the only
        // visible guide_btn among them; single fails if none or more than one is visible.
        val button = (0 until pager.childCount).map { pager.getChildAt(it).findViewById<View>(R.id.guide_btn) }
            .single { it.visibility == View.VISIBLE }
        button.performClick()
        assertTrue(guide.isFinishing)
    }
}

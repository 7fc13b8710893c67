/*
 * Opens the FAQ through AppActions, as the app does, and checks that type 2 shows two question
 * groups whose first answer is the vip_a1 string.
 */
package com.free.vpn.proxy.shortcut

import android.widget.ExpandableListView
import com.free.vpn.proxy.shortcut.utils.AppActions
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class FAQActivityTest {

    @Test
    fun showsTheQuestionsOfTheAskedType() {
        AppActions.openFaq(2)
        // openFaq starts the activity from the application, so the intent is taken from the
        // application's shadow and replayed into a built activity.
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        val faq = Robolectric.buildActivity(FAQActivity::class.java, intent).setup().get()

        val list = faq.findViewById<ExpandableListView>(R.id.faq_list)
        assertEquals(2, list.expandableListAdapter.groupCount)
        assertEquals(faq.getString(R.string.vip_a1), list.expandableListAdapter.getChild(0, 0))
    }
}

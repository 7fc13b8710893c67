/*
 * Calls getAppPackages twice, so a list that grows on each scan would show duplicates, and checks
 * that WhatsApp maps to its chat description string.
 */
package com.zalvilor.vpn.protector.image

import com.zalvilor.vpn.protector.R
import org.junit.Assert.assertEquals
import org.junit.Test

class SocialAppListTest {

    @Test
    fun eachScanSeesEverySocialAppOnceWithItsDescription() {
        SocialAppList.getAppPackages()
        val packages = SocialAppList.getAppPackages()

        assertEquals(packages.distinct(), packages)
        assertEquals(R.string.social_desc_chat, SocialAppList.getAppIndex("com.whatsapp"))
    }
}

package com.elmerio.controller.activities

import com.elmerio.AppTest
import com.elmerio.accessories.getStoreId
import com.elmerio.controller.activities.hostActivity.HostActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric

class LaunchTest : AppTest() {

    @Test
    fun theLoaderOpensTheHomeWithTheConfiguredTabs() {
        val loader = Robolectric.buildActivity(LoaderActivity::class.java).setup().get()
        val next = nextActivity(loader)
        assertEquals(HostActivity::class.java.name, next.component!!.className)

        val home = Robolectric.buildActivity(HostActivity::class.java, next).setup().get()
        host.runFor(300)
        assertEquals(listOf("Settings", "Notifications", "Cart", "Categories", "Home"), home.bottomNavigation.texts())
        assertEquals(4, home.currentFrgIndex)
        assertTrue(home.supportFragmentManager.findFragmentByTag("Web")!!.isVisible)
        assertEquals("comic", home.getStoreId())
    }
}

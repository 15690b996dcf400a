package com.elmerio.controller.activities

import com.elmerio.AppTest
import com.elmerio.accessories.getStoreId
import com.elmerio.controller.activities.hostActivity.HostActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class LaunchTest : AppTest() {

    @Test
    fun theLoaderOpensTheHomeWithTheConfiguredTabs() {
        val loader = launch(LoaderActivity::class.java)
        val next = nextActivity(loader)
        assertEquals(HostActivity::class.java.name, next.component!!.className)

        val home = launch(HostActivity::class.java, next)
        host.runFor(300)
        assertEquals(listOf("Settings", "Notifications", "Cart", "Categories", "Home"), home.bottomNavigation.texts())
        assertEquals(4, home.currentFrgIndex)
        assertTrue(home.supportFragmentManager.findFragmentByTag("Web")!!.isVisible)
        assertEquals("comic", home.getStoreId())
    }
}

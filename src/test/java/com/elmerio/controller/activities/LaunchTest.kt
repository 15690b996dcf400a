/*
 * Checks how LoaderActivity behaves at startup, using the activity helpers from AppTest. The first
 * start leads to HostActivity with the configured tabs. A start with a saved store id fetches the
 * store configuration. A token older than a week is refreshed when the server knows it and dropped
 * when it does not. Preferences are written before each launch because the loader reads them when
 * it starts.
 */
package com.elmerio.controller.activities

import com.elmerio.AppTest
import com.elmerio.accessories.getAppData
import com.elmerio.accessories.getStoreId
import com.elmerio.accessories.getToken
import com.elmerio.accessories.savePreferences
import com.elmerio.controller.activities.hostActivity.HostActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import java.util.concurrent.TimeUnit

class LaunchTest : AppTest() {

    @Test
    fun theLoaderOpensTheHomeWithTheConfiguredTabs() {
        val loader = launch(LoaderActivity::class.java)
        val next = nextActivity(loader)
        // The loader's only visible result is the intent it starts, and that intent must target
        // HostActivity.
        assertEquals(HostActivity::class.java.name, next.component!!.className)

        val home = launch(HostActivity::class.java, next)
        host.runFor(300)
        assertEquals(listOf("Settings", "Notifications", "Cart", "Categories", "Feed", "Home"), home.bottomNavigation.texts())
        // Index 5 is the configured start screen, the Web tab.
        assertEquals(5, home.currentFrgIndex)
        assertTrue(home.supportFragmentManager.findFragmentByTag("Web")!!.isVisible)
        assertEquals("comic", home.getStoreId())
    }

    @Test
    fun theNextStartFetchesTheStoreConfiguration() {
        // With a store id already saved, the loader fetches the configuration instead of using the
        // shipped one; id 1 shows that it was stored.
        app.savePreferences().putString("store_id", "comic").apply()
        nextActivity(launch(LoaderActivity::class.java))
        assertEquals(1, app.getAppData()!!.getInt("id"))
    }

    @Test
    fun aWeekOldTokenIsRefreshedAndAnUnknownOneDropped() {
        signIn()
        val old = app.getToken()
        // Eight days ago is now minus 8 × 86,400,000 = 691,200,000 ms, older than a week.
        val weekAgo = System.currentTimeMillis() - TimeUnit.DAYS.toMillis(8)
        app.savePreferences().putString("store_id", "comic").putLong("token_time", weekAgo).apply()
        nextActivity(launch(LoaderActivity::class.java))
        assertNotEquals(old, app.getToken())

        // The server cannot refresh an unknown token, so the loader clears it and getToken returns
        // null.
        app.savePreferences().putString("token", "unknown").putLong("token_time", weekAgo).apply()
        nextActivity(launch(LoaderActivity::class.java))
        assertNull(app.getToken())
    }
}

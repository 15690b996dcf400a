/*
 * Checks that the configuration shipped with the app is read into screens and a tab bar in
 * matching order. It also checks that loading it fills the app-wide settings singleton. The
 * remaining tests check single parsers on inline JSON: an empty tab list, and a feed item's link.
 */
package com.elmerio.accessories

import android.app.Activity
import com.elmerio.model.appArchitecture.TabBar
import com.elmerio.model.appArchitecture.enums.ScreenType
import com.elmerio.model.components.ContentData
import com.elmerio.model.components.enums.LinkType
import com.elmerio.model.singleton.AppSettingsHolder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.json.JSONObject
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FetchMockDataTest {

    @Test
    fun theShippedConfigurationGivesTheScreensAndTheTabBar() {
        // The loader needs a real Context to read the shipped configuration, so a bare Activity is
        // set up first.
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

        val appData = FetchMockData.loadStoreData(activity)

        assertEquals(
            listOf(ScreenType.Settings, ScreenType.Notification, ScreenType.Cart, ScreenType.Category, ScreenType.ShoppingFeed, ScreenType.Web),
            appData.screens.map { it.type }
        )
        // Each screen's position equals its index in the list, from 0 to 5.
        assertEquals(listOf(0, 1, 2, 3, 4, 5), appData.screens.map { it.position })
        appData.screens.forEach { assertNotNull(it.appBar) }
        // Only the Web and Cart screens are required to carry a URL.
        appData.screens.filter { it.type == ScreenType.Web || it.type == ScreenType.Cart }.forEach { assertNotNull(it.url) }
        // Index 5 is the Web screen, the last entry in the list above.
        assertEquals(5, appData.startScreen)

        val tabs = appData.tabBar!!.tabIcons
        // Tab order follows screen order: "Home" is the tab for the Web screen and "Feed" is the
        // tab for ShoppingFeed.
        assertEquals(listOf("Settings", "Notifications", "Cart", "Categories", "Feed", "Home"), tabs.map { it.text })
        assertEquals(listOf(59653, 59652, 59651, 59650, 59654, 59649), tabs.map { it.icon!!.code })
        // loadStoreData also writes these store-wide values into the AppSettingsHolder singleton,
        // so the checks only hold after the load above has run.
        assertEquals("Home", AppSettingsHolder.getInstance().appMenuBarFirstIndexTitle)
        assertEquals("comic", AppSettingsHolder.getInstance().appStoreId)
        assertEquals(FontName.DUBAIW23_REGULAR, AppSettingsHolder.getInstance().appFont)
    }

    @Test
    fun aTabBarWithNoTabsIsReadAsEmpty() {
        // An empty "tabs" array parses to an empty list rather than null or an error.
        assertTrue(TabBar.parse(JSONObject("""{"tabs":[]}""")).tabIcons.isEmpty())
    }

    @Test
    fun aFeedItemKeepsItsLink() {
        // The link's "type" string maps to the LinkType constant of the same name, and its numeric
        // id is kept.
        val item = ContentData(0, JSONObject("""{"url":"https://storefront.example/i.png","link":{"type":"product","id":101}}"""))
        assertEquals(LinkType.product, item.link!!.type)
        assertEquals(101, item.link!!.id)
    }
}

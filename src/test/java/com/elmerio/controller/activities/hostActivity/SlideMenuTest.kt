/*
 * Checks the slide menu that a right app-bar icon opens on home. The menu shows the signed-in
 * customer's name, opens their pages and categories, and closes after a pick. Each test saves the
 * changed configuration before it calls home(). A second toggle during the slide must leave the
 * menu open.
 */
package com.elmerio.controller.activities.hostActivity

import com.elmerio.AppTest
import com.elmerio.accessories.iconCode
import com.elmerio.accessories.savePreferences
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class SlideMenuTest : AppTest() {

    private val menuIcon = 0xe9f0

    /** The store's configuration with a right icon on the home's app bar, which brings the slide menu. */
    private fun storeConfigurationWithSlideMenu() {
        // Reads the bundled store JSON, sets menuIcon as the right icon of screen 5's app bar, and
        // saves the result as app_data.
        val config = JSONObject(app.assets.open("mockData/AutomationApp.json").reader().readText())
        config.getJSONArray("screens").getJSONObject(5).getJSONObject("app_bar").put("right_icon_code", menuIcon)
        app.savePreferences().putString("app_data", config.toString()).apply()
    }

    @Test
    fun theSlideMenuShowsTheCustomerTheirPagesAndTheCategories() {
        storeConfigurationWithSlideMenu()
        signIn()
        val home = home()
        home.window.decorView.click(menuIcon.iconCode())
        host.runUntil { home.slideView!!.isSlideViewOpen() }
        val menu = home.slideView!!
        host.runUntil { menu.texts().contains("Sara Ali") }

        menu.click("My orders")
        assertEquals("https://storefront.example/orders/", home.topPageUrl)
        host.runUntil { !menu.isSlideViewOpen() }

        home.window.decorView.click(menuIcon.iconCode())
        host.runUntil { menu.isSlideViewOpen() }
        menu.click("Graphic novels")
        assertEquals("https://storefront.example/graphic-novels/c20", home.topPageUrl)
        // Stack 5 holds two entries once the category is picked from the menu.
        assertTrue(home.arrayFragmentStack[5].size == 2)
    }

    @Test
    fun aSecondTapWhileTheMenuSlidesLeavesItOpenAndKnownOpen() {
        storeConfigurationWithSlideMenu()
        val menu = home().slideView!!
        menu.toggleView()
        menu.toggleView()
        // Both toggles run back to back before a single step of time. The menu must end away from
        // its rest position and report itself open.
        host.advance(1)
        assertTrue(menu.translationX != 0f)
        assertTrue(menu.isSlideViewOpen())
    }
}

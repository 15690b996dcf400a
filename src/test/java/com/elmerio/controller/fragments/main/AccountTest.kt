/*
 * Covers the Notifications and Settings tabs and the signed-in account. A notification opens its
 * order page, and the server later reports it grey. Settings entries open store pages in the app,
 * while contact links leave it. A picked currency goes into the pages' headers, and a token event
 * adds no duplicate entries. Logging out restarts at LoaderActivity and voids the token, and a
 * guest's cart follows the customer after sign-in. showTab opens a tab and waits for a given text.
 */
package com.elmerio.controller.fragments.main

import android.content.Intent
import android.view.View
import android.webkit.WebView
import android.widget.Spinner
import com.elmerio.AppTest
import com.elmerio.accessories.getCurrency
import com.elmerio.accessories.getPreferences
import com.elmerio.accessories.getToken
import com.elmerio.api.data.ApiCartCounter
import com.elmerio.api.data.ApiFetchNotification
import com.elmerio.api.data.ApiGetUserProfile
import com.elmerio.api.data.componets.products.ApiQuickAddToCart
import com.elmerio.api.requestConfiguration.model.ServerStatus
import com.elmerio.controller.activities.LoaderActivity
import com.elmerio.controller.activities.hostActivity.HostActivity
import com.elmerio.model.eventBus.NotificationToken
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class AccountTest : AppTest() {

    /** Opens the tab [tab] and waits for [text] to show on it. */
    private fun HostActivity.showTab(tab: String, text: String): View {
        bottomNavigation.click(tab)
        return window.decorView.also { screen -> host.runUntil { screen.texts().contains(text) } }
    }

    @Test
    fun theCustomersNotificationsOpenTheirPageAndAreMarkedSeen() {
        signIn()
        val home = home()
        val screen = home.showTab("Notifications", "Order #555")
        assertTrue(screen.texts().contains("Status: Shipped"))

        screen.click("Order #555")
        assertEquals("https://storefront.example/orders/555/", home.topPageUrl)
        var color: String? = null
        // The callback stores the first notification's colour. The test waits until the server
        // gives #9e9e9e, the colour it takes as seen.
        ApiFetchNotification.Start.fetchNotifications(home.getToken()!!, SESSION, "comic") { color = it.notifications!![0].color }
        host.runUntil { color == "#9e9e9e" }
    }

    @Test
    fun settingsPagesOpenInTheAppAndContactLinksOutside() {
        val home = home()
        val screen = home.showTab("Settings", "About us")
        screen.click("About us")
        assertEquals("https://storefront.example/p/about/", home.topPageUrl)
        // Back and a short run return to the settings screen before the next entry is clicked.
        home.onBackPressed()
        host.runFor(100)
        screen.click("Shipping")
        // The entry's path holds a space, which is sent encoded as %20.
        assertEquals("https://storefront.example/p/shipping%20policy/", home.topPageUrl)

        home.onBackPressed()
        host.runFor(100)
        screen.click("WhatsApp")
        val external = nextActivity(home)
        assertEquals(Intent.ACTION_VIEW, external.action)
        assertEquals("https://wa.me/966500000000", external.dataString)
    }

    @Test
    fun aChosenCurrencyIsKeptForThePagesAndTheSearch() {
        val home = home()
        home.bottomNavigation.click("Settings")
        host.runUntil { home.window.decorView.first<Spinner>() != null }
        // Index 1 of the currency spinner is expected to be USD.
        home.window.decorView.first<Spinner>()!!.setSelection(1)
        host.runFor(100)
        assertEquals("USD", home.getCurrency())

        home.bottomNavigation.click("Home")
        val page = home.window.decorView.first<WebView>()!!
        // The shadow records the headers of the last loadUrl, so this checks what the Home page
        // was loaded with.
        assertEquals("USD", shadowOf(page).lastAdditionalHttpHeaders["Currency"])
    }

    @Test
    fun aRefreshedTokenLeavesTheAccountEntriesShownOnce() {
        signIn()
        val home = home()
        val screen = home.showTab("Settings", "My orders")
        // Posts the same token again. The count below must stay at 1, so handling the event may
        // not add the account entries a second time.
        EventBus.getDefault().post(NotificationToken(home.getToken()))
        host.runFor(300)
        assertEquals(1, screen.texts().count { it == "My orders" })
    }

    @Test
    fun aCustomerOpensAccountPagesFromSettingsAndLogsOut() {
        signIn()
        val home = home()
        val screen = home.showTab("Settings", "My orders")
        screen.click("My orders")
        assertEquals("https://storefront.example/orders/", home.topPageUrl)
        home.onBackPressed()
        host.runFor(100)

        val token = home.getToken()!!
        screen.click("Log out")
        answerDialog("Yes")
        val restart = nextActivity(home)
        assertEquals(LoaderActivity::class.java.name, restart.component!!.className)
        assertTrue(restart.getBooleanExtra("reset_logout", false))
        assertNull(home.getToken())
        var status: ServerStatus? = null
        // The old token is used after logout, and the profile call must fail, so the server no
        // longer accepts it.
        ApiGetUserProfile.Start.fetchProfile("comic", token) { status = it.status }
        host.runUntil { status == ServerStatus.UnSuccess }
    }

    @Test
    fun theCartBadgeAndThePushDeviceFollowTheSignedInCustomer() {
        var added = false
        // The guest's cart count is read first, and product 102 is added inside that callback, all
        // before signIn.
        ApiCartCounter.Start.getCountForGuest("comic", SESSION) { ApiQuickAddToCart.Start.quickAddToCart("comic", "102") { added = true } }
        host.runUntil { added }
        signIn()

        val home = home()
        host.runUntil { home.bottomNavigation.texts().contains("1") }
        // Also waits for notification_status to turn true once home runs signed in.
        host.runUntil { home.getPreferences().getBoolean("notification_status", false) }
    }
}

/*
 * Checks the store-level data wrappers against the server from StoreApiTest. The tests cover the
 * app configuration, categories, currencies and settings pages; product search by query and
 * currency; and the profile, device token, cart count and notifications of a signed-in customer.
 * Every response arrives through call(), so a missing callback fails after 20 seconds instead of
 * hanging.
 */
package com.elmerio.api.data

import com.elmerio.api.StoreApiTest
import com.elmerio.api.data.componets.categories.ApiFetchCategories
import com.elmerio.api.requestConfiguration.model.ServerResponse
import com.elmerio.api.requestConfiguration.model.ServerStatus
import com.elmerio.model.Notification
import com.elmerio.model.appArchitecture.AppData
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class StoreDataApiTest : StoreApiTest() {

    @Test
    fun theStoreConfigurationCategoriesCurrenciesAndPages() {
        // fetchAppData hands back the configuration as JSON text in message, which is parsed here
        // the same way the app parses it.
        val details = call<ServerResponse<ServerStatus>> { ApiFetchAppData.Start.fetchAppData(store, it) }
        assertEquals(ServerStatus.Success, details.status)
        val appData = AppData.parse(JSONObject(details.message!!))
        assertEquals(6, appData.screens.size)
        assertEquals(6, appData.tabBar!!.tabIcons.size)

        val categories = call<ApiFetchCategories.ApiFetchCategoriesResponse> { ApiFetchCategories.Start.fetchCategories(store, it) }.categories!!
        // Category ids are strings, and the first one, "offers", is not numeric.
        assertEquals(listOf("offers", "12", "20"), categories.map { it.id })
        // Index 1 is category "12"; its sub-items are checked by name.
        assertEquals(listOf("Manga", "Superheroes"), categories[1].items!!.map { it.name })

        val currencies = call<ApiFetchCurrencies.ApiFetchCurrenciesResponse> { ApiFetchCurrencies.Start.fetchCurrencies(store, it) }
        assertEquals(listOf("SAR", "USD", "EUR"), currencies.currencies!!.map { it.code })

        val about = call<ApiFetchSettingsAbout.ApiAboutResponse> { ApiFetchSettingsAbout.Start.fetchSettingsAbout(store, it) }
        assertEquals(listOf("Store", "Contact us"), about.settings!!.map { it.name })
        assertEquals(61562, about.settings!![1].items!![0].icon)
    }

    @Test
    fun searchFiltersByTheQueryInTheAskedCurrency() {
        // The lower-case query matches capitalised names, so the server's matching ignores case.
        val found = call<ApiSearch.ApiSearchResponse> { ApiSearch.Start.getProducts(store, "comic #", "USD", it) }
        assertEquals(listOf("Comic #1", "Comic #2", "Comic #3"), found.searchProducts!!.map { it.name })
        // formatWithCheck puts the currency code before the amount, with two decimals.
        assertEquals("USD 10.67", found.searchProducts!![0].price!!.formatWithCheck())

        // A search with no match still reports Success, with an empty list rather than null.
        val none = call<ApiSearch.ApiSearchResponse> { ApiSearch.Start.getProducts(store, "nothing like it", "SAR", it) }
        assertEquals(ServerStatus.Success, none.status)
        assertTrue(none.searchProducts!!.isEmpty())
    }

    @Test
    fun theSignedInCustomersProfileDeviceCartAndNotifications() {
        val token = signIn()
        val user = call<ApiGetUserProfile.ApiGetUserProfileResponse> { ApiGetUserProfile.Start.fetchProfile(store, token, it) }
        assertEquals("Sara", user.user!!.fName)
        // An unknown token gives UnSuccess instead of an empty profile.
        assertEquals(ServerStatus.UnSuccess, call<ApiGetUserProfile.ApiGetUserProfileResponse> {
            ApiGetUserProfile.Start.fetchProfile(store, "unknown", it)
        }.status)

        assertEquals(ApiOneSignal.Status.Success, call<ServerResponse<ApiOneSignal.Status>> { ApiOneSignal.Start.setToken(store, token, "device-1", it) }.status)
        // A newly signed-in customer starts with an empty cart.
        assertEquals(0, call<ApiCartCounter.ApiCartCounterResponse> { ApiCartCounter.Start.getCountForAuthUser(store, token, it) }.count)

        // Wrapped in a lambda so that the list can be fetched again after one item is marked seen.
        val notifications = { call<ApiFetchNotification.ApiFetchNotificationResponse> { ApiFetchNotification.Start.fetchNotifications(token, session, store, it) }.notifications!! }
        val first = notifications()
        assertEquals(listOf(Notification.Type.order, Notification.Type.comment, Notification.Type.rating), first.map { it.type })
        assertEquals("Shipped", first[0].status!!.name)
        val seen = call<ServerResponse<ServerStatus>> {
            // The id is read as a number and written with no decimals, so "7.0" becomes "7"; the
            // server is sent the whole-number form.
            ApiNotificationSeen.Start.changeNotificationStatus(token, session, store, String.format("%.0f", first[0].id!!.toDouble()), it)
        }
        assertEquals(ServerStatus.Success, seen.status)
        // On the next fetch the notification that was marked seen comes back with this colour.
        assertEquals("#9e9e9e", notifications()[0].color)
    }
}

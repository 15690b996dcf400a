/*
 * Drives the store WebView page through Robolectric's shadow, since nothing really loads. navigate
 * calls the WebViewClient's onPageStarted with a URL, and pageEvent calls the Android JavaScript
 * interface as page script would. The tests check the headers of the first load and the saving of
 * the session cookie, and which URLs stay, leave the app, or open sign-in or checkout. They also
 * check that a look-alike host is sent out and can't reach the cart badge. The rest cover
 * category, search, cart, toast and product-bar events, the payment finish, the map location
 * hand-off and the image chooser.
 */
package com.elmerio.controller.fragments.main

import android.content.Intent
import android.webkit.ConsoleMessage
import android.webkit.CookieManager
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import com.elmerio.AppTest
import com.elmerio.accessories.getCookies
import com.elmerio.accessories.getToken
import com.elmerio.accessories.iconCode
import com.elmerio.accessories.savePreferences
import com.elmerio.controller.activities.AuthenticationActivity
import com.elmerio.controller.activities.MapActivity
import com.elmerio.controller.activities.hostActivity.HostActivity
import com.elmerio.model.webEvents.ElmerioWebEventWithData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class WebTest : AppTest() {

    /**
     * Fails the test at once if the top fragment has no view or no WebView.
     */
    private val HostActivity.webView get() = topFragment.view!!.first<WebView>()!!

    private fun HostActivity.navigate(url: String) {
        shadowOf(webView).webViewClient.onPageStarted(webView, url, null)
        host.runFor(100)
    }

    private fun HostActivity.pageEvent(event: String, data: String = "{}") {
        (shadowOf(webView).getJavascriptInterface("Android") as ElmerioWebEventWithData).customEventWithData(event, data)
        host.runFor(100)
    }

    @Test
    fun aPageLoadsWithTheCustomersHeadersAndItsSessionCookieIsKept() {
        signIn()
        // Removing sss starts the test without a saved cookie. The currency is set before home()
        // so that the header check can see it.
        app.savePreferences().remove("sss").putString("currency", "USD").apply()
        val home = home()
        val page = shadowOf(home.webView)
        assertEquals("https://storefront.example/", page.lastLoadedUrl)
        assertEquals("Bearer ${home.getToken()}", page.lastAdditionalHttpHeaders["Authorization"])
        assertEquals("USD", page.lastAdditionalHttpHeaders["Currency"])

        // The sss cookie for the store URL is placed by hand, and onPageFinished must copy its
        // value into the app's saved cookies.
        CookieManager.getInstance().setCookie("https://storefront.example/", "sss=abc123")
        page.webViewClient.onPageFinished(home.webView, "https://storefront.example/")
        assertEquals("abc123", home.getCookies())
    }

    @Test
    fun linksOpenInStorePagesOutsideAppsSignInAndCheckout() {
        val home = home()
        home.navigate("https://storefront.example/comic-1/p101")
        // A store product link becomes a new page, and its URL gains a closing slash.
        assertEquals("https://storefront.example/comic-1/p101/", home.topPageUrl)

        home.navigate("https://wa.me/966500000000")
        // A foreign link leaves the app as an ACTION_VIEW intent. /login opens
        // AuthenticationActivity, and /checkout opens a PaymentFragment.
        assertEquals(Intent.ACTION_VIEW, nextActivity(home).action)
        home.navigate("https://storefront.example/login")
        assertEquals(AuthenticationActivity::class.java.name, nextActivity(home).component!!.className)
        home.navigate("https://storefront.example/checkout")
        assertTrue(home.topFragment is PaymentFragment)
    }

    @Test
    fun aSiteWhoseNameBeginsWithTheStoresLeavesTheAppAndItsPagesCannotReachIt() {
        signIn()
        val home = home()
        // The host starts with the store's host text but is another domain, so it must open
        // outside the app with the URL unchanged.
        home.navigate("https://storefront.example.shop.test/offers")
        assertEquals("https://storefront.example.shop.test/offers", nextActivity(home).dataString)
        // The count of 7 sent after that navigation must not reach the bottom bar.
        home.pageEvent("cart::counter-updated", """{"details":{"items":7}}""")
        assertTrue(!home.bottomNavigation.texts().contains("7"))
    }

    @Test
    fun theCategoryBarLoadsACategoryInThePage() {
        val home = home()
        home.window.decorView.click("Comics")
        // The category URL is loaded into the home WebView itself.
        assertEquals("https://storefront.example/comics/c12", shadowOf(home.webView).lastLoadedUrl)
    }

    @Test
    fun searchSuggestsProductsAndOpensTheChosenOne() {
        val home = home()
        home.bottomNavigation.click("Categories")
        val screen = home.window.decorView
        screen.click("Search products")
        screen.type("comic #")
        // The suggestions show the product's name and its price, SAR 25.00.
        host.runUntil { screen.texts().contains("Comic #2") }
        assertTrue(screen.texts().contains("SAR 25.00"))
        screen.click("Comic #2")
        assertEquals("https://storefront.example/comic-2/p102", home.topPageUrl)
    }

    @Test
    fun pageEventsUpdateTheCartShowToastsAndTheProductBarWithItsWishlistButton() {
        signIn()
        val home = home()
        home.pageEvent("cart::counter-updated", """{"details":{"items":3}}""")
        assertTrue(home.bottomNavigation.texts().contains("3"))
        // A console log holding cart_counter JSON is a second way to set the badge, here to 2.
        shadowOf(home.webView).webChromeClient.onConsoleMessage(ConsoleMessage("""{"cart_counter":2}""", "", 0, ConsoleMessage.MessageLevel.LOG))
        host.runFor(100)
        assertTrue(home.bottomNavigation.texts().contains("2"))

        home.pageEvent("user-web-view-alerts", """{"details":{"message":"Added to cart","alert-type":"success"}}""")
        assertEquals("Added to cart", toast())

        // The productShow page view brings up the product bar with Add to cart and the wishlist
        // icon.
        home.pageEvent("page-view", """{"details":{"pageName":"productShow"}}""")
        home.window.decorView.click("Add to cart")
        assertTrue(shadowOf(home.webView).lastEvaluatedJavascript.contains("cart::adding-item"))
        // The same wishlist icon is tapped twice: the first tap sends wishlist::add-item, the
        // second wishlist::remove-item.
        home.window.decorView.click(60577.iconCode())
        assertTrue(shadowOf(home.webView).lastEvaluatedJavascript.contains("wishlist::add-item"))
        home.window.decorView.click(60577.iconCode())
        assertTrue(shadowOf(home.webView).lastEvaluatedJavascript.contains("wishlist::remove-item"))
    }

    @Test
    fun aFinishedPaymentLeavesTheThankYouPage() {
        val home = home()
        home.navigate("https://storefront.example/checkout")
        val payment = home.topFragment as PaymentFragment
        home.navigate("https://storefront.example/checkout/thankyou")
        host.runFor(100)
        // The thank-you URL becomes a page of its own, and the PaymentFragment is no longer added.
        assertEquals("https://storefront.example/checkout/thankyou/", home.topPageUrl)
        assertTrue(!payment.isAdded)
    }

    @Test
    fun checkoutAsksTheMapForALocationAndHandsItToThePage() {
        val home = home()
        home.navigate("https://storefront.example/checkout")
        home.pageEvent("mobile::checkout.location-resolving", """{"details":{"lat":24.7,"lng":46.7}}""")
        val ask = nextActivity(home)
        assertEquals(MapActivity::class.java.name, ask.component!!.className)

        val map = launch(MapActivity::class.java, ask)
        map.window.decorView.click("Confirm the location")
        // Confirming before a point is chosen only shows this toast.
        assertEquals("Please select the location on the map", toast())

        // The map result is handed in directly, with request code 200 and the latLng extra as a
        // double array. The page then gets JavaScript holding 'lat':24.7,'lng':46.7.
        home.topFragment.onActivityResult(200, android.app.Activity.RESULT_OK, Intent().putExtra("latLng", doubleArrayOf(24.7, 46.7)))
        assertTrue(shadowOf(home.webView).lastEvaluatedJavascript.contains("'lat':24.7,'lng':46.7"))
    }

    /** Robolectric has no WebView provider to read the picked file back, so only the request is seen. */
    @Test
    fun aPageAsksForAnImageFromThePhone() {
        val home = home()
        val params = object : WebChromeClient.FileChooserParams() {
            override fun getMode() = MODE_OPEN
            override fun getAcceptTypes() = arrayOf("image/*")
            override fun isCaptureEnabled() = false
            override fun getTitle(): CharSequence? = null
            override fun getFilenameHint(): String? = null
            override fun createIntent() = Intent(Intent.ACTION_GET_CONTENT)
        }
        shadowOf(home.webView).webChromeClient.onShowFileChooser(home.webView, ValueCallback {}, params)
        assertEquals("image/*", nextActivity(home).type)
    }
}

/*
 * Hosts a JavaScript-enabled WebView inside a pull-to-refresh layout, with a hidden add-to-cart
 * bar below it, and links page traffic to the app through callbacks. Pages load with app headers
 * (token, saved cookie, currency). The cookie found after each load is saved for later requests.
 * The shown page URL is tracked so that bridge events are passed on only from pages under the
 * configured base URL. Native actions reach the page by running JavaScript. Cart counts come back
 * as console JSON and are parsed in the chrome client. The handle* methods should run before the
 * first loadUrl so that clients and the bridge are in place.
 */
package com.elmerio.view.web

import android.app.Activity
import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import android.webkit.ConsoleMessage
import android.webkit.CookieManager
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.LinearLayout

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.elmerio.accessories.DevPrint
import com.elmerio.accessories.Dimension
import com.elmerio.accessories.LayoutParamsType
import com.elmerio.accessories.getCookies
import com.elmerio.accessories.getCurrency
import com.elmerio.accessories.getToken
import com.elmerio.accessories.savePreferences
import com.elmerio.model.singleton.AppSettingsHolder
import com.elmerio.model.webEvents.ElmerioWebEventWithData
import com.elmerio.view.BaseView
import com.elmerio.view.addToCartBar.AddToCartBar

import org.json.JSONObject

/**
 * The root LinearLayout from BaseView holds subContainer (WebView plus cart bar) and then
 * progressBar, both of which BaseView supplies.
 */
class WebVuw(act: Activity) : BaseView<LinearLayout>(act, LinearLayout(act)) {

    private val webView: WebView = WebView(act).apply {
        settings.domStorageEnabled = true
        settings.javaScriptEnabled = true
        settings.userAgentString = "sallapp"
        settings.allowFileAccess = true
    }

    internal val addToCartBar: AddToCartBar = AddToCartBar(act).apply {
        visibility = View.GONE
        // In the vertical subContainer this weight and the refresh layout's 0.88 split the height
        // 88 to 12 when the bar is visible.
        layoutParams = Dimension.getLLayoutParams(LayoutParamsType.FILL, weight = 0.12f)
    }

    // The page shown, set on the main thread and read by the page event bridge.
    @Volatile private var pageUrl: String? = null

    private val swipeRefresh: SwipeRefreshLayout = SwipeRefreshLayout(act).apply {
        layoutParams = Dimension.getLLayoutParams(LayoutParamsType.FILL, weight = 0.88f)
    }

    init {
        WebView.setWebContentsDebuggingEnabled(false)

        // Stacks the refresh layout above the cart bar, so the order of the addView calls sets
        // their top-to-bottom order.
        subContainer!!.orientation = LinearLayout.VERTICAL
        swipeRefresh.addView(webView)
        subContainer.addView(swipeRefresh)
        subContainer.addView(addToCartBar)
        addView(subContainer)
        addView(progressBar)
    }

    /**
     * Runs after each finished page. Reads the cookie from CookieManager only while no value is
     * saved yet, so the first match is kept and later loads just log; loadUrl sends it back as a
     * cookie header.
     */
    private fun storeCookies(loadedUrl: String?) {
        loadedUrl?.let {
            val cookies = context?.getCookies()
            if (cookies == null) {
                val receivedCookies = CookieManager.getInstance().getCookie(it)
                receivedCookies?.let {
                    try {
                        it.split(";").forEach { cookie ->
                            if (cookie.contains("sss")) {
                                // A segment with no "=" throws here, and the catch below absorbs
                                // it.
                                val cookieValue = cookie.split("=")[1]
                                context?.savePreferences()?.putString("sss", cookieValue)?.apply()
                                DevPrint.print("cookies save successfully")
                            }
                        }
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                    }
                }
            } else {
                DevPrint.print("sss has been stored successfully")
            }
        }
        DevPrint.print("### URl is nullable to store cookies ###")
    }

    /**
     * Builds per-request headers. A fresh token takes precedence over the stored one; with
     * neither, no Authorization header is sent.
     */
    internal fun loadUrl(url: String, freshToken: String? = null) {
        val headerMap = hashMapOf<String, String>()
        headerMap += "AppVersion" to "3.2.0"

        freshToken?.let {
            headerMap += "Authorization" to "Bearer ${freshToken}"
        } ?: context?.let {
            context?.getToken()?.let { token ->
                headerMap += "Authorization" to "Bearer $token"
            }
        }
        context?.getCookies()?.let { cookie -> headerMap += "cookie" to "sss=$cookie" }

        // Currency falls back to "SAR" when no currency is stored or the view has no context.
        context?.getCurrency()?.let { headerMap += "Currency" to it } ?: run { headerMap += "Currency" to "SAR" }

        // Set before loading so the bridge check uses the new page at once; onPageStarted updates
        // it again on later navigations.
        pageUrl = url
        webView.loadUrl(url, headerMap)
    }

    internal fun reload() {
        // Stops the pull indicator first so it does not stay spinning during the reload.
        swipeRefresh.isRefreshing = false
        webView.reload()
    }

    internal fun handleWebPageLifeCycle(
        onPageStartLoad: (url: String, webView: WebView) -> Unit,
        onPageEndLoad: (url: String, webView: WebView) -> Unit
    ) {
        // Each call replaces any earlier client, so only the latest pair of callbacks is active.
        webView.webViewClient = object : WebViewClient() {
            override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
                DevPrint.print("WebVuw - onPageStarted - nxUrl: $url")
                showProgress()
                pageUrl = url
                onPageStartLoad(url, view)
            }

            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest?): Boolean {
                hideProgress()
                return (request?.url?.toString())?.let { nxUrl ->
                    DevPrint.print("WebVuw - shouldOverrideUrlLoading - nxUrl: $nxUrl")
                    onPageStartLoad(nxUrl, view)
                    // Returning false lets the WebView load the URL itself. onPageStartLoad may
                    // therefore run twice for one navigation: here and again in onPageStarted.
                    false
                } ?: false
            }

            override fun onLoadResource(view: WebView, url: String) {
                // The first resource loaded ends the spinner shown in onPageStarted.
                if (progressBar.visibility == View.VISIBLE) {
                    hideProgress()
                }
            }

            override fun onPageFinished(view: WebView, url: String) {
                DevPrint.print("WebVuw - onPageFinished - nxUrl: $url")
                storeCookies(url)
                onPageEndLoad(url, view)
            }
        }
    }

    internal fun handleWebPageJavaScriptInteractions(
        onFetchTitle: ((title: String?) -> Unit)?,
        onFileChooser: (
            filePathCallback: ValueCallback<Array<Uri>>?,
            fileChooserParams: WebChromeClient.FileChooserParams?
        ) -> Unit,
        onFetchCartCounter: (cartCounter: Int) -> Unit
    ) {
        webView.webChromeClient = object : WebChromeClient() {

            override fun onReceivedTitle(view: WebView, title: String?) {
                onFetchTitle?.invoke(title)
            }

            override fun onConsoleMessage(consoleMessage: ConsoleMessage?): Boolean {
                // This is the return path for readHtmlContentForCartCounter. A message such as
                // {"cart_counter":3} yields 3; text that mentions the key but is not JSON throws
                // and is caught.
                consoleMessage?.message()?.let { consoleMsg ->
                    DevPrint.print("\uD83C\uDF10 WEB CONSOLE \uD83C\uDF10 -> $consoleMsg")
                    // CHECK RESPONSE IF IS CART COUNTER ONLY
                    if (consoleMsg.contains("cart_counter")) {
                        try {
                            val cartJsonObj = JSONObject(consoleMsg)
                            if (cartJsonObj.has("cart_counter") && !cartJsonObj.isNull("cart_counter")) {
                                (cartJsonObj["cart_counter"] as? Int)?.let { cartItemCount ->
                                    onFetchCartCounter(cartItemCount)
                                }
                            }

                        } catch (ex: Exception) {
                            ex.printStackTrace()
                        }
                    }
                }
                return super.onConsoleMessage(consoleMessage)
            }

            override fun onShowFileChooser(
                view: WebView?,
                filePathCallback: ValueCallback<Array<Uri>>?,
                fileChooserParams: FileChooserParams?
            ): Boolean {
                // Returning true commits the app to calling filePathCallback, which onFileChooser
                // must do, even with null on cancel.
                onFileChooser(filePathCallback, fileChooserParams)
                return true
            }

        }
    }

    /**
     * The WebView exposes the object as window.Android only to pages loaded after this call.
     */
    internal fun handleWebPageEvents(eventData: (key: String, data: String) -> Unit) {
        // Only the store's own pages reach the app through the bridge.
        webView.addJavascriptInterface(ElmerioWebEventWithData { event, data ->
            if (isStorePage(pageUrl)) eventData(event, data)
        }, "Android")
    }

    /**
     * With no configured base URL every bridge event is dropped.
     */
    private fun isStorePage(url: String?): Boolean = AppSettingsHolder.getInstance().appBaseURL?.let { baseUrl ->
        url != null && isUnderBaseUrl(url, baseUrl)
    } ?: false

    companion object {
        /**
         * A URL is under the base URL when it starts with the base and its slash, ignoring case,
         * or is the base without its trailing slash.
         */
        internal fun isUnderBaseUrl(url: String, baseUrl: String): Boolean =
            "$url/".startsWith(baseUrl.trimEnd('/') + "/", true)
    }

    internal fun resetWebVuw() {
        // The true argument also removes cached disk files. The cookie value saved in preferences
        // is left untouched.
        webView.clearCache(true)
        webView.clearHistory()
        // Both removals are asynchronous, and each callback reports whether anything was removed.
        CookieManager.getInstance().removeAllCookies {
            DevPrint.print("remove cookie: $it")
        }
        CookieManager.getInstance().removeSessionCookies {
            DevPrint.print("remove session cookie: $it")
        }
    }

    internal fun onRefresh(action: SwipeRefreshLayout.OnRefreshListener) {
        swipeRefresh.setOnRefreshListener(action)
    }

    internal fun addToCartEventInjector() {
        // Works only on pages that define jQuery's $. The result callback is ignored, so a missing
        // element fails silently.
        val jsNewAddToCartClickTrigger = """$('[data-salla-click-event=\"cart::adding-item\"]').trigger('click')"""
        webView.evaluateJavascript(jsNewAddToCartClickTrigger) { }
    }

    internal fun addToWishListEventInjector() {
        val jsNewAddToWishListClickTrigger = """$('[data-salla-click-event=\"wishlist::add-item\"]').trigger('click')"""
        webView.evaluateJavascript(jsNewAddToWishListClickTrigger) { }
    }

    internal fun removeItemFromWishListEventInjector() {
        val jsNewRemoveFromWishListClickTrigger = """$('[data-salla-click-event=\"wishlist::remove-item\"]').trigger('click')"""
        webView.evaluateJavascript(jsNewRemoveFromWishListClickTrigger) { }
    }

    /**
     * Logs the count instead of returning it, so it needs handleWebPageJavaScriptInteractions
     * installed. If dataLayer is absent the script throws and no count arrives.
     */
    internal fun readHtmlContentForCartCounter() {
        webView.evaluateJavascript(
            """console.log(JSON.stringify({'cart_counter': dataLayer[0].ecommerce.checkout.products.length}))"""
        ) { }
    }

    internal fun postNewLocation(lat: Double, lng: Double) {
        // The coordinates are inserted as Kotlin Double text, e.g. 24.7 stays 24.7, and form a
        // JavaScript object literal.
        webView.evaluateJavascript("""
                Elmerio.event.createAndDispatch('mobile::checkout.location-resolved',{'lat':$lat,'lng':$lng})
            """.trimIndent()
        ) { }
    }
}

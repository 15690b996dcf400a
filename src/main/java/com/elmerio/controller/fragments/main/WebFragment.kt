/*
 * Shows a store page inside a lazily built WebVuw and turns what the page does into calls on the
 * host through the inherited callback. setupViews loads the URL argument first, then wires the
 * JavaScript hooks, the named page events and the add-to-cart bar buttons, in that order. Every
 * navigation passes through onPageLoad, which either lets the load continue or stops it and hands
 * the URL to the host. argUrl holds the page the fragment treats as current and is shared by
 * onPageLoad, the category tabs and onTokenRefresh. Image uploads are bridged by storing the
 * page's ValueCallback in webValueCallback and answering it in onActivityResult under request code
 * 100.
 */
package com.elmerio.controller.fragments.main

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.elmerio.accessories.DevPrint
import com.elmerio.accessories.getToken
import com.elmerio.accessories.setLog
import com.elmerio.appTool.AppCenterEvents
import com.elmerio.appTool.ArgumentsKey
import com.elmerio.model.StoreCategory
import com.elmerio.model.TransactionFragmentParams
import com.elmerio.model.appArchitecture.enums.NavigationBarType
import com.elmerio.model.appArchitecture.enums.ScreenType
import com.elmerio.model.enums.FragmentFunctionType
import com.elmerio.model.enums.TransactionFragmentParamsType
import com.elmerio.model.eventBus.NotificationCart
import com.elmerio.model.eventBus.NotificationToken
import com.elmerio.model.singleton.AppSettingsHolder
import com.elmerio.model.singleton.CategoriesViewModel
import com.elmerio.view.appBarView.AppBarView
import com.elmerio.view.assBar.AssBar
import com.elmerio.view.web.WebVuw
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject
import java.net.URI

@Suppress("DEPRECATION")
class WebFragment : MainFragment(), SwipeRefreshLayout.OnRefreshListener {

    /**
     * Current page URL. onPageLoad compares each navigation against it, so the tab handler sets it
     * before calling loadUrl to keep that load from opening a new screen.
     */
    var argUrl = ""
    /**
     * Pending file-chooser answer for the page, kept from startActivityForResult until
     * onActivityResult delivers it once and clears it.
     */
    private var webValueCallback: ValueCallback<Array<Uri>>? = null
    /**
     * Scoped to the activity, so the category list is shared with the activity's other users of
     * this model. Because lazy caches its first result, a null from a detached activity stays
     * null.
     */
    private val categoriesModel: CategoriesViewModel? by lazy(LazyThreadSafetyMode.NONE) { activity?.let { ViewModelProviders.of(it).get(CategoriesViewModel::class.java) } }
    /**
     * Pushes each new category list into the category bar and ignores a null list.
     */
    private val itemsObserver = Observer<ArrayList<StoreCategory>> { items -> items?.let { assBar?.menuBar?.setData(it) } }
    fun getAssBar(): AssBar? {
        return assBar
    }

    /**
     * Created and added to mainLayout on first access, with this fragment as its swipe-to-refresh
     * listener. If the activity is null at that moment, the cached null makes every later
     * theView?. call do nothing.
     */
    private val theView: WebVuw? by lazy(LazyThreadSafetyMode.NONE) {
        activity?.let {
            WebVuw(it).apply {
                onRefresh(this@WebFragment)
                mainLayout?.addView(this)
            }
        }
    }

    override fun setupViews(arg: Bundle) {
        super.setupViews(arg)
        loadWebView(arg)
        handleJSInteractions(arg)
        handleWebEvents()
        handleEventsInjectors()
    }

    private fun loadWebView(arg: Bundle) {
        // With no base URL configured, nothing is loaded and neither the page-load filter nor the
        // tab listener is set.
        AppSettingsHolder.getInstance().appBaseURL?.let { appBaseURL ->
            argUrl = arg.getString(ArgumentsKey.URL)!!
            theView?.loadUrl(argUrl)
            // Each navigation goes to onPageLoad with the base URL captured here. The second
            // handler asks the view to read the cart counter from the page HTML.
            theView?.handleWebPageLifeCycle({ nxUrl, webView -> onPageLoad(appBaseURL, nxUrl, webView) }) { _, _ -> theView?.readHtmlContentForCartCounter() }

            // Only a top-level screen whose bar is a category bar gets category tabs.
            if (!isSubView() && isAssBarOfTypeCategoryBar()) {
                initModel()
                assBar?.menuBar?.argOnTabSelected = { index ->
                    try {
                        // Index -1 loads the base URL. Any other index loads that category's URL,
                        // percent-encoded by toASCIIString. A category with a null URL reloads the
                        // unchanged argUrl. An out-of-range index or a malformed URI throws before
                        // loadUrl and is caught, so the page stays as it was.
                        if (index != -1) categoriesModel?.categories?.value?.get(index)?.url?.let {
                            argUrl = URI(it).toASCIIString()
                        }
                        else argUrl = appBaseURL
                        theView?.loadUrl(argUrl)
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                    }
                }
            }
        }
    }

    private fun initModel() {
        // Fills the bar right away with any list already held, then observes later changes on the
        // view's lifecycle, so the observer goes away with the view.
        categoriesModel?.categories?.let {
            it.value?.let { categoriesList ->
                assBar?.menuBar?.setData(categoriesList)
            }
        }

        categoriesModel?.categories?.observe(viewLifecycleOwner, itemsObserver)
    }

    /**
     * The first matching branch wins, and every test is a substring match anywhere in the URL. For
     * example, a base-URL page whose path contains "checkout" opens the payment screen, and a link
     * containing "facebook" is handed out even when it sits under the base URL. A null URL does
     * nothing.
     */
    internal fun onPageLoad(baseUrl: String, nxUrl: String?, webView: WebView?) {
        if (nxUrl != null) {
            when {
                nxUrl.contains("shipping") || nxUrl.contains("payment") || nxUrl.contains("checkout") -> {
                    webView!!.stopLoading()
                    context?.setLog(AppCenterEvents.GO_TO_PAYMENT)
                    callback?.transactionFragment(TransactionFragmentParams(nxUrl, TransactionFragmentParamsType.Payment))
                }
                // A URL under the store's base URL is in-store; anything else leaves the web view.
                isSocialMediaUrl(nxUrl) || !WebVuw.isUnderBaseUrl(nxUrl, baseUrl) -> {
                    webView!!.stopLoading()
                    context?.setLog(AppCenterEvents.SHARE_THROUGH_SOCIAL_MEDIA)
                    // The host opens the URL outside this web view.
                    callback?.onDoFunction(FragmentFunctionType.OpenUrl, nxUrl)
                }
                nxUrl.contains("login") -> {
                    webView?.stopLoading()
                    callback?.onDoFunction(FragmentFunctionType.UserNotAuth)
                }
                // The load is stopped with no further action.
                nxUrl.contains("cart_delete") -> webView?.stopLoading()
                nxUrl.contains("tel:") -> {
                    webView?.stopLoading()
                    // Passes the text after "tel:". For example, "tel:123" splits into "" and
                    // "123", so "123" is sent.
                    callback?.onDoFunction(FragmentFunctionType.TEL, nxUrl.split("tel:")[1])
                }
                // when removed product from wish list
                nxUrl.contains("delete_wishlist_item") -> {
                }
                argUrl != nxUrl && !isHidden -> {
                    if (argUrl != "${nxUrl}/") {
                        webView!!.stopLoading()
                        callback?.transactionFragment(TransactionFragmentParams(nxUrl, TransactionFragmentParamsType.Url))
                    }
                }
                else -> DevPrint.print("Url Not Match!!!")
            }

        }
    }

    private fun handleJSInteractions(arg: Bundle) {
        // The bar type argument is required, and valueOf throws on a name that is not a
        // NavigationBarType.
        val appBarType = NavigationBarType.valueOf(arg.getString(AppBarView.TYPE)!!)
        // The page title is shown only on a sub view whose bar type is Title. The last handler
        // forwards the cart value read from the HTML to the host.
        theView?.handleWebPageJavaScriptInteractions({
            if (isSubView() && appBarType == NavigationBarType.Title)
                it?.let {
                    appBar?.addTextForTitle(it)
                }
        }, { callback, params ->
            params?.let {
                // Request code 100 must match the check in onActivityResult.
                val intent = it.createIntent()
                try {
                    intent.addCategory(Intent.CATEGORY_OPENABLE)
                    intent.type = "image/*"
                    // Stored before the picker starts so that onActivityResult can answer it.
                    webValueCallback = callback
                    startActivityForResult(intent, 100)
                } catch (e: Throwable) {
                    e.printStackTrace()
                    // With no picker the page's request is answered empty, so later ones still work.
                    webValueCallback = null
                    callback?.onReceiveValue(null)
                }
            }
        }) { callback?.onDoFunction(FragmentFunctionType.UpdateCartFromHtml, it) }
    }

    /**
     * Matches anywhere in the URL, including its path and query.
     */
    private fun isSocialMediaUrl(url: String): Boolean {
        return (url.contains("whatsapp") ||
                url.contains("twitter") ||
                url.contains("facebook") ||
                url.contains("sms") ||
                url.contains("telegram"))
    }

    private fun handleWebEvents() {
        // Event names not listed below are ignored, and data is passed on as the page sent it.
        theView?.handleWebPageEvents { event, data ->
            when (event) {
                "cart::counter-updated" -> {
                    callback?.onDoFunction(FragmentFunctionType.UpdateCart, data)
                }
                "redirect-to" -> theView?.post { theView?.reload() }
                "remove-cart" -> callback?.onDoFunction(FragmentFunctionType.DeleteCart)
                "auth" -> {
                    context?.setLog(AppCenterEvents.AUTH_THROUGH_CART)
                    callback?.onDoFunction(FragmentFunctionType.UserNotAuth)
                }
                "profile-updated" -> callback?.onDoFunction(FragmentFunctionType.UpdateProfile)
                "user-web-view-alerts" -> callback?.onDoFunction(FragmentFunctionType.ShowToast, data)
                "page-view" -> handlePageView(data)
            }
        }

    }

    /**
     * Shows the add-to-cart bar only for a payload like {"details":{"pageName":"productShow"}}.
     * Other pages never hide it, and malformed JSON is caught and printed.
     */
    internal fun handlePageView(data: String) {
        try {
            JSONObject(data).apply {
                if (has("details")) {
                    getJSONObject("details").apply {
                        if (has("pageName") && getString("pageName") == "productShow") {
                            // Posted to the bar so the visibility change runs on its UI queue.
                            theView?.addToCartBar?.post {
                                theView?.addToCartBar
                                theView?.addToCartBar?.visibility = View.VISIBLE
                            }
                        }
                    }
                }
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Reloads the current page with the new token, or resets the view and loads without one when
     * the token is null. Settings and Notification screens are skipped. The screen-type argument
     * is required.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTokenRefresh(notificationToken: NotificationToken) {
        arguments?.let { arg ->
            AppSettingsHolder.getInstance().appBaseURL?.let { appBaseURL ->
                val url = if (argUrl.isNotEmpty()) argUrl else arg.getString(ArgumentsKey.URL)!!
                val screenType = arg.getString(ArgumentsKey.SCREEN_TYPE)!!
                if (ScreenType.Settings.name != screenType && ScreenType.Notification.name != screenType) {
                    notificationToken.token?.let {
                        theView?.loadUrl(url, it)
                    } ?: kotlin.run {
                        theView?.resetWebVuw()
                        theView?.loadUrl(url)
                    }
                    theView?.reload()
                    // Sets the page-load handlers again in the same way as loadWebView.
                    theView?.handleWebPageLifeCycle({ nxUrl, webView -> onPageLoad(appBaseURL, nxUrl, webView) }) { _, _ -> theView?.readHtmlContentForCartCounter() }
                }
            }
        }
    }

    /**
     * A top-level cart screen reloads when an item is added but not when one is deleted.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onAddNewCartItem(notificationCart: NotificationCart) {
        super.onAddNewCartItem(notificationCart)
        arguments?.let { arg ->
            val screenType = arg.getString(ArgumentsKey.SCREEN_TYPE)!!
            val isSubView = arg.getBoolean(ArgumentsKey.IS_SUB_VIEW, false)
            if (screenType == ScreenType.Cart.name && !notificationCart.isDelete && !isSubView) theView?.reload()
        }
    }

    private fun handleEventsInjectors() {

        theView?.addToCartBar?.btnAddToCart?.setOnClickListener {
            theView?.addToCartEventInjector()
        }

        // Wish-list changes require a stored token, and without one the host is told the user is
        // not authenticated. The button toggles only after the add or remove is injected.
        theView?.addToCartBar?.argOnFavoriteClick = { isFavorite ->
            if (context?.getToken() != null) {
                if (isFavorite) theView?.addToWishListEventInjector()
                else theView?.removeItemFromWishListEventInjector()
                theView?.addToCartBar?.toggleFavBtn()
            } else callback?.onDoFunction(FragmentFunctionType.UserNotAuth)
        }

    }

    /**
     * Swipe-to-refresh reloads the page currently in the view.
     */
    override fun onRefresh() {
        theView?.reload()
        context?.setLog(AppCenterEvents.SWIPE_TO_REFRESH)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // parseResult gives null when the picker is cancelled, so the page still gets an answer.
        // Clearing the callback afterwards lets the next upload start fresh.
        if (requestCode == 100 && webValueCallback != null) {
            webValueCallback?.onReceiveValue(
                WebChromeClient.FileChooserParams.parseResult(
                    resultCode,
                    data
                )
            )
            webValueCallback = null
            context?.setLog(AppCenterEvents.UPLOAD_IMAGE_FROM_WEB)
        }
    }

}

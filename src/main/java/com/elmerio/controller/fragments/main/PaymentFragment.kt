/*
 * Hosts the payment and shipping web page in a WebVuw and passes what the page does on to the host
 * through callback. setupViews loads the URL from the arguments, then registers three handlers on
 * the same lazily built view: one for URL changes, one for file-chooser requests and one for named
 * page events. Matching links are stopped and handed to the host. File picks (request code 100)
 * and map picks (MapActivity.REQUEST_CODE_INTENT) leave through startActivityForResult and come
 * back in onActivityResult, which answers the page's stored callback or posts the picked
 * coordinates to the view.
 */
package com.elmerio.controller.fragments.main

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.elmerio.R
import com.elmerio.accessories.DevPrint
import com.elmerio.accessories.setLog
import com.elmerio.appTool.AppCenterEvents
import com.elmerio.appTool.ArgumentsKey
import com.elmerio.controller.activities.MapActivity
import com.elmerio.model.enums.FragmentFunctionType
import com.elmerio.view.web.WebVuw
import org.json.JSONObject

class PaymentFragment : MainFragment(), SwipeRefreshLayout.OnRefreshListener {

    /////////////////////////////////////////////////////
    /// Compilation time variables
    /////////////////////////////////////////////////////

    private val theView by lazy(LazyThreadSafetyMode.NONE) {
        // Null while the fragment has no activity, and then every theView?. call below does
        // nothing; the first access builds the view, registers this fragment for pull-to-refresh
        // and adds the view to mainLayout.
        activity?.let { activity ->
            WebVuw(activity).apply {
                onRefresh(this@PaymentFragment)
                mainLayout?.addView(this)
            }
        }
    }

    //loaded url from arguments
    private var argURL: String = ""

    /////////////////////////////////////////////////////
    /// Life cycle
    /////////////////////////////////////////////////////

    override fun setupViews(arg: Bundle) {
        super.setupViews(arg)

        appBar?.addTextForTitle(getString(R.string.payment_and_shipping))
        // The first theView access happens here, so the view is built and attached before the two
        // handler setups below use it.
        loadWebView(arg)
        handleJSInteractions()
        handleWebEvents()
    }

    override fun onRefresh() {
        theView?.reload()
    }

    /////////////////////////////////////////////////////
    /// WebPage Helpers
    /////////////////////////////////////////////////////

    //region WebPage Helpers

    private fun loadWebView(arg: Bundle) {
        // Throws if the arguments carry no URL, so the fragment must be opened with
        // ArgumentsKey.URL set.
        argURL = arg.getString(ArgumentsKey.URL)!!
        theView?.loadUrl(argURL)

        theView?.handleWebPageLifeCycle({ url: String?, webView: WebView? ->
            url?.apply {
                DevPrint.print("Payment Fragment:\uD83D\uDCB8\uD83D\uDCB8 $this")
                // Branches are tested in order and only the first match runs: a URL holding both
                // "payment" and "thankyou" takes the payment branch and never reports a finished
                // payment. URLs that match no branch load normally.
                when {
                    this.contains("payment") -> {
                        // Only taken while argURL has no "payment"; once argURL holds the payment
                        // URL, later payment URLs load without this extra loadUrl.
                        if (!argURL.contains("payment")) {
                            webView?.loadUrl(this)
                            argURL = this
                        }
                    }
                    this.contains("complaint.elmerio.sa") -> {
                        webView?.stopLoading()
                        context?.setLog(AppCenterEvents.CLICK_COMPLAINT)
                        callback?.onDoFunction(FragmentFunctionType.OpenUrl, this)
                    }
                    // Reports the finished payment with its URL, then asks the host to go back, in
                    // that order.
                    this.contains("thankyou") -> {
                        webView?.stopLoading()
                        callback?.onDoFunction(FragmentFunctionType.UserFinishPayment, this)
                        callback?.onDoFunction(FragmentFunctionType.Back)
                    }
                    this.contains("maps.google.com/maps") -> {
                        webView?.stopLoading()
                        callback?.onDoFunction(FragmentFunctionType.OpenUrl, this)
                    }
                    this.contains("tel:") -> {
                        webView?.stopLoading()
                        // Passes on the text after "tel:", e.g. "tel:920000" gives "920000".
                        callback?.onDoFunction(FragmentFunctionType.TEL, this.split("tel:")[1])
                    }
                    // Plain substring checks, so "/p/" or a name such as "sms" anywhere in the
                    // URL, even inside a longer word, sends it to the host instead of loading it.
                    this.contains("/p/") or this.isSocialMediaUrl() -> {
                        webView?.stopLoading()
                        callback?.onDoFunction(FragmentFunctionType.OpenUrl, this)
                    }
                }
            }
        }, { _: String?, _: WebView? -> })
    }

    private fun String.isSocialMediaUrl() = this.contains("whatsapp") or this.contains("twitter") or
            this.contains("facebook") or this.contains("sms") or this.contains("telegram")

    private fun handleJSInteractions() {
        theView?.handleWebPageJavaScriptInteractions(null,
            { valueCallback, fileChooserParam ->
                fileChooserParam?.apply {
                    // Uses the page's own chooser intent narrowed to openable images, and stores
                    // the page's callback so onActivityResult can answer it under request code
                    // 100.
                    val intent = this.createIntent()
                    try {
                        intent.addCategory(Intent.CATEGORY_OPENABLE)
                        intent.type = "image/*"
                        webValueCallback = valueCallback
                        startActivityForResult(intent, 100)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        // With no picker the page's request is answered empty, so later ones still work.
                        webValueCallback = null
                        valueCallback?.onReceiveValue(null)
                    }
                }
            }) {}
    }

    /**
     * Holds the page's pending file-chooser answer between startActivityForResult and
     * onActivityResult; null when no pick is in flight.
     */
    private var webValueCallback: ValueCallback<Array<Uri>>? = null

    private fun handleWebEvents() {
        theView?.handleWebPageEvents { event, data ->
            when (event) {
                //region Redirect event
                "gateway-redirect" -> {
                    try {
                        // Expects data like {"url": "..."}; the load is posted to run on the
                        // view's UI thread, and data that is not JSON is printed and ignored.
                        val jsData = JSONObject(data)
                        if (jsData.has("url")) {
                            theView?.post {
                                theView?.loadUrl(jsData.getString("url"))
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                //endregion

                "mobile::checkout.location-resolving" -> {
                    handleOnLocationResolvingClick(data)
                }
                "redirect-to" -> {
                    // Ignores the event's data and just reloads the current page.
                    theView?.post {
                        theView?.reload()
                    }
                }
                "user-web-view-alerts" -> {
                    // The data string goes to the host unparsed, as the toast text.
                    callback?.onDoFunction(FragmentFunctionType.ShowToast, data)
                }
            }
        }
    }

    // This function will be triggered with some events in checkout
    private fun handleOnLocationResolvingClick(data: String) {
        // Only a non-null JSON object under "details" opens the map: {"details":{"city":"x"}}
        // sends {"city":"x"} as a string, while a missing key, a null or a string value does
        // nothing, and bad JSON is printed and dropped.
        try {
            val jsObject = JSONObject(data)
            if (jsObject.has("details")) {
                if (!jsObject.isNull("details")) {
                    if (jsObject.get("details") is JSONObject) {
                        val jsObjectDetails = jsObject.getJSONObject("details")
                        theView?.post {
                            theView?.apply {
                                openMapActivity(jsObjectDetails.toString())
                            }
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // open map activity to change location manually
    private fun openMapActivity(arg: String) {
        // The result comes back in onActivityResult under REQUEST_CODE_INTENT.
        val locationIntent = Intent(context, MapActivity::class.java)
        locationIntent.putExtra(MapActivity.ARG_LOCATION_DETAILS, arg)
        startActivityForResult(locationIntent, MapActivity.REQUEST_CODE_INTENT)
    }

    //endregion

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Image from the gallery
        if (requestCode == 100) {
            // parseResult gets whatever resultCode came back, so a cancelled pick still answers
            // the page; the callback is then cleared so it is answered once, and the upload event
            // is logged whenever a stored callback was answered.
            webValueCallback?.apply {
                this.onReceiveValue(
                    WebChromeClient.FileChooserParams.parseResult(
                        resultCode,
                        data
                    )
                )
                webValueCallback = null
                context?.setLog(AppCenterEvents.UPLOAD_TRANSACTION_IMAGE)
            }
        }
        // Receive data from map activity
        else if (resultCode == Activity.RESULT_OK && requestCode == MapActivity.REQUEST_CODE_INTENT) {
            // get location data for latitude and longitude
            data?.apply {
                // Stops unless the extra holds exactly two values, taken as latitude first and
                // longitude last, e.g. [24.7, 46.6] posts 24.7 and 46.6 to the page.
                val latLon = this.getDoubleArrayExtra(MapActivity.RETURN_VALUE) ?: return
                if (latLon.size != 2) return
                theView?.postNewLocation(latLon.first(), latLon.last())
            }
        }
    }

}

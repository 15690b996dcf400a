package com.elmerio.view.productDetailsView.webContentView

import android.content.Context
import android.webkit.WebSettings
import android.webkit.WebView
import com.elmerio.accessories.Dimension
import com.elmerio.accessories.LayoutParamsType
import com.elmerio.model.components.ProductDetails
import com.elmerio.view.BaseView

/**
 * Hosts the product description as HTML in a WebView with DOM storage and JavaScript turned on.
 */
class WebContentView(context: Context):BaseView<Unit>(context) {

    // Views Initiation
    private val webView = WebView(context).also {
        it.settings.domStorageEnabled = true
        it.settings.javaScriptEnabled = true
        it.settings.loadsImagesAutomatically = true
        it.settings.mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
        it.layoutParams = Dimension.getLLayoutParams(LayoutParamsType.FILL, LayoutParamsType.WRAP)
    }
        init {
         addView(webView)
    }

    // SetData
    internal fun setData(productDetails: ProductDetails?){
        // A null product or description leaves whatever was loaded before in place. The string is
        // loaded as-is as UTF-8 HTML, with no URL decoding, so "#" and "%" stay as written.
        productDetails?.description?.let { webView.loadDataWithBaseURL(null, it,"text/html","UTF-8", null) }
    }

}

/*
 * Passes JavaScript calls that carry an event name and a data string to a Kotlin callback, logging
 * each call first.
 */
package com.elmerio.model.webEvents

import android.webkit.JavascriptInterface

import com.elmerio.accessories.DevPrint

class ElmerioWebEventWithData(private val eventData: (event: String, data: String) -> Unit) {

    /**
     * JavaScript can call this once it is registered through addJavascriptInterface; WebView runs
     * it on its own background thread, so the callback runs off the main thread.
     */
    @JavascriptInterface
    fun customEventWithData(event: String, data: String) {
        DevPrint.print("🎯ElmerioWebEventWithData#customEventWithData $event, $data")
        eventData(event, data)
    }
}

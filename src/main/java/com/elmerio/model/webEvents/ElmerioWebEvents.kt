/*
 * Passes JavaScript events, given by name only, to a Kotlin callback after logging them.
 */
package com.elmerio.model.webEvents

import android.webkit.JavascriptInterface

import com.elmerio.accessories.DevPrint

class ElmerioWebEvents(private val onEvent: (event: String) -> Unit) {

    @JavascriptInterface
    fun customEvent(event: String) {
        DevPrint.print("🎯ElmerioWebEvents#customEvent $event")
        onEvent(event)
    }
}

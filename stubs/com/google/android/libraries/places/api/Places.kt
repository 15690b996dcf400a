/*
 * Stand-in for the Google Places SDK (com.google.android.libraries.places), whose server can't be
 * had here, and whose served 6.x needs resources this build's aapt can't compile. Only the
 * members the app calls: initialize keeps the key; AutocompleteSupportFragment looks places up
 * with the platform's Geocoder.
 */
package com.google.android.libraries.places.api

import android.content.Context

object Places {
    var apiKey: String? = null
        private set

    @JvmStatic
    fun initialize(context: Context, apiKey: String) {
        this.apiKey = apiKey
    }
}

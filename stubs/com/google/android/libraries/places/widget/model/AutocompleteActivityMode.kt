/*
 * Part of the Google Places stand-in (see Places): how the autocomplete box shows its results.
 */
package com.google.android.libraries.places.widget.model

/**
 * Only OVERLAY here; the real enum also has FULLSCREEN.
 */
enum class AutocompleteActivityMode { OVERLAY }

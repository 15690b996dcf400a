/*
 * Part of the Google Places stand-in (see Places): a place found by the autocomplete box.
 */
package com.google.android.libraries.places.api.model

import com.google.android.gms.maps.model.LatLng

class Place(val name: String?, val latLng: LatLng?) {
    enum class Field { NAME, LAT_LNG }
}

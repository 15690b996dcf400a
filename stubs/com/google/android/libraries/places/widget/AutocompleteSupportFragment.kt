/*
 * Part of the Google Places stand-in (see Places): a search box; the text entered is looked up
 * with the platform's Geocoder, and the first place found, with the fields asked for, goes to the
 * listener (onError when none is found).
 */
package com.google.android.libraries.places.widget

import android.location.Geocoder
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.fragment.app.Fragment
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status
import com.google.android.gms.maps.model.LatLng
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.widget.listener.PlaceSelectionListener
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode

class AutocompleteSupportFragment : Fragment() {
    private var fields: List<Place.Field> = emptyList()
    private var listener: PlaceSelectionListener? = null

    fun setPlaceFields(fields: List<Place.Field>) {
        this.fields = fields
    }

    fun setOnPlaceSelectedListener(listener: PlaceSelectionListener) {
        this.listener = listener
    }

    /**
     * The mode is ignored in this stub; in the Places SDK it chooses between an overlay and a
     * full-screen autocomplete screen.
     */
    fun setActivityMode(mode: AutocompleteActivityMode) {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        EditText(inflater.context).apply {
            setHint(android.R.string.search_go)
            setSingleLine()
            imeOptions = EditorInfo.IME_ACTION_SEARCH
            // This stub searches the whole typed text on the keyboard action, whereas the SDK's
            // fragment opens its own autocomplete screen when tapped.
            setOnEditorActionListener { view, _, _: KeyEvent? ->
                search(view.text.toString())
                true
            }
        }

    private fun search(query: String) {
        val found = runCatching { Geocoder(requireContext()).getFromLocationName(query, 1)?.firstOrNull() }.getOrNull()
        if (found == null) {
            listener?.onError(Status(CommonStatusCodes.ERROR, "No place found for \"$query\""))
            return
        }
        listener?.onPlaceSelected(Place(
            found.featureName.takeIf { Place.Field.NAME in fields },
            LatLng(found.latitude, found.longitude).takeIf { Place.Field.LAT_LNG in fields }
        ))
    }
}

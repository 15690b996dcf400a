/*
 * Lets the user pick a point on a Google map and returns it to the caller as a two-element double
 * array holding latitude then longitude. onCreate builds the app bar and turns on a Places
 * autocomplete search when the JSON location details from the caller allow it and carry a key. It
 * then asks the base class for location permissions; initMapView, getLastLocation and onMapReady
 * override base-class hooks that set up the map and move its camera. Camera moves made here and
 * the map's own camera-move listener both call setMarkerFromMap. The confirm button reads location
 * from the base class and finishes with RESULT_OK, or warns with a toast when location is null.
 */
package com.elmerio.controller.activities

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.location.Location
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import com.fxn.cue.enums.Type
import com.google.android.gms.common.api.Status
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.model.LatLng
import com.google.android.libraries.places.api.Places
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.widget.AutocompleteSupportFragment
import com.google.android.libraries.places.widget.listener.PlaceSelectionListener
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode
import com.elmerio.R
import com.elmerio.accessories.DevPrint
import com.elmerio.accessories.finalAutomateColor
import com.elmerio.accessories.setAutomateTypeface
import com.elmerio.accessories.showToastWith
import com.elmerio.model.web.MapLocation
import com.elmerio.view.appBarView.AppBarView

import org.json.JSONObject

class MapActivity : BaseMapActivity() {

    companion object{
        const val REQUEST_CODE_INTENT = 200
        /**
         * Callers read the result under this key as a DoubleArray, for example [24.7, 42.3] for
         * latitude 24.7 and longitude 42.3.
         */
        const val RETURN_VALUE = "latLng"
        /**
         * The extra under this key is a JSON string that is parsed into MapLocation.
         */
        const val ARG_LOCATION_DETAILS = "location_details"
        private const val MAP_ZOOM_LVL = 14f
    }

    /**
     * Built on first use in initAppBar; the left icon finishes without calling setResult, so the
     * caller receives RESULT_CANCELED.
     */
    private val appBar : AppBarView by lazy (LazyThreadSafetyMode.NONE){
        AppBarView(this).apply {
            setLeftIconForAuthActivity()
            setTitleForAuthActivity(getString(R.string.select_the_location))
            setBtnLeftIconAction {
                finish()
            }
        }
    }
    /**
     * Null when the extra is absent; malformed JSON makes JSONObject throw on first access, which
     * happens in onCreate through setupAutoSearchView.
     */
    private val argMapLocation : MapLocation? by lazy {
        intent.getStringExtra(ARG_LOCATION_DETAILS)?.let {
            MapLocation(JSONObject(it))
        }
    }
    private val fusedLocationClient : FusedLocationProviderClient by lazy (LazyThreadSafetyMode.NONE){
        FusedLocationProviderClient(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_map)
        findViewById<TextView>(R.id.tv_confirm_location).setAutomateTypeface(Typeface.BOLD)
        // 1- init app bar
        initAppBar()
        // 2- show auto search view
        setupAutoSearchView()
        //3- get location permission
        getLocationPermissions()
    }
    private fun initAppBar(){
        appBar.apply {
            setBackgroundColor(finalAutomateColor())
        }
        findViewById<LinearLayout>(R.id.app_bar_container).addView(appBar)
    }
    private fun setupAutoSearchView(){
        argMapLocation?.let {
            // The search is shown only when isSupportLocationPlaces is exactly true, so null
            // counts as false, and serviceKey is neither null nor empty.
            if (it.isSupportLocationPlaces==true && !it.serviceKey.isNullOrEmpty()){
                findViewById<FrameLayout>(R.id.holder_autocomplete_fragment).visibility = View.VISIBLE
                // Initialize the AutocompleteSupportFragment.
                val autocompleteFragment = supportFragmentManager.findFragmentById(R.id.autocomplete_fragment) as AutocompleteSupportFragment
                autocompleteFragment.view?.setBackgroundColor(Color.WHITE)
                // Initialize the SDK
                Places.initialize(this , it.serviceKey!!)
                // Specify the types of place data to return.
                autocompleteFragment.setPlaceFields(listOf(Place.Field.NAME, Place.Field.LAT_LNG))
                // Set up a PlaceSelectionListener to handle the response.
                autocompleteFragment.setOnPlaceSelectedListener(placeSelectionListener)
                // set activity mode
                autocompleteFragment.setActivityMode(AutocompleteActivityMode.OVERLAY)
            }
        }
    }
    private val placeSelectionListener = object : PlaceSelectionListener{
        override fun onPlaceSelected(place: Place) {
            place.latLng?.let {
                setNewLocation(it.latitude , it.longitude , MAP_ZOOM_LVL)
            }
        }
        override fun onError(status: Status) {
            DevPrint.print("onError ## PlaceSelectionListener: ${status.statusMessage}")
        }
    }
    override fun initMapView(initWithLocationPermission: Boolean) {
        val mapView = findViewById<MapView>(R.id.map_view)
        // isActivated serves as a one-time guard, so a second call leaves the map view and
        // isHavePermissions unchanged.
        if(!mapView.isActivated){
            mapView.isActivated = true
            isHavePermissions = initWithLocationPermission
            // Gets to GoogleMap from the MapView and does initialization stuff
            mapView.onCreate(null)
            mapView.onResume()
            mapView.getMapAsync(this)
        }
    }
    @SuppressLint("MissingPermission")
    override fun getLastLocation(){
        // Nothing moves when the device has no last known location; otherwise coordinates from the
        // caller win over the device's, e.g. a caller lat 10, lng 20 with the device at 30, 40
        // centers the camera on 10, 20.
        fusedLocationClient.lastLocation
            ?.addOnSuccessListener { location : Location? ->
                location?.let {
                    getLatLngFromMapLocation()?.let { latLng ->
                        setNewLocation(latLng , MAP_ZOOM_LVL)
                    } ?: run{
                        setNewLocation(it.latitude , it.longitude , MAP_ZOOM_LVL)
                        setMarkerFromMap()
                    }
                }
            }
    }
    /**
     * Both overloads skip the camera move while mMap is null but still call setMarkerFromMap.
     */
    private fun setNewLocation(lat : Double , lng : Double , zoomLevel:Float){
        mMap?.moveCamera(CameraUpdateFactory.newLatLngZoom(LatLng(lat , lng), zoomLevel))
        setMarkerFromMap()
    }
    private fun setNewLocation(latLng : LatLng , zoomLevel:Float){
        mMap?.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, zoomLevel))
        setMarkerFromMap()
    }
    /**
     * The base implementation runs first, then the camera opens on fixed coordinates at the wider
     * zoom level 6 rather than MAP_ZOOM_LVL.
     */
    override fun onMapReady(googleMap: GoogleMap?) {
        super.onMapReady(googleMap)
        // 24.7241505 , 42.3399806
        setNewLocation(24.7241505 , 42.3399806 , 6f)
        // Runs on every camera movement, including the user's panning, so setMarkerFromMap tracks
        // the visible center.
        mMap?.setOnCameraMoveListener {
            setMarkerFromMap()
        }
    }

    /**
     * The single View parameter matches the signature Android requires for an android:onClick
     * handler declared in a layout.
     */
    fun onHandleConfirmLocationClick(xmlView : View){
        location?.let { location ->
            DevPrint.print("selected location: ${location.latitude} , ${location.longitude}")
            setResult(RESULT_OK , Intent().putExtra(RETURN_VALUE , doubleArrayOf(location.latitude , location.longitude)))
            finish()
        } ?: showToastWith(getString(R.string.please_select_the_location) , Type.WARNING)
    }

    /**
     * Returns a LatLng only when both lat and lng are set, e.g. lat 24.7 with lng null gives null,
     * so getLastLocation falls back to the device location.
     */
    private fun getLatLngFromMapLocation():LatLng?{
        argMapLocation?.let {
            if (it.lat != null && it.lng != null)
                return LatLng(it.lat!! , it.lng!!)
            return null
        } ?: return null
    }
}

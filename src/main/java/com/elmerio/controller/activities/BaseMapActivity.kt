/*
 * Provides a base map screen that asks for location permission, hands the outcome to subclass
 * hooks, and keeps a single marker placed at the map's centre. getLocationPermissions calls
 * initMapView(true) and then getLastLocation when both location permissions are already held.
 * Otherwise it starts an EasyPermissions request, whose result comes back through
 * onRequestPermissionsResult into onPermissionsGranted or onPermissionsDenied. onMapReady stores
 * the map, and every later map call is skipped while mMap is null. setMarkerFromMap swaps the old
 * marker for a new one, and location reads that marker's position.
 */
package com.elmerio.controller.activities

import android.Manifest
import androidx.appcompat.app.AppCompatActivity
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.elmerio.R
import pub.devrel.easypermissions.AfterPermissionGranted
import pub.devrel.easypermissions.EasyPermissions
import pub.devrel.easypermissions.PermissionRequest

abstract class BaseMapActivity : AppCompatActivity(), EasyPermissions.PermissionCallbacks,
    OnMapReadyCallback {

    internal abstract fun getLastLocation()

    internal abstract fun initMapView(requestPermissions: Boolean)

    /**
     * After setMarkerFromMap both fields refer to the same marker, and oldMarker is the one
     * removed on the next placement.
     */
    private var newMarker: Marker? = null
    private var oldMarker: Marker? = null

    internal var mMap: GoogleMap? = null
    internal var isHavePermissions: Boolean = false

    /**
     * Stays null until setMarkerFromMap has placed a marker on a ready map.
     */
    internal val location : LatLng?
        get() = newMarker?.position


    // --------------------- Permissions ---------------------

    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        // When permission is denied the map is still set up, but without permissions, and no
        // last-location lookup is made.
        initMapView(false)

    }

    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        initMapView(true)
        getLastLocation()
    }

    /**
     * EasyPermissions calls this method again once the request with code MY_PERMISSIONS_REQUEST is
     * fully granted.
     */
    @AfterPermissionGranted(MY_PERMISSIONS_REQUEST)
    internal fun getLocationPermissions() {
        val perms = arrayOf(
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION
        )
        // Both coarse and fine location must be held for the direct path to be taken.
        if (EasyPermissions.hasPermissions(this, *perms)) {
            initMapView(true)
            getLastLocation()

        } else {
            EasyPermissions.requestPermissions(
                PermissionRequest.Builder(
                    this,
                    MY_PERMISSIONS_REQUEST,
                    *perms
                )
                    .setRationale(R.string.location_rationale)
                    .setPositiveButtonText(R.string.rationale_ask_ok)
                    .setNegativeButtonText(R.string.rationale_ask_cancel)
                    .build()
            )
        }

    }

    //Delegates Method
    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String?>,
        grantResults: IntArray
    ) {
        super<AppCompatActivity>.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // This forwarding is what lets EasyPermissions dispatch to onPermissionsGranted,
        // onPermissionsDenied and the annotated method.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    // --------------------- Map ---------------------


    override fun onMapReady(googleMap: GoogleMap?) {
        this.mMap = googleMap
        googleMap?.uiSettings?.isZoomControlsEnabled = true
        // The my-location layer follows isHavePermissions as it stands when the map becomes ready,
        // and later changes are not applied here.
        this.mMap?.isMyLocationEnabled = isHavePermissions
    }

    internal fun setMarkerFromMap() {
        // The camera target is the centre of the visible map, and nothing happens before
        // onMapReady has stored a map.
        mMap?.cameraPosition?.target?.let {
            newMarker = mMap?.addMarker(
                MarkerOptions().title(getString(R.string.location))
                    .position(LatLng(it.latitude, it.longitude))
                    .icon(BitmapDescriptorFactory.defaultMarker(0.0f))
            )
            // The new marker is added before the old one is removed, and on the first call
            // oldMarker is null so nothing is removed.
            oldMarker?.remove()

            oldMarker = newMarker
        }
    }


// --------------------- Static Const ---------------------


    companion object {
        private const val MY_PERMISSIONS_REQUEST = 1000
    }
}

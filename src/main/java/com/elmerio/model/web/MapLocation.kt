/*
 * Reads a map position, a service key and a places-support flag from JSON, leaving a field null
 * when its key is missing or holds another type.
 */
package com.elmerio.model.web

import org.json.JSONObject

class MapLocation(jsonObject: JSONObject) {
    /**
     * Each check needs the key, a non-null value and the exact runtime type, so a mismatch yields
     * null rather than an exception.
     */
    val lat = if(jsonObject.has("lat") && !jsonObject.isNull("lat") && jsonObject.get("lat") is Double) jsonObject.getDouble("lat") else null
    val lng = if(jsonObject.has("lng") && !jsonObject.isNull("lng") && jsonObject.get("lng") is Double) jsonObject.getDouble("lng") else null
    val serviceKey: String? = if(jsonObject.has("serviceKey") && !jsonObject.isNull("serviceKey") && jsonObject.get("serviceKey") is String) jsonObject.getString("serviceKey") else null
    val isSupportLocationPlaces = if(jsonObject.has("isSupportLocationPlaces") && !jsonObject.isNull("isSupportLocationPlaces") && jsonObject.get("isSupportLocationPlaces") is Boolean) jsonObject.getBoolean("isSupportLocationPlaces") else null
}

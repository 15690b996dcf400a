/*
 * Wraps a JSONObject as a currency record whose id is supplied by the caller rather than read from
 * the JSON, and reads each text field once at construction.
 */
package com.elmerio.model

import org.json.JSONObject

class Currency(
    val id: Int,
    jsonObject: JSONObject
) {

    /**
     * A key that is absent, JSON null or not a string gives null instead of throwing.
     */
    val name: String? = if (jsonObject.has("name") && !jsonObject.isNull("name") && jsonObject["name"] is String) jsonObject.getString("name") else null

    val code: String? = if (jsonObject.has("code") && !jsonObject.isNull("code") && jsonObject["code"] is String) jsonObject.getString("code") else null

    val symbol: String? = if (jsonObject.has("symbol") && !jsonObject.isNull("symbol") && jsonObject["symbol"] is String) jsonObject.getString("symbol") else null

    val status: String? = if (jsonObject.has("status") && !jsonObject.isNull("status") && jsonObject["status"] is String) jsonObject.getString("status") else null

}

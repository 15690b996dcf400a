/*
 * Parses a product JSONObject into nullable text fields and an optional nested Price, next to an
 * integer index given by the caller.
 */
package com.elmerio.model

import org.json.JSONObject

/**
 * _id is the caller's integer, separate from the string id read from the JSON.
 */
class SearchProduct(
    val _id: Int,
    jsonObject: JSONObject
) {
    val id: String? = if (jsonObject.has("id") && !jsonObject.isNull("id") && jsonObject["id"] is String) jsonObject.getString("id") else null

    val name: String? = if (jsonObject.has("name") && !jsonObject.isNull("name") && jsonObject["name"] is String) jsonObject.getString("name") else null

    val url: String? = if (jsonObject.has("url") && !jsonObject.isNull("url") && jsonObject["url"] is String) jsonObject.getString("url") else null

    val imageUrl: String? = if (jsonObject.has("image_url") && !jsonObject.isNull("image_url") && jsonObject["image_url"] is String) jsonObject.getString("image_url") else null

    /**
     * Only a JSON object under price builds a Price; any other value leaves price null.
     */
    val price: Price? = if (jsonObject.has("price") && !jsonObject.isNull("price") && jsonObject["price"] is JSONObject) Price(jsonObject.getJSONObject("price")) else null
}

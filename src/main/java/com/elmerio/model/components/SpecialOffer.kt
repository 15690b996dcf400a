/*
 * Models one special offer. Its id comes from the caller rather than the JSON. The name, the
 * message and the list of offered products are parsed with the same present, non-null, correctly
 * typed checks as the other models.
 */
package com.elmerio.model.components

import java.util.ArrayList
import org.json.JSONArray
import org.json.JSONObject

class SpecialOffer(val id: Int, jsonObject: JSONObject) {

    val name =
        if (jsonObject.has("name") && !jsonObject.isNull("name") && jsonObject["name"] is String) {
            jsonObject.getString("name")
        } else {
            null
        }
    val message =
        if (jsonObject.has("message") && !jsonObject.isNull("message") && jsonObject["message"] is String) {
            jsonObject.getString("message")
        } else {
            null
        }
    /**
     * Inferred as a nullable ArrayList of Product. Each array element must be a JSON object and
     * becomes a Product in array order.
     */
    val products =
        if (jsonObject.has("products") && !jsonObject.isNull("products") && jsonObject["products"] is JSONArray) {
            val jsonArray = jsonObject.getJSONArray("products")
            val temp = arrayListOf<Product>()
            for (i in 0 until jsonArray.length()) {
                val jsonObj = jsonArray.getJSONObject(i)
                temp.add(
                    Product(
                        jsonObj
                    )
                )
            }
            temp
        } else {
            null
        }


}

/*
 * Parses a customer testimonial into its text, a whole-number rating and a nested Customer with
 * name, avatar and city. Every field falls back to null when its key is missing, holds JSON null
 * or holds another type.
 */
package com.elmerio.model.components

import org.json.JSONObject

class Testimonial(jsonObject: JSONObject) {

    /**
     * The text is read from the key "content", not from "message".
     */
    var message: String? =
        if (jsonObject.has("content") && !jsonObject.isNull("content") && jsonObject["content"] is String) {
            jsonObject.getString("content")
        } else {
            null
        }
    var rating: Int? =
        if (jsonObject.has("rating") && !jsonObject.isNull("rating") && jsonObject["rating"] is Int) {
            jsonObject.getInt("rating")
        } else {
            null
        }
    var customer: Customer? =
        if (jsonObject.has("customer") && !jsonObject.isNull("customer") && jsonObject["customer"] is JSONObject) {
            Customer(jsonObject.getJSONObject("customer"))
        } else {
            null
        }


    /**
     * Built only when "customer" holds a JSON object; each of its three string fields is nullable
     * on its own.
     */
    class Customer(jsonObject: JSONObject) {

        var name: String? =
            if (jsonObject.has("name") && !jsonObject.isNull("name") && jsonObject["name"] is String) {
                jsonObject.getString("name")
            } else {
                null
            }
        var avatar: String? =
            if (jsonObject.has("avatar") && !jsonObject.isNull("avatar") && jsonObject["avatar"] is String) {
                jsonObject.getString("avatar")
            } else {
                null
            }
        var city: String? =
            if (jsonObject.has("city") && !jsonObject.isNull("city") && jsonObject["city"] is String) {
                jsonObject.getString("city")
            } else {
                null
            }

    }
}

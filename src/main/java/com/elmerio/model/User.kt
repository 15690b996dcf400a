/*
 * Builds a user from a JSON object. Each of first name, last name and avatar is set only when its
 * key is present, non-null and holds a string; otherwise that field is null.
 */
package com.elmerio.model

import org.json.JSONObject

class User(jsonObject: JSONObject) {

    val fName: String?
    val lName: String?
    val avatar: String?

    init {
        fName = if (jsonObject.has("first_name") && !jsonObject.isNull("first_name") && jsonObject.get("first_name") is String) {
            jsonObject.getString("first_name")
        } else null
        lName = if (jsonObject.has("last_name") && !jsonObject.isNull("last_name") && jsonObject.get("last_name") is String) {
            jsonObject.getString("last_name")
        } else null
        avatar = if (jsonObject.has("avatar") && !jsonObject.isNull("avatar") && jsonObject.get("avatar") is String) {
            jsonObject.getString("avatar")
        } else null
    }
}

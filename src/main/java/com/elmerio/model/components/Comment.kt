/*
 * Builds a read-only comment model from one JSON object. Each field is set only when its key is
 * present, non-null and of the expected JSON type, and otherwise stays null, so a wrongly typed
 * value gives null instead of an exception. The customer, created_at and reply objects become
 * Customer, CratedAt and another Comment, so replies nest as deep as the JSON does.
 */
package com.elmerio.model.components

import org.json.JSONObject

class Comment(jsonObject: JSONObject) {

    val content: String? = if (jsonObject.has("content") && !jsonObject.isNull("content") && jsonObject["content"] is String) {
        jsonObject.getString("content")
    } else {
        null
    }

    val customer: Customer? = if (jsonObject.has("customer") && !jsonObject.isNull("customer") && jsonObject["customer"] is JSONObject) {
        Customer(jsonObject.getJSONObject("customer"))
    } else {
        null
    }

    val createdAt: CratedAt? = if (jsonObject.has("created_at") && !jsonObject.isNull("created_at") && jsonObject["created_at"] is JSONObject) {
        CratedAt(jsonObject.getJSONObject("created_at"))
    } else {
        null
    }

    /**
     * Keeps whatever Number subtype the JSON parser produced, so "id": 7 and "id": 7.5 give
     * different runtime types; callers must convert before comparing.
     */
    val id: Number? = if (jsonObject.has("id") && !jsonObject.isNull("id") && jsonObject["id"] is Number) {
        jsonObject["id"] as Number
    } else {
        null
    }

    val rating: Number? = if (jsonObject.has("rating") && !jsonObject.isNull("rating") && jsonObject["rating"] is Number) {
        jsonObject["rating"] as Number
    } else {
        null
    }

    /**
     * Builds a reply through the same constructor, so a reply can carry its own reply; the depth
     * is bounded only by the JSON nesting.
     */
    val reply: Comment? = if (jsonObject.has("reply") && !jsonObject.isNull("reply") && jsonObject["reply"] is JSONObject) {
        Comment(jsonObject.getJSONObject("reply"))
    } else {
        null
    }

    /**
     * Keeps the date as the raw string from the JSON and does no parsing or validation.
     */
    class CratedAt(jsonObject: JSONObject) {
        val date: String? = if (jsonObject.has("date") && !jsonObject.isNull("date") && jsonObject["date"] is String) {
            jsonObject.getString("date")
        } else {
            null
        }
    }

    class Customer(jsonObject: JSONObject) {
        val avatar: String? = if (jsonObject.has("avatar") && !jsonObject.isNull("avatar") && jsonObject["avatar"] is String) {
            jsonObject.getString("avatar")
        } else {
            null
        }

        val city: String? = if (jsonObject.has("city") && !jsonObject.isNull("city") && jsonObject["city"] is String) {
            jsonObject.getString("city")
        } else {
            null
        }

        val name: String? = if (jsonObject.has("name") && !jsonObject.isNull("name") && jsonObject["name"] is String) {
            jsonObject.getString("name")
        } else {
            null
        }
    }


}

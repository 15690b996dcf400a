/*
 * Parses a notification JSONObject into nullable fields at construction. The nested order, product
 * and status sub-objects are each parsed by their own nested class. Before reading, every field
 * checks that its key exists, is not JSON null and has the expected type, and is null otherwise.
 */
package com.elmerio.model

import org.json.JSONObject

class Notification(jsonObject: JSONObject) {

    /**
     * Kept as Number, so the concrete type (Integer, Long, Double) is whatever org.json stored.
     */
    val id: Number? = if (jsonObject.has("id") && !jsonObject.isNull("id") && jsonObject["id"] is Number) jsonObject["id"] as Number else null

    /**
     * Type.valueOf throws IllegalArgumentException unless the string matches a constant exactly,
     * so a value such as "Order" fails the whole constructor rather than giving null.
     */
    val type: Type? = if (jsonObject.has("type") && !jsonObject.isNull("type") && jsonObject["type"] is String) Type.valueOf(jsonObject.getString("type")) else null

    val color: String? = if (jsonObject.has("color") && !jsonObject.isNull("color") && jsonObject["color"] is String) jsonObject.getString("color") else null

    /**
     * Reads the key hex_icon; a value stored as Long or Double, or a numeric string, fails the Int
     * check and gives null.
     */
    val icon: Int? = if (jsonObject.has("hex_icon") && !jsonObject.isNull("hex_icon") && jsonObject["hex_icon"] is Int) jsonObject.getInt("hex_icon") else null

    val link: String? = if (jsonObject.has("link") && !jsonObject.isNull("link") && jsonObject["link"] is String) jsonObject.getString("link") else null

    val agoTime: String? = if (jsonObject.has("agoTime") && !jsonObject.isNull("agoTime") && jsonObject["agoTime"] is String) jsonObject.getString("agoTime") else null

    val order: Order? = if (jsonObject.has("order") && !jsonObject.isNull("order") && jsonObject["order"] is JSONObject) Order(jsonObject.getJSONObject("order")) else null

    val product: Product? = if (jsonObject.has("product") && !jsonObject.isNull("product") && jsonObject["product"] is JSONObject) Product(jsonObject.getJSONObject("product")) else null

    val status: Status? = if (jsonObject.has("status") && !jsonObject.isNull("status") && jsonObject["status"] is JSONObject) Status(jsonObject.getJSONObject("status")) else null

    class Order(
        jsonObject: JSONObject
    ) {
        val id: Number? = if (jsonObject.has("id") && !jsonObject.isNull("id") && jsonObject["id"] is Number) jsonObject["id"] as Number else null
    }

    class Product(
        jsonObject: JSONObject
    ) {
        val id: Number? = if (jsonObject.has("id") && !jsonObject.isNull("id") && jsonObject["id"] is Number) jsonObject["id"] as Number else null

        val name: String? = if (jsonObject.has("name") && !jsonObject.isNull("name") && jsonObject["name"] is String) jsonObject.getString("name") else null
    }

    class Status(
        jsonObject: JSONObject
    ) {
        val name: String? = if (jsonObject.has("name") && !jsonObject.isNull("name") && jsonObject["name"] is String) jsonObject.getString("name") else null

        val color: String? = if (jsonObject.has("color") && !jsonObject.isNull("color") && jsonObject["color"] is String) jsonObject.getString("color") else null

        val icon: String? = if (jsonObject.has("icon") && !jsonObject.isNull("icon") && jsonObject["icon"] is String) jsonObject.getString("icon") else null
    }

    /**
     * The constant names are lowercase because valueOf matches incoming type strings
     * case-sensitively.
     */
    enum class Type {
        order,
        comment,
        rating
    }
}

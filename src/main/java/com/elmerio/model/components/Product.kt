/*
 * Turns one product JSON object into nullable Kotlin fields, building nested Image, Price and
 * Promotion objects from its sub-objects. Every field uses the same guard: the key must exist,
 * must not be JSON null and must hold the expected JSON type. If any check fails, the field is
 * null instead of throwing. ProductDetails extends this class and reads the same JSON object for
 * its own extra fields.
 */
package com.elmerio.model.components

import com.elmerio.accessories.isNumeric
import org.json.JSONObject

/**
 * Open so ProductDetails can reuse this parsing; these initializers run before any subclass field
 * is initialized.
 */
open class Product(jsonObject: JSONObject) {

    /**
     * Kept as whatever Number subtype the JSON parser produced, so callers cannot assume it is an
     * Int or a Long.
     */
    var id: Number? = if (jsonObject.has("id") && !jsonObject.isNull("id") && jsonObject["id"] is Number) {
        jsonObject["id"] as Number
    } else {
        null
    }
    var status: String? = if (jsonObject.has("status") && !jsonObject.isNull("status") && jsonObject["status"] is String) {
        jsonObject.getString("status")
    } else {
        null
    }
    var isAvailable: Boolean? = if (jsonObject.has("isAvailable") && !jsonObject.isNull("isAvailable") && jsonObject["isAvailable"] is Boolean) {
        jsonObject.getBoolean("isAvailable")
    } else {
        null
    }
    var sku: String? = if (jsonObject.has("sku") && !jsonObject.isNull("sku") && jsonObject["sku"] is String) {
        jsonObject.getString("sku")
    } else {
        null
    }
    var name: String? = if (jsonObject.has("name") && !jsonObject.isNull("name") && jsonObject["name"] is String) {
        jsonObject.getString("name")
    } else {
        null
    }
    var currency: String? = if (jsonObject.has("currency") && !jsonObject.isNull("currency") && jsonObject["currency"] is String) {
        jsonObject.getString("currency")
    } else {
        null
    }
    var image: Image? = if (jsonObject.has("image") && !jsonObject.isNull("image") && jsonObject["image"] is JSONObject) {
        Image(jsonObject.getJSONObject("image"))
    } else {
        null
    }
    var price: Price? = if (jsonObject.has("price") && !jsonObject.isNull("price") && jsonObject["price"] is JSONObject) {
        Price(jsonObject.getJSONObject("price"))
    } else {
        null
    }
    /**
     * Read from the snake_case key "sale_price"; a missing or non-object value leaves this null.
     */
    var salePrice: Price? = if (jsonObject.has("sale_price") && !jsonObject.isNull("sale_price") && jsonObject["sale_price"] is JSONObject) {
        Price(jsonObject.getJSONObject("sale_price"))
    } else {
        null
    }
    var promotion: Promotion? = if (jsonObject.has("promotion") && !jsonObject.isNull("promotion") && jsonObject["promotion"] is JSONObject) {
        Promotion(jsonObject.getJSONObject("promotion"))
    } else {
        null
    }


    class Price(jsonObject: JSONObject) {
        /**
         * Only a JSON string is accepted, so an amount sent as a JSON number yields null. A
         * numeric string is read as hundredths: "1999" becomes 19.99. A string that isNumeric
         * rejects becomes 0.0, not null.
         */
        val amount: Double? = if (jsonObject.has("amount") && !jsonObject.isNull("amount") && jsonObject["amount"] is String) {
            if (jsonObject.getString("amount").isNumeric()) {
                jsonObject.getString("amount").toDouble().div(100)
            } else {
                0.0
            }
        } else {
            null
        }
    }

    class Image(jsonObject: JSONObject) {


        /**
         * Only the low_resolution variant is read. The url is null when either the low_resolution
         * object or its string url is absent.
         */
        val url: String? = if (jsonObject.has("low_resolution") && !jsonObject.isNull("low_resolution") && jsonObject["low_resolution"] is JSONObject) {
            val thumbnail = jsonObject.getJSONObject("low_resolution")
            if (thumbnail.has("url") && !thumbnail.isNull("url") && thumbnail["url"] is String) {
                thumbnail.getString("url")
            } else {
                null
            }
        } else {
            null
        }
    }

}

/*
 * Extends the basic product parse with the fields a detail view needs: description, stock and sold
 * counts, image URLs, rating and shipping flags. These fields follow the same rule as Product
 * (present, non-null and correctly typed), so unexpected input gives null rather than an
 * exception. The three list fields at the end are not read from the JSON at all.
 */
package com.elmerio.model.components

import com.elmerio.accessories.isNumeric
import java.util.ArrayList
import org.json.JSONArray
import org.json.JSONObject

class ProductDetails(jsonObject: JSONObject) : Product(jsonObject) {


    var description: String? =
        if (jsonObject.has("description") && !jsonObject.isNull("description") && jsonObject["description"] is String) {
            jsonObject.getString("description")
        } else {
            null
        }
    var quantity: Int? =
        if (jsonObject.has("quantity") && !jsonObject.isNull("quantity") && jsonObject["quantity"] is Int) {
            jsonObject.getInt("quantity")
        } else {
            null
        }
    var images: ArrayList<String>? =
        if (jsonObject.has("images") && !jsonObject.isNull("images") && jsonObject["images"] is JSONArray) {
            val temp = arrayListOf<String>()
            val jsonArray = jsonObject.getJSONArray("images")
            // Entries without a string url are skipped, so the list can be shorter than the array.
            // An empty array gives an empty list, not null. Each entry must be a JSON object,
            // because getJSONObject throws on anything else.
            for (i in 0 until jsonArray.length()) {
                val jsonObj = jsonArray.getJSONObject(i)
                if (jsonObj.has("url") && !jsonObj.isNull("url") && jsonObj["url"] is String) {
                    temp.add(jsonObj.getString("url"))
                }
            }
            temp
        } else {
            null
        }
    var soldQuantity: Int? =
        if (jsonObject.has("sold_quantity") && !jsonObject.isNull("sold_quantity") && jsonObject["sold_quantity"] is String) {
            if (jsonObject.getString("sold_quantity").isNumeric()) {
                jsonObject.getString("sold_quantity").toInt()
            } else {
                0
            }
        } else {
            null
        }
    var rating: Rating? =
        if (jsonObject.has("rating") && !jsonObject.isNull("rating") && jsonObject["rating"] is JSONObject) {
            Rating(jsonObject.getJSONObject("rating"))
        } else {
            null
        }
    var ratingCount: Int? =
        if (jsonObject.has("rating_count") && !jsonObject.isNull("rating_count") && jsonObject["rating_count"] is Int) {
            jsonObject.getInt("rating_count")
        } else {
            null
        }
    var withTax: Boolean? =
        if (jsonObject.has("with_tax") && !jsonObject.isNull("with_tax") && jsonObject["with_tax"] is Boolean) {
            jsonObject.getBoolean("with_tax")
        } else {
            null
        }
    var requireShipping: Boolean? =
        if (jsonObject.has("require_shipping") && !jsonObject.isNull("require_shipping") && jsonObject["require_shipping"] is Boolean) {
            jsonObject.getBoolean("require_shipping")
        } else {
            null
        }
    /**
     * Not set by the constructor; these stay null until other code assigns them.
     */
    var specialOffer: ArrayList<SpecialOffer>? = null
    var suggestProducts: ArrayList<Product>? = null
    var comments: ArrayList<Comment>? = null


    /**
     * Holds the two integers found under "total" and "count"; either one is null when absent or
     * not an Int.
     */
    class Rating(jsonObject: JSONObject) {
        val total: Int? =
            if (jsonObject.has("total") && !jsonObject.isNull("total") && jsonObject["total"] is Int) {
                jsonObject.getInt("total")
            } else {
                null
            }

        val count: Int? =
            if (jsonObject.has("count") && !jsonObject.isNull("count") && jsonObject["count"] is Int) {
                jsonObject.getInt("count")
            } else {
                null
            }
    }


}

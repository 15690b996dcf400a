/*
 * Maps one content item's JSON into nullable mutable fields. Each field is filled only when its
 * key exists, is non-null and has the expected type. A link object becomes a Link, and an items
 * array becomes a list of Product, so one instance can carry both display fields and products. The
 * id is not read from the JSON: the caller passes it in, and FeedComponent uses either 0 or the
 * item's array index.
 */
package com.elmerio.model.components

import com.elmerio.model.components.enums.LinkType
import org.json.JSONArray
import org.json.JSONObject

class ContentData(val id: Int, jsonObject: JSONObject) {

    /**
     * Both image and url read the "url" key, so they always hold the same value; imageUrl reads
     * the separate image_url key.
     */
    var image: String? = if (jsonObject.has("url") && !jsonObject.isNull("url") && jsonObject["url"] is String) {
        jsonObject.getString("url")
    } else {
        null
    }

    var imageUrl: String? = if (jsonObject.has("image_url") && !jsonObject.isNull("image_url") && jsonObject["image_url"] is String) {
        jsonObject.getString("image_url")
    } else {
        null
    }

    /**
     * Set when "link" holds a JSON object.
     */
    var link: Link? = if (jsonObject.has("link") && !jsonObject.isNull("link") && jsonObject["link"] is JSONObject) {
        Link(jsonObject.getJSONObject("link"))
    } else {
        null
    }

    /**
     * Null means the items key is missing or is not an array, while an empty array gives an empty
     * list, so callers can tell these two cases apart.
     */
    var products: ArrayList<Product>? = null

    init {
        if (jsonObject.has("items") && !jsonObject.isNull("items") && jsonObject["items"] is JSONArray) {
            products = ArrayList()

            val productsArray = jsonObject.getJSONArray("items")

            for (i in 0 until productsArray.length())
                // getJSONObject throws JSONException if any entry is not an object, and that
                // aborts construction of the whole ContentData.
                products?.add(Product(productsArray.getJSONObject(i)))
        }
    }

    var mainTitle: String? = if (jsonObject.has("main_title") && !jsonObject.isNull("main_title") && jsonObject["main_title"] is String) {
        jsonObject.getString("main_title")
    } else {
        null
    }

    var subTitle: String? = if (jsonObject.has("sub_title") && !jsonObject.isNull("sub_title") && jsonObject["sub_title"] is String) {
        jsonObject.getString("sub_title")
    } else {
        null
    }

    /**
     * A value is accepted only if the parser stored it as Int. A number too large for Int, which
     * is kept as a Long, or a quoted string leaves icon null.
     */
    var icon: Int? = if (jsonObject.has("hex_icon") && !jsonObject.isNull("hex_icon") && jsonObject["hex_icon"] is Int) {
        jsonObject.getInt("hex_icon")
    } else {
        null
    }

    var title: String? = if (jsonObject.has("title") && !jsonObject.isNull("title") && jsonObject["title"] is String) {
        jsonObject.getString("title")
    } else {
        null
    }

    var url: String? = if (jsonObject.has("url") && !jsonObject.isNull("url") && jsonObject["url"] is String) {
        jsonObject.getString("url")
    } else {
        null
    }

    var text: String? = if (jsonObject.has("text") && !jsonObject.isNull("text") && jsonObject["text"] is String) {
        jsonObject.getString("text")
    } else {
        null
    }


    class Link(jsonObject: JSONObject) {


        var type: LinkType? = if (jsonObject.has("type") && !jsonObject.isNull("type") && jsonObject["type"] is String) {
            // valueOf is case-sensitive and throws IllegalArgumentException for a name that
            // matches no LinkType constant; the exception propagates out of the enclosing
            // ContentData constructor.
            LinkType.valueOf(jsonObject.getString("type"))
        } else {
            null
        }

        var id: Number? = if (jsonObject.has("id") && !jsonObject.isNull("id") && jsonObject["id"] is Number) {
            jsonObject["id"] as Number
        } else {
            null
        }
    }

}

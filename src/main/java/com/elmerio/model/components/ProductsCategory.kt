/*
 * Parses a category listing into its product list, its available sort options and a category
 * header. Each element of the "data" and "sort_options" arrays is wrapped, in array order, in a
 * Product or a SortOption. A missing or wrongly typed array makes that whole list null, while an
 * empty array gives an empty list. The properties initialize in declaration order, all from the
 * same JSON object.
 */
package com.elmerio.model.components

import java.util.ArrayList
import org.json.JSONArray
import org.json.JSONObject

class ProductsCategory(jsonObject: JSONObject) {


    val products: ArrayList<Product>? =
        if (jsonObject.has("data") && !jsonObject.isNull("data") && jsonObject["data"] is JSONArray) {
            val jsonArray = jsonObject.getJSONArray("data")
            val temp = arrayListOf<Product>()
            // Every element must be a JSON object, because getJSONObject throws on anything else
            // and that aborts construction of the whole category.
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

    val sortOptions: ArrayList<SortOption>? =
        if (jsonObject.has("sort_options") && !jsonObject.isNull("sort_options") && jsonObject["sort_options"] is JSONArray) {
            val jsonArray = jsonObject.getJSONArray("sort_options")
            val temp = arrayListOf<SortOption>()

            for (i in 0 until jsonArray.length()) {
                val jsonObj = jsonArray.getJSONObject(i)
                temp.add(
                    SortOption(
                        jsonObj
                    )
                )
            }
            temp
        } else {
            null
        }

    /**
     * One sort choice, holding a string id and a display name, both nullable.
     */
    class SortOption(jsonObject: JSONObject) {
        val id: String? =
            if (jsonObject.has("id") && !jsonObject.isNull("id") && jsonObject["id"] is String) {
                jsonObject.getString("id")
            } else {
                null
            }
        val name: String? =
            if (jsonObject.has("name") && !jsonObject.isNull("name") && jsonObject["name"] is String) {
                jsonObject.getString("name")
            } else {
                null
            }
    }

    val category: Category? =
        if (jsonObject.has("category") && !jsonObject.isNull("category") && jsonObject["category"] is JSONObject) {
            Category(jsonObject.getJSONObject("category"))
        } else {
            null
        }

    class Category(jsonObject: JSONObject) {
        val categoryName: String? =
            if (jsonObject.has("category_name") && !jsonObject.isNull("category_name") && jsonObject["category_name"] is String) {
                jsonObject.getString("category_name")
            } else {
                null
            }
        /**
         * Accepted only when the JSON value is a number, unlike the other two fields, which
         * require strings.
         */
        val categoryId: String? =
            if (jsonObject.has("category_id") && !jsonObject.isNull("category_id") && jsonObject["category_id"] is Number) {
                jsonObject.getString("category_id")
            } else {
                null
            }
        val pageTitle: String? =
            if (jsonObject.has("page_title") && !jsonObject.isNull("page_title") && jsonObject["page_title"] is String) {
                jsonObject.getString("page_title")
            } else {
                null
            }
    }


}

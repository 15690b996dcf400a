/*
 * Builds a category tree from JSON, giving each child its array index as theId and a reference
 * back to its parent. A second constructor makes a bare entry with only an id and a name, which
 * the companion uses for a menu bar item titled from app settings. isOpen starts false and is not
 * set here.
 */
package com.elmerio.model

import com.elmerio.model.singleton.AppSettingsHolder
import org.json.JSONArray
import org.json.JSONObject

class StoreCategory(val theId: Int) {

    var id: String? = null

    var numId: Long? = null

    var name: String? = null

    var url: String? = null

    var items: ArrayList<StoreCategory>? = null

    var isOpen: Boolean = false

    var parent: StoreCategory? = null

    constructor(
        id: String,
        name: String
    ) : this(-1) {
        this.id = id
        this.name = name
    }

    constructor(
        theId: Int,
        jsonObject: JSONObject
    ) : this(theId) {
        id = if (jsonObject.has("id") && !jsonObject.isNull("id") && jsonObject["id"] is String) jsonObject.getString("id") else null
        // Reads the key id_ and keeps it only when the stored value is a Long; any other numeric
        // type leaves numId null.
        numId = if (jsonObject.has("id_") && !jsonObject.isNull("id_") && jsonObject["id_"] is Long) jsonObject.getLong("id_") else null
        name = if (jsonObject.has("name") && !jsonObject.isNull("name") && jsonObject["name"] is String) jsonObject.getString("name") else null
        url = if (jsonObject.has("url") && !jsonObject.isNull("url") && jsonObject["url"] is String) jsonObject.getString("url") else null
        items = if (jsonObject.has("items") && !jsonObject.isNull("items") && jsonObject["items"] is JSONArray) jsonObject.getJSONArray("items").let { array ->
            ArrayList<StoreCategory>().also {
                for (i in 0 until array.length()) {
                    val item = array.getJSONObject(i)
                    // parent is assigned after the child is constructed, so inside its own
                    // constructor a child's parent is still null.
                    it.add(StoreCategory(i, item).also { category ->
                        category.parent = this@StoreCategory
                    })
                }
            }
        } else null
    }

    companion object {
        internal fun getItemForMenuBar(): StoreCategory {
            return StoreCategory("-1", AppSettingsHolder.getInstance().appMenuBarFirstIndexTitle)
        }
    }
}

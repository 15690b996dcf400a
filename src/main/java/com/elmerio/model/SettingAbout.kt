/*
 * Models a settings entry that is either parsed from JSON, recursively through nested items, or
 * built directly from fixed values; all properties are mutable and nullable. The companion
 * supplies a fixed list of four entries whose labels come from string resources.
 */
package com.elmerio.model

import android.content.Context
import com.elmerio.R
import org.json.JSONArray
import org.json.JSONObject

class SettingAbout() {
    var id: Int? = null
    var _id: String? = null
    var name: String? = null
    var icon: Int? = null
    var url: String? = null
    var items: ArrayList<SettingAbout>? = null
    /**
     * Each child gets its index in the items array as id, so ids restart at 0 on every level; _id
     * is never set on this path.
     */
    constructor(
        id: Int,
        jsonObject: JSONObject
    ): this() {
        this.id = id
        name = if (jsonObject.has("name") && !jsonObject.isNull("name") && jsonObject["name"] is String) jsonObject.getString("name") else null
        url = if (jsonObject.has("url") && !jsonObject.isNull("url") && jsonObject["url"] is String) jsonObject.getString("url") else null
        icon = if (jsonObject.has("icon") && !jsonObject.isNull("icon") && jsonObject["icon"] is Int) jsonObject.getInt("icon") else null
        items = if (jsonObject.has("items") && !jsonObject.isNull("items") && jsonObject["items"] is JSONArray) jsonObject.getJSONArray("items").let { array ->
            ArrayList<SettingAbout>().also {
                for (i in 0 until array.length()) {
                    // getJSONObject throws JSONException if an element is not an object, which
                    // aborts the whole parse.
                    val item = array.getJSONObject(i)
                    it.add(SettingAbout(i, item))
                }
            }
        } else null
    }

    constructor(
        id: Int,
        _id: String,
        name: String,
        icon: Int
    ): this() {
        this.id = id
        this._id = _id
        this.name = name
        this.icon = icon
    }
    companion object {
        internal fun getLoginList(context: Context): ArrayList<SettingAbout> {
            return ArrayList<SettingAbout>().also {
                // These entries take ids -1 to -4 in list order, and items stays null for them.
                it.add(SettingAbout(-1, "profile", context.getString(R.string.personal_profile), 0xf078))
                it.add(SettingAbout(-2, "orders", context.getString(R.string.my_orders),  0xe96a))
                it.add(SettingAbout(-3, "wishlist", context.getString(R.string.my_wish), 0xeca1))
                it.add(SettingAbout(-4, "rating", context.getString(R.string.my_feedback), 0xefa8))
            }
        }
    }
}

/*
 * Turns one feed component's JSON into a ComponentType tag plus content: either one ContentData in
 * feed or a list in feeds, chosen by the type name. Content is read only when "type" is a string
 * and "settings" is an object; otherwise everything past type stays null. Single-item types wrap
 * the whole settings object, while list types build one ContentData per entry of settings.items
 * and pass the array index as its id. Types with no branch of their own keep type set but leave
 * feed, feeds and title null.
 */
package com.elmerio.model.components

import com.elmerio.accessories.DevPrint
import com.elmerio.model.components.enums.ComponentType
import org.json.JSONArray
import org.json.JSONObject

class FeedComponent(val id: Int, jsonObject: JSONObject) {

    /**
     * Set as soon as "type" parses, even when settings is missing, so a non-null type does not
     * imply that content was loaded.
     */
    internal var type: ComponentType? = null
    internal var feeds: ArrayList<ContentData>? = null
    internal var feed: ContentData? = null
    internal var title: String? = null

    init {
        if (jsonObject.has("type") && !jsonObject.isNull("type") && jsonObject["type"] is String) {

            // valueOf throws IllegalArgumentException for an unrecognised or differently cased
            // type name, so the whole component fails to construct instead of getting a null type.
            this.type = ComponentType.valueOf(jsonObject.getString("type"))
            if (jsonObject.has("settings") && !jsonObject.isNull("settings") && jsonObject["settings"] is JSONObject) {

                val settings = jsonObject.getJSONObject("settings")
                when (this.type) {

                    null -> DevPrint.print("## NONE ##")

                    // These single-item types hand the entire settings object to ContentData with
                    // id 0, which then picks url, items, titles and text straight from settings.
                    ComponentType.fixed_banner -> feed = ContentData(0, settings)
                    ComponentType.fixed_products -> feed = ContentData(0, settings)
                    ComponentType.products_slider -> feed = ContentData(0, settings)
                    // Only the first entry is kept: with three items, feed is built from items[0]
                    // and the rest are ignored, and an empty array leaves feed null.
                    ComponentType.promotion -> {
                        if (settings.has("items") && !settings.isNull("items") && settings["items"] is JSONArray) {

                            val feedsArray = settings.getJSONArray("items")
                            if (feedsArray.length() > 0)
                                feed = ContentData(0, feedsArray.getJSONObject(0))
                        }
                    }
                    // Gives each item an id equal to its index, so three items get ids 0, 1 and 2.
                    // The title is read separately, so title can be set while feeds stays null.
                    ComponentType.square_photos -> {
                        if (settings.has("items") && !settings.isNull("items") && settings["items"] is JSONArray) {

                            val feedsArray = settings.getJSONArray("items")
                            feeds = ArrayList()

                            for (i in 0 until feedsArray.length())
                                feeds?.add(ContentData(i, feedsArray.getJSONObject(i)))
                        }

                        if (settings.has("title") && !settings.isNull("title") && settings["title"] is String) {
                            title = settings.getString("title")
                        }
                    }
                    // Builds the list the same way as square_photos but reads no title.
                    ComponentType.photos_slider -> {
                        if (settings.has("items") && !settings.isNull("items") && settings["items"] is JSONArray) {

                            val feedsArray = settings.getJSONArray("items")
                            feeds = ArrayList()

                            for (i in 0 until feedsArray.length())
                                feeds?.add(ContentData(i, feedsArray.getJSONObject(i)))

                        }
                    }
                    // Builds one ContentData per item with its index as id; any non-object entry
                    // makes getJSONObject throw.
                    ComponentType.testimonial -> {
                        if (settings.has("items") && !settings.isNull("items") && settings["items"] is JSONArray) {

                            val feedsArray = settings.getJSONArray("items")

                            feeds = ArrayList()

                            for (i in 0 until feedsArray.length())
                                feeds?.add(ContentData(i, feedsArray.getJSONObject(i)))

                        }
                    }
                    ComponentType.youtube -> feed = ContentData(0, settings)
                    // Same list building as the other item-based types; a settings object without
                    // an items array leaves feeds null.
                    ComponentType.store_features -> {
                        if (settings.has("items") && !settings.isNull("items") && settings["items"] is JSONArray) {

                            val feedsArray = settings.getJSONArray("items")
                            feeds = ArrayList()

                            for (i in 0 until feedsArray.length())
                                feeds?.add(ContentData(i, feedsArray.getJSONObject(i)))

                        }
                    }
                    else -> {
                    }
                }

            }
        }

    }


}

/*
 * Holds a promotion's title and subtitle; each is null unless the JSON has a non-null string under
 * "title" or "sub_title" respectively.
 */
package com.elmerio.model.components

import org.json.JSONObject

class Promotion(jsonObject: JSONObject) {

    var title: String? =
        if (jsonObject.has("title") && !jsonObject.isNull("title") && jsonObject["title"] is String) {
            jsonObject.getString("title")
        } else {
            null
        }
    var subTitle: String? =
        if (jsonObject.has("sub_title") && !jsonObject.isNull("sub_title") && jsonObject["sub_title"] is String) {
            jsonObject.getString("sub_title")
        } else {
            null
        }

}

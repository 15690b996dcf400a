/*
 * Builds an assistant bar from JSON: a numeric background, an enum type, an optional search hint
 * and an optional nested category bar. Each optional key falls back to its default when it is
 * absent, null or of the wrong type.
 */
package com.elmerio.model.appArchitecture

import com.elmerio.model.appArchitecture.enums.AssistantBarType
import org.json.JSONObject

class AssistantBar(val bg:Number, val type: AssistantBarType,
                   val searchBarHint:String?, val categoryBar:CategoryBar?) {
    companion object{
        fun parse(args:JSONObject):AssistantBar{
            // Required: a missing or non-numeric "bg" throws.
            val bg = args.get("bg") as Number
            // A type string that names no AssistantBarType constant makes valueOf throw instead of
            // falling back to None.
            val type = if (args.has("type") && !args.isNull("type") && args.get("type") is String)  AssistantBarType.valueOf(args.getString("type")) else AssistantBarType.None
            val searchBarHint = if (args.has("search_bar_hint") && !args.isNull("search_bar_hint") && args.get("search_bar_hint") is String)  args.getString("search_bar_hint") else null
            val categoryBar = if (args.has("category_bar") && !args.isNull("category_bar") && args.get("category_bar") is JSONObject)  CategoryBar.parse(args.getJSONObject("category_bar")) else null
            return AssistantBar(bg,type,searchBarHint,categoryBar)
        }
    }
}

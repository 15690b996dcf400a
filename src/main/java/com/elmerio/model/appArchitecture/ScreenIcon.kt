/*
 * Parses one tab entry from JSON: two required colors, a position that defaults to 0, optional
 * text, and an optional icon handed to AppIcon.parse.
 */
package com.elmerio.model.appArchitecture

import org.json.JSONObject

class ScreenIcon(val position:Int,
                 val selectedTextColor:Number,
                 val unselectedTextColor:Number,val text: String?,
                 val icon:AppIcon?) {
    companion object{
            fun parse(args:JSONObject):ScreenIcon{
                // The keys read here are "selected_tab_color" and "unselected_tab_color"; either
                // one missing or non-numeric throws.
                val selectedTextColor = args.get("selected_tab_color") as Number
                val unselectedTextColor = args.get("unselected_tab_color") as Number
                // Tabs without a usable position all get 0, so they sort first in TabBar.
                val position = if (args.has("position") && !args.isNull("position") && args.get("position") is Int)  args.getInt("position") else 0
                val text = if (args.has("text") && !args.isNull("text") && args.get("text") is String)  args.getString("text") else null
                val icon = if (args.has("icon") && !args.isNull("icon") && args.get("icon") is JSONObject)  AppIcon.parse(args.getJSONObject("icon")) else null

                return ScreenIcon(position,selectedTextColor,unselectedTextColor,text,icon)
            }
        }
    }

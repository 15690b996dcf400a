/*
 * Reads a title's required numeric color, which throws if missing, and its text, which stays null
 * unless it is a string.
 */
package com.elmerio.model.appArchitecture

import org.json.JSONObject

class NavigationBarTitle(val color:Number,val text: String?) {
    companion object{
        fun parse(args:JSONObject):NavigationBarTitle{
            val color = args.get("color") as Number
            val text = if (args.has("text") && !args.isNull("text") && args.get("text") is String)  args.getString("text") else null
            return NavigationBarTitle(color,text)
        }
    }
}

/*
 * Parses a screen from JSON. The type, position and url are read first and passed to the
 * constructor. The optional app bar and assistant bar are then parsed by their own parse methods
 * and attached through the private setters. A bar whose key is absent, null or not an object stays
 * null.
 */
package com.elmerio.model.appArchitecture

import com.elmerio.model.appArchitecture.enums.ScreenType
import org.json.JSONObject

class Screen (
    val position:Int,val type:ScreenType,
    val url:String?) {
    var appBar:AppNavigationBar?=null
    var assistantBar:AssistantBar? = null

    private fun setNewAppBar(newAppBar: AppNavigationBar?){
        appBar = newAppBar
    }

    private fun setNewAssistantBar(newAssistantBar: AssistantBar?){
        assistantBar = newAssistantBar
    }

    companion object{
            fun parse(args:JSONObject):Screen{
                // A type string that names no ScreenType constant makes valueOf throw. Only an
                // absent, null or non-string type defaults to Web.
                val type = if (args.has("type") && !args.isNull("type") && args.get("type") is String)  ScreenType.valueOf(args.getString("type")) else ScreenType.Web
                val position = if (args.has("position") && !args.isNull("position") && args.get("position") is Int)  args.getInt("position") else 0
                val url = if (args.has("url") && !args.isNull("url") && args.get("url") is String)  args.getString("url") else null

                // The screen is built first so the optional bars can be attached to it afterwards;
                // a screen without them keeps both bars null.
                val screen = Screen(position,type,url)
                if (args.has("app_bar") && !args.isNull("app_bar") && args.get("app_bar") is JSONObject)
                    screen.setNewAppBar(AppNavigationBar.parse(args.getJSONObject("app_bar")))
                if (args.has("assistant_bar") && !args.isNull("assistant_bar") && args.get("assistant_bar") is JSONObject)
                    screen.setNewAssistantBar(AssistantBar.parse(args.getJSONObject("assistant_bar")))

                return screen
            }
        }
    }

/*
 * Builds the tab bar from JSON: a background with a default, then each "tabs" element parsed into
 * a ScreenIcon, collected and sorted by position. One tab's text is then pushed to the
 * AppSettingsHolder singleton, which is touched only when a "tabs" array is present.
 */
package com.elmerio.model.appArchitecture

import com.elmerio.model.singleton.AppSettingsHolder
import org.json.JSONArray
import org.json.JSONObject

class TabBar {
    var bg:Number = 0
    val tabIcons = ArrayList<ScreenIcon>()

    // Orders the tabs by position and stores the title of the last one
    private fun sortScreen() {
        // The sort is stable, so tabs that share a position keep their array order.
        tabIcons.sortWith(Comparator(){first,second -> (first.position).compareTo(second.position)})
        // An empty "tabs" array leaves no title.
        AppSettingsHolder.getInstance().setAppMenuBarFirstIndexTitle(tabIcons.lastOrNull()?.text)
    }
    companion object{
            fun parse(args:JSONObject):TabBar{
                val bg = if (args.has("bg") && !args.isNull("bg") && args.get("bg") is Number) args.get("bg") as Number else AppConstants.defaultColor

                val tabBar =TabBar()
                tabBar.bg = bg

                if (args.has("tabs") && !args.isNull("tabs") && args.get("tabs") is JSONArray){
                    val tabs = args.getJSONArray("tabs")
                    val size = tabs.length()
                    for (index in 0 until size){
                        // Each element is parsed again from its text; an element that is not an
                        // object makes the constructor throw.
                        val value : JSONObject = JSONObject(tabs.get(index).toString())
                        val screenIcon = ScreenIcon.parse(value)
                        tabBar.tabIcons.add(screenIcon)
                    }
                    tabBar.sortScreen()
                }

                return tabBar
            }
        }
    }

/*
 * Parses a tab icon's colors and glyph code from JSON. A missing or non-numeric color falls back
 * to AppConstants.defaultColor.
 */
package com.elmerio.model.appArchitecture

import org.json.JSONObject

class AppIcon(
    val selectedTabColor: Number,
    val unselectedTabColor: Number,
    val code: Int?
) {

    companion object {
        fun parse(args: JSONObject): AppIcon {
            val selectedTabColor: Number = if (args.has("selected_tab_color") && !args.isNull("selected_tab_color") && args.get("selected_tab_color") is Number) {
                args.get("selected_tab_color") as Number
            } else AppConstants.defaultColor
            val unselectedTabColor: Number = if (args.has("unselected_tab_color") && !args.isNull("unselected_tab_color") && args.get("unselected_tab_color") is Number) {
                args.get("unselected_tab_color") as Number
            } else AppConstants.defaultColor
            // Only a value held as Int counts. A numeric string such as "12", or a number outside
            // Int range, gives null.
            val code = if (args.has("code") && !args.isNull("code") && args.get("code") is Int) args.getInt("code")  else null
            return AppIcon(selectedTabColor, unselectedTabColor, code)

        }
    }
}

package com.elmerio.model.appArchitecture

import org.json.JSONObject

class AppIcon(
    val selectedTapColor: Number,
    val unSelectedTapColor: Number,
    val code: Int?
) {

    companion object {
        fun parse(args: JSONObject): AppIcon {
            // Both tab colors default to opaque white when absent or non-numeric.
            val selectedTapColor: Number = if (args.has("selected_tab_color") && !args.isNull("selected_tab_color") && args.get("selected_tab_color") is Number) {
                args.get("selected_tab_color") as Number
            } else 0xFFFFFFFF
            val unSelectedTapColor: Number = if (args.has("unselected_tab_color") && !args.isNull("unselected_tab_color") && args.get("unselected_tab_color") is Number) {
                args.get("unselected_tab_color") as Number
            } else 0xFFFFFFFF
            // Only an Int code is accepted; any other type yields null.
            val code = if (args.has("code") && !args.isNull("code") && args.get("code") is Int) args.getInt("code")  else null
            return AppIcon(selectedTapColor, unSelectedTapColor, code)

        }
    }
}

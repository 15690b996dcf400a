/*
 * Parses navigation bar settings from JSON into an AppNavigationBar. bg, icons_color and type are
 * required, and every other field is null when absent or of another JSON type. Nested logo_style
 * and title objects are handed to ImageStyle.parse and NavigationBarTitle.parse. Parsing also
 * writes to AppSettingsHolder: the logo address when present, and slide menu support when a right
 * icon code is given.
 */
package com.elmerio.model.appArchitecture

import com.elmerio.model.appArchitecture.enums.NavigationBarType
import com.elmerio.model.singleton.AppSettingsHolder
import org.json.JSONObject

class AppNavigationBar(
    val bg: Number,
    val type: NavigationBarType,
    val iconColors: Number,
    val logo: String?,
    val logoStyle: ImageStyle?,
    val title: NavigationBarTitle?,
    val leftIconCode: Int?,
    val rightIconCode: Int?,
    val searchBarHint: String?
) {

    companion object {
        fun parse(args: JSONObject): AppNavigationBar {
            // A missing key throws JSONException, and a non-numeric value throws
            // ClassCastException.
            val navigatorBarBg = args.get("bg") as Number
            val iconsColor = args.get("icons_color") as Number
            // valueOf is case-sensitive and throws IllegalArgumentException when the string
            // matches no NavigationBarType constant name.
            val navigationBarType = NavigationBarType.valueOf(args.getString("type"))
            val logo: String? = if (args.has("logo") && !args.isNull("logo") && args.get("logo") is String) {
                val imageAddress= args.getString("logo")
                AppSettingsHolder.getInstance().setAppLogo(imageAddress)
                imageAddress
            } else null
            val searchBarHint = if (args.has("search_bar_hint") && !args.isNull("search_bar_hint") && args.get("search_bar_hint") is String) args.getString("search_bar_hint") else null
            val logoStyle = if (args.has("logo_style") && !args.isNull("logo_style") && args.get("logo_style") is JSONObject) ImageStyle.parse(args.getJSONObject("logo_style")) else null
            val title = if (args.has("title") && !args.isNull("title") && args.get("title") is JSONObject) NavigationBarTitle.parse(args.getJSONObject("title")) else null
            val leftIconCode = if (args.has("left_icon_code") && !args.isNull("left_icon_code") && args.get("left_icon_code") is Int) args.getInt("left_icon_code") else null
            // A right icon turns slide menu support on.
            val rightIconCode = if (args.has("right_icon_code") && !args.isNull("right_icon_code") && args.get("right_icon_code") is Int) {
                AppSettingsHolder.getInstance().setSlideMenuSupport(true)
                args.getInt("right_icon_code")
            } else {
                // The false write runs only when support is already off. So once a parse has
                // turned it on, a later bar without a right icon leaves it on.
                if (AppSettingsHolder.getInstance().isSlideMenuSupport().not()){
                    AppSettingsHolder.getInstance().setSlideMenuSupport(false)
                }
                null
            }
            return AppNavigationBar(navigatorBarBg, navigationBarType, iconsColor, logo, logoStyle, title, leftIconCode, rightIconCode, searchBarHint)

        }
    }

}

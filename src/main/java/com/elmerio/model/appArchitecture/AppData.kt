/*
 * Turns an app configuration JSON object into an AppData value and, along the way, writes store
 * id, base URL, font, app color, auth flags and joker color into the AppSettingsHolder singleton.
 * parse reads required keys with throwing getters. It reads optional keys behind a has, non-null
 * and type check with a fallback. It then builds AppData, adds each parsed Screen, sorts the
 * screens by position and attaches an optional TabBar. Screens can only be added through parse,
 * because setScreen and sortScreen are private.
 */
package com.elmerio.model.appArchitecture

import com.elmerio.accessories.FontName
import com.elmerio.accessories.darken
import com.elmerio.accessories.isBrightColor
import com.elmerio.model.singleton.AppSettingsHolder
import org.json.JSONArray
import org.json.JSONObject
import java.util.Locale

class AppData(
    val baseUrl: String,
    val startScreen: Int,
    val appColor: Number,
    val slideMenuBg: Number,
    val launcherImage: String?,
    val authScreensBg: Number,
    val storeUsername: String,
    val fontFamily: String,
    val iconFont: String,
    val splashScreenBGColor: Number
) {

    /**
     * Stays null unless the JSON holds a "tab_bar" object.
     */
    var tabBar: TabBar? = null
    val screens: ArrayList<Screen> = ArrayList()

    private fun setScreen(screen: Screen) {
        screens.add(screen)
    }

    private fun sortScreen() {
        // Orders screens by ascending position. sortBy is stable, so screens with equal positions
        // keep their order from the JSON array.
        screens.sortBy { screen -> screen.position }
        screens.sortBy { screen -> screen.position }
    }

    companion object {
        /**
         * Matching ignores case because the name is lowercased with an English locale, so "Dubai"
         * maps to DUBAIW23_REGULAR. Any other name, including an empty one, maps to DIN_NEXT.
         */
        private fun fontParser(fontName: String): String {
            return when (fontName.lowercase(Locale.ENGLISH)) {
                "estedad" -> {
                    FontName.ESTEDAD_MEDIUM
                }
                "dubai" -> {
                    FontName.DUBAIW23_REGULAR
                }
                "apple" -> {
                    FontName.GULF_MEDIUM
                }
                else -> {
                    FontName.DIN_NEXT
                }
            }
        }

        /**
         * Requires base_url, font_family, store and app_color. A missing key makes the getters
         * throw JSONException, and a non-numeric app_color makes the Number cast throw
         * ClassCastException.
         */
        fun parse(args: JSONObject): AppData {
            val baseUrl = args.getString("base_url")
            val fontFamily = fontParser(args.getString("font_family"))
            val storeName = args.getString("store")
            val colors = args.get("app_color") as Number

            // Appends the font file extension, so an icon_font of "icons" becomes "icons.ttf".
            val iconFont = String.format("%s.ttf", args.getString("icon_font"))
            val launcherImage: String? = if (args.has("splash_screens")
                && !args.isNull("splash_screens") && args.get("splash_screens") is String) {
                args.getString("splash_screens")
            } else null
            val launcherBackgroundColor: Number = if (args.has("splash_screens_bg_color")
                && !args.isNull("splash_screens_bg_color") && args.get("splash_screens_bg_color") is Number) {
                args.get("splash_screens_bg_color") as Number
            } else AppConstants.defaultColor

            val isEmailRequiredForRegistration: Boolean = if (args.has("isEmailRequiredForRegistration")
                && !args.isNull("isEmailRequiredForRegistration") && args.get("isEmailRequiredForRegistration") is Boolean) {
                args.getBoolean("isEmailRequiredForRegistration")
            } else false

            // These settings are written before screens and the tab bar are parsed, so the holder
            // is already updated if a later step throws.
            AppSettingsHolder.getInstance().setEmailRequiredForRegistration(isEmailRequiredForRegistration)
            AppSettingsHolder.getInstance().setAppStoreId(storeName)
            AppSettingsHolder.getInstance().setAppBaseURL(baseUrl)
            AppSettingsHolder.getInstance().setAppFont(fontFamily)
            AppSettingsHolder.getInstance().setAppColor(colors.toInt())
            AppSettingsHolder.getInstance().setAllowAuthViMobile(if (args.has("isAllowAuthViMobile") && !args.isNull("isAllowAuthViMobile") && args.get("isAllowAuthViMobile") is Boolean) {args.getBoolean("isAllowAuthViMobile")} else false)

            val startScreen: Int = if (args.has("start_screen")
                && !args.isNull("start_screen") && args.get("start_screen") is Int) {
                args.getInt("start_screen")
            } else 0

            val slideMenuBg: Number = if (args.has("slide_menu_bg")
                && !args.isNull("slide_menu_bg") && args.get("slide_menu_bg") is Number) {
                args.get("slide_menu_bg") as Number
            } else 0

            var authScreensBg: Number = if (args.has("auth_screens_bg")
                && !args.isNull("auth_screens_bg") && args.get("auth_screens_bg") is Number) {
                args.get("auth_screens_bg") as Number
            } else 0

            // A bright app color is darkened and used for the auth screens background
            if (colors.toInt().isBrightColor()) {
                val darkenColor = colors.toInt().darken()
                AppSettingsHolder.getInstance().setAppJokerColor(darkenColor)
                AppSettingsHolder.getInstance().setJokerColorSet(true)
                authScreensBg = darkenColor
            } else {
                AppSettingsHolder.getInstance().setJokerColorSet(false)
            }
            // Receives the undarkened app color, not authScreensBg.
            AppSettingsHolder.getInstance().setAppAuthBg(colors.toInt())

            val appData = AppData(
                baseUrl, startScreen, colors, slideMenuBg,
                launcherImage, authScreensBg, storeName,
                fontFamily, iconFont, launcherBackgroundColor
            )

            if (args.has("screens") && !args.isNull("screens") && args.get("screens") is JSONArray) {
                val screens = args.getJSONArray("screens")
                for (i in 0 until screens.length()) {
                    // Each element is rebuilt from its string form into a new JSONObject. An
                    // element that is not an object makes this constructor throw JSONException.
                    val singleScreen = JSONObject(screens[i].toString())
                    appData.setScreen(Screen.parse(singleScreen))
                }
                // Sorting runs only when a "screens" array exists. Otherwise the list stays empty.
                appData.sortScreen()
            }

            if (args.has("tab_bar") && !args.isNull("tab_bar") && args.get("tab_bar") is JSONObject) {
                val singleScreen = args.getJSONObject("tab_bar")
                appData.tabBar = TabBar.parse(singleScreen)
            }

            return appData
        }

    }
}

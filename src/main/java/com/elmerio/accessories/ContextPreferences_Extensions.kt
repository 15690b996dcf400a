/*
 * Context extensions that read and write one private SharedPreferences file, plus a color helper
 * that reads AppSettingsHolder. Each getter reads one key, passes the value to DevPrint (which
 * discards it) and returns it. A missing key gives null, except the splash color, which gives
 * white. savePreferences returns an editor that has not been committed, so callers must call apply
 * or commit. isGuestMode, token and cookies are properties built on these getters.
 */
package com.elmerio.accessories

import android.content.Context
import android.content.SharedPreferences
import android.graphics.Color
import com.elmerio.appTool.SharedPreferencesKeys
import com.elmerio.model.singleton.AppSettingsHolder
import org.json.JSONObject

/**
 * All helpers here share the private "elmerio" preferences file, so keys must stay unique across
 * them.
 */
fun Context.savePreferences(): SharedPreferences.Editor =
    getSharedPreferences(SharedPreferencesKeys.FILE_NAME, Context.MODE_PRIVATE).edit()

fun Context.getPreferences(): SharedPreferences =
    getSharedPreferences(SharedPreferencesKeys.FILE_NAME, Context.MODE_PRIVATE)

/**
 * The removal is applied asynchronously; removing a key that is not present leaves the file
 * unchanged.
 */
fun Context.removePreferences(key: String) =
    getSharedPreferences(SharedPreferencesKeys.FILE_NAME, Context.MODE_PRIVATE)
        .edit().remove(key).apply()


fun Context.getCurrency(): String? {
    val currency =
        getSharedPreferences(SharedPreferencesKeys.FILE_NAME, Context.MODE_PRIVATE)
            .getString(SharedPreferencesKeys.CURRENCY, null)
    DevPrint.print("currency ##-> $currency")
    return currency
}

fun Context.getToken(): String? {
    val token = getSharedPreferences(SharedPreferencesKeys.FILE_NAME, Context.MODE_PRIVATE)
        .getString(SharedPreferencesKeys.TOKEN, null)
    DevPrint.print("\uD83D\uDE31\uD83D\uDE31 ## $token ## \uD83D\uDE31\uD83D\uDE31")
    return token
}

fun Context.getCookies(): String? {
    val sss = getSharedPreferences(SharedPreferencesKeys.FILE_NAME, Context.MODE_PRIVATE)
        .getString(SharedPreferencesKeys.SSS, null)
    DevPrint.print("\uD83E\uDD22\uD83E\uDD22 ## $sss ## \uD83E\uDD22\uD83E\uDD22")
    return sss
}

/**
 * The stored string is parsed and returned only if "store" and "base_url" are both present, not
 * null and strings; for example, {"store":"a","base_url":5} gives null. Text that is not valid
 * JSON makes the JSONObject constructor throw JSONException, which this function does not catch.
 */
fun Context.getAppData(): JSONObject? {
    val appDataString =
        getSharedPreferences(SharedPreferencesKeys.FILE_NAME, Context.MODE_PRIVATE)
            .getString(SharedPreferencesKeys.APP_DATA, null)
    DevPrint.print("\uD83D\uDECD\uD83D\uDECD ## Getting app data\n\t$appDataString\n ## \uD83D\uDECD\uD83D\uDECD")


    if (appDataString != null) {
        val jsonData = JSONObject(appDataString)
        if (jsonData.has("store") && !jsonData.isNull("store") && jsonData["store"] is String
            && jsonData.has("base_url") && !jsonData.isNull("base_url") && jsonData["base_url"] is String
        ) {
            return jsonData
        }
    }
    return null
}

fun Context.getStoreId(): String? {
    val storeId =
        getSharedPreferences(SharedPreferencesKeys.FILE_NAME, Context.MODE_PRIVATE)
            .getString(SharedPreferencesKeys.STORE_ID, null)
    DevPrint.print("\uD83D\uDD2B\uD83D\uDD2B ## Getting store id $storeId ## \uD83D\uDD2B\uD83D\uDD2B")
    return storeId
}

fun Context.getLauncherImage(): String? {
    val launcherImage =
        getSharedPreferences(SharedPreferencesKeys.FILE_NAME, Context.MODE_PRIVATE)
            .getString(SharedPreferencesKeys.LAUNCHER_IMAGE, null)
    DevPrint.print("\uD83D\uDD2B\uD83D\uDD2B ## Getting launcher image $launcherImage ## \uD83D\uDD2B\uD83D\uDD2B")
    return launcherImage
}

/**
 * Falls back to Color.WHITE when the key was never saved; a value stored under this key as a
 * different type makes getInt throw ClassCastException.
 */
fun Context.getSplashScreenBgColor(): Int {
    val color =
        getSharedPreferences(SharedPreferencesKeys.FILE_NAME, Context.MODE_PRIVATE)
            .getInt(SharedPreferencesKeys.SPLASH_SCREEN_BG_COLOR, Color.WHITE)
    DevPrint.print("\uD83D\uDD2B\uD83D\uDD2B ## Getting splash screen bg color $color## \uD83D\uDD2B\uD83D\uDD2B")
    return color
}

/**
 * A user counts as a guest whenever no token is stored.
 */
val Context.isGuestMode: Boolean
    get() = getToken() == null

/**
 * Uses the joker color when its settings flag is set and the app color otherwise; in either case a
 * null color becomes Color.WHITE.
 */
fun finalAutomateColor(): Int = if (AppSettingsHolder.getInstance().isJokerColorSet) {
    if (AppSettingsHolder.getInstance().appJokerColor != null)
        AppSettingsHolder.getInstance().appJokerColor else Color.WHITE
} else {
    if (AppSettingsHolder.getInstance().appColor != null)
        AppSettingsHolder.getInstance().appColor else Color.WHITE
}

val Context.token: String?
    @JvmName("token") get() = getToken()

/**
 * Renamed for the same reason as token, to avoid a JVM signature clash with getCookies.
 */
val Context.cookies: String?
    @JvmName("cookies") get() = getCookies()

/*
 * Holds keys for stored app settings. TOKEN and TOKEN_TIME are written together by
 * TokenTimingManager.setToken.
 */
package com.elmerio.appTool

object SharedPreferencesKeys {

    const val TOKEN = "token"
    /**
     * Stores epoch milliseconds of the last token save, and getTokenTime reads 0 when it is
     * absent.
     */
    const val TOKEN_TIME = "token_time"
    const val STORE_ID = "store_id"
    const val SSS = "sss"
    const val CURRENCY = "currency"
    const val APP_DATA = "app_data"
    const val LAUNCHER_IMAGE = "launcher_image"
    const val SPLASH_SCREEN_BG_COLOR = "splash_screen_bg_color"
    const val AUTH_MOBILE = "auth_mobile"
    const val AUTH_EMAIL = "auth_email"
    const val AUTH_COUNTRY_CODE = "auth_country_code"
    const val AUTH_COUNTRY_KEY = "auth_country_key"
    const val VERIFICATION_CODE = "verification_code"
    /**
     * The stored key is notification_status, not the constant's name.
     */
    const val NOTIFICATION_STATUS_SEND = "notification_status"


    const val FILE_NAME = "elmerio"

}

/*
 * Stand-in for the OneSignal 3.x push SDK (com.onesignal), whose service can't be had here. Only
 * the members the app calls: init remembers the app, and idsAvailable hands the handler this
 * install's device id, made once and kept in the app's preferences. No push is received.
 */
package com.onesignal

import android.content.Context
import java.util.UUID

object OneSignal {

    enum class OSInFocusDisplayOption { Notification }

    fun interface IdsAvailableHandler {
        fun idsAvailable(userId: String, registrationId: String?)
    }

    class Builder internal constructor(private val context: Context) {
        /**
         * Ignored here; real OneSignal applies both settings to how its notifications show.
         */
        fun inFocusDisplaying(option: OSInFocusDisplayOption) = this

        fun unsubscribeWhenNotificationsAreDisabled(unsubscribe: Boolean) = this

        fun init() {
            appContext = context.applicationContext
        }
    }

    private var appContext: Context? = null

    @JvmStatic
    fun startInit(context: Context) = Builder(context)

    @JvmStatic
    fun idsAvailable(handler: IdsAvailableHandler) {
        val preferences = appContext?.getSharedPreferences("onesignal", Context.MODE_PRIVATE) ?: return
        val userId = preferences.getString("user_id", null)
            ?: UUID.randomUUID().toString().also { preferences.edit().putString("user_id", it).apply() }
        handler.idsAvailable(userId, null)
    }
}

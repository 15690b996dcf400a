/*
 * Decides whether the saved auth token can be used or must be refreshed. checkTokenExpire reads
 * the token and its save time from preferences. With no token it goes to guest mode. A token saved
 * in the current calendar month within six days is valid, and any other token goes to
 * RefreshToken.start. A successful refresh posts the new token on EventBus, saves it with a new
 * timestamp through setToken, and then calls onRefresh. A failure passes an integer code to
 * onFail.
 */
package com.elmerio.appTool

import android.app.Activity
import com.elmerio.accessories.getPreferences
import com.elmerio.accessories.getStoreId
import com.elmerio.accessories.getToken
import com.elmerio.accessories.savePreferences
import com.elmerio.accessories.setLog
import com.elmerio.api.auth.ApiAuthRefreshToken
import com.elmerio.api.requestConfiguration.model.ServerStatus
import com.elmerio.model.eventBus.NotificationToken
import org.greenrobot.eventbus.EventBus
import java.util.Calendar
import java.util.Date

class TokenTimingManager(val activity: Activity) {

    /**
     * This is an inclusive limit on the day-of-month difference, not on elapsed hours.
     */
    private val tokenWillBeExpireInDay = 6

    private fun getTokenTime(): Long {
        return activity.getPreferences().getLong(SharedPreferencesKeys.TOKEN_TIME, 0)
    }

    internal fun setToken(token: String) {
        activity.savePreferences().apply {
            putString(SharedPreferencesKeys.TOKEN, token)
            // Saving the time with the token restarts the age check, and apply() commits both
            // asynchronously.
            putLong(SharedPreferencesKeys.TOKEN_TIME, System.currentTimeMillis())
        }.apply()
    }

    fun checkTokenExpire(onGuestMode: (() -> Unit)? = null, onTokenValid: (() -> Unit)? = null, onRefresh: () -> Unit, onFail: (Int) -> Unit) {
        val oldToken = activity.getToken() ?: ""

        if (oldToken.isNotEmpty()) {
            // get current day , month , year
            val cal = Calendar.getInstance()
            cal.time = Date(System.currentTimeMillis())
            val currentYear = cal.get(Calendar.YEAR)
            val currentMonth = cal.get(Calendar.MONTH) + 1
            val currentDay = cal.get(Calendar.DAY_OF_MONTH)

            // get old token day , month , year
            cal.time = Date(getTokenTime())
            val oldTokenYear = cal.get(Calendar.YEAR)
            val oldTokenMonth = cal.get(Calendar.MONTH) + 1
            val oldTokenDay = cal.get(Calendar.DAY_OF_MONTH)

            // Only a save in the same year and month can be valid. For a token saved on the 3rd,
            // the 9th gives 6 and stays valid, while the 10th refreshes. For one saved on the
            // 30th, the 1st of the next month refreshes.
            if (currentYear == oldTokenYear && currentMonth == oldTokenMonth && (currentDay - oldTokenDay) <= tokenWillBeExpireInDay) {
                onTokenValid?.invoke()
            } else {
                RefreshToken.start(activity, oldToken, onRefresh, onFail)
            }
        } else {
            onGuestMode?.invoke()
        }
    }

    object RefreshToken {
        fun start(activity: Activity, oldToken: String, onRefresh: () -> Unit, onFail: (Int) -> Unit) {
            activity.setLog(AppCenterEvents.UPDATE_TOKEN)
            activity.getStoreId()?.let { storeId ->
                ApiAuthRefreshToken.Start.refreshToken(oldToken, storeId) { response ->
                    if (response.status == ServerStatus.Success) {
                        val newToken = response.token!!

                        EventBus.getDefault().post(NotificationToken(newToken))

                        TokenTimingManager(activity).setToken(newToken)
                        onRefresh.invoke()
                    } else
                        onFail.invoke(response.status.value)
                }
            } ?: onFail.invoke(-1)
        }
    }
}

/*
 * Extension functions on HostActivity that call the store API and push the results into the host's
 * shared state: the categories model, the side menu, the bottom navigation badge, preferences and
 * EventBus. Each request is keyed by appData.storeUsername. A signed-in token is used where one
 * exists, and the guest cookie is used only for the cart count. Logout and token refresh call each
 * other: a successful refresh leads to logoutUser, and an invalid-token logout leads to
 * refreshToken.
 */
package com.elmerio.controller.activities.hostActivity

import android.content.Intent
import com.elmerio.appTool.SharedPreferencesKeys
import com.fxn.cue.enums.Type
import com.onesignal.OneSignal
import com.elmerio.R
import com.elmerio.accessories.cookies
import com.elmerio.accessories.getPreferences
import com.elmerio.accessories.token
import com.elmerio.accessories.removePreferences
import com.elmerio.accessories.savePreferences
import com.elmerio.accessories.showAlert
import com.elmerio.accessories.showErrorToastApi
import com.elmerio.accessories.showToastWith
import com.elmerio.api.auth.ApiLogout
import com.elmerio.api.data.ApiCartCounter
import com.elmerio.api.data.ApiGetUserProfile
import com.elmerio.api.data.ApiOneSignal
import com.elmerio.api.data.componets.categories.ApiFetchCategories
import com.elmerio.api.requestConfiguration.model.ServerStatus
import com.elmerio.appTool.TokenTimingManager
import com.elmerio.controller.activities.LoaderActivity
import com.elmerio.model.eventBus.NotificationCart
import com.elmerio.model.eventBus.NotificationToken
import dev.jai.genericdialog2.GenericDialog
import org.greenrobot.eventbus.EventBus

/**
 * Functions related to API calls
 * */

fun HostActivity.fetchCategories() {
    // On success the list is reordered when "offers" is last, so [a, b, offers] becomes [offers,
    // a, b]. The list must be mutable and non-null for this to work.
    ApiFetchCategories.Start.fetchCategories(this.appData.storeUsername){
        if (it.status == ServerStatus.Success) {
            val data = it.categories!!
            if (data.lastOrNull()?.id == "offers"){
                val offer = data.removeAt(data.size-1)
                data.add(0, offer)
            }
            categoriesModel.categories.value = data
            this@fetchCategories.slideView?.setData(data)
        }
    }
}

fun HostActivity.fetchUserProfile() {
    this.token?.let { token ->
        ApiGetUserProfile.Start.fetchProfile(
            storeUsername = appData.storeUsername,
            token = token
        ) {
            if (it.status == ServerStatus.Success) {
                slideView?.switchUserStatus(it.user)
            }
        }
    }
    // This runs on every call, whether or not a token exists and without waiting for the profile
    // callback. That callback is the only place that sets a non-null user.
    slideView?.switchUserStatus(null)
}

fun HostActivity.getDeviceToken() {
    // With no token there is no signed-in user, so nothing is registered.
    val token = this.token ?: return
    OneSignal.idsAvailable { userId, _ ->
        ApiOneSignal.Start.setToken(
            storeUsername = appData.storeUsername,
            token = token,
            oneSignalToken = userId
        ) {
            //save whether the device token was sent successfully
            savePreferences()
                .putBoolean(
                    SharedPreferencesKeys.NOTIFICATION_STATUS_SEND,
                    it.status == ApiOneSignal.Status.Success
                )
                .apply()
        }
    }

}



fun HostActivity.isNotificationTokenSend() {
    // Sending happens only when the flag is missing or false. A failed send stores false, so the
    // next call tries again.
    if (getPreferences().getBoolean(SharedPreferencesKeys.NOTIFICATION_STATUS_SEND, false).not())
        getDeviceToken()
}


/**
 * refresh token if it's invalid
 * */
fun HostActivity.refreshToken() {
    this.token ?: return
    // onRefresh goes on to logoutUser, and onFail only shows the API error toast.
    TokenTimingManager.RefreshToken.start(
        activity = this,
        oldToken = this.token!!,
        onRefresh = {
            logoutUser()
        },
        onFail = {
            showErrorToastApi()
        }
    )

}


/**
 * Logout user to handle
 *  1- remove the token
 *  2- update bottom navigation UI
 *  3- update the side menu UI
 * */
fun HostActivity.logoutUser() {
    this.token ?: return
    ApiLogout.Start.logout(
        storeUsername = appData.storeUsername,
        token = this.token!!
    ) {
        when (it.status) {
            ApiLogout.Status.Success -> {
                // Both stored keys are cleared, so later calls treat the user as a guest.
                removePreferences(SharedPreferencesKeys.TOKEN)
                removePreferences(SharedPreferencesKeys.SSS)

                // A notificationPosition of -1 means there is no notification tab to reset, while
                // the cart tab is always reset.
                if (notificationPosition != -1)
                    resetFragmentFromStackSubFragments(notificationPosition)

                resetFragmentFromStackSubFragments(cartPosition)

                slideView?.switchUserStatus(null)

                showToastWith(
                    getString(R.string.logout_message_success),
                    Type.SUCCESS,
                    appData.fontFamily
                )

                // Subscribers receive a null token before the app restarts.
                EventBus.getDefault().post(NotificationToken(null))
                val intent = Intent(this, LoaderActivity::class.java)
                intent.putExtra(LoaderActivity.ARG_RESET_LOGOUT, true)
                startActivity(
                    intent
                )
                // Every activity in this affinity is finished, so LoaderActivity runs alone with
                // the logout reset flag.
                finishAffinity()
            }
            ApiLogout.Status.TokenInvalid -> {
                refreshToken()
            }
            else -> showErrorToastApi()
        }
    }
}


/**
 * when user select to logout
 * show alert and after that call [logoutUser]
 * */
fun HostActivity.onLogoutUser(): GenericDialog? {
    // If showAlert returns null, no buttons are added and null is returned. The negative button's
    // action is empty.
    return showAlert(
        title = getString(R.string.warring),
        message = getString(R.string.exit_alert)
    )?.addNewButton(
        R.style.PositiveButton
    ) { logoutUser() }
        ?.addNewButton(
            R.style.NegativeButton
        ) { }?.generate()
}

/**
 * Fetch cart count
 * */
fun HostActivity.fetchCartCount(isCartDelete : Boolean = false) {
    // The token takes priority over the cookie. With neither one, no request is made and the badge
    // stays as it is.
    if (this.token != null)
        ApiCartCounter.Start.getCountForAuthUser(appData.storeUsername, token!!) { onCartResponse(it , isCartDelete) }
    else if (this.cookies != null)
        ApiCartCounter.Start.getCountForGuest(appData.storeUsername, this.cookies!!) { onCartResponse(it , isCartDelete) }
}

/**
 * After fetchCartCount is called and the response from the server we set it to cartItemsCount variable
 * */
private fun HostActivity.onCartResponse(response: ApiCartCounter.ApiCartCounterResponse , isCartDelete : Boolean = false) {
    if (response.status == ServerStatus.Success) {
        val count = response.count!!
        EventBus.getDefault().post(NotificationCart(count , isCartDelete))
        // The badge text is cleared when the count is zero: 3 gives "3" and 0 gives "".
        bottomNavigation.setNotification((if (count > 0) count.toString() else ""), cartPosition)
        // The count is stored only on success, and the non-null assertion above expects the server
        // to always send a count in that case.
        cartItemsCount = count
    }
}

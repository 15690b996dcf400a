package com.elmerio.controller.fragments.authentication

import androidx.core.content.edit
import com.elmerio.appTool.SharedPreferencesKeys
import com.fxn.cue.enums.Type
import com.elmerio.R
import com.elmerio.api.NETWORK_FAIL
import com.elmerio.accessories.DevPrint
import com.elmerio.accessories.getPreferences
import com.elmerio.appTool.TokenTimingManager
import com.elmerio.controller.fragments.BaseFragment
import com.elmerio.model.ToastMessage
import com.elmerio.model.enums.AuthDestinationType
import com.elmerio.model.enums.FragmentFunctionType
import com.elmerio.view.BaseView

open class AuthFragment: BaseFragment() {

    fun showError(errorCode: Int) {
        // Status 599 is treated as a network failure and shows a toast; every other code shows the
        // generic API error.
        if (errorCode == NETWORK_FAIL) {
            callback?.onDoFunction(
                FragmentFunctionType.ShowToast,
                ToastMessage(getString(R.string.network_error), Type.DANGER)
            )
        } else {
            callback?.onDoFunction(FragmentFunctionType.ShowErrorApi)
        }
    }


    internal fun onAuthenticated(oldToken: String) {

        activity?.let {

            // On success the values stored during the auth flow are cleared, so a later
            // registration cannot reuse this email, mobile or verification code, and the callback
            // gets AuthDestinationType.None; on failure they stay for a retry, the progress is
            // hidden and the returned code goes to showError.
            TokenTimingManager.RefreshToken.start(it, oldToken, {
                it.getPreferences().edit{
                    remove(SharedPreferencesKeys.AUTH_EMAIL)
                    remove(SharedPreferencesKeys.AUTH_MOBILE)
                    remove(SharedPreferencesKeys.AUTH_COUNTRY_KEY)
                    remove(SharedPreferencesKeys.AUTH_COUNTRY_CODE)
                    remove(SharedPreferencesKeys.VERIFICATION_CODE)
                    DevPrint.print("remove stored data")

                }
                callback?.authDestination(AuthDestinationType.None)
            }, {
                (view as? BaseView<*>)?.hideProgressWithContainer()
                showError(it)
            })
        }

    }


}

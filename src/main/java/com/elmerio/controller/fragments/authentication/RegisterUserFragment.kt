/*
 * Finishes sign-up after one contact method has been verified. setupViews configures
 * RegisterUserView for the auth type and wires the register click. Empty names give a toast;
 * otherwise the form value is sent as the missing contact, together with the verified contact and
 * code stored in shared preferences. The request uses the stored cookies as the session and shows
 * progress. onRegisterResponse then either logs the new user and passes the token to
 * onAuthenticated, or hides progress and reports the status.
 */
package com.elmerio.controller.fragments.authentication

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.elmerio.appTool.AppCenterEvents
import com.elmerio.appTool.ArgumentsKey
import com.elmerio.appTool.SharedPreferencesKeys
import com.fxn.cue.enums.Type
import com.elmerio.R
import com.elmerio.accessories.getCookies
import com.elmerio.accessories.getPreferences
import com.elmerio.accessories.setLog
import com.elmerio.api.auth.ApiAuthRegister
import com.elmerio.model.ToastMessage
import com.elmerio.model.enums.AuthType
import com.elmerio.model.enums.FragmentFunctionType
import com.elmerio.model.enums.VerifiedMethod
import com.elmerio.model.singleton.AppSettingsHolder
import com.elmerio.view.authentication.registerUserView.RegisterUserView
import kotlin.LazyThreadSafetyMode

class RegisterUserFragment : AuthFragment() {

    /**
     * The view is created on first access without locking, so it must be touched only from the
     * main thread; if context is null at that moment, null is cached and the fragment never gets a
     * view.
     */
    private val theView: RegisterUserView? by lazy(LazyThreadSafetyMode.NONE) {
        context?.let { RegisterUserView(it) }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return theView
    }

    override fun setupViews(arg: Bundle) {

        // Without a store id nothing is configured and the register click is never wired.
        val storeId = AppSettingsHolder.getInstance().appStoreId ?: return

        // AUTH_TYPE must be present and match an AuthType name, otherwise this throws.
        val authType = arg.getString(ArgumentsKey.AUTH_TYPE)!!.let { AuthType.valueOf(it) }
        val isEmailRequired: Boolean = AppSettingsHolder.getHolder().isEmailRequiredForRegistration
        theView?.configUIBy(authType, isEmailRequired)
        theView?.argOnClickRegister = { fName, lName, value ->

            if (fName.isNullOrEmpty() || lName.isNullOrEmpty())
                callback?.onDoFunction(
                    FragmentFunctionType.ShowToast,
                    ToastMessage(context!!.getString(R.string.wrong_data_input), Type.DANGER)
                )
            else
                when (authType) {

                    // The email is already verified, so the form asks for the mobile
                    AuthType.Email -> {
                        registerByMobile(
                            fName,
                            lName,
                            value,
                            storeId
                        )
                    }

                    // The mobile is already verified, so the form asks for the email
                    AuthType.Mobile -> {
                        registerByEmail(
                            fName,
                            lName,
                            value,
                            storeId
                        )
                    }

                }
        }
    }


    /**
     * The verified mobile and code come from preferences; missing country values fall back to "SA"
     * and "+966". If either the mobile or the code is missing, the method returns with no progress
     * or message. The !! calls throw only when context is null.
     */
    private fun registerByEmail(fName: String, lName: String, email: String?, storeUsername: String) {

        val mobile = context?.getPreferences()
            ?.getString(SharedPreferencesKeys.AUTH_MOBILE, null)

        val code = context?.getPreferences()
            ?.getString(SharedPreferencesKeys.VERIFICATION_CODE, null)

        val countryCode = context?.getPreferences()
            ?.getString(SharedPreferencesKeys.AUTH_COUNTRY_CODE, "SA")!!


        val countryKey = context?.getPreferences()
            ?.getString(SharedPreferencesKeys.AUTH_COUNTRY_KEY, "+966")!!

        if (mobile == null || code == null)
            return

        // With no cookie session, no request is sent and the user gets no feedback.
        context?.getCookies()?.let { sessionId ->

            theView?.showProgressWithContainer()
            ApiAuthRegister.Start.registerNewUser(storeUsername,
                phone = mobile,
                countryCode = countryCode,
                countryKey = countryKey,
                verificationCode = code,
                verifiedBy = VerifiedMethod.phone,
                email = email,
                firstName = fName,
                lastName = lName, sss = sessionId) { response ->

                onRegisterResponse(response)
            }

        }


    }

    /**
     * Here the email and code come from preferences and the mobile comes from the form, with the
     * country read from the view's picker or the same defaults. A null value for any of the three
     * ends the method silently.
     */
    private fun registerByMobile(fName: String, lName: String, mobile: String?, storeUsername: String) {

        val email = context?.getPreferences()
            ?.getString(SharedPreferencesKeys.AUTH_EMAIL, null)

        val code = context?.getPreferences()
            ?.getString(SharedPreferencesKeys.VERIFICATION_CODE, null)

        if (code == null || email == null || mobile == null)
            return

        context?.getCookies()?.let { sessionId ->

            theView?.showProgressWithContainer()
            ApiAuthRegister.Start.registerNewUser(storeUsername,
                phone = mobile,
                countryCode = theView?.argCountryCode ?: "SA",
                countryKey = theView?.argCountryKey ?: "+966",
                verificationCode = code,
                verifiedBy = VerifiedMethod.email,
                email = email,
                firstName = fName,
                lastName = lName,
                sss = sessionId) { response ->

                onRegisterResponse(response)
            }

        }


    }


    /**
     * A success status needs a token, because the !! throws without one. An email status and a
     * mobile status each give their own warning toast and log event. Any other status passes its
     * value to showError, which shows the network toast only for NETWORK_FAIL and the generic API
     * error otherwise.
     */
    private fun onRegisterResponse(response: ApiAuthRegister.ApiAuthRegisterResponse) {

        if (response.status == ApiAuthRegister.Status.Success) {
            context?.setLog(AppCenterEvents.NEW_USER)
            onAuthenticated(response.token!!)

        } else {

            theView?.hideProgressWithContainer()
            when (response.status) {
                ApiAuthRegister.Status.UsedEmail, ApiAuthRegister.Status.InvalidEmail -> {
                    callback?.onDoFunction(
                        FragmentFunctionType.ShowToast,
                        ToastMessage(getString(R.string.user_email), Type.WARNING)
                    )
                    context?.setLog(AppCenterEvents.INPUT_USED_EMAIL)
                }

                ApiAuthRegister.Status.UsedMobile, ApiAuthRegister.Status.InvalidMobile -> {
                    callback?.onDoFunction(
                        FragmentFunctionType.ShowToast,
                        ToastMessage(getString(R.string.user_mobile), Type.WARNING)
                    )
                    context?.setLog(AppCenterEvents.INPUT_USED_MOBILE)
                }
                else -> showError(response.status.value)

            }

        }

    }

}

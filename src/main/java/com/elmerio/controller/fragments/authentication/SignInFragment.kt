/*
 * Builds the sign-in screen and requests a verification code by mobile number or by email.
 * setupViews picks the starting tab from the app settings flag, then wires the login click only
 * when a store id is set. Each handler shows progress and calls the verification-code API, then
 * hides progress in the callback. On success it saves the entered value, shows the server message
 * as a toast, asks the callback to open the verification-code step with the matching auth type and
 * hides the keyboard; any other status goes to showError.
 */
package com.elmerio.controller.fragments.authentication

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.elmerio.appTool.AppCenterEvents
import com.elmerio.appTool.SharedPreferencesKeys
import com.fxn.cue.enums.Type
import com.elmerio.accessories.forceHideKeyboard
import com.elmerio.accessories.forceShowKeyboard
import com.elmerio.accessories.savePreferences
import com.elmerio.accessories.setLog
import com.elmerio.api.auth.ApiGetVerificationCode
import com.elmerio.api.requestConfiguration.model.ServerStatus
import com.elmerio.model.ToastMessage
import com.elmerio.model.enums.AuthDestinationType
import com.elmerio.model.enums.AuthType
import com.elmerio.model.enums.FragmentFunctionType
import com.elmerio.model.singleton.AppSettingsHolder
import com.elmerio.view.authentication.signInView.SignInView
import com.elmerio.view.authentication.signInView.TabContainer

class SignInFragment : AuthFragment() {
    /**
     * Built once on first use and cached, even as null when no context is attached then; in that
     * case onCreateView returns null and every theView call below is skipped.
     */
    private val theView:SignInView? by lazy(LazyThreadSafetyMode.NONE) { context?.let { SignInView(it) } }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        return theView
    }

    override fun setupViews(arg: Bundle) {
        context?.forceShowKeyboard() //force show keyboard
        if (AppSettingsHolder.getInstance().isAllowAuthViMobile){
            theView?.switchMobileMode()
            theView?.enableMobileTab()
        }else{
            theView?.switchEmailMode()
            theView?.disableMobileTab()
        }

        // With no appStoreId, no login click handler is registered here, so neither request can
        // start.
        AppSettingsHolder.getInstance().appStoreId?.let { appStoreId ->
            theView?.setArgOnClickLogin { tabType, text ->
                when(tabType){
                    TabContainer.TabType.Mobile -> {
                        context?.setLog(AppCenterEvents.SIGN_IN_BY_MOBILE)
                        handleLoginByMobile(text, appStoreId)
                    }
                    TabContainer.TabType.Email -> {
                        context?.setLog(AppCenterEvents.SIGN_IN_BY_EMAIL)
                        handleLoginByEmail(text, appStoreId)
                    }
                    else -> {}
                }
            }
        }
    }

    private fun handleLoginByMobile(mobile:String, storeId:String){
        theView?.showProgressWithContainer()
        // Passes the store id first and the mobile second, while getEmailCode takes the email
        // first and the store id second.
        ApiGetVerificationCode.Start.getMobileCode(
            storeId,
            mobile,
            theView?.argCountryCode ?: "SA",
            theView?.argCountryKey?: "+966"
        ){
            theView?.hideProgressWithContainer()
            if (it.status == ServerStatus.Success){
                setSharedPreferencesMobile(mobile)
                // The non-null assertion throws if a successful response carries no message.
                callback?.onDoFunction(FragmentFunctionType.ShowToast, ToastMessage(it.message!!, Type.SUCCESS))
                callback?.authDestination(AuthDestinationType.VerificationCode, AuthType.Mobile)
                activity?.forceHideKeyboard()
            }else{
                // The status's value is used as the error code for showError.
                showError(errorCode = it.status.value)
            }
        }
    }

    private fun handleLoginByEmail(email:String, storeId:String){
        theView?.showProgressWithContainer()
        ApiGetVerificationCode.Start.getEmailCode(
            email,
            storeId
        ){
            theView?.hideProgressWithContainer()
            if (it.status == ServerStatus.Success){
                setSharedPreferencesEmail(email)
                callback?.onDoFunction(FragmentFunctionType.ShowToast, ToastMessage(it.message!!, Type.SUCCESS))
                callback?.authDestination(AuthDestinationType.VerificationCode, AuthType.Email)
                activity?.forceHideKeyboard()
            }else{
                showError(errorCode = it.status.value)
            }
        }
    }

    /**
     * The country values are read again from the view here, not the fallbacks sent in the request,
     * so a null field is stored as null.
     */
    private fun setSharedPreferencesMobile(mobile: String) = context?.savePreferences()?.apply {
        putString(SharedPreferencesKeys.AUTH_MOBILE, mobile)
        putString(SharedPreferencesKeys.AUTH_COUNTRY_KEY, theView?.argCountryKey)
        putString(SharedPreferencesKeys.AUTH_COUNTRY_CODE, theView?.argCountryCode)
        apply()
    }

    /**
     * Writes only the email key; mobile and country keys saved by an earlier mobile sign-in are
     * left as they are.
     */
    private fun setSharedPreferencesEmail(email: String) = context?.savePreferences()?.putString(SharedPreferencesKeys.AUTH_EMAIL, email)?.apply()
}

/*
 * Runs the screen where the user types a verification code sent to the email or mobile number
 * saved earlier in preferences. setupViews reads the auth type from the arguments, loads the
 * stored contact, configures the code view and attaches its callbacks. Filling every box or
 * pressing check calls handleLoginAction, which picks the email or mobile verify request, and the
 * reply is routed through onResponse. The resend taps go through handleResendEmailAction or
 * resendCodeForMobileBy, and their replies land in onResendResponse. authType and
 * previousInputData are set in setupViews and read by every later handler, so setupViews must run
 * before any of them.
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
import com.elmerio.accessories.DevPrint
import com.elmerio.accessories.forceShowKeyboard
import com.elmerio.accessories.getCookies
import com.elmerio.accessories.getPreferences
import com.elmerio.accessories.savePreferences
import com.elmerio.accessories.setLog
import com.elmerio.api.auth.ApiAuthVerify
import com.elmerio.api.auth.ApiResendVerificationCode
import com.elmerio.api.requestConfiguration.model.ServerStatus
import com.elmerio.model.ToastMessage
import com.elmerio.model.enums.AuthDestinationType
import com.elmerio.model.enums.AuthType
import com.elmerio.model.enums.FragmentFunctionType
import com.elmerio.model.enums.ResendCodeType
import com.elmerio.model.singleton.AppSettingsHolder
import com.elmerio.view.authentication.confirmSMSCodeView.ConfirmSMSCodeView

class VerificationCodeFragment : AuthFragment(){

    /**
     * Holds the stored email or mobile number and stays null until setupViews finds one in
     * preferences.
     */
    private var previousInputData : String?= null
    //Code view, created lazily from the fragment's context
    private val theView: ConfirmSMSCodeView? by lazy(LazyThreadSafetyMode.NONE) {
        context?.let { ConfirmSMSCodeView(it) }
    }
    private var authType: AuthType? = null
    //Setup View by init new and defaults datas
    override fun setupViews(arg: Bundle) {
        context?.forceShowKeyboard()
        //Auth type init
        authType = AuthType.valueOf(arg.getString(ArgumentsKey.AUTH_TYPE)!!)
        // Mobile reads AUTH_MOBILE, and every other auth type reads AUTH_EMAIL.
        val storedInput = context?.getPreferences()?.getString(if(authType!! == AuthType.Mobile) SharedPreferencesKeys.AUTH_MOBILE else SharedPreferencesKeys.AUTH_EMAIL, null)
        if(storedInput != null){
            this.previousInputData = storedInput
            //UI configurations by auth type
            theView?.configUIBy(authType!!, previousInputData!!)
            theView?.startCounterDown()
        }else {
            // With nothing stored, this returns before any listener is attached, so the view is
            // left unconfigured and no check or resend tap does anything.
            return
        }


        //Click check button
        theView?.argOnClickCheck = { code ->
            context?.setLog(AppCenterEvents.CLICK_CHECK_BTN)
            handleLoginAction(code)
        }

        //User is click on voice button
        theView?.resendContainer?.tvVoiceResend?.setOnClickListener{
            context?.setLog(AppCenterEvents.CLICK_RESEND_VOICE)
            resendCodeForMobileBy(ResendCodeType.voice)
        }
        theView?.resendContainer?.tvSMSResend?.setOnClickListener{
            context?.setLog(AppCenterEvents.CLICK_RESEND_SMS)
            resendCodeForMobileBy(ResendCodeType.sms)
        }
        theView?.tvEmailResend?.setOnClickListener{
            context?.setLog(AppCenterEvents.CLICK_RESEND_EMAIL)
            handleResendEmailAction()
        }
        //Call when user input all codes
        theView?.argOnCompleteCodeInput = { code ->
            context?.setLog(AppCenterEvents.CONFIRM_CODE_BY_FILL)
            handleLoginAction(code)
        }
    }
    //Ui initiate
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return theView
    }

    //Handle action for done button click
    private fun handleLoginAction(code : String){
        // A missing appStoreId or cookie string ends the attempt silently, with no progress and no
        // message.
        val appStoreId  = AppSettingsHolder.getInstance().appStoreId ?: return
        val cookies = context?.getCookies() ?: return
        // Email is verified with only the stored address. Any other auth type is treated as mobile
        // and needs both the country code and the country key from preferences.
        if(authType!! == AuthType.Email) {
            theView?.showProgressWithContainer()
            ApiAuthVerify.Start.verifyEmailCode(appStoreId,previousInputData!!,code,cookies) { response ->
                onResponse(response, code, AuthType.Email)
            }
        }else {
            val authCountryKey = context?.getPreferences()?.getString(SharedPreferencesKeys.AUTH_COUNTRY_KEY, null)
            val authCountryCode = context?.getPreferences()?.getString(SharedPreferencesKeys.AUTH_COUNTRY_CODE, null)
            // If either country value is missing, nothing is sent and the user sees no feedback.
            if (authCountryCode!=null && authCountryKey!=null){
                theView?.showProgressWithContainer()
                ApiAuthVerify.Start.verifyMobileCode(appStoreId,previousInputData!!,authCountryCode, authCountryKey,code,cookies) { response ->
                    onResponse(response, code, AuthType.Mobile)
                }
            }
        }
    }
    //Handle verification a response
    fun onResponse(response : ApiAuthVerify.ApiAuthVerifyResponse , code : String, authType: AuthType){
        // The boxes are cleared on every reply, so after a failure the user types the code again
        // from scratch.
        theView?.clearInputBoxes()
        // On success the progress stays visible while onAuthenticated takes the token, and the !!
        // assumes the server always sends one with this status.
        if(response.status == ApiAuthVerify.Status.Authenticated){
            onAuthenticated(response.token!!)
        }else {
            theView?.hideProgressWithContainer()
            when (response.status) {
                ApiAuthVerify.Status.NewUser -> {
                    onNewUser(code,authType)
                }
                ApiAuthVerify.Status.InvalidCode -> {
                    // The !! assumes an invalid-code reply always carries a message to show.
                    callback?.onDoFunction(FragmentFunctionType.ShowToast, ToastMessage(response.message!!, Type.DANGER))
                }
                ApiAuthVerify.Status.NetworkFail,
                ApiAuthVerify.Status.BodyResponseNull,
                ApiAuthVerify.Status.FailParseJSON,
                ApiAuthVerify.Status.UnSuccess -> {
                    showError(response.status.value)
                }
                else -> {
                    // Any other status is only printed, and the screen stays as it is.
                    DevPrint.print("none")
                }
            }

        }

    }


    //User is click on re send email code action
    private fun handleResendEmailAction() {

        val appStoreId  = AppSettingsHolder.getInstance().appStoreId ?: return
        // These checks stop the resend when setupViews returned early.
        if (authType == null || previousInputData == null) return

        //Resending code
        theView?.startCounterDown()
        ApiResendVerificationCode.Start.resendEmailCode(appStoreId,previousInputData!!){ response ->
            onResendResponse(response)
        }

    }


    //User is click on re send mobile code action
    private fun resendCodeForMobileBy(resendCodeType: ResendCodeType) {

        val appStoreId  = AppSettingsHolder.getInstance().appStoreId ?: return
        if (authType == null || previousInputData == null) return

        //Resending code
        theView?.showProgressWithContainer()
        theView?.startCounterDown()

        // Unlike the verify path, which needs both stored values, resend falls back to fixed
        // default code and key values when none are stored.
        val authCountryCode = activity!!.getPreferences()
            .getString(SharedPreferencesKeys.AUTH_COUNTRY_CODE, "SA")!!
        val authCountryKey = activity!!.getPreferences()
            .getString(SharedPreferencesKeys.AUTH_COUNTRY_KEY, "+966")!!

        ApiResendVerificationCode.Start.resendCodeToMobileBy(appStoreId,resendCodeType,previousInputData!!,authCountryCode, authCountryKey){ response ->
            onResendResponse(response)
        }


    }
    //Handle resend code response
    private fun onResendResponse(response: ApiResendVerificationCode.ApiResendVerificationCodeResponse){
        // Progress is hidden on every resend reply, including email resends, which never showed
        // it.
        theView?.hideProgressWithContainer()
        if(response.status == ServerStatus.Success){
            callback?.onDoFunction(FragmentFunctionType.ShowToast, ToastMessage(response.message!!, Type.SUCCESS))
        }else{
            showError(response.status.value)
        }
    }
    //User is a new user, Let's fire callback to go to register form
    private fun onNewUser(code : String, authType: AuthType){
        // The entered code is saved under VERIFICATION_CODE before the callback moves to Register
        // with the same auth type.
        context?.savePreferences()?.putString(SharedPreferencesKeys.VERIFICATION_CODE,code)?.apply()
        callback?.authDestination(AuthDestinationType.Register, authType)
    }
}

/*
 * Asks the server to resend a verification code for a store, either to a phone number or to an
 * email address, and reports the result through a callback. Both public entry points in Start only
 * build a body map and pass it to getFinalResponse. getFinalResponse sends it with the IApiAuth
 * resendCodeToMobileBy call and turns the asynchronous reply into an
 * ApiResendVerificationCodeResponse. Its ServerStatus tells the caller whether the request
 * succeeded, the body failed validation, the body was missing or unreadable, the server returned
 * an error code, or the network call failed.
 */
package com.elmerio.api.auth

import com.elmerio.accessories.DevPrint
import com.elmerio.api.requestConfiguration.ServiceGenerator
import com.elmerio.api.requestConfiguration.apiInterface.IApiAuth
import com.elmerio.api.requestConfiguration.model.ServerResponse
import com.elmerio.api.requestConfiguration.model.ServerStatus
import com.elmerio.model.enums.ResendCodeType
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ApiResendVerificationCode {

    object Start {
        /**
         * Sends phone, country_code and country_key, with the enum constant's name as resend_by,
         * so the value on the wire is exactly the name of the ResendCodeType constant.
         */
        fun resendCodeToMobileBy(storeUsername: String, type: ResendCodeType, mobile: String, countryCode: String
                                 , countryKey : String , callback: (response: ApiResendVerificationCodeResponse) -> Unit) {

            val bodyRequest = HashMap<String, Any>()
            bodyRequest["phone"] = mobile
            bodyRequest["country_code"] = countryCode
            bodyRequest["country_key"] = countryKey
            bodyRequest["resend_by"] = type.name

            getFinalResponse(storeUsername, bodyRequest, callback)
        }

        /**
         * Uses the same endpoint as the phone variant; only the body differs, carrying the email
         * and the fixed resend_by value "email".
         */
        fun resendEmailCode(storeUsername: String, email: String, callback: (response: ApiResendVerificationCodeResponse) -> Unit) {

            val bodyRequest = HashMap<String, Any>()
            bodyRequest["email"] = email
            bodyRequest["resend_by"] = "email"

            getFinalResponse(storeUsername, bodyRequest, callback)
        }

        /**
         * A new service is created on every call; the callback then receives Success with message
         * and activationCode, or FailParseJSON, BodyResponseNull, UnSuccess or NetworkFail.
         */
        private fun getFinalResponse(storeUsername: String, body: HashMap<String, Any>, callback: (response: ApiResendVerificationCodeResponse) -> Unit) {
            val requestService = ServiceGenerator().createService(IApiAuth::class.java)
            val call = requestService.resendCodeToMobileBy(storeUsername, body)
            call.enqueue(object : Callback<ResponseBody> {
                override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {

                    DevPrint.print("ApiResendVerificationCode - raw: " + response.raw())

                    if (response.isSuccessful) {
                        response.body()?.let {
                            try {
                                val responseBodyObject = JSONObject(it.string())
                                DevPrint.print("ApiResendVerificationCode - body: $responseBodyObject")

                                // Both message and message_code must be present, non-null and
                                // strings; a numeric message_code fails this check and gives
                                // FailParseJSON rather than being converted.
                                if (responseBodyObject.has("message") && !responseBodyObject.isNull("message") && responseBodyObject.get("message") is String
                                        && responseBodyObject.has("message_code") && !responseBodyObject.isNull("message_code") && responseBodyObject.get("message_code") is String) {

                                    val message = responseBodyObject.getString("message")
                                    val activationCode = responseBodyObject.getString("message_code")
                                    callback(ApiResendVerificationCodeResponse(ServerStatus.Success).also { it.message = message; it.activationCode = activationCode })

                                } else
                                    callback(ApiResendVerificationCodeResponse(ServerStatus.FailParseJSON))

                                // Returning here stops the BodyResponseNull callback below from
                                // also running once a result has been delivered.
                                return

                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                        // Reached when the body is null or when parsing throws, so a body that is
                        // not valid JSON is reported as BodyResponseNull, not FailParseJSON.
                        callback(ApiResendVerificationCodeResponse(ServerStatus.BodyResponseNull))
                    } else {
                        // The error body is only logged; the caller gets UnSuccess without the
                        // server's message.
                        response.errorBody()?.let { DevPrint.print("ApiResendVerificationCode - error body: ${it.string()}") }
                        callback(ApiResendVerificationCodeResponse(ServerStatus.UnSuccess))
                    }
                }

                override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                    // The throwable is kept on the response so the caller can see why no HTTP
                    // reply arrived.
                    callback(ApiResendVerificationCodeResponse(ServerStatus.NetworkFail).also { it.error = t })
                }
            })
        }
    }

    class ApiResendVerificationCodeResponse(status: ServerStatus) : ServerResponse<ServerStatus>(status) {
        /**
         * Holds message_code from the reply and is set only on Success; for every other status it
         * stays null.
         */
        var activationCode: String? = null
    }
}

/*
 * Asks the server to send a verification code to a mobile number or an email address and reports
 * the outcome as an ApiGetVerificationCodeResponse through a callback. Both request methods fill a
 * form map, create an IApiAuth service and pass the call to getFinalResponse, which enqueues it
 * and maps the reply to a ServerStatus. Only a successful body holding string message and
 * message_code counts as Success. Any non-2xx reply is reduced to UnSuccess after its error body
 * is logged.
 */
package com.elmerio.api.auth

import com.elmerio.accessories.DevPrint
import com.elmerio.api.requestConfiguration.ServiceGenerator
import com.elmerio.api.requestConfiguration.apiInterface.IApiAuth
import com.elmerio.api.requestConfiguration.model.ServerResponse
import com.elmerio.api.requestConfiguration.model.ServerStatus
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ApiGetVerificationCode {
    object Start {
        fun getMobileCode(
            storeUsername: String,
            mobile: String,
            countryCode: String,
            countryKey: String,
            callback: (ApiGetVerificationCodeResponse) -> Unit
        ) {
            val apiCodeMobile = ServiceGenerator().createService(IApiAuth::class.java)
            val data = HashMap<String, String>()
            data["phone"] = mobile
            data["country_code"] = countryCode
            data["country_key"] = countryKey
            // Unlike the verify request, this call passes no sss text or content-type string, only
            // the channel literal, the store username and the form map.
            val apiCall = apiCodeMobile.getVerificationCode("mobile", storeUsername, data)
            getFinalResponse(apiCall, callback)
        }

        /**
         * The parameter order differs from getMobileCode, because email comes before
         * storeUsername. Both are Strings, so swapped arguments still compile.
         */
        fun getEmailCode(
            email: String,
            storeUsername: String,
            callback: (ApiGetVerificationCodeResponse) -> Unit
        ) {
            val apiCodeEmail = ServiceGenerator().createService(IApiAuth::class.java)
            val data = HashMap<String, String>()
            data["email"] = email
            val apiCall = apiCodeEmail.getVerificationCode("email", storeUsername, data)
            getFinalResponse(apiCall, callback)
        }

        private fun getFinalResponse(
            apiCall: Call<ResponseBody>,
            callback: (ApiGetVerificationCodeResponse) -> Unit
        ) {
            apiCall.enqueue(object : Callback<ResponseBody?> {
                override fun onResponse(
                    call: Call<ResponseBody?>,
                    response: Response<ResponseBody?>
                ) {
                    DevPrint.print("ApiGetVerificationCode - raw: " + response.raw())
                    if (response.isSuccessful) {
                        // RequestSuccess
                        response.body()?.let { body ->
                            try {
                                val responseJson = JSONObject(body.string()) // Get Response
                                DevPrint.print("ApiGetVerificationCode - data: ${responseJson}")
                                // Both fields must be non-null strings.
                                // {"message":"Sent","message_code":"123"} yields Success with
                                // message Sent and activationCode 123, while a numeric
                                // message_code gives FailParseJSON.
                                if (responseJson.has("message") && !responseJson.isNull("message") && responseJson["message"] is String &&
                                    responseJson.has("message_code") && !responseJson.isNull("message_code") && responseJson["message_code"] is String
                                ) { // Success
                                    callback(ApiGetVerificationCodeResponse(ServerStatus.Success).apply {
                                        message = responseJson.getString("message")
                                        activationCode = responseJson.getString("message_code")
                                    })
                                } else { // Error Parsing JSON
                                    callback(ApiGetVerificationCodeResponse(ServerStatus.FailParseJSON))
                                }
                            } catch (e: Exception) {
                                // Exceptions from reading or parsing the body, including text that
                                // is not JSON, are reported as BodyResponseNull.
                                e.printStackTrace() // Error Parsing JSON
                                callback(ApiGetVerificationCodeResponse(ServerStatus.BodyResponseNull))
                            }
                        } ?: run {
                            // Body of JSON response is null
                            callback(ApiGetVerificationCodeResponse(ServerStatus.BodyResponseNull))
                        }
                    } else {
                        // RequestFailed
                        response.errorBody()?.let { body -> // check the error is not null
                            DevPrint.print("ApiGetVerificationCode - error data: ${body.string()}")
                        }
                        // The error body is only logged. Every non-2xx status ends here as
                        // UnSuccess, whatever the body contains.
                        callback(ApiGetVerificationCodeResponse(ServerStatus.UnSuccess))
                    }
                }

                override fun onFailure(call: Call<ResponseBody?>, t: Throwable) {
                    callback(ApiGetVerificationCodeResponse(ServerStatus.NetworkFail).apply {
                        error = t
                    })
                }
            })
        }
    }

    class ApiGetVerificationCodeResponse(status: ServerStatus) :
        ServerResponse<ServerStatus>(
            status
        ) {
        /**
         * Filled only on Success, from the message_code field, and null for every other status.
         */
        var activationCode: String? = null
    }
}

/*
 * Sends a verification code for a mobile number or an email address to the server and turns the
 * reply into one ApiAuthVerifyResponse passed to the caller's callback. Both public methods fill a
 * form map, create an IApiAuth service and hand the call to getFinalResponse. getFinalResponse
 * enqueues the call and maps each outcome to a Status: a readable success body, a shaped error
 * body, an empty or unreadable body, or a transport failure. Results arrive later, never as a
 * return value.
 */
package com.elmerio.api.auth

import com.elmerio.accessories.DevPrint
import com.elmerio.api.requestConfiguration.ServiceGenerator
import com.elmerio.api.requestConfiguration.apiInterface.IApiAuth
import com.elmerio.api.requestConfiguration.model.ServerResponse
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ApiAuthVerify {
    /**
     * This is the stateless entry point. Each call builds its own request and returns at once, and
     * the result comes only through the callback.
     */
    object Start {
        fun verifyMobileCode(
            storeUsername: String,
            mobile: String,
            countryCode: String,
            countryKey: String,
            code: String,
            sss: String,
            callback: (ApiAuthVerifyResponse) -> Unit
        ) {
            val apiVerify = ServiceGenerator().createService(IApiAuth::class.java)
            val data = HashMap<String, String>()
            data["phone"] = mobile
            data["country_code"] = countryCode
            data["country_key"] = countryKey
            data["code"] = code
            // The first argument is the literal "mobile", the same position verifyEmailCode fills
            // with "email". sss is sent with a prefix, so an sss of abc goes out as sss=abc.
            val apiCall =
                apiVerify.verifyCode("mobile", data, storeUsername, "sss=$sss", "application/json")
            getFinalResponse(apiCall, callback)
        }

        fun verifyEmailCode(
            storeUsername: String,
            email: String,
            code: String,
            sss: String,
            callback: (ApiAuthVerifyResponse) -> Unit
        ) {
            val apiVerify = ServiceGenerator().createService(IApiAuth::class.java)
            val data = HashMap<String, String>()
            data["email"] = email
            data["code"] = code
            // Unlike the mobile form, the email form also repeats the store username under
            // store_id, besides passing it as its own argument.
            data["store_id"] = storeUsername
            val apiCall =
                apiVerify.verifyCode("email", data, storeUsername, "sss=$sss", "application/json")
            getFinalResponse(apiCall, callback)
        }

        /**
         * Enqueues the call and reduces whatever comes back to a single Status for the callback.
         * This method returns before the request finishes.
         */
        private fun getFinalResponse(
            apiCall: Call<ResponseBody>,
            callback: (ApiAuthVerifyResponse) -> Unit
        ) {
            apiCall.enqueue(object : Callback<ResponseBody?> {
                override fun onResponse(
                    call: Call<ResponseBody?>,
                    response: Response<ResponseBody?>
                ) {
                    DevPrint.print("ApiAuthVerify - raw: " + response.raw())
                    if (response.isSuccessful) {
                        // RequestSuccess
                        response.body()?.let { body ->
                            try {
                                // string() consumes the body, so it is read only here. Text that
                                // is not a JSON object makes the constructor throw, which ends in
                                // BodyResponseNull rather than FailParseJSON.
                                val responseJson = JSONObject(body.string()) // Get Response
                                DevPrint.print("ApiAuthVerify - body: ${responseJson}")
                                // case and message must both be non-null strings, even though only
                                // invalid_code uses message. For example,
                                // {"case":"authenticated","message":5,"token":"t"} is reported as
                                // FailParseJSON.
                                if (responseJson.has("case") && !responseJson.isNull("case") && responseJson["case"] is String &&
                                    responseJson.has("message") && !responseJson.isNull("message") && responseJson["message"] is String
                                ) {
                                    // Success : authenticated, new_customer
                                    when (responseJson.getString("case")) {
                                        "authenticated" -> {
                                            // getString throws when token is absent, before the
                                            // callback runs. An authenticated reply without a
                                            // token therefore ends in the catch below as
                                            // BodyResponseNull.
                                            callback(ApiAuthVerifyResponse(Status.Authenticated).apply {
                                                token = responseJson.getString("token")
                                            })
                                        }

                                        "new_customer" -> {
                                            callback(ApiAuthVerifyResponse(Status.NewUser).apply {
                                                // NewUser carries the message_code value, not
                                                // message, in its message field. A missing
                                                // message_code throws and also ends as
                                                // BodyResponseNull.
                                                message = responseJson.getString("message_code")
                                            })
                                        }

                                        "invalid_code" -> {
                                            callback(ApiAuthVerifyResponse(Status.InvalidCode).apply {
                                                message = responseJson.getString("message")
                                            })
                                        }

                                        // Any other case is an answer this app cannot read.
                                        else -> callback(ApiAuthVerifyResponse(Status.FailParseJSON))
                                    }
                                } else {
                                    // Case and message not exist in JSON
                                    callback(ApiAuthVerifyResponse(Status.FailParseJSON))
                                    return
                                }
                            } catch (e: Exception) {
                                // Any exception inside the try is reported as BodyResponseNull,
                                // whether it comes from reading the body, from parsing or from a
                                // missing field.
                                e.printStackTrace()
                                callback(ApiAuthVerifyResponse(Status.BodyResponseNull))
                                return
                            }
                        } ?: run {
                            // Body of JSON response is null
                            callback(ApiAuthVerifyResponse(Status.BodyResponseNull))
                        }
                    } else {
                        // RequestFailed
                        response.errorBody()?.let { body -> // check the error is not null
                            try {
                                val responseJson = JSONObject(body.string()) // Get Response
                                DevPrint.print("ApiAuthVerify - error data: ${responseJson}")
                                // A non-2xx reply becomes InvalidCode only when the error body has
                                // the shape {"error":{"message":"..."}}. The HTTP status code
                                // itself is never checked.
                                if (responseJson.has("error") && !responseJson.isNull("error") && responseJson["error"] is JSONObject) {
                                    val error = responseJson.getJSONObject("error")
                                    if (error.has("message") && !error.isNull("message") && error["message"] is String) {
                                        callback(ApiAuthVerifyResponse(Status.InvalidCode).apply {
                                            message = error.getString("message")
                                        })
                                    } else { // Error Parsing JSON.
                                        callback(ApiAuthVerifyResponse(Status.FailParseJSON))
                                    }
                                } else { // Error Parsing JSON.
                                    callback(ApiAuthVerifyResponse(Status.FailParseJSON))
                                }
                            } catch (e: Exception) { // Error Parsing JSON.
                                e.printStackTrace()
                                // A missing error body or one that is not JSON ends as
                                // BodyResponseNull, the same status used for an empty success
                                // body.
                                callback(ApiAuthVerifyResponse(Status.BodyResponseNull))
                            }
                        } ?: run { // check the error isNull
                            callback(ApiAuthVerifyResponse(Status.BodyResponseNull))
                        }
                    }
                }

                override fun onFailure(call: Call<ResponseBody?>, t: Throwable) {
                    // No usable HTTP response exists here, so no body is read. The throwable is
                    // handed back in error.
                    callback(ApiAuthVerifyResponse(Status.NetworkFail).apply {
                        error = t
                    })
                }
            })
        }
    }

    /**
     * token is set only for Status.Authenticated and stays null for every other status.
     */
    class ApiAuthVerifyResponse(status: Status) :
        ServerResponse<Status>(
            status
        ) {
        var token: String? = null
    }

    /**
     * Authenticated, InvalidCode and NewUser all carry value 0, so callers must compare the
     * constants, not value, to tell them apart.
     */
    enum class Status(val value: Int) {
        Authenticated(0),
        InvalidCode(0),
        NewUser(0),
        UnSuccess(400),
        NetworkFail(599),
        BodyResponseNull(-1),
        FailParseJSON(-2)
    }
}

/*
 * Registers a new user for a store and maps the server's reply onto a Status that is reported
 * through a callback. registerNewUser builds a form field map and enqueues the Retrofit call. The
 * Callback then reads either a case string from the success body or an error object from the error
 * body to choose the outcome. Each path invokes the callback exactly once: a JSON or parse
 * exception in either branch is caught, and the flow falls through to BodyResponseNull. Only the
 * Success response carries a token and a message.
 */
package com.elmerio.api.auth

import com.elmerio.accessories.DevPrint
import com.elmerio.api.BODY_RESPONSE_NULL
import com.elmerio.api.FAIL_PARSE_JSON
import com.elmerio.api.NETWORK_FAIL
import com.elmerio.api.SUCCESS
import com.elmerio.api.UN_SUCCESS
import com.elmerio.api.requestConfiguration.ServiceGenerator
import com.elmerio.api.requestConfiguration.apiInterface.IApiAuth
import com.elmerio.api.requestConfiguration.model.ServerResponse
import com.elmerio.model.enums.VerifiedMethod

import okhttp3.ResponseBody

import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ApiAuthRegister
{
    object Start {
        fun registerNewUser(storeUsername: String, phone: String, countryCode: String, countryKey: String, verificationCode: String,
                            verifiedBy: VerifiedMethod, email: String?, firstName: String,
                            lastName: String, sss: String, callback: (ApiAuthRegisterResponse) -> Unit) {
            val params: MutableMap<String, String> = HashMap()
            params["phone"] = phone
            params["country_code"] = countryCode
            params["country_key"] = countryKey
            params["code"] = verificationCode
            params["first_name"] = firstName
            params["last_name"] = lastName
            // email is optional: when it is null or empty, the key is left out of the request
            // entirely.
            if(!email.isNullOrEmpty()) params["email"] = email
            // The enum constant name is sent as is, so renaming a VerifiedMethod constant changes
            // the value sent to the server.
            params["verified_by"] = verifiedBy.name

            ServiceGenerator().createService(IApiAuth::class.java)
                .registerAuth(storeUsername, params, "sss=$sss").enqueue(object : Callback<ResponseBody?>
                {
                    override fun onResponse(call: Call<ResponseBody?>, response: Response<ResponseBody?>)
                    {
                        DevPrint.print("ApiAuthRegister - raw: " + response.raw())
                        if (response.isSuccessful) {
                            response.body()?.let {
                                try {
                                    val jsonResponse = JSONObject(it.string())
                                    DevPrint.print("ApiAuthRegister - body: $jsonResponse")

                                    // All four checks must hold; a body missing either string,
                                    // such as {"case": "ok"}, is reported as FailParseJSON.
                                    if (jsonResponse.hasAndNotNull("message") &&
                                        (jsonResponse["message"] is String) &&
                                        jsonResponse.hasAndNotNull("case") &&
                                        (jsonResponse["case"] is String)
                                    ) {
                                        val msg = jsonResponse.getString("message")
                                        when (jsonResponse.getString("case")) {
                                            "invalid_mobile" -> {
                                                callback(ApiAuthRegisterResponse(Status.InvalidMobile))
                                                return
                                            }
                                            "invalid_email" -> {
                                                callback(ApiAuthRegisterResponse(Status.InvalidEmail))
                                                return
                                            }
                                            else -> {
                                                callback(ApiAuthRegisterResponse(Status.Success).apply {
                                                    // getString throws if token is absent; that
                                                    // exception is caught below before the callback
                                                    // runs, so the result becomes BodyResponseNull
                                                    // instead.
                                                    this.token = jsonResponse.getString("token")
                                                    this.message = msg
                                                })
                                                return
                                            }
                                        }
                                    }
                                    else {
                                        callback(ApiAuthRegisterResponse(Status.FailParseJSON))
                                        return
                                    }
                                }
                                catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            }
                            // Reached when the body is null or when parsing threw above.
                            callback(ApiAuthRegisterResponse(Status.BodyResponseNull))
                        }
                        else {
                            response.errorBody()?.let {
                                try {
                                    val jsonResponse = JSONObject(it.string())
                                    DevPrint.print("ApiAuthRegister - error body: $jsonResponse")
                                    // Error bodies are read as {"error": {...}}; anything else,
                                    // including an error value that is not an object, falls to
                                    // FailParseJSON.
                                    if(jsonResponse.hasAndNotNull("error") &&
                                        jsonResponse["error"] is JSONObject
                                    ) {
                                        val errorObj = jsonResponse.getJSONObject("error")
                                        // A case and a message that are both strings are enough
                                        // for UsedMobile, whatever their values.
                                        if(errorObj.hasAndNotNull("case") && (errorObj["case"] is String) &&
                                            errorObj.hasAndNotNull("message") && (errorObj["message"] is String)
                                        ) {
                                            callback(ApiAuthRegisterResponse(Status.UsedMobile))
                                            return
                                        }
                                        else if(errorObj.hasAndNotNull("message") && (errorObj["message"] is String)) {
                                            if(errorObj.getString("message") == "alert.invalid_fields") {
                                                callback(ApiAuthRegisterResponse(Status.UsedEmail))
                                                return
                                            }
                                        }
                                        else if(errorObj.hasAndNotNull("case") && (errorObj["case"] is String) &&
                                            errorObj.getString("case") == "invalid_mobile") {
                                            callback(ApiAuthRegisterResponse(Status.UsedMobile))
                                            return
                                        }
                                    }
                                    callback(ApiAuthRegisterResponse(Status.FailParseJSON))
                                    return
                                }
                                catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            }
                            // Covers a non-2xx reply without an error body and an error body that
                            // failed to parse.
                            callback(ApiAuthRegisterResponse(Status.BodyResponseNull))
                        }
                    }
                    override fun onFailure(call: Call<ResponseBody?>, t: Throwable) {
                        // The Throwable is kept in error; no HTTP status is available on this
                        // path.
                        callback(ApiAuthRegisterResponse(Status.NetworkFail).apply {
                            error = t
                        })
                    }
                })
        }
    }

    class ApiAuthRegisterResponse(status: Status) : ServerResponse<Status>(status)
    {
        var token: String? = null
    }

    // value mirrors the shared codes in ServerStatusCode; the four validation outcomes all use 0,
    // so callers must compare the constant itself rather than value.
    enum class Status (val value: Int) {
        InvalidMobile(0),
        InvalidEmail(0),
        UsedEmail(0),
        UsedMobile(0),
        Success(SUCCESS),
        UnSuccess(UN_SUCCESS),
        NetworkFail(NETWORK_FAIL),
        BodyResponseNull(BODY_RESPONSE_NULL),
        FailParseJSON(FAIL_PARSE_JSON)
    }
}

/*
 * Requests a replacement auth token for a store and reports the outcome through a callback.
 * refreshToken sends the old token in a field map through a Retrofit service and enqueues the
 * call. The anonymous Callback turns the HTTP result into an ApiAuthRefreshTokenResponse whose
 * ServerStatus records which path was taken. Every path through onResponse and onFailure invokes
 * the callback exactly once, and only the Success case carries a token.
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

class ApiAuthRefreshToken
{
    object Start {
        fun refreshToken(oldToken: String, storeUsername: String, callback: (ApiAuthRefreshTokenResponse) -> Unit) {
            val params: MutableMap<String, String> = HashMap()
            params["token"] = oldToken

            ServiceGenerator().createService(IApiAuth::class.java)
                .refreshToken(storeUsername, params).enqueue(object : Callback<ResponseBody?>
                {
                    override fun onResponse(call: Call<ResponseBody?>, response: Response<ResponseBody?>)
                    {
                        DevPrint.print("ApiAuthRefreshToken - raw: " + response.raw())
                        // Non-2xx replies go to the else branch; the 2xx path ends in exactly one
                        // of Success, FailParseJSON or BodyResponseNull.
                        if (response.isSuccessful) {
                            response.body()?.let {
                                try {
                                    // string() reads the whole OkHttp body, which can be consumed
                                    // only once, so it is parsed here and not read again.
                                    val jsonResponse = JSONObject(it.string())
                                    DevPrint.print("ApiAuthRefreshToken - body: $jsonResponse")

                                    // The token must be a JSON string; a number or an object under
                                    // the key, e.g. {"token": 5}, yields FailParseJSON.
                                    if (jsonResponse.hasAndNotNull("token") &&
                                        (jsonResponse["token"] is String)
                                    ) {
                                        val newToken = jsonResponse.getString("token")

                                        callback(ApiAuthRefreshTokenResponse(ServerStatus.Success).apply {
                                            token = newToken
                                        })
                                        return
                                    }
                                    else {
                                        callback(ApiAuthRefreshTokenResponse(ServerStatus.FailParseJSON))
                                        return
                                    }
                                }
                                catch (e: Exception) {
                                    // Malformed JSON is reported as FailParseJSON.
                                    e.printStackTrace()
                                    callback(ApiAuthRefreshTokenResponse(ServerStatus.FailParseJSON))
                                    return
                                }
                            }
                            // Reached when the body is null.
                            callback(ApiAuthRefreshTokenResponse(ServerStatus.BodyResponseNull))
                        }
                        else {
                            // The error body is only logged; the status stays UnSuccess whatever
                            // it contains.
                            response.errorBody()?.let {
                                DevPrint.print("ApiAuthRefreshToken - error body: " + it.string())
                            }
                            callback(ApiAuthRefreshTokenResponse(ServerStatus.UnSuccess))
                        }
                    }

                    override fun onFailure(call: Call<ResponseBody?>, t: Throwable) {
                        // Transport errors such as a timeout arrive here with no response; the
                        // Throwable is kept in error for the caller.
                        callback(ApiAuthRefreshTokenResponse(ServerStatus.NetworkFail).apply {
                            error = t
                        })
                    }
                })
        }
    }

    class ApiAuthRefreshTokenResponse(status: ServerStatus) : ServerResponse<ServerStatus>(status)
    {
        /**
         * Null unless status is Success.
         */
        var token: String? = null
    }
}

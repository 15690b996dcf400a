/*
 * Ends a session on the server for the given store by sending the token as a Bearer value, then
 * reports one ApiLogout.Status through the callback. The request is enqueued, so logout returns
 * immediately. The response handler reads a boolean success flag from a successful body and treats
 * any non-2xx reply as UnSuccess after logging its error body. Transport failures become
 * NetworkFail with the throwable attached.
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

class ApiLogout {
    object Start {
        fun logout(
            storeUsername: String,
            token: String,
            callback: (ServerResponse<Status>) -> Unit
        ) {
            val apiAuth = ServiceGenerator().createService(IApiAuth::class.java)
            // The token gets a prefix, so a token abc is sent as Bearer abc.
            val apiCall = apiAuth.logout(storeUsername, "Bearer $token")
            apiCall.enqueue(object : Callback<ResponseBody?> {
                override fun onResponse(
                    call: Call<ResponseBody?>,
                    response: Response<ResponseBody?>
                ) {
                    DevPrint.print("ApiLogout - raw: " + response.raw())
                    if (response.isSuccessful) {
                        // RequestSuccess
                        response.body()?.let { body ->
                            try {
                                val responseJson = JSONObject(body.string()) // Get Response
                                DevPrint.print("ApiLogout - data: ${responseJson}")
                                // success must be a real JSON boolean. {"success":false} gives
                                // TokenInvalid, while {"success":"true"} fails the type check and
                                // gives FailParseJSON.
                                if (responseJson.has("success") && !responseJson.isNull("success") && responseJson["success"] is Boolean) {
                                    // Success
                                    val logoutStatus =
                                        if (responseJson.getBoolean("success")) Status.Success else Status.TokenInvalid
                                    callback(ServerResponse(logoutStatus))
                                } else { // Error Parsing JSON
                                    callback(ServerResponse(Status.FailParseJSON))
                                }
                            } catch (e: Exception) {
                                // A body that cannot be read or is not a JSON object ends as
                                // BodyResponseNull rather than FailParseJSON.
                                e.printStackTrace() // Error Parsing JSON
                                callback(ServerResponse(Status.BodyResponseNull))
                            }
                        } ?: run {
                            // Body of JSON response is null
                            callback(ServerResponse(Status.BodyResponseNull))
                        }
                    } else {
                        // RequestFailed
                        response.errorBody()?.let { body -> // check the error is not null
                            DevPrint.print("ApiLogout - error data: ${body.string()}")
                        }
                        // The logged error body does not affect the result, so every non-2xx reply
                        // maps to UnSuccess.
                        callback(ServerResponse(Status.UnSuccess))
                    }
                }

                override fun onFailure(call: Call<ResponseBody?>, t: Throwable) {
                    callback(ServerResponse(Status.NetworkFail).apply {
                        error = t
                    })
                }
            })
        }
    }

    /**
     * value is fixed for each constant and is not taken from the reply, because this code never
     * reads the response status code.
     */
    enum class Status(val value: Int) {
        TokenInvalid(0),
        Success(200),
        UnSuccess(400),
        NetworkFail(599),
        BodyResponseNull(-1),
        FailParseJSON(-2)
    }
}

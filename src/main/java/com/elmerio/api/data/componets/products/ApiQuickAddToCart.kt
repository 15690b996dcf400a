/*
 * Sends a quickAddToCart request for one product of a store with an asynchronous Retrofit call and
 * reports only a ServerStatus through the callback. quickAddToCart enqueues the request and
 * returns. onResponse counts the call as Success only when the JSON body's message_code is exactly
 * "success".
 */
package com.elmerio.api.data.componets.products

import com.elmerio.accessories.DevPrint
import com.elmerio.api.requestConfiguration.ServiceGenerator2
import com.elmerio.api.requestConfiguration.apiInterface.IApiProducts
import com.elmerio.api.requestConfiguration.model.ServerResponse
import com.elmerio.api.requestConfiguration.model.ServerStatus
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ApiQuickAddToCart {

    object Start {
        fun quickAddToCart(
            storeUsername: String,
            productId: String,
            callback: (ServerResponse<ServerStatus>) -> Unit
        ) {
            val call = ServiceGenerator2(33L).createService(IApiProducts::class.java)
                .quickAddToCart(storeUsername, productId)
            call.enqueue(object : Callback<ResponseBody> {
                override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                    // Transport failures become NetworkFail, with the Throwable handed to
                    // setError.
                    callback(
                        ServerResponse<ServerStatus>(serverStatus = ServerStatus.NetworkFail)
                            .apply { setError(t) }
                    )
                }

                override fun onResponse(
                    call: Call<ResponseBody>,
                    response: Response<ResponseBody>
                ) {
                    DevPrint.print("ApiQuickAddToCart - raw: ${response.raw()}")
                    if (response.isSuccessful) {
                        val body = response.body()
                        if (body != null)
                            try {
                                // A body that is not a JSON object throws here and ends as
                                // BodyResponseNull, not FailParseJSON.
                                val json = JSONObject(body.string())
                                // {"message_code":"success"}
                                if (json.has("message_code") && !json.isNull("message_code") && json.get("message_code") is String) {
                                    val code = json.getString("message_code")
                                    // The match is exact and case-sensitive, so "Success", a
                                    // missing key, a non-string value or any other code falls
                                    // through to FailParseJSON.
                                    if (code == "success") {
                                        callback(
                                            ServerResponse<ServerStatus>(serverStatus = ServerStatus.Success)
                                        )
                                        // Returning here keeps the BodyResponseNull line below
                                        // from sending a second callback.
                                        return
                                    }
                                }
                                callback(ServerResponse<ServerStatus>(serverStatus = ServerStatus.FailParseJSON))
                                return
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        // Reached for a null body or for an exception thrown while parsing.
                        callback(ServerResponse<ServerStatus>(serverStatus = ServerStatus.BodyResponseNull))
                    } else {
                        // The error body is read only for logging; a read failure is swallowed so
                        // UnSuccess is still sent.
                        try {
                            val body = response.errorBody()
                            if (body != null)
                                DevPrint.print("ApiQuickAddToCart - error body: ${body.string()}")
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }

                        // Every non-2xx code ends as UnSuccess, whatever the error body holds.
                        callback(ServerResponse<ServerStatus>(serverStatus = ServerStatus.UnSuccess))
                    }
                }
            })
        }
    }
}

/*
 * Sends an add-to-favorites request for one product in a store and reports the outcome to the
 * caller as a ServerResponse. Its status is one of NetworkFail, Success, FailParseJSON,
 * BodyResponseNull or UnSuccess. The request is enqueued asynchronously, so addToFavorites returns
 * at once and the result arrives only through the callback. Only a 2xx reply whose JSON holds the
 * string "success" under message_code counts as Success.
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

class ApiAddToFavorites {
    object Start {
        fun addToFavorites(storeUsername: String, productId: String, callback: (ServerResponse<ServerStatus>) -> Unit) {
            ServiceGenerator2(33L)
                .createService(IApiProducts::class.java)
                .addToFavorites(storeUsername, productId)
                .enqueue(object : Callback<ResponseBody> {
                    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                        // Transport-level failures carry the Throwable in error so the caller can
                        // inspect it, since there is no HTTP status or body to look at.
                        callback(ServerResponse<ServerStatus>(ServerStatus.NetworkFail).apply { error = t })
                    }

                    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                        DevPrint.print("ApiAddToFavorites - raw: " + response.raw())
                        if (response.isSuccessful) {
                            val resBody = response.body()
                            if (resBody != null)
                                try {
                                    val json = JSONObject(resBody.string())
                                    // Each check guards the next: has and isNull reject a missing
                                    // or null key. The is String test makes a numeric value such
                                    // as {"message_code": 1} fail instead of being coerced, so it
                                    // ends in FailParseJSON, as does {"message_code": "ok"}.
                                    if (json.has("message_code") && !json.isNull("message_code") && json.get("message_code") is String &&
                                        json.getString("message_code") == "success") {

                                        callback(ServerResponse(ServerStatus.Success))
                                        return
                                    }

                                    callback(ServerResponse(ServerStatus.FailParseJSON))
                                    return
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            // Reached when the body is null, and also when reading or parsing it
                            // threw, for example on a body that is not a JSON object.
                            callback(ServerResponse(ServerStatus.BodyResponseNull))
                            return
                        } else {
                            val error = response.errorBody()
                            if (error != null)
                                try {
                                    DevPrint.print("ApiAddToFavorites - error body: " + error.string())
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                        }
                        // Any non-2xx code ends here once its error body, if present, has been
                        // logged.
                        callback(ServerResponse(ServerStatus.UnSuccess))
                    }
                })
        }
    }
}

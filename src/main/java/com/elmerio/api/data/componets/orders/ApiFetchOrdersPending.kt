/*
 * Requests the pending orders of a store and maps the reply to one ServerStatus handed to a
 * callback. ordersPending enqueues service.fetchPendingOrders and returns before any result
 * exists. Control then passes through onFailure for transport errors or onResponse for any HTTP
 * reply. onResponse tests the HTTP status, the body, and the success/data envelope in that order.
 * Returns placed after each callback keep later branches from reporting a second status.
 */
package com.elmerio.api.data.componets.orders

import com.elmerio.accessories.DevPrint
import com.elmerio.api.requestConfiguration.ServiceGenerator2
import com.elmerio.api.requestConfiguration.apiInterface.IApiData
import com.elmerio.api.requestConfiguration.model.ServerResponse
import com.elmerio.api.requestConfiguration.model.ServerStatus
import okhttp3.ResponseBody
import org.json.JSONArray
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ApiFetchOrdersPending {
    /**
     * Has only a status field; a throwable is added via setError only for NetworkFail.
     */
    class ApiFetchOrdersPendingResponse(status: ServerStatus) : ServerResponse<ServerStatus>(status)

    object Start {
        fun ordersPending(storeUsername: String, callback: (ApiFetchOrdersPendingResponse) -> Unit) {
            val service = ServiceGenerator2(33).createService(IApiData::class.java)
            val call = service.fetchPendingOrders(storeUsername)

            call.enqueue(object : Callback<ResponseBody> {
                override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                    // Covers calls that ended without any HTTP response; the throwable travels
                    // with the result.
                    val result = ApiFetchOrdersPendingResponse(ServerStatus.NetworkFail)
                    result.setError(t)
                    callback.invoke(result)
                }

                override fun onResponse(
                    call: Call<ResponseBody>,
                    response: Response<ResponseBody>
                ) {
                    DevPrint.print("ApiFetchOrdersPending - raw: ${response.raw()}")
                    // Only 2xx codes get here. A 404 or 500, for instance, skips to the else
                    // branch and yields UnSuccess.
                    if (response.isSuccessful) {
                        // let is inline, so the returns inside exit onResponse; without them the
                        // BodyResponseNull call below would follow a Success or FailParseJSON.
                        response.body()?.let { body ->
                            try {
                                // The body stream is consumed here. Malformed JSON throws, and the
                                // catch lets control fall to BodyResponseNull.
                                val jsonResponse = JSONObject(body.string())
                                // Short-circuit order matters: isNull and is Boolean run before
                                // getBoolean, so {"success":null} or {"success":1} are rejected
                                // without reaching getBoolean.
                                if (jsonResponse.has("success")
                                    && !jsonResponse.isNull("success")
                                    && jsonResponse["success"] is Boolean
                                    && jsonResponse.getBoolean("success")
                                    && jsonResponse.has("data")
                                    && !jsonResponse.isNull("data")
                                ) {
                                    val jsonData = jsonResponse["data"]
                                    // An empty array still means Success, while "data":"none" or
                                    // "data":{} falls through.
                                    if (jsonData is JSONArray) {
                                        callback.invoke(ApiFetchOrdersPendingResponse(ServerStatus.Success))
                                        return
                                    }
                                }
                                // Any other readable body reports FailParseJSON
                                callback.invoke(ApiFetchOrdersPendingResponse(ServerStatus.FailParseJSON))
                                return
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                        // Shared end for a missing body and for a parse exception.
                        callback.invoke(ApiFetchOrdersPendingResponse(ServerStatus.BodyResponseNull))
                        return
                    } else {
                        response.errorBody()?.let {
                            try {
                                // Read only for logging; any read failure is caught so UnSuccess
                                // is still reported.
                                DevPrint.print("ApiFetchOrdersPending - error body: ${it.string()}")
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    }
                    callback.invoke(ApiFetchOrdersPendingResponse(ServerStatus.UnSuccess))
                }
            })
        }
    }
}

/*
 * Requests the order list for a store and turns the reply into one ServerStatus delivered through
 * a callback. fetchOrders only enqueues the call and returns. The status is chosen later in
 * onFailure or onResponse: network error, non-2xx code, unreadable or null body, malformed
 * envelope, or success. Early returns inside the success branch keep the callback to a single
 * invocation for each outcome.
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

class ApiFetchOrders {
    /**
     * Carries only a status, plus the throwable that setError attaches on network failure.
     */
    class ApiFetchOrdersResponse(status: ServerStatus) : ServerResponse<ServerStatus>(status)

    object Start {
        /**
         * storeUsername goes straight to service.fetchOrders with no checks here. An empty value
         * is sent as is.
         */
        fun fetchOrders(storeUsername: String, callback: (ApiFetchOrdersResponse) -> Unit) {
            val service = ServiceGenerator2(33).createService(IApiData::class.java)
            val call = service.fetchOrders(storeUsername)

            call.enqueue(object : Callback<ResponseBody> {
                override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                    // Used only when the request never produced an HTTP response.
                    val result = ApiFetchOrdersResponse(ServerStatus.NetworkFail)
                    result.setError(t)
                    callback.invoke(result)
                }

                override fun onResponse(
                    call: Call<ResponseBody>,
                    response: Response<ResponseBody>
                ) {
                    DevPrint.print("ApiFetchOrders - raw: ${response.raw()}")
                    // Codes outside 200 to 299 skip all JSON handling and finish as UnSuccess.
                    if (response.isSuccessful) {
                        // Because let is inline, the returns in this block exit onResponse, so the
                        // fall-through BodyResponseNull callback runs only if the body is null or
                        // parsing threw.
                        response.body()?.let { body ->
                            try {
                                // string() consumes the body, and a non-object payload such as a
                                // bare array throws here.
                                val jsonResponse = JSONObject(body.string())
                                // Each test guards the next. For example,
                                // {"success":false,"data":[]} stops at getBoolean and reports
                                // FailParseJSON.
                                if (jsonResponse.has("success")
                                    && !jsonResponse.isNull("success")
                                    && jsonResponse["success"] is Boolean
                                    && jsonResponse.getBoolean("success")
                                    && jsonResponse.has("data")
                                    && !jsonResponse.isNull("data")
                                ) {
                                    val jsonData = jsonResponse["data"]
                                    // Only an array counts, so "data":[{"id":1}] and "data":[]
                                    // both give Success.
                                    if (jsonData is JSONArray) {
                                        callback.invoke(ApiFetchOrdersResponse(ServerStatus.Success))
                                        return
                                    }
                                }
                                // Any other readable body reports FailParseJSON
                                callback.invoke(ApiFetchOrdersResponse(ServerStatus.FailParseJSON))
                                return
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                        // Covers a null body and any exception raised during parsing.
                        callback.invoke(ApiFetchOrdersResponse(ServerStatus.BodyResponseNull))
                        return
                    } else {
                        response.errorBody()?.let {
                            try {
                                // Logging only; a failure to read the error body is printed and
                                // ignored.
                                DevPrint.print("ApiFetchOrders - error body: ${it.string()}")
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    }
                    callback.invoke(ApiFetchOrdersResponse(ServerStatus.UnSuccess))
                }
            })
        }
    }
}

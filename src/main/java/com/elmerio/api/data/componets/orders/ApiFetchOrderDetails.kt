/*
 * Fetches one order's details for a store and reduces the server's reply to a single ServerStatus
 * passed to the caller's callback. The call is enqueued, so fetchOrderDetails returns at once and
 * the callback runs later from either onFailure or onResponse. onResponse checks the HTTP outcome
 * first and then the JSON envelope. Each path ends in a return or is the method's last statement,
 * so one outcome produces one callback.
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

class ApiFetchOrderDetails {
    /**
     * Holds only a status; setError, inherited from ServerResponse, is used only on the
     * network-failure path.
     */
    class ApiFetchOrderDetailsResponse(status: ServerStatus) : ServerResponse<ServerStatus>(status)

    object Start {
        fun fetchOrderDetails(
            storeUsername: String,
            orderId: String,
            callback: (ApiFetchOrderDetailsResponse) -> Unit
        ) {
            // A new service and call are built on every request; nothing is cached between calls.
            val service = ServiceGenerator2(33).createService(IApiData::class.java)
            val call = service.fetchOrderDetails(storeUsername, orderId)

            call.enqueue(object : Callback<ResponseBody> {
                override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                    // Reached when no HTTP response arrives at all, such as a connection failure;
                    // the throwable is attached so the caller can inspect it.
                    val result = ApiFetchOrderDetailsResponse(ServerStatus.NetworkFail)
                    result.setError(t)
                    callback.invoke(result)
                }

                override fun onResponse(
                    call: Call<ResponseBody>,
                    response: Response<ResponseBody>
                ) {
                    DevPrint.print("ApiFetchOrderDetails - raw: ${response.raw()}")
                    // isSuccessful covers HTTP codes 200 to 299; any other code goes to the else
                    // branch and ends as UnSuccess.
                    if (response.isSuccessful) {
                        // A return inside this let lambda leaves onResponse itself because let is
                        // inline, which stops the BodyResponseNull call below from also running.
                        response.body()?.let { body ->
                            try {
                                // The body can be read only once. Text that is not a JSON object,
                                // such as an HTML error page, throws here, and the catch then
                                // leads to BodyResponseNull.
                                val jsonResponse = JSONObject(body.string())
                                // Needs a real boolean true. {"success":"true"} fails the is
                                // Boolean test, and {"success":true,"data":null} fails the isNull
                                // check.
                                if (jsonResponse.has("success")
                                    && !jsonResponse.isNull("success")
                                    && jsonResponse["success"] is Boolean
                                    && jsonResponse.getBoolean("success")
                                    && jsonResponse.has("data")
                                    && !jsonResponse.isNull("data")
                                ) {
                                    val jsonData = jsonResponse["data"]
                                    // {"success":true,"data":[]} counts as Success even though the
                                    // array is empty, while an object such as "data":{} falls
                                    // through.
                                    if (jsonData is JSONArray) {
                                        callback.invoke(ApiFetchOrderDetailsResponse(ServerStatus.Success))
                                        return
                                    }
                                }
                                // Any other readable body reports FailParseJSON
                                callback.invoke(ApiFetchOrderDetailsResponse(ServerStatus.FailParseJSON))
                                return
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                        // Reached when the body is null or when parsing threw.
                        callback.invoke(ApiFetchOrderDetailsResponse(ServerStatus.BodyResponseNull))
                        return
                    } else {
                        response.errorBody()?.let {
                            try {
                                // The error body is read only for logging; a read failure is
                                // swallowed so the UnSuccess callback below still runs.
                                DevPrint.print("ApiFetchOrderDetails - error body: ${it.string()}")
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    }
                    callback.invoke(ApiFetchOrderDetailsResponse(ServerStatus.UnSuccess))
                }
            })
        }
    }
}

/*
 * Fetches the number of items in a store's cart, either for a guest identified by a cookie or for
 * a signed-in user identified by a token. Each entry point builds its call from a new IApiData
 * service and passes it to getFinalResponse. getFinalResponse reads the count from data.count and
 * returns an ApiCartCounterResponse through the callback, with a ServerStatus describing the
 * outcome.
 */
package com.elmerio.api.data

import com.elmerio.accessories.DevPrint
import com.elmerio.api.requestConfiguration.ServiceGenerator
import com.elmerio.api.requestConfiguration.apiInterface.IApiData
import com.elmerio.api.requestConfiguration.model.ServerResponse
import com.elmerio.api.requestConfiguration.model.ServerStatus
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ApiCartCounter {

    object Start {

        /**
         * The cookie is sent with "sss=" in front of it, so a cookie abc goes out as sss=abc.
         */
        fun getCountForGuest(storeUsername: String, cookie: String, callback: (response: ApiCartCounterResponse) -> Unit) {
            val requestService = ServiceGenerator().createService(IApiData::class.java)
            getFinalResponse(requestService.getCartCountForGuest("sss=" + cookie, storeUsername), callback)
        }

        /**
         * The token is sent as a Bearer authorization value, so token xyz goes out as "Bearer
         * xyz".
         */
        fun getCountForAuthUser(storeUsername: String, token: String, callback: (response: ApiCartCounterResponse) -> Unit) {
            val requestService = ServiceGenerator().createService(IApiData::class.java)
            getFinalResponse(requestService.getCartCountForAuthUser("Bearer " + token, storeUsername), callback)
        }

        /**
         * Both entry points use this method, so parsing and status mapping are the same for guests
         * and signed-in users.
         */
        private fun getFinalResponse(call: Call<ResponseBody>, callback: (response: ApiCartCounterResponse) -> Unit) {
            call.enqueue(object : Callback<ResponseBody> {

                override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                    DevPrint.print("ApiCartCounter - raw: " + response.raw())

                    if (response.isSuccessful) {
                        response.body()?.let {
                            try {
                                val responseBodyObject = JSONObject(it.string())
                                DevPrint.print("ApiCartCounter - body: $responseBodyObject")

                                // data must be a JSON object; missing data, a null or an array
                                // gives FailParseJSON.
                                if (responseBodyObject.has("data") && !responseBodyObject.isNull("data") && responseBodyObject.get("data") is JSONObject) {
                                    val data = responseBodyObject.getJSONObject("data")

                                    // count must be parsed as an Int, so a value like 2.0, "2" or
                                    // a number too large for Int gives FailParseJSON instead of a
                                    // count.
                                    if (data.has("count") && !data.isNull("count") && data.get("count") is Int) {
                                        val count: Int = data.getInt("count")
                                        callback(ApiCartCounterResponse(ServerStatus.Success).also { it.count = count })
                                    } else
                                        callback(ApiCartCounterResponse(ServerStatus.FailParseJSON))
                                } else
                                    callback(ApiCartCounterResponse(ServerStatus.FailParseJSON))

                                // Stops here so the BodyResponseNull callback below runs only for
                                // a null body or a thrown exception.
                                return

                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                        // Also reached when the body is not valid JSON, because the exception
                        // above is caught and execution falls through to this line.
                        callback(ApiCartCounterResponse(ServerStatus.BodyResponseNull))
                    } else {
                        response.errorBody()?.let { DevPrint.print("ApiCartCounter - error body: ${it.string()}") }
                        callback(ApiCartCounterResponse(ServerStatus.UnSuccess))
                    }
                }

                override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                    callback(ApiCartCounterResponse(ServerStatus.NetworkFail).also { it.error = t })
                }
            })
        }
    }

    class ApiCartCounterResponse(status: ServerStatus) : ServerResponse<ServerStatus>(status) {
        /**
         * Set only on Success; null for every other status.
         */
        var count: Int? = null
    }
}

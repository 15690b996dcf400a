/*
 * Asks the server to remove one product from a store's favorites and reports the result to the
 * caller's lambda as a plain ServerResponse status. deleteFromFavorites enqueues the Retrofit call
 * built by ServiceGenerator2 and returns at once. onResponse maps the reply to Success,
 * FailParseJSON, BodyResponseNull or UnSuccess, and onFailure sends NetworkFail with the
 * throwable. No payload is returned, because the "data" array is only checked for presence and
 * never read.
 */
package com.elmerio.api.data.componets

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

class ApiDeleteFromFavorites {

    object Start {
        fun deleteFromFavorites(
            storeUsername: String,
            productId: String,
            callback: (ServerResponse<ServerStatus>) -> Unit
        ) {

            // A new service generator is built with 33L on each call. The request itself carries
            // only the store username and the product id.
            ServiceGenerator2(33L).createService(IApiData::class.java)
                .deleteFromFavorites(storeUsername, productId).enqueue(object :
                    Callback<ResponseBody> {

                    override fun onResponse(
                        call: Call<ResponseBody>,
                        response: Response<ResponseBody>
                    ) {

                        DevPrint.print("ApiDeleteFromFavorites - raw: ${response.raw()}")

                        if (response.isSuccessful) {

                            response.body()?.let { body ->

                                try {

                                    // Reads and consumes the body once. Text that is not a JSON
                                    // object throws and is reported as BodyResponseNull further
                                    // down.
                                    val jsonObject = JSONObject(body.string())

                                    // Any other parsed body is reported as FailParseJSON.
                                    if (
                                        jsonObject.has("success") &&
                                        !jsonObject.isNull("success") &&
                                        jsonObject["success"] is Boolean &&
                                        jsonObject.getBoolean("success") &&
                                        jsonObject.has("data") &&
                                        !jsonObject.isNull("data") &&
                                        jsonObject["data"] is JSONArray
                                    ) {
                                        // Success needs "success" to be true and "data" to be a
                                        // non-null array, as in {"success":true,"data":[]}. A body
                                        // of {"success":false,"data":[]} yields FailParseJSON.
                                        return callback(ServerResponse<ServerStatus>(ServerStatus.Success))
                                    }
                                    return callback(
                                        ServerResponse<ServerStatus>(ServerStatus.FailParseJSON)
                                    )

                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            }
                            // The returns above exit onResponse because let is inline. So this
                            // runs only for a null body or after an exception.
                            return callback(
                                ServerResponse<ServerStatus>(ServerStatus.BodyResponseNull)
                            )
                        } else {
                            response.errorBody()?.let { errorBody ->

                                try {
                                    // Reading the error body sits inside try, so a failure while
                                    // logging cannot stop the UnSuccess report below.
                                    val errorBodyText = errorBody.string()


                                    DevPrint.print("ApiDeleteFromFavorites - error body: $errorBodyText")

                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            }

                            return callback(
                                ServerResponse<ServerStatus>(ServerStatus.UnSuccess)
                            )
                        }
                    }

                    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                        val response =
                            ServerResponse<ServerStatus>(ServerStatus.NetworkFail)
                        // The throwable is kept so the caller can see why the call failed.
                        response.setError(t)
                        callback(response)
                    }
                })

        }
    }
}

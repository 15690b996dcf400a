/*
 * Loads a store's home feed components and passes them to the caller as an
 * ApiFetchComponentsResponse. fetchComponents enqueues the Retrofit request from ServiceGenerator2
 * and returns at once. When "success" is true, onResponse parses the "data" array into
 * FeedComponent objects in server order; otherwise it selects a failure status. onFailure reports
 * NetworkFail with the throwable attached, and the list field is filled only on Success.
 */
package com.elmerio.api.data.componets

import com.elmerio.accessories.DevPrint
import com.elmerio.api.requestConfiguration.ServiceGenerator2
import com.elmerio.api.requestConfiguration.apiInterface.IApiData
import com.elmerio.api.requestConfiguration.model.ServerResponse
import com.elmerio.api.requestConfiguration.model.ServerStatus
import com.elmerio.model.components.FeedComponent
import okhttp3.ResponseBody
import org.json.JSONArray
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ApiFetchComponents {

    class ApiFetchComponentsResponse(status: ServerStatus) :
        ServerResponse<ServerStatus>(status) {

        /**
         * Null for every status other than Success. An empty "data" array gives Success with an
         * empty list.
         */
        var homeFeeds: ArrayList<FeedComponent>? = null
    }

    object Start {
        fun fetchComponents(
            storeUsername: String,
            callback: (ApiFetchComponentsResponse) -> Unit
        ) {

            ServiceGenerator2(33L).createService(IApiData::class.java)
                .fetchComponents(storeUsername).enqueue(object :
                    Callback<ResponseBody> {

                    override fun onResponse(
                        call: Call<ResponseBody>,
                        response: Response<ResponseBody>
                    ) {

                        DevPrint.print("ApiFetchComponents - raw: ${response.raw()}")

                        if (response.isSuccessful) {

                            // let is inline, so the return statements inside it exit onResponse.
                            // Only a null body or a caught exception reaches the BodyResponseNull
                            // report after this block.
                            response.body()?.let { body ->
                                try {
                                    DevPrint.print("Successful -> ApiFetchComponents")
                                    // string() consumes the body. Malformed JSON throws here and
                                    // is reported as BodyResponseNull rather than FailParseJSON.
                                    val jsonObject = JSONObject(body.string())

                                    // Both checks must pass: "success" must be the Boolean true
                                    // and "data" a non-null array. A body of
                                    // {"success":true,"data":{}} fails the array test and gives
                                    // FailParseJSON.
                                    if (
                                        jsonObject.has("success") &&
                                        !jsonObject.isNull("success") &&
                                        jsonObject["success"] is Boolean &&
                                        jsonObject.getBoolean("success") &&
                                        jsonObject.has("data") &&
                                        !jsonObject.isNull("data") &&
                                        jsonObject["data"] is JSONArray
                                    ) {

                                        val jsonArray = jsonObject.getJSONArray("data")
                                        val homeFeeds = ArrayList<FeedComponent>()

                                        for (i in 0 until jsonArray.length()) {
                                            val json = jsonArray.getJSONObject(i)
                                            // Element i must be a JSON object, or getJSONObject
                                            // throws and the whole list is dropped with status
                                            // BodyResponseNull. The index i is passed into each
                                            // FeedComponent.
                                            homeFeeds.add(FeedComponent(i, json))
                                        }

                                        val componentsResponse = ApiFetchComponentsResponse(ServerStatus.Success)
                                        componentsResponse.homeFeeds = homeFeeds

                                        return callback(componentsResponse)
                                    } else {
                                        return callback(ApiFetchComponentsResponse(ServerStatus.FailParseJSON))
                                    }

                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            }
                            return callback(ApiFetchComponentsResponse(ServerStatus.BodyResponseNull))
                        } else {
                            response.errorBody()?.let { errorBody ->
                                try {
                                    // Errors while reading the error body are caught, so the
                                    // UnSuccess callback still follows.
                                    val errorBodyText = errorBody.string()

                                    DevPrint.print("ApiFetchComponents - error body: $errorBodyText")

                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            }
                            return callback(ApiFetchComponentsResponse(ServerStatus.UnSuccess))
                        }
                    }

                    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                        val response =
                            ApiFetchComponentsResponse(ServerStatus.NetworkFail)
                        // Attaches the throwable so the caller can inspect why the call failed.
                        response.setError(t)
                        callback(response)
                    }

                })

        }
    }
}

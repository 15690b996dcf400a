/*
 * Requests a store's favorites and reports only whether the reply is well formed, as an
 * ApiFetchFavoritesResponse status for the caller's lambda. fetchFavorites enqueues the Retrofit
 * call from ServiceGenerator2. onResponse chooses Success, FailParseJSON, BodyResponseNull or
 * UnSuccess, and onFailure sends NetworkFail with the throwable. The response type adds no fields,
 * so the contents of the "data" array never reach the caller.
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

class ApiFetchFavorites {

    /**
     * Carries only the inherited status and error and adds no favorites list.
     */
    class ApiFetchFavoritesResponse(status: ServerStatus) :
        ServerResponse<ServerStatus>(status)

    object Start {
        fun fetchFavorites(
            storeUsername: String,
            callback: (ApiFetchFavoritesResponse) -> Unit
        ) {

            ServiceGenerator2(33L).createService(IApiData::class.java)
                .fetchFavorites(storeUsername).enqueue(object :
                    Callback<ResponseBody> {

                    override fun onResponse(
                        call: Call<ResponseBody>,
                        response: Response<ResponseBody>
                    ) {

                        DevPrint.print("ApiFetchFavorites - raw: ${response.raw()}")

                        if (response.isSuccessful) {

                            response.body()?.let { body ->

                                try {

                                    // Consumes the body. A body that is not a well-formed JSON
                                    // object throws and ends up as BodyResponseNull.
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
                                        // Reached for a body such as {"success":true,"data":[]}.
                                        // The array is checked but not read.
                                        return callback(ApiFetchFavoritesResponse(ServerStatus.Success))
                                    }
                                    return callback(ApiFetchFavoritesResponse(ServerStatus.FailParseJSON))

                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            }
                            // Runs only for a null body or after a caught exception, since the
                            // inline let returns above leave onResponse.
                            return callback(ApiFetchFavoritesResponse(ServerStatus.BodyResponseNull))
                        } else {
                            response.errorBody()?.let { errorBody ->

                                try {
                                    // Reading the error body is guarded, so the UnSuccess report
                                    // is still sent if the read fails.
                                    val errorBodyText = errorBody.string()


                                    DevPrint.print("ApiFetchFavorites - error body: $errorBodyText")

                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            }

                            return callback(ApiFetchFavoritesResponse(ServerStatus.UnSuccess))
                        }
                    }

                    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                        val response =
                            ApiFetchFavoritesResponse(ServerStatus.NetworkFail)
                        // The throwable stays on the response for the caller.
                        response.setError(t)
                        callback(response)
                    }

                })
        }
    }
}

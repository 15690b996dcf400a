/*
 * Requests one user's profile for a store and returns it through a callback as an
 * ApiGetUserProfileResponse. Start.fetchProfile prefixes the token with "Bearer ", passes it with
 * the store username to a freshly created IApiData service, and enqueues the call. onResponse
 * expects a JSON object whose "data" field is itself an object, and builds a User from that
 * object. Every other outcome maps to a single ServerStatus with user left null.
 */
package com.elmerio.api.data

import com.elmerio.accessories.DevPrint
import com.elmerio.api.requestConfiguration.ServiceGenerator
import com.elmerio.api.requestConfiguration.apiInterface.IApiData
import com.elmerio.api.requestConfiguration.model.ServerResponse
import com.elmerio.api.requestConfiguration.model.ServerStatus
import com.elmerio.model.User
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ApiGetUserProfile{

    class ApiGetUserProfileResponse(status: ServerStatus) : ServerResponse<ServerStatus>(status){
        /**
         * Set only on Success, from the "data" object.
         */
        var user: User? = null
    }

    object Start {

        /**
         * @param storeUsername store username as String
         */
        fun fetchProfile(storeUsername: String, token: String, callback: (ApiGetUserProfileResponse) -> Unit) {
            //Prepare service api
            val apiService = ServiceGenerator().createService(IApiData::class.java)
            //Prepare call
            val call = apiService.fetchProfile(storeUsername, "Bearer $token")
            //Add call to queue
            call.enqueue(object : Callback<ResponseBody> {

                // A network or I/O failure before any HTTP reply; the throwable reaches setError
                // along with NetworkFail.
                override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                    val response = ApiGetUserProfileResponse(ServerStatus.NetworkFail)
                    response.setError(t)
                    callback(response)
                }

                override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                    DevPrint.print("ApiGetUserProfile - raw: ${response.raw()}")
                    if (response.isSuccessful) {
                        val responseBody = response.body()
                        responseBody?.let { rBody ->
                            try {
                                //Parse response body as JSONObject
                                val responseJSON = JSONObject(rBody.string())
                                DevPrint.print("ApiGetUserProfile - body: $responseJSON")

                                // Here "data" must be an object, not an array: {"data": [{...}]}
                                // fails the check and yields FailParseJSON.
                                if (responseJSON.has("data") && !responseJSON.isNull("data") && responseJSON.get("data") is JSONObject) {
                                    val response = ApiGetUserProfileResponse(ServerStatus.Success)
                                    // If the User constructor throws, the exception is caught
                                    // below and the caller gets BodyResponseNull instead of
                                    // Success.
                                    response.user = User(responseJSON.getJSONObject("data"))
                                    callback(response)
                                    // Returns from onResponse itself, since let is inline, which
                                    // skips the BodyResponseNull callback below.
                                    return

                                } else {
                                    //Parsing failed because JSON format is unexpected.
                                    callback(ApiGetUserProfileResponse(ServerStatus.FailParseJSON))
                                    return
                                }
                            } catch (e: Exception) {
                                // Malformed body text ends here and falls through to
                                // BodyResponseNull.
                                e.printStackTrace()
                            }
                        }
                        //Server response body is null or could not be read
                        callback(ApiGetUserProfileResponse(ServerStatus.BodyResponseNull))

                    } else {
                        // Any HTTP status outside 200 to 299, such as 401, leads here and is
                        // reported as UnSuccess.
                        response.errorBody()?.let {
                            DevPrint.print("ApiGetUserProfile - error body: ${it.string()}")
                        }
                        // UnSuccess in communication with server, Wrong data input or service logical issue.
                        callback(ApiGetUserProfileResponse(ServerStatus.UnSuccess))
                    }
                }
            })
        }
    }
}

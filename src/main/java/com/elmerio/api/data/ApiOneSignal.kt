/*
 * Registers a push token for a store with the server, and reports the outcome with this file's own
 * Status enum instead of ServerStatus. Start.setToken puts the push token in a one-entry map under
 * "token", passes it with the store username and the "Bearer "-prefixed token to a new IApiData
 * service, and enqueues the call. A 2xx reply counts as Success only when its JSON body also
 * carries "status" 200 and "success" true. In every other case, the enum member chosen tells which
 * check failed.
 */
package com.elmerio.api.data

import com.elmerio.accessories.DevPrint
import com.elmerio.api.requestConfiguration.ServiceGenerator
import com.elmerio.api.requestConfiguration.apiInterface.IApiData
import com.elmerio.api.requestConfiguration.model.ServerResponse
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ApiOneSignal{

    /**
     * Status Define some constants to check server response statuses
     */
    enum class Status(val value: Int){
        /**
         * Each member reaches callers as the status of a ServerResponse<Status>; the value numbers
         * are not read anywhere in this file.
         */
        Success(200),
        UnSuccess(400),
        NetworkFail(599),
        /**
         * Chosen when the JSON has the expected types but status is not 200 or success is false.
         */
        FailSendToken(0),
        BodyResponseNull(-1),
        FailParseJSON(-2)
    }


    object Start {

        /**
         * @param storeUsername store username as String
         * @param oneSignalToken one signal token as String
         */
        fun setToken(storeUsername: String, token: String, oneSignalToken: String, callback: (ServerResponse<Status>) -> Unit) {
            // The push token is the single "token" entry of the map passed to setStoreToken.
            val map = HashMap<String,String>()
            map["token"] = oneSignalToken
            //Prepare service api
            val apiService = ServiceGenerator().createService(IApiData::class.java)
            //Prepare call
            val call = apiService.setStoreToken(storeUsername = storeUsername, token = "Bearer $token", map = map)
            //Add call to queue
            call.enqueue(object : Callback<ResponseBody> {

                // Connection or I/O failures map to NetworkFail, with the throwable given to
                // setError.
                override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                    val response = ServerResponse<Status>(Status.NetworkFail)
                    response.setError(t)
                    callback(response)
                }

                override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                    if (response.isSuccessful) {
                        DevPrint.print("ApiOneSignal - raw: ${response.raw()}")
                        val responseBody = response.body()
                        responseBody?.let { rBody ->
                            try {
                                //Parse response body as JSONObject
                                val responseJSON = JSONObject(rBody.string())
                                DevPrint.print("ApiOneSignal - body: $responseJSON")

                                // The types must match exactly: org.json reads 200 as an Int, but
                                // "200" as a String or "true" as a String fails these checks and
                                // gives FailParseJSON.
                                if (responseJSON.has("success") && !responseJSON.isNull("success") && responseJSON.get("success") is Boolean
                                    && responseJSON.has("status") && !responseJSON.isNull("status") && responseJSON.get("status") is Int) {
                                    // Both conditions must hold: {"status": 200, "success": false}
                                    // or {"status": 201, "success": true} each yields
                                    // FailSendToken.
                                    if (responseJSON.getInt("status") == 200 && responseJSON.getBoolean("success")) {
                                        callback(ServerResponse<Status>(Status.Success))
                                    } else {
                                        callback(ServerResponse<Status>(Status.FailSendToken))

                                    }
                                    // Returning from onResponse keeps the BodyResponseNull
                                    // callback below from also firing.
                                    return

                                } else {
                                    //Parsing failed because JSON format is unexpected.
                                    callback(ServerResponse<Status>(Status.FailParseJSON))
                                    return
                                }
                            } catch (e: Exception) {
                                // Body text that is not valid JSON lands here and falls through to
                                // BodyResponseNull.
                                e.printStackTrace()
                            }
                        }
                        //Server response body is null or could not be read
                        callback(ServerResponse<Status>(Status.BodyResponseNull))

                    } else {
                        // Non-2xx codes never reach the JSON checks, so they report UnSuccess
                        // whatever the body holds.
                        response.errorBody()?.let {
                            DevPrint.print("ApiOneSignal - error body: ${it.string()}")
                        }
                        // UnSuccess in communication with server, Wrong data input or service logical issue.
                        callback(ServerResponse<Status>(Status.UnSuccess))
                    }
                }
            })

        }
    }
}

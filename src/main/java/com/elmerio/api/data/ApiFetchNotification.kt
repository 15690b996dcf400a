/*
 * Fetches the store's notification list asynchronously through Retrofit and hands the result to
 * the caller as an ApiFetchNotificationResponse. Start.fetchNotifications builds a fresh IApiData
 * service from ServiceGenerator on each call, prefixes the token with "Bearer ", and enqueues the
 * request. Retrofit then calls onFailure or onResponse, which maps the outcome to one
 * ServerStatus. On success, each element of the JSON "data" array is turned into a Notification
 * and stored in the response's notifications list.
 */
package com.elmerio.api.data

import com.elmerio.accessories.DevPrint
import com.elmerio.api.requestConfiguration.ServiceGenerator
import com.elmerio.api.requestConfiguration.apiInterface.IApiData
import com.elmerio.api.requestConfiguration.model.ServerResponse
import com.elmerio.api.requestConfiguration.model.ServerStatus
import com.elmerio.model.Notification
import okhttp3.ResponseBody
import org.json.JSONArray
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ApiFetchNotification{

    class ApiFetchNotificationResponse(status: ServerStatus) : ServerResponse<ServerStatus>(status){
        /**
         * Null on every status other than Success, and an empty list when the server returns
         * "data": [].
         */
        var notifications: ArrayList<Notification>? = null
    }

    object Start {

        /**
         * @param cookies cookies string
         */
        fun fetchNotifications(token: String, cookies: String, storeUsername: String, callback: (ApiFetchNotificationResponse) -> Unit) {
            //Prepare service api
            val apiService = ServiceGenerator().createService(IApiData::class.java)
            //Prepare call
            val call = apiService.fetchNotifications("Bearer $token", cookies, storeUsername)
            //Add call to queue
            call.enqueue(object : Callback<ResponseBody> {

                // Retrofit calls this when no HTTP reply was obtained, such as on a connection or
                // I/O error; the throwable goes to setError along with the NetworkFail status.
                override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                    val response = ApiFetchNotificationResponse(ServerStatus.NetworkFail)
                    response.setError(t)
                    callback(response)
                }

                override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                    DevPrint.print("ApiFetchNotification - raw: ${response.raw()}")
                    // isSuccessful covers HTTP codes 200 to 299; any other code, such as 404, goes
                    // to the UnSuccess branch below.
                    if (response.isSuccessful) {
                        val responseBody = response.body()
                        responseBody?.let { rBody ->
                            try {
                                //Parse response body as JSONObject
                                val responseJSON = JSONObject(rBody.string())
                                DevPrint.print("ApiFetchNotification - body: $responseJSON")

                                // All three checks are needed: "data": null passes has() but fails
                                // isNull(), and an object or string under "data" fails the
                                // JSONArray test, so each of those ends in FailParseJSON rather
                                // than an exception.
                                if (responseJSON.has("data") && !responseJSON.isNull("data") && responseJSON.get("data") is JSONArray) {
                                    val notifications = ArrayList<Notification>()

                                    val dataJSONArray = responseJSON.getJSONArray("data")
                                    for (x in 0 until dataJSONArray.length()) {
                                        // Each element is re-parsed from its text, so a non-object
                                        // element such as 5 throws a JSONException; the catch
                                        // below swallows it and the caller gets BodyResponseNull,
                                        // not FailParseJSON.
                                        val currentJSon = JSONObject(dataJSONArray.get(x).toString())
                                        val dataJSONObject = Notification(currentJSon)
                                        notifications.add(dataJSONObject)
                                    }

                                    val response = ApiFetchNotificationResponse(ServerStatus.Success)
                                    response.notifications = notifications
                                    callback(response)
                                    // Because let is inline, this returns from onResponse itself,
                                    // which keeps the BodyResponseNull callback after the let
                                    // block from also firing.
                                    return

                                } else {
                                    //Parsing failed because JSON format is unexpected.
                                    callback(ApiFetchNotificationResponse(ServerStatus.FailParseJSON))
                                    return
                                }
                            } catch (e: Exception) {
                                // Reached when the body text is not valid JSON, for example an
                                // HTML page, or when an element fails to parse; execution falls
                                // through to the BodyResponseNull callback.
                                e.printStackTrace()
                            }
                        }
                        //Server response body is null or could not be read
                        callback(ApiFetchNotificationResponse(ServerStatus.BodyResponseNull))

                    } else {
                        // The error body is read only for printing; string() consumes it, so it
                        // cannot be read a second time.
                        response.errorBody()?.let {
                            DevPrint.print("ApiFetchNotification - error body: ${it.string()}")
                        }
                        // UnSuccess in communication with server, Wrong data input or service logical issue.
                        callback(ApiFetchNotificationResponse(ServerStatus.UnSuccess))
                    }
                }
            })

        }
    }
}

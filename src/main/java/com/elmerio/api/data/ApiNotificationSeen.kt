/*
 * Tells the server that one notification has been seen, and reports the outcome as a bare
 * ServerResponse<ServerStatus> with no payload. Start.changeNotificationStatus sends the "Bearer
 * "-prefixed token, the cookies, the store username and the notification id through a new IApiData
 * service, and Retrofit later calls onFailure or onResponse. The status depends only on the HTTP
 * result and on whether a body exists; the body's JSON is never parsed.
 */
package com.elmerio.api.data

import com.elmerio.accessories.DevPrint
import com.elmerio.api.requestConfiguration.ServiceGenerator
import com.elmerio.api.requestConfiguration.apiInterface.IApiData
import com.elmerio.api.requestConfiguration.model.ServerResponse
import com.elmerio.api.requestConfiguration.model.ServerStatus
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ApiNotificationSeen{

    object Start {

        /**
         * @param cookies cookies string
         */
        fun changeNotificationStatus(token: String, cookies: String, storeUsername: String, notificationId: String, callback: (ServerResponse<ServerStatus>) -> Unit) {
            //Prepare service api
            val apiService = ServiceGenerator().createService(IApiData::class.java)
            //Prepare call
            val call = apiService.notificationSeen("Bearer $token", cookies, storeUsername, notificationId)
            //Add call to queue
            call.enqueue(object : Callback<ResponseBody> {

                // Transport failures map to NetworkFail, with the throwable passed to setError.
                override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                    val response = ServerResponse<ServerStatus>(ServerStatus.NetworkFail)
                    response.setError(t)
                    callback(response)
                }

                override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                    DevPrint.print("ApiNotificationSeen - raw: ${response.raw()}")
                    // A 2xx reply with a non-null body gives Success; a 2xx with a null body, such
                    // as a 204 reply under Retrofit, gives UnSuccess below.
                    if (response.isSuccessful) {
                        val responseBody = response.body()
                        responseBody?.let { rBody ->
                            try {
                                // The body is closed unread, so any non-null 2xx body
                                // counts as Success.
                                DevPrint.print("ApiNotificationSeen - body: $rBody")
                                // Closing the unread body releases its underlying response
                                // resources.
                                rBody.close()

                                callback(ServerResponse(ServerStatus.Success))
                                // Returning here skips the UnSuccess callback below.
                                return

                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                        //Server response body is null
                        callback(ServerResponse(ServerStatus.UnSuccess))

                    } else {
                        // Reading the error body has its own try, so an exception while reading it
                        // is caught and the UnSuccess callback below still runs.
                        response.errorBody()?.let {
                            try {
                                DevPrint.print("ApiFetchNotification - error body: ${it.string()}")
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                        // UnSuccess in communication with server, Wrong data input or service logical issue.
                        callback(ServerResponse(ServerStatus.UnSuccess))
                    }
                }
            })

        }
    }
}

/*
 * Downloads a store's app data and returns the whole validated JSON as a string. The reply is
 * accepted only if it has a numeric id, a numeric app_color and a string store; the callback then
 * gets Success with the JSON text set as its message. A missing or invalid body, a thrown
 * exception and an HTTP error all end in UnSuccess. A transport failure ends in NetworkFail with
 * the throwable attached.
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

class ApiFetchAppData {

	object Start {
		fun fetchAppData(storeUsername: String, callback: (response: ServerResponse<ServerStatus>) -> Unit) {

			val serviceGenerator = ServiceGenerator(4)
			val requestService = serviceGenerator.createService(IApiData::class.java)
			val call = requestService.fetchAppData(storeUsername)

			call.enqueue(object : Callback<ResponseBody> {

				override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
					DevPrint.print("ApiFetchAppData - raw: " + response.raw())

					if (response.isSuccessful) {
						response.body()?.let {
							try {
								val responseBodyObject = JSONObject(it.string())
								if ((responseBodyObject.has("id") && !responseBodyObject.isNull("id") && responseBodyObject.get("id") is Number)
										&& (responseBodyObject.has("app_color") && !responseBodyObject.isNull("app_color") && responseBodyObject.get("app_color") is Number)
										&& (responseBodyObject.has("store") && !responseBodyObject.isNull("store") && responseBodyObject.get("store") is String)) {

									DevPrint.print("Successful -> ApiFetchAppData")

									// The caller must parse the message again to read any field,
									// including fields beyond the three checked here.
									callback(ServerResponse<ServerStatus>(ServerStatus.Success).also { it.setMessage(responseBodyObject.toString()) })
									return

								}
							} catch (e: Exception) {
								e.printStackTrace()
							}
						}

						DevPrint.print("UnSuccessful -> ApiFetchAppData")

					} else
						response.errorBody()?.let { try { DevPrint.print("ApiFetchAppData - error body: ${it.string()}") } catch (e: Exception) {e.printStackTrace()} }

					// Shared end of every path that did not succeed, reached both after failed
					// checks and after the HTTP error branch.
					callback(ServerResponse<ServerStatus>(ServerStatus.UnSuccess))
				}

				override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
					callback(ServerResponse<ServerStatus>(ServerStatus.NetworkFail).also { it.error = t })
				}
			})
		}
	}
}

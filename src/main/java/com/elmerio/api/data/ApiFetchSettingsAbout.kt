/*
 * Loads the store's "about" settings for a store username and delivers them to the caller as an
 * ApiAboutResponse. Start.fetchSettingsAbout sends only the store username, with no token or
 * cookies, through a new IApiData service from ServiceGenerator, and Retrofit later calls
 * onFailure or onResponse. On a 2xx reply, onResponse builds a single result variable and calls
 * back once at the end, so every path in that branch converges on one callback call. On success,
 * each element of the JSON "data" array becomes a SettingAbout built with its array index.
 */
package com.elmerio.api.data

import com.elmerio.accessories.DevPrint
import com.elmerio.api.requestConfiguration.ServiceGenerator
import com.elmerio.api.requestConfiguration.apiInterface.IApiData
import com.elmerio.api.requestConfiguration.model.ServerResponse
import com.elmerio.api.requestConfiguration.model.ServerStatus
import com.elmerio.model.SettingAbout
import okhttp3.ResponseBody
import org.json.JSONArray
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ApiFetchSettingsAbout{

    class ApiAboutResponse(status: ServerStatus) : ServerResponse<ServerStatus>(status){
        /**
         * Filled only on Success and kept in array order, so position x in this list matches the x
         * passed to SettingAbout.
         */
        var settings: ArrayList<SettingAbout>? = null
    }

    object Start {

        /**
         * @param storeUsername store username as String
         */
        fun fetchSettingsAbout(storeUsername: String, callback: (ApiAboutResponse) -> Unit) {
            //Prepare service api
            val apiService = ServiceGenerator().createService(IApiData::class.java)
            //Prepare call
            val call = apiService.fetchAboutStore(storeUsername)
            //Add call to queue
            call.enqueue(object : Callback<ResponseBody> {

                // Any transport failure maps to NetworkFail, with the throwable handed to
                // setError.
                override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                    val response = ApiAboutResponse(ServerStatus.NetworkFail)
                    response.setError(t)
                    callback(response)
                }

                override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                    DevPrint.print("ApiAbout - raw: ${response.raw()}")
                    if (response.isSuccessful) {
                        val responseBody = response.body()
                        // Starts as BodyResponseNull, so a null body or an exception during
                        // parsing leaves this status without needing its own branch.
                        var result = ApiAboutResponse(ServerStatus.BodyResponseNull)
                        responseBody?.let { rBody ->
                            try {
                                //Parse response body as JSONObject
                                val responseJSON = JSONObject(rBody.string())
                                DevPrint.print("ApiAbout - body: $responseJSON")

                                // A "data" value that is missing, null or not an array, for
                                // example {"data": {}}, selects FailParseJSON.
                                if (responseJSON.has("data") && !responseJSON.isNull("data") && responseJSON.get("data") is JSONArray) {
                                    val aboutArrayList = ArrayList<SettingAbout>()

                                    val dataJSONArray = responseJSON.getJSONArray("data")
                                    for (x in 0 until dataJSONArray.length()) {
                                        val currentJSon = JSONObject(dataJSONArray.get(x).toString())
                                        // The loop index is passed along, so the first setting
                                        // gets 0, the second 1, and so on.
                                        val dataJSONObject = SettingAbout(x,currentJSon)
                                        aboutArrayList.add(dataJSONObject)
                                    }

                                    val response = ApiAboutResponse(ServerStatus.Success)
                                    response.settings = aboutArrayList
                                    // Assigned only after the whole loop finishes, so a parse
                                    // error on any element discards the partly built list and the
                                    // caller sees BodyResponseNull.
                                    result = response

                                } else {
                                    //Parsing failed because JSON format is unexpected.
                                    result = ApiAboutResponse(ServerStatus.FailParseJSON)
                                }
                            } catch (e: Exception) {
                                // Invalid JSON text or a failing element lands here, and result is
                                // left at BodyResponseNull.
                                e.printStackTrace()
                            }
                        }
                        // The caller is called back once, outside the try, with BodyResponseNull
                        // when the body is null or could not be read.
                        callback(result)

                    } else {
                        // A non-2xx reply prints its error body and reports UnSuccess; the body's
                        // content never changes the status.
                        response.errorBody()?.let {
                            DevPrint.print("ApiAbout - error body: ${it.string()}")
                        }
                        // UnSuccess in communication with server, Wrong data input or service logical issue.
                        callback(ApiAboutResponse(ServerStatus.UnSuccess))
                    }
                }
            })

        }
    }
}

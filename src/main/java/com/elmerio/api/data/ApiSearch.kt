/*
 * Runs a product search for one store through Retrofit and turns the asynchronous reply into an
 * ApiSearchResponse passed to the caller's lambda. Start.getProducts enqueues the call. onResponse
 * either parses the JSON "data" array into SearchProduct items with status Success or picks one
 * failure status. onFailure reports NetworkFail with the throwable attached. The caller learns
 * every outcome only through that lambda.
 */
package com.elmerio.api.data

import com.elmerio.accessories.DevPrint
import com.elmerio.api.requestConfiguration.ServiceGenerator
import com.elmerio.api.requestConfiguration.apiInterface.IApiData
import com.elmerio.api.requestConfiguration.model.ServerResponse
import com.elmerio.api.requestConfiguration.model.ServerStatus
import com.elmerio.model.SearchProduct
import okhttp3.ResponseBody
import org.json.JSONArray
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ApiSearch {

    class ApiSearchResponse(status: ServerStatus) :
        ServerResponse<ServerStatus>(status) {

        /**
         * Null unless the status is Success. On Success it holds one SearchProduct per element of
         * the reply's "data" array, in array order.
         */
        var searchProducts: ArrayList<SearchProduct>? = null
    }

    object Start {
        fun getProducts(
            storeUsername: String,
            keyQuery: String,
            currency: String,
            callback: (ApiSearchResponse) -> Unit
        ) {

            // The fixed "1.9.0" string is sent as the third request argument, between the query
            // and the currency. enqueue runs the request asynchronously, so getProducts returns at
            // once.
            ServiceGenerator().createService(IApiData::class.java).getProducts(
                storeUsername,
                keyQuery,
                "1.9.0",
                currency
            ).enqueue(object : Callback<ResponseBody> {

                override fun onResponse(
                    call: Call<ResponseBody>,
                    response: Response<ResponseBody>
                ) {

                    DevPrint.print("ApiSearch - raw: ${response.raw()}")

                    if (response.isSuccessful) {

                        // let is inline, so each return callback(...) inside it leaves onResponse.
                        // Only a null body or a thrown exception falls through to the
                        // BodyResponseNull report below.
                        response.body()?.let { body ->

                            try {

                                // string() reads the whole body and can be called only once. Text
                                // that is not a JSON object throws here and ends up as
                                // BodyResponseNull, not FailParseJSON.
                                val jsonObject = JSONObject(body.string())

                                DevPrint.print("ApiSearch - body: $jsonObject")

                                // Requires "success" to be a non-null Boolean and "data" a
                                // non-null array. For example, {"success":true} with no data key
                                // yields FailParseJSON.
                                if (
                                    jsonObject.has("success") &&
                                    !jsonObject.isNull("success") &&
                                    jsonObject["success"] is Boolean &&
                                    jsonObject.has("data") &&
                                    !jsonObject.isNull("data") &&
                                    jsonObject["data"] is JSONArray
                                ) {

                                    val jsonArray = jsonObject.getJSONArray("data")

                                    val results = ArrayList<SearchProduct>()

                                    for (i in 0 until jsonArray.length()) {
                                        val json = jsonArray.getJSONObject(i)
                                        // Each element must be a JSON object, or getJSONObject
                                        // throws and the whole reply is reported as
                                        // BodyResponseNull. The position i is passed into each
                                        // SearchProduct.
                                        results.add(SearchProduct(i, json))
                                    }

                                    val searchResponse = ApiSearchResponse(ServerStatus.Success)
                                    searchResponse.searchProducts = results

                                    return callback(searchResponse)
                                } else {
                                    return callback(ApiSearchResponse(ServerStatus.FailParseJSON))
                                }

                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                        // Reached when the body is null or parsing threw.
                        return callback(ApiSearchResponse(ServerStatus.BodyResponseNull))

                    } else {
                        response.errorBody()?.let { errorBody ->
                            val errorBodyText = errorBody.string()
                            DevPrint.print("ApiSearch - error body: $errorBodyText")
                        }
                        // Covers an HTTP status outside the success range. The error body is only
                        // logged and never reaches the caller.
                        return callback(ApiSearchResponse(ServerStatus.UnSuccess))
                    }

                }

                override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                    val response = ApiSearchResponse(ServerStatus.NetworkFail)
                    // Keeps the throwable on the response so the caller can inspect the network
                    // failure.
                    response.setError(t)
                    callback(response)
                }

            })

        }

    }
}

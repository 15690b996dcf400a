/*
 * Fetches the products suggested alongside one product in a store and returns them as a list of
 * Product objects, inside a response with a ServerStatus. The request runs asynchronously, and the
 * callback classifies the reply. Transport errors give NetworkFail and non-2xx codes give
 * UnSuccess. A 2xx reply gives Success, FailParseJSON or BodyResponseNull depending on its body,
 * gathered into one local result so that each branch hands a single status to the caller.
 */
package com.elmerio.api.data.componets.products

import com.elmerio.accessories.DevPrint
import com.elmerio.api.requestConfiguration.ServiceGenerator2
import com.elmerio.api.requestConfiguration.apiInterface.IApiProducts
import com.elmerio.api.requestConfiguration.model.ServerResponse
import com.elmerio.api.requestConfiguration.model.ServerStatus
import com.elmerio.model.components.Product
import okhttp3.ResponseBody
import org.json.JSONArray
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ApiFetchMaybeYouLikeProducts {
    /**
     * products is filled only for Success and stays null for every other status.
     */
    class ApiFetchMaybeYouLikeProductsResponse(status: ServerStatus) : ServerResponse<ServerStatus>(status) {
        var products: ArrayList<Product>? = null
    }

    object Start {
        fun fetchMaybeYouLikeProducts(storeUsername: String, productId: String, callback: (ApiFetchMaybeYouLikeProductsResponse) -> Unit) {
            ServiceGenerator2(33L)
                .createService(IApiProducts::class.java)
                .fetchMaybeYouLikeProducts(storeUsername, productId)
                .enqueue(object : Callback<ResponseBody> {
                    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                        callback(ApiFetchMaybeYouLikeProductsResponse(ServerStatus.NetworkFail).apply { error = t })
                    }

                    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                        DevPrint.print("ApiFetchMaybeYouLikeProducts - raw: " + response.raw())
                        if (response.isSuccessful) {
                            val resBody = response.body()
                            // Defaulting to BodyResponseNull means a null body is reported with
                            // this status. So is any exception while reading or parsing, because
                            // the catch leaves result untouched.
                            var result = ApiFetchMaybeYouLikeProductsResponse(ServerStatus.BodyResponseNull)
                            if (resBody != null)
                                try {
                                    DevPrint.print("Successful -> ApiFetchMaybeYouLikeProducts")
                                    val json = JSONObject(resBody.string())
                                    // success must be the Boolean true and data a JSON array, so
                                    // {"success":true,"data":{}} fails the array test and becomes
                                    // FailParseJSON.
                                    if (json.has("success") && !json.isNull("success") && json.get("success") is Boolean && json.getBoolean("success")
                                        && json.has("data") && !json.isNull("data") && json.get("data") is JSONArray
                                    ) {
                                        val jsonArray = json.getJSONArray("data")
                                        val products = ArrayList<Product>()
                                        for (i in 0 until jsonArray.length())
                                            // If any element is not an object, the loop throws
                                            // before result is replaced. The caller then gets
                                            // BodyResponseNull and no partial list.
                                            products.add(Product(jsonArray.getJSONObject(i)))
                                        val res = ApiFetchMaybeYouLikeProductsResponse(ServerStatus.Success)
                                        res.products = products
                                        result = res
                                    } else
                                        result = ApiFetchMaybeYouLikeProductsResponse(ServerStatus.FailParseJSON)
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            // Called once, outside the try.
                            callback(result)
                            return

                        } else {
                            // The error body is only logged, and a non-2xx reply, for example 500,
                            // always yields UnSuccess.
                            val error = response.errorBody()
                            if (error != null)
                                try {
                                    DevPrint.print("ApiFetchMaybeYouLikeProducts - error body: " + error.string())
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                        }

                        callback(ApiFetchMaybeYouLikeProductsResponse(ServerStatus.UnSuccess))
                    }
                })

        }
    }
}

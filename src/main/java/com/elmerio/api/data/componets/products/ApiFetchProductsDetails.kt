/*
 * Fetches the full details of one product in a store and delivers them as a ProductDetails object,
 * inside a response carrying a ServerStatus. fetchDetails only enqueues the call. The callback
 * maps transport errors to NetworkFail, non-2xx codes to UnSuccess, and 2xx bodies to Success,
 * FailParseJSON or BodyResponseNull. Here data must be a single JSON object, not an array.
 */
package com.elmerio.api.data.componets.products

import com.elmerio.accessories.DevPrint
import com.elmerio.api.requestConfiguration.ServiceGenerator2
import com.elmerio.api.requestConfiguration.apiInterface.IApiProducts
import com.elmerio.api.requestConfiguration.model.ServerResponse
import com.elmerio.api.requestConfiguration.model.ServerStatus
import com.elmerio.model.components.ProductDetails
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ApiFetchProductsDetails {
    class ApiFetchProductsDetailsResponse(status: ServerStatus) : ServerResponse<ServerStatus>(status) {
        /**
         * Set only on Success and null for every other status.
         */
        var productDetails: ProductDetails? = null
    }

    object Start {
        fun fetchDetails(storeUsername: String, productId: String, callback: (ApiFetchProductsDetailsResponse) -> Unit) {
            ServiceGenerator2(33L)
                .createService(IApiProducts::class.java)
                .fetchProductDetails(storeUsername, productId)
                .enqueue(object : Callback<ResponseBody> {

                    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                        // The Throwable is kept in error because a transport failure has no
                        // response to inspect.
                        callback(ApiFetchProductsDetailsResponse(ServerStatus.NetworkFail).apply { error = t })
                    }

                    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                        DevPrint.print("ApiFetchProductsDetails - raw: " + response.raw())
                        if (response.isSuccessful) {
                            val resBody = response.body()
                            if (resBody != null)
                                try {
                                    DevPrint.print("Successful -> ApiFetchProductsDetails")
                                    val json = JSONObject(resBody.string())
                                    // A reply like {"success":true,"data":[]} fails the JSONObject
                                    // test and ends in FailParseJSON, as does a missing, null or
                                    // non-Boolean success.
                                    if (json.has("success") && !json.isNull("success") && json.get("success") is Boolean && json.getBoolean("success")
                                        && json.has("data") && !json.isNull("data") && json.get("data") is JSONObject
                                    ) {
                                        val res = ApiFetchProductsDetailsResponse(ServerStatus.Success)
                                        // ProductDetails is built from the data object. If that
                                        // throws, the catch below routes the reply to
                                        // BodyResponseNull.
                                        res.productDetails = ProductDetails(json.getJSONObject("data"))
                                        callback(res)
                                        return
                                    }

                                    callback(ApiFetchProductsDetailsResponse(ServerStatus.FailParseJSON))
                                    return
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            // Reached for a null body and after any exception while reading or
                            // parsing the body.
                            callback(ApiFetchProductsDetailsResponse(ServerStatus.BodyResponseNull))
                            return

                        } else {
                            val error = response.errorBody()
                            if (error != null)
                                try {
                                    DevPrint.print("ApiFetchProductsDetails - error body: " + error.string())
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                        }

                        // Any non-2xx code ends here after its error body, if any, has been
                        // logged.
                        callback(ApiFetchProductsDetailsResponse(ServerStatus.UnSuccess))
                    }
                })
        }
    }
}

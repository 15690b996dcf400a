/*
 * Fetches one category's products for a store and delivers them through a callback as an
 * ApiFetchProductsByCategoryIdResponse. The request is enqueued, and onResponse passes the whole
 * response object to ProductsCategory once the success flag is true. Network failures, HTTP
 * errors, a rejected payload and a null or unparsable body each lead to their own ServerStatus.
 */
package com.elmerio.api.data.componets.categories

import com.elmerio.accessories.DevPrint
import com.elmerio.api.requestConfiguration.ServiceGenerator2
import com.elmerio.api.requestConfiguration.apiInterface.IApiData
import com.elmerio.api.requestConfiguration.model.ServerResponse
import com.elmerio.api.requestConfiguration.model.ServerStatus
import com.elmerio.model.components.ProductsCategory
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ApiFetchProductsByCategoryId {

    class ApiFetchProductsByCategoryIdResponse(status: ServerStatus) :
        ServerResponse<ServerStatus?>(status) {
        /**
         * Non-null only when the status is Success.
         */
        var productsCategory: ProductsCategory? = null
    }

    object Start {
        fun fetchProductsByCategoryId(storeUsername: String, categoryId: String, callback: (ApiFetchProductsByCategoryIdResponse) -> Unit) {
            // storeUsername and categoryId go straight to the service method, and nothing here
            // checks them for blank values.
            val reqCall: Call<ResponseBody?> = ServiceGenerator2().createService(IApiData::class.java).fetchProductsByCategoryId(storeUsername, categoryId)
            reqCall.enqueue(object : Callback<ResponseBody?> {
                override fun onFailure(call: Call<ResponseBody?>, t: Throwable) {
                    val res = ApiFetchProductsByCategoryIdResponse(ServerStatus.NetworkFail)
                    res.error = t
                    callback(res)
                }

                override fun onResponse(
                    call: Call<ResponseBody?>, response: Response<ResponseBody?>
                ) {
                    DevPrint.print("ApiFetchProductsByCategoryId - raw: ${response.raw()}")
                    if (response.isSuccessful) {
                        val responseEntity = response.body()
                        if (responseEntity != null) {
                            try {
                                val responseString = responseEntity.string()

                                // Response Body
                                val responseObject = JSONObject(responseString)

                                // Status response
                                if(responseObject.has("success") && !responseObject.isNull("success") && responseObject.get("success") is Boolean && responseObject.getBoolean("success")) {
                                    // If this constructor throws, no callback is made here, and
                                    // control reaches the BodyResponseNull callback below.
                                    val productsCategoryTmp = ProductsCategory(responseObject)
                                    val apiResponse = ApiFetchProductsByCategoryIdResponse(ServerStatus.Success)
                                    apiResponse.productsCategory = productsCategoryTmp
                                    callback(apiResponse)
                                }else {
                                    callback(ApiFetchProductsByCategoryIdResponse(ServerStatus.FailParseJSON))
                                }

                                // Returns so that BodyResponseNull is not also sent once a status
                                // has been reported.
                                return
                            } catch (ex: Exception) {
                                ex.printStackTrace()
                            }
                        }
                        // Covers a null body and any exception above, including a body that is not
                        // a JSON object.
                        callback(ApiFetchProductsByCategoryIdResponse(ServerStatus.BodyResponseNull))
                    } else {
                        val errorBody = response.errorBody()
                        if (errorBody != null) {
                            // Logged only; any error body still gives UnSuccess.
                            DevPrint.print("ApiFetchProductsByCategoryId - error body: ${errorBody.string()}")
                        }
                        callback(ApiFetchProductsByCategoryIdResponse(ServerStatus.UnSuccess))
                    }
                }
            })
        }
    }
}

/*
 * Fetches the comments of one product in a store and hands them to the caller as a list of Comment
 * objects, inside a response carrying a ServerStatus. fetchComments enqueues the request and
 * returns at once. The callback picks the status from the transport outcome, the HTTP code and the
 * JSON shape, and fills comments only on Success. A body counts as valid only when success is the
 * boolean true and data is a JSON array.
 */
package com.elmerio.api.data.componets.products

import com.elmerio.accessories.DevPrint
import com.elmerio.api.requestConfiguration.ServiceGenerator2
import com.elmerio.api.requestConfiguration.apiInterface.IApiProducts
import com.elmerio.api.requestConfiguration.model.ServerResponse
import com.elmerio.api.requestConfiguration.model.ServerStatus
import com.elmerio.model.components.Comment
import okhttp3.ResponseBody
import org.json.JSONArray
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ApiFetchCommentsByProduct {
    /**
     * Callers should read comments only when status is Success, because every other outcome leaves
     * it null.
     */
    class ApiFetchCommentsByProductResponse(status: ServerStatus) : ServerResponse<ServerStatus>(status) {
        var comments: ArrayList<Comment>? = null
    }

    object Start {
        fun fetchComments(storeUsername: String, productId: String, callback: (ApiFetchCommentsByProductResponse) -> Unit) {
            ServiceGenerator2(33L)
                .createService(IApiProducts::class.java)
                .fetchCommentsInProduct(storeUsername, productId)
                .enqueue(object : Callback<ResponseBody> {

                    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                        callback(ApiFetchCommentsByProductResponse(ServerStatus.NetworkFail).apply { error = t })
                    }

                    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                        DevPrint.print("ApiFetchCommentsByProduct - raw: " + response.raw())
                        if (response.isSuccessful) {
                            val resBody = response.body()
                            if (resBody != null)
                                try {
                                    DevPrint.print("Successful -> ApiFetchCommentsByProduct")
                                    val json = JSONObject(resBody.string())
                                    // A string under success is not a Boolean, so
                                    // {"success":"true","data":[]} goes to FailParseJSON, while
                                    // {"success":true,"data":[]} yields Success with an empty
                                    // list.
                                    if (json.has("success") && !json.isNull("success") && json.get("success") is Boolean && json.getBoolean("success")
                                        && json.has("data") && !json.isNull("data") && json.get("data") is JSONArray
                                    ) {
                                        val jsonArray = json.getJSONArray("data")
                                        val products = ArrayList<Comment>()
                                        // Each element must be a JSON object. A non-object entry
                                        // makes getJSONObject throw, and the catch below turns the
                                        // whole reply into BodyResponseNull rather than a partial
                                        // list.
                                        for (i in 0 until jsonArray.length())
                                            products.add(Comment(jsonArray.getJSONObject(i)))
                                        val res = ApiFetchCommentsByProductResponse(ServerStatus.Success)
                                        res.comments = products
                                        callback(res)
                                        return
                                    }

                                    callback(ApiFetchCommentsByProductResponse(ServerStatus.FailParseJSON))
                                    return
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            callback(ApiFetchCommentsByProductResponse(ServerStatus.BodyResponseNull))
                            return

                        } else {
                            // The error body is read only for logging, so any non-2xx code, such
                            // as 404, ends in UnSuccess whatever that body says.
                            val error = response.errorBody()
                            if (error != null)
                                try {
                                    DevPrint.print("ApiFetchCommentsByProduct - error body: " + error.string())
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                        }

                        callback(ApiFetchCommentsByProductResponse(ServerStatus.UnSuccess))
                    }
                })
        }
    }
}

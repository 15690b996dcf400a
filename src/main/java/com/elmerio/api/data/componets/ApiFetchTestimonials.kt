/*
 * Fetches a store's testimonials and reports the result through a callback, not a return value.
 * Start.fetchTestimonial builds and enqueues the request. The anonymous Callback then turns each
 * outcome into an ApiFetchTestimonialsResponse. Its status names the branch taken, and the parsed
 * list or the network error is attached where there is one. No state is shared between calls, so
 * each fetch stands alone.
 */
package com.elmerio.api.data.componets

import com.elmerio.accessories.DevPrint
import com.elmerio.api.requestConfiguration.ServiceGenerator2
import com.elmerio.api.requestConfiguration.apiInterface.IApiData
import com.elmerio.api.requestConfiguration.model.ServerResponse
import com.elmerio.api.requestConfiguration.model.ServerStatus
import com.elmerio.model.components.Testimonial
import okhttp3.ResponseBody
import org.json.JSONArray
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ApiFetchTestimonials {

    class ApiFetchTestimonialsResponse(status: ServerStatus) :
        ServerResponse<ServerStatus?>(status) {
        /**
         * Set only on the Success path and null for every other status, so check the status before
         * reading it.
         */
        var testimonials: ArrayList<Testimonial>? = null
    }

    object Start {
        fun fetchTestimonial(
            storeUsername: String,
            callback: (ApiFetchTestimonialsResponse) -> Unit
        ) {
            // A new service and call are made for each fetch. enqueue returns at once, and the
            // outcome arrives later in onFailure or onResponse.
            val reqCall: Call<ResponseBody> = ServiceGenerator2(33).createService(
                IApiData::class.java
            ).fetchTestimonials(storeUsername)
            reqCall.enqueue(object : Callback<ResponseBody?> {
                // No HTTP response was received, so the Throwable is kept in error for the caller.
                override fun onFailure(call: Call<ResponseBody?>, t: Throwable) {
                    val res = ApiFetchTestimonialsResponse(ServerStatus.NetworkFail)
                    res.error = t
                    callback(res)
                }

                override fun onResponse(
                    call: Call<ResponseBody?>,
                    response: Response<ResponseBody?>
                ) {
                    DevPrint.print("ApiFetchTestimonials - raw: ${response.raw()}")
                    if (response.isSuccessful) {
                        val responseEntity = response.body()
                        if (responseEntity != null) {
                            try {
                                // The body can be read only once, so its text is kept here. A body
                                // that is not a JSON object makes the JSONObject constructor throw
                                // and ends in the catch.
                                val responseString = responseEntity.string()
                                val responseObject = JSONObject(responseString)
                                // Every check must pass. success must be the Boolean true, so
                                // false or the text "true" gives FailParseJSON, and data must be
                                // an array. For example, {"success":true,"data":[{...},{...}]}
                                // yields two testimonials.
                                if (responseObject.has("success") && !responseObject.isNull("success") && responseObject["success"] is Boolean && responseObject.getBoolean(
                                        "success"
                                    ) && responseObject.has("data") && !responseObject.isNull("data") && responseObject["data"] is JSONArray
                                ) {
                                    val jsonArray = responseObject.getJSONArray("data")
                                    val testimonials: ArrayList<Testimonial> = ArrayList()
                                    for (i in 0 until jsonArray.length()) {
                                        // getJSONObject throws on a non-object element, which
                                        // drops the whole list and leads to BodyResponseNull.
                                        val item = jsonArray.getJSONObject(i)
                                        testimonials.add(Testimonial(item))
                                    }
                                    val apiResponse = ApiFetchTestimonialsResponse(ServerStatus.Success)
                                    apiResponse.testimonials = testimonials
                                    callback(apiResponse)
                                }else {
                                    callback(ApiFetchTestimonialsResponse(ServerStatus.FailParseJSON))
                                }
                                // Stops here so the BodyResponseNull callback below is not sent
                                // after a status was already reported.
                                return
                            } catch (ex: Exception) {
                                ex.printStackTrace()
                            }
                        }
                        // Reached when the body is null or anything in the try threw, so this
                        // status also covers unparsable bodies.
                        callback(ApiFetchTestimonialsResponse(ServerStatus.BodyResponseNull))
                    } else {
                        val errorBody = response.errorBody()
                        if (errorBody != null) {
                            try {
                                val s = errorBody.string()
                                DevPrint.print("ApiFetchTestimonials - error body: $s")
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                        callback(ApiFetchTestimonialsResponse(ServerStatus.UnSuccess))
                    }
                }
            })
        }
    }
}

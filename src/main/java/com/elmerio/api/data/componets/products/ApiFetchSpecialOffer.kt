/*
 * Sends a fetchSpecialOffer request for one product of a store with an asynchronous Retrofit call
 * and reports the outcome through the callback as an ApiFetchSpecialOfferResponse. fetchOffers
 * enqueues the request and returns. onFailure or onResponse later maps the result to a
 * ServerStatus, and only a Success response fills specialOffers.
 */
package com.elmerio.api.data.componets.products

import com.elmerio.accessories.DevPrint
import com.elmerio.api.requestConfiguration.ServiceGenerator2
import com.elmerio.api.requestConfiguration.apiInterface.IApiProducts
import com.elmerio.api.requestConfiguration.model.ServerResponse
import com.elmerio.api.requestConfiguration.model.ServerStatus
import com.elmerio.model.components.SpecialOffer
import okhttp3.ResponseBody
import org.json.JSONArray
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ApiFetchSpecialOffer {

    /**
     * specialOffers stays null unless the status is Success.
     */
    class ApiFetchSpecialOfferResponse(status: ServerStatus) : ServerResponse<ServerStatus>(status) {
        var specialOffers: ArrayList<SpecialOffer>? = null
    }

    object Start {
        fun fetchOffers(
            storeUsername: String,
            productId: String,
            callback: (url: ApiFetchSpecialOfferResponse) -> Unit
        ) {
            val call = ServiceGenerator2(33L).createService(IApiProducts::class.java)
                .fetchSpecialOffer(storeUsername, productId)
            call.enqueue(object : Callback<ResponseBody> {
                override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                    // Transport failures become NetworkFail, with the Throwable handed to
                    // setError.
                    callback(
                        ApiFetchSpecialOfferResponse(status = ServerStatus.NetworkFail)
                            .apply { setError(t) }
                    )
                }

                override fun onResponse(
                    call: Call<ResponseBody>,
                    response: Response<ResponseBody>
                ) {
                    DevPrint.print("ApiFetchSpecialOffer - raw: ${response.raw()}")
                    if (response.isSuccessful) {
                        val body = response.body()
                        if (body != null)
                            try {
                                DevPrint.print("Successful -> ApiFetchSpecialOffer")
                                // string() reads the whole body and can be consumed only once;
                                // text that is not a JSON object throws here and ends as
                                // BodyResponseNull.
                                val json = JSONObject(body.string())

                                // The checks are strict on types: {"success":true,"data":[]} gives
                                // Success with an empty list, while {"success":"true",...} or
                                // {"success":true,"data":{}} gives FailParseJSON.
                                if (json.has("success") && !json.isNull("success") && json.get("success") is Boolean && json.getBoolean(
                                        "success"
                                    )
                                    && json.has("data") && !json.isNull("data") && json.get("data") is JSONArray
                                ) {
                                    val dataArray = json.getJSONArray("data")
                                    val list = ArrayList<SpecialOffer>()
                                    for (i in 0 until dataArray.length()) {
                                        // getJSONObject throws on an element that is not an
                                        // object, so one bad entry drops the whole list and the
                                        // call ends as BodyResponseNull.
                                        val item = dataArray.getJSONObject(i)
                                        val offer = SpecialOffer(i, item)
                                        list.add(offer)
                                    }

                                    callback(
                                        ApiFetchSpecialOfferResponse(status = ServerStatus.Success).apply {
                                            specialOffers = list
                                        }
                                    )
                                    // The early returns keep the BodyResponseNull fall-through
                                    // below from sending a second callback.
                                    return
                                }
                                callback(ApiFetchSpecialOfferResponse(status = ServerStatus.FailParseJSON))
                                return
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        // Reached for a null body or for an exception thrown during parsing.
                        callback(ApiFetchSpecialOfferResponse(status = ServerStatus.BodyResponseNull))
                    } else {
                        // The error body is read only for logging; a read failure is swallowed so
                        // UnSuccess is still sent.
                        try {
                            val body = response.errorBody()
                            if (body != null)
                                DevPrint.print("ApiFetchSpecialOffer - error body: ${body.string()}")
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }

                        // Any non-2xx code ends as UnSuccess, whatever the body says.
                        callback(ApiFetchSpecialOfferResponse(status = ServerStatus.UnSuccess))
                    }
                }
            })
        }
    }

}

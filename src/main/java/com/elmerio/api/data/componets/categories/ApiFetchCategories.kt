/*
 * Fetches a store's category list and hands it to a callback as an ApiFetchCategoriesResponse.
 * fetchCategories enqueues the request, and onResponse turns each element of the body's data array
 * into a StoreCategory along with its index. Assigning the list to categories runs the custom
 * setter, which reorders it before the caller sees it. No success flag is read here; only the
 * presence of a data array decides between Success and FailParseJSON.
 */
package com.elmerio.api.data.componets.categories

import com.elmerio.accessories.DevPrint
import com.elmerio.api.requestConfiguration.ServiceGenerator
import com.elmerio.api.requestConfiguration.apiInterface.IApiData
import com.elmerio.api.requestConfiguration.model.ServerResponse
import com.elmerio.api.requestConfiguration.model.ServerStatus
import com.elmerio.model.StoreCategory
import okhttp3.ResponseBody
import org.json.JSONArray
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ApiFetchCategories {

    class ApiFetchCategoriesResponse(status: ServerStatus) :
        ServerResponse<ServerStatus?>(status) {
        // The "offers" category, if present, is moved to the front of the list
        internal var categories: ArrayList<StoreCategory>? = null
            set(value) {
                // Assigning null skips the reorder and clears the field.
                if (value != null) {
                    // The given list is changed in place, so ids [shoes, offers, bags] become
                    // [offers, shoes, bags]. Only the first element whose id is offers is moved.
                    val offerCategory = value.firstOrNull { it.id == "offers" }
                    if (offerCategory != null) {
                        value.remove(offerCategory)
                        value.add(0,offerCategory)
                    }
                }
                field = value
            }
    }

    object Start {
        fun fetchCategories(storeUsername: String, callback: (ApiFetchCategoriesResponse) -> Unit) {
            val reqCall: Call<ResponseBody> =
                ServiceGenerator().createService(
                    IApiData::class.java
                ).fetchCategories(storeUsername)
            reqCall.enqueue(object : Callback<ResponseBody?> {
                override fun onFailure(call: Call<ResponseBody?>, t: Throwable) {
                    val res = ApiFetchCategoriesResponse(ServerStatus.NetworkFail)
                    res.error = t
                    callback(res)
                }

                override fun onResponse(
                    call: Call<ResponseBody?>, response: Response<ResponseBody?>
                ) {
                    DevPrint.print("ApiFetchCategories - raw: ${response.raw()}")
                    if (response.isSuccessful) {
                        val responseEntity = response.body()
                        // This default is kept if the body is null or parsing throws, and is
                        // replaced only when parsing reaches a verdict.
                        var result = ApiFetchCategoriesResponse(ServerStatus.BodyResponseNull)
                        if (responseEntity != null) {
                            try {
                                val responseString = responseEntity.string()

                                // Response Body
                                val responseObject = JSONObject(responseString)
                                DevPrint.print("ApiFetchCategories - body: $responseObject")

                                // Data
                                if (responseObject.has("data") && !responseObject.isNull("data") && responseObject.get("data") is JSONArray) {
                                    val categoriesArray: ArrayList<StoreCategory> = ArrayList()
                                    val categoriesJson = responseObject.getJSONArray("data")
                                    for (i in 0 until categoriesJson.length()) {
                                        // Each element is rebuilt from its own text, so an element
                                        // that is not an object throws and leaves result as
                                        // BodyResponseNull.
                                        val categoryJson = JSONObject(categoriesJson[i].toString())
                                        // i is the element's index in the server array, taken
                                        // before the offers reorder. After a reorder it can differ
                                        // from the element's final position in the list.
                                        categoriesArray.add(StoreCategory(i,categoryJson))
                                    }
                                    val apiResponse = ApiFetchCategoriesResponse(ServerStatus.Success)
                                    // The setter runs here, so the offers reorder is done before
                                    // the callback fires.
                                    apiResponse.categories = categoriesArray
                                    result = apiResponse
                                } else {
                                    result = ApiFetchCategoriesResponse(ServerStatus.FailParseJSON)
                                }
                            } catch (ex: Exception) {
                                ex.printStackTrace()
                            }
                        }
                        // Called once, outside the try; BodyResponseNull also when parsing throws,
                        // so it does not always mean an empty body.
                        callback(result)
                    } else {
                        val errorBody = response.errorBody()
                        if (errorBody != null) {
                            // Only printed; the status sent below is UnSuccess whatever the error
                            // body says.
                            DevPrint.print("ApiFetchCategories - error body: ${errorBody.string()}")
                        }
                        callback(ApiFetchCategoriesResponse(ServerStatus.UnSuccess))
                    }
                }
            })
        }

    }
}

/*
 * Fetches a store's currencies and returns only the enabled ones. The reply's data array becomes
 * Currency objects, each built from its array index and its own JSON object. The list is then
 * assigned to ApiFetchCurrenciesResponse.currencies, whose setter drops every entry whose status
 * is not "enabled". Statuses follow the same pattern as the other request classes: Success,
 * FailParseJSON, BodyResponseNull, UnSuccess or NetworkFail.
 */
package com.elmerio.api.data

import com.elmerio.accessories.DevPrint
import com.elmerio.api.requestConfiguration.ServiceGenerator
import com.elmerio.api.requestConfiguration.apiInterface.IApiData
import com.elmerio.api.requestConfiguration.model.ServerResponse
import com.elmerio.api.requestConfiguration.model.ServerStatus
import com.elmerio.model.Currency
import okhttp3.ResponseBody
import org.json.JSONArray
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ApiFetchCurrencies {

	object Start {
		fun fetchCurrencies(storeUsername: String, callback: (response: ApiFetchCurrenciesResponse) -> Unit) {
			val requestService = ServiceGenerator().createService(IApiData::class.java)
			val call = requestService.fetchCurrencies(storeUsername)
			call.enqueue(object : Callback<ResponseBody> {
				override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {

					DevPrint.print("ApiFetchCurrencies - raw: " + response.raw())

					if (response.isSuccessful) {
						response.body()?.let {
							try {
								val responseBodyObject = JSONObject(it.string())
								DevPrint.print("ApiFetchCurrencies - body: $responseBodyObject")

								// Only a JSON array under data is accepted; an empty array still
								// gives Success with an empty list.
								if (responseBodyObject.has("data") && !responseBodyObject.isNull("data") && responseBodyObject.get("data") is JSONArray) {
									val currenciesData = ArrayList<Currency>()
									val data = responseBodyObject.getJSONArray("data")

									for (i in 0 until data.length())
										// Each element is parsed again from its string form, so an
										// element that is not a JSON object throws, is caught
										// below and ends as BodyResponseNull.
										currenciesData.add(Currency(i, JSONObject(data.get(i).toString())))

									callback(ApiFetchCurrenciesResponse(ServerStatus.Success).also { it.currencies = currenciesData })
								} else
									callback(ApiFetchCurrenciesResponse(ServerStatus.FailParseJSON))

								// Stops the fallback BodyResponseNull callback from running once a
								// result has been delivered.
								return

							} catch (e: Exception) {
								e.printStackTrace()
							}
						}
						callback(ApiFetchCurrenciesResponse(ServerStatus.BodyResponseNull))
					} else {
						response.errorBody()?.let { DevPrint.print("ApiFetchCurrencies - error body: ${it.string()}") }
						callback(ApiFetchCurrenciesResponse(ServerStatus.UnSuccess))
					}
				}

				override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
					callback(ApiFetchCurrenciesResponse(ServerStatus.NetworkFail).also { it.error = t })
				}
			})
		}
	}

	class ApiFetchCurrenciesResponse(status: ServerStatus) : ServerResponse<ServerStatus>(status) {

		// Keeps only enabled currencies; a null value leaves the current list unchanged
		var currencies: ArrayList<Currency>? = null
			set(value) {
				if (value != null) {
					val results = ArrayList<Currency>()

					for (item in value)
						if (item.status != null)
							if (item.status == "enabled")
								results.add(item)

					// A new list built here is stored, not the list passed in; for example, three
					// items with statuses enabled, disabled and null leave one item.
					field = results
				}
			}
	}
}

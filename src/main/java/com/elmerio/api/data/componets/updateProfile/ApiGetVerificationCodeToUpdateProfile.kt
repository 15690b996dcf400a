/*
 * Sends a getVerificationCodeToUpdateProfile request for one store, authenticated with a bearer
 * token, and reports only a ServerStatus through the callback. Its body is built as in
 * ApiConfirmVerificationCodeToUpdateProfile but without the code entry. It too counts a reply as
 * Success only when the reply holds a string token.
 */
package com.elmerio.api.data.componets.updateProfile

import com.elmerio.accessories.DevPrint
import com.elmerio.api.requestConfiguration.ServiceGenerator
import com.elmerio.api.requestConfiguration.apiInterface.IApiAuth
import com.elmerio.api.requestConfiguration.model.ServerResponse
import com.elmerio.api.requestConfiguration.model.ServerStatus
import com.elmerio.model.enums.VerifiedMethod
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ApiGetVerificationCodeToUpdateProfile {

    object Start {
        fun getVerificationCodeToUpdateProfile(
            token: String,
            storeUsername: String,
            verifiedBy: VerifiedMethod,
            countryCode: String?,
            phone: String?,
            email: String?,
            callback: (url: ServerResponse<ServerStatus>) -> Unit
        ) {
            // Callers must pass email when verifiedBy is email, and countryCode and phone when it
            // is phone; otherwise !! throws before any request is sent. Any other VerifiedMethod
            // value sends only type.
            val body = HashMap<String, String>()
            // name gives the enum constant as written, so VerifiedMethod.email yields
            // {"type":"email","email":…}.
            body["type"] = verifiedBy.name
            when (verifiedBy) {
                VerifiedMethod.email -> {
                    body["email"] = email!!
                }
                VerifiedMethod.phone -> {
                    body["country_code"] = countryCode!!
                    body["phone"] = phone!!
                }
                else -> {
                }
            }

            // The Bearer prefix is added here, so callers pass the token bare.
            val call = ServiceGenerator().createService(IApiAuth::class.java)
                .getVerificationCodeToUpdateProfile("Bearer $token", storeUsername, body)
            call.enqueue(object : Callback<ResponseBody> {
                override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                    // Transport failures become NetworkFail, with the Throwable handed to
                    // setError.
                    callback(
                        ServerResponse<ServerStatus>(serverStatus = ServerStatus.NetworkFail)
                            .apply { setError(t) }
                    )
                }

                override fun onResponse(
                    call: Call<ResponseBody>,
                    response: Response<ResponseBody>
                ) {
                    DevPrint.print("ApiGetVerificationCodeToUpdateProfile - raw: ${response.raw()}")
                    if (response.isSuccessful) {
                        val body = response.body()
                        if (body != null)
                            try {
                                // A body that is not a JSON object throws here and is caught
                                // below.
                                val json = JSONObject(body.string())
                                // A good answer carries a token
                                if (json.has("token") && !json.isNull("token") && json.get("token") is String) {
                                    // return callback(...) works because the callback returns
                                    // Unit, and it skips the BodyResponseNull line below; a reply
                                    // like {"token":123} would not reach it.
                                    return callback(ServerResponse<ServerStatus>(serverStatus = ServerStatus.Success))
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        // Any other 2xx answer, parsed or not, is reported as BodyResponseNull.
                        callback(ServerResponse<ServerStatus>(serverStatus = ServerStatus.BodyResponseNull))
                    } else {
                        // The error body is read only for logging; a read failure is swallowed so
                        // UnSuccess is still sent.
                        try {
                            val body = response.errorBody()
                            if (body != null)
                                DevPrint.print("ApiGetVerificationCodeToUpdateProfile - error body: ${body.string()}")
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }

                        // Every non-2xx code ends as UnSuccess, whatever the error body holds.
                        callback(ServerResponse<ServerStatus>(serverStatus = ServerStatus.UnSuccess))
                    }
                }
            })
        }
    }
}

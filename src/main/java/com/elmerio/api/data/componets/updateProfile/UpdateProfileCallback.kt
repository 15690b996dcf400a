/*
 * Turns the update-profile HTTP outcome into one ServerStatus for the caller's lambda: Success,
 * BodyResponseNull, UnSuccess or NetworkFail. onResponse logs the raw response and checks a 2xx
 * body for a non-null string "token" field; on other statuses it logs the error body. onFailure
 * passes the Throwable in the response's error field.
 */
package com.elmerio.api.data.componets.updateProfile

import com.elmerio.accessories.DevPrint
import com.elmerio.api.requestConfiguration.model.ServerResponse
import com.elmerio.api.requestConfiguration.model.ServerStatus
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

internal class UpdateProfileCallback(private val callback: (ServerResponse<ServerStatus?>) -> Unit) : Callback<ResponseBody?> {
    override fun onResponse(call: Call<ResponseBody?>, response: Response<ResponseBody?>) {
        DevPrint.print("ApiUpdateProfile - raw: " + response.raw())
        if (response.isSuccessful) {
            if (response.body() != null) {
                try {
                    // string() consumes the body, so it is read only once here; malformed JSON
                    // throws and ends up as BodyResponseNull.
                    val jsonObject = JSONObject(response.body()!!.string())
                    if (jsonObject.has("token")) {
                        // A token that is JSON null or not a string, such as a number, does not
                        // count as success.
                        if (!jsonObject.isNull("token") && jsonObject["token"] is String) {
                            return callback(ServerResponse<ServerStatus?>(ServerStatus.Success))
                        }
                    }
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
            }
            // A successful HTTP status without a token in its body is reported as BodyResponseNull.
            callback(ServerResponse<ServerStatus?>(ServerStatus.BodyResponseNull))
        } else {
            try {
                if (response.errorBody() != null) DevPrint.print("ApiUpdateProfile - error body: " + response.errorBody()!!.string())
            } catch (ignore: Exception) {
                ignore.printStackTrace()
            }
            callback(ServerResponse<ServerStatus?>(ServerStatus.UnSuccess))
        }
    }

    override fun onFailure(call: Call<ResponseBody?>, t: Throwable) {
        val serverResponse = ServerResponse<ServerStatus?>(ServerStatus.NetworkFail)
        serverResponse.error = t
        callback(serverResponse)
    }

}

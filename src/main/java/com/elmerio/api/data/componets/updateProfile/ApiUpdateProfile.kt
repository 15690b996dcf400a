/*
 * Sends a profile update for a store's user, either as a JSON map of first and last name or as a
 * multipart image upload. The outcome is passed to UpdateProfileCallback. The name pair wins: when
 * both names are given, any image arguments are ignored. Each call builds a new Retrofit service
 * through ServiceGenerator and puts "Bearer " in front of the token.
 */
package com.elmerio.api.data.componets.updateProfile

import com.elmerio.api.requestConfiguration.ServiceGenerator
import com.elmerio.api.requestConfiguration.apiInterface.IApiAuth
import com.elmerio.api.requestConfiguration.model.ServerResponse
import com.elmerio.api.requestConfiguration.model.ServerStatus
import java.io.File
import java.util.Date
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Call

class ApiUpdateProfile {
    object Start {
        fun updateProfile(
            token: String,
            storeUsername: String,
            fName: String?,
            lName: String?,
            imageName: String?,
            imageSource: File?,
            callback: (ServerResponse<ServerStatus?>) -> Unit
        ) {
            val call: Call<ResponseBody?>
            if (fName != null && lName != null) {
                val data = HashMap<String, Any>()
                data["first_name"] = fName
                data["last_name"] = lName
                call = ServiceGenerator().createService(IApiAuth::class.java)
                    .updateProfile("Bearer $token", storeUsername, data)
            } else if (imageName != null) {
                // The extension is the text after the last dot, so "me.photo.png" gives "png"; a
                // name with no dot gives the whole name.
                val extension = imageName.split(".").last()
                // The uploaded name is the current time in milliseconds plus that extension, so
                // the caller's file name is never sent.
                val dataName = Date().time.toString() + "." + extension
                val requestBody = RequestBody.create(MediaType.parse("image/$extension"), imageSource!!)
                val multipartBody = MultipartBody.Part.createFormData("file", dataName, requestBody)
                call = ServiceGenerator().createService(IApiAuth::class.java)
                    .updateProfileImage("Bearer $token", storeUsername, multipartBody)
            } else {
                // Reached when either name is missing and imageName is null.
                throw NullPointerException()
            }
            call.enqueue(UpdateProfileCallback(callback))
        }
    }
}

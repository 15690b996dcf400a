/*
 * Declares Retrofit endpoints for authentication and profile changes, each relative to the base
 * URL of the generator that creates it. The store is passed as a "store" header. Tokens go into an
 * Authorization header exactly as the caller passes them, so any "Bearer " prefix must be added by
 * the caller. Each method returns a Call that does nothing until the caller enqueues or executes
 * it.
 */
package com.elmerio.api.requestConfiguration.apiInterface

import okhttp3.MultipartBody
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path

interface IApiAuth {
    /**
     * {type} is filled in from the type argument, which Retrofit URL-encodes.
     */
    @POST("auth/{type}/send_verification")
    fun getVerificationCode(@Path("type") type: String, @Header("store") storeUsername: String, @Body body: Map<String, String>): Call<ResponseBody>
    /**
     * When the cookie or Content-Type argument is null, Retrofit leaves that header out.
     */
    @POST("auth/{type}/verify")
    fun verifyCode(@Path("type") type: String, @Body body: Map<String, String>, @Header("store") storeUsername: String, @Header("cookie") sss: String?, @Header("Content-Type") contentType: String?): Call<ResponseBody>

    @POST("auth/resend_verification")
    fun resendCodeToMobileBy(@Header("store") storeUsername: String, @Body body: HashMap<String, Any>): Call<ResponseBody>

    @POST("auth/register")
    fun registerAuth(@Header("store") storeUsername: String, @Body body: Map<String, String>, @Header("cookie") sss: String): Call<ResponseBody?>

    @POST("auth/logout")
    fun logout(@Header("store") storeUsername: String, @Header("Authorization") token: String): Call<ResponseBody?>

    @POST("auth/refresh")
    fun refreshToken(@Header("store") storeUsername: String, @Body body: Map<String, String>): Call<ResponseBody?>

    //*********************************************************************************************************
    // update user profile
    //*********************************************************************************************************
    @POST("profile/update")
    fun updateProfile(@Header("Authorization") token: String, @Header("store") storeUsername: String, @Body body: HashMap<String, Any>): Call<ResponseBody?>

    @Multipart
    @POST("profile/update")
    fun updateProfileImage(@Header("Authorization") token: String, @Header("store") storeUsername: String, @Part image: MultipartBody.Part): Call<ResponseBody?>



    //*********************************************************************************************************
    // update user profile To Get Verification Code
    //*********************************************************************************************************
    @POST("profile/contacts/send_verification")
    fun getVerificationCodeToUpdateProfile(@Header("Authorization") token: String, @Header("store") storeUsername: String, @Body body: Map<String, String>): Call<ResponseBody>

    /**
     * Pairs with getVerificationCodeToUpdateProfile; the caller decides the keys of the body map.
     */
    @POST("profile/contacts/update")
    fun confirmVerificationCodeToUpdateProfile(@Header("Authorization") token: String, @Header("store") storeUsername: String, @Body body: Map<String, String>): Call<ResponseBody>


}

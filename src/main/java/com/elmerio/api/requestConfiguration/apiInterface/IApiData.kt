/*
 * Declares Retrofit endpoints for storefront data: components, currencies, profile, products,
 * orders, cart, notifications, push token and store details. Most methods take a nullable store
 * header, which Retrofit leaves out when it is null; fetchAppData, fetchAboutStore and
 * fetchOrderDetails require it. Every method returns a raw ResponseBody, so callers parse the JSON
 * themselves.
 */
package com.elmerio.api.requestConfiguration.apiInterface

import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Every path is relative, so the base URL must end with a slash; without it, the last segment of
 * the base URL would be replaced instead of extended.
 */
interface IApiData {
    //*********************************************************************************************************
    // Component
    //*********************************************************************************************************
    @GET("component/homepage")
    fun fetchComponents(@Header("store") storeUsername: String?): Call<ResponseBody>
    @GET("component/testimonial")
    fun fetchTestimonials(@Header("store") storeUsername: String?): Call<ResponseBody>

    //*********************************************************************************************************
    // Currency
    //*********************************************************************************************************
    @GET("currencies")
    fun fetchCurrencies(@Header("store") storeUsername: String?): Call<ResponseBody>

    //*********************************************************************************************************
    // Profile
    //*********************************************************************************************************
    @GET("auth/user")
    fun fetchProfile(@Header("store") storeUsername: String?, @Header("Authorization") authorization: String?): Call<ResponseBody>

    //*********************************************************************************************************
    // Products
    //*********************************************************************************************************
    @GET("products/categories")
    fun fetchCategories(@Header("store") storeUsername: String?): Call<ResponseBody>

    /**
     * Sends only the store header; this method passes no user credential.
     */
    @GET("products/favorites")
    fun fetchFavorites(@Header("store") storeUsername: String?): Call<ResponseBody>

    @DELETE("products/favorites/{product_id}")
    fun deleteFromFavorites(@Header("store") storeUsername: String?, @Path("product_id") productId: String?): Call<ResponseBody>

    /**
     * This is the only method here typed Call<ResponseBody?>, so callers read its body as
     * nullable.
     */
    @GET("products/category/{category_id}")
    fun fetchProductsByCategoryId(@Header("store") storeUsername: String?, @Path("category_id") categoryId: String?): Call<ResponseBody?>

    /**
     * A null query leaves the query parameter out, and a null AppVersion or Currency leaves that
     * header out.
     */
    @GET("products/search")
    fun getProducts(@Header("store") storeUsername: String?, @Query("query") query: String?, @Header("AppVersion") appVersion: String?, @Header("Currency") currency: String?): Call<ResponseBody>

    //*********************************************************************************************************
    // Orders
    //*********************************************************************************************************
    @GET("orders")
    fun fetchOrders(@Header("store") storeUsername: String?): Call<ResponseBody>

    //*********************************************************************************************************
    // Cart
    //*********************************************************************************************************
    @GET("cart/count")
    fun getCartCountForAuthUser(@Header("Authorization") token: String?, @Header("store") storeUsername: String?): Call<ResponseBody>

    /**
     * Uses the same path as getCartCountForAuthUser; the guest form identifies the cart by the
     * cookie header instead of a token.
     */
    @GET("cart/count")
    fun getCartCountForGuest(@Header("cookie") cookie: String?, @Header("store") storeUsername: String?): Call<ResponseBody>

    //*********************************************************************************************************
    // One Signal
    //*********************************************************************************************************
    @POST("onesignal")
    fun setStoreToken(@Header("store") storeUsername: String?, @Header("Authorization") token: String?, @Body map: Map<String, String>): Call<ResponseBody>


    /**
     * Sits outside the Orders group but, like fetchOrders, sends only the store header.
     */
    @GET("orders/pending")
    fun fetchPendingOrders(@Header("store") storeUsername: String?): Call<ResponseBody>
    //*********************************************************************************************************
    // Notification
    //*********************************************************************************************************
    @GET("notifications")
    fun fetchNotifications(@Header("Authorization") authorization: String?, @Header("cookie") cookie: String?, @Header("store") storeUsername: String?): Call<ResponseBody>


    /**
     * Uses the same path as fetchNotifications but with POST; the notification id goes in the
     * query string rather than the body, and a null id leaves it out.
     */
    @POST("notifications")
    fun notificationSeen(@Header("Authorization") authorization: String?, @Header("cookie") cookie: String?, @Header("store") storeUsername: String?, @Query("id") notificationId: String?): Call<ResponseBody>
    //*********************************************************************************************************
    // Mobile App Data
    //*********************************************************************************************************
    @GET("mobile-app/details")
    fun fetchAppData(@Header("store") storeUsername: String): Call<ResponseBody>

    //*********************************************************************************************************
    // Store Data
    //*********************************************************************************************************
    @GET("store/about")
    fun fetchAboutStore(@Header("store") storeUsername: String): Call<ResponseBody>

    /**
     * Unlike the nullable arguments of fetchProductDetails, both arguments here are non-null
     * types, so Kotlin callers cannot pass null.
     */
    @GET("orders/{order_id}/details")
    fun fetchOrderDetails(@Header("store") storeUsername: String, @Path("order_id") orderId: String): Call<ResponseBody>

}

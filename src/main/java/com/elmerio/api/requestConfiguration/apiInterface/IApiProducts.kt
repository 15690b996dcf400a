/*
 * Declares product-level Retrofit endpoints, each keyed by a product id in the path and a store
 * header. The GET methods read details, offers, comments and suggestions. The two POST methods
 * change cart or favorites state and send no body.
 */
package com.elmerio.api.requestConfiguration.apiInterface

import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path

interface IApiProducts {

    @GET("products/{product_id}/details")
    fun fetchProductDetails(@Header("store") storeUsername: String?, @Path("product_id") productId: String?): Call<ResponseBody>

    @GET("products/{product_id}/specialoffer")
    fun fetchSpecialOffer(@Header("store") storeUsername: String?, @Path("product_id") productId: String?): Call<ResponseBody>

    @GET("products/{product_id}/comments")
    fun fetchCommentsInProduct(@Header("store") storeUsername: String?, @Path("product_id") productId: String?): Call<ResponseBody>

    @POST("products/{product_id}/quick-add-to-cart")
    fun quickAddToCart(@Header("store") storeUsername: String?, @Path("product_id") productId: String?): Call<ResponseBody>

    @GET("products/maybe-you-like/{product_id}")
    fun fetchMaybeYouLikeProducts(@Header("store") storeUsername: String?, @Path("product_id") productId: String?): Call<ResponseBody>

    /**
     * Uses the same path as deleteFromFavorites in IApiData; only the HTTP method decides whether
     * the product is added or removed.
     */
    @POST("products/favorites/{product_id}")
    fun addToFavorites(@Header("store") storeUsername: String?, @Path("product_id") productId: String?): Call<ResponseBody>
}

package com.elmerio.api.requestConfiguration

import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * timeOut is in seconds and applies to both connecting and reading; the default is 60. The system
 * property "elmerio.api.url" replaces the base URL.
 */
class ServiceGenerator(timeOut: Long = 60) {
    private val httpClient = OkHttpClient.Builder().readTimeout(timeOut, TimeUnit.SECONDS).connectTimeout(timeOut, TimeUnit.SECONDS)
    private val builder = Retrofit.Builder()
            .baseUrl(System.getProperty("elmerio.api.url") ?: "https://storefront.example/api/v1/")
            .addConverterFactory(GsonConverterFactory.create())
    /**
     * Each call builds a new OkHttp client and Retrofit instance from the shared builders.
     */
    fun <S> createService(serviceClass: Class<S>): S {
        return builder.client(httpClient.build()).build().create(serviceClass)
    }
}

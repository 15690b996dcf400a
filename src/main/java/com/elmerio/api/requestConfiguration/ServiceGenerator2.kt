/*
 * Builds Retrofit services for a second host, with an interceptor that sets the Authorization
 * header on each request. The no-argument createService uses Basic credentials; the other overload
 * takes a complete header value from the caller.
 */
package com.elmerio.api.requestConfiguration

import java.io.IOException
import java.util.concurrent.TimeUnit
import okhttp3.Credentials
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Same base setup as ServiceGenerator but against a different host, with an Authorization header
 * added to every request. The system property "elmerio.api2.url" replaces the base URL.
 */
class ServiceGenerator2 (timeOut: Long = 60){
    private val httpClient = OkHttpClient.Builder().readTimeout(timeOut, TimeUnit.SECONDS).connectTimeout(timeOut, TimeUnit.SECONDS)
    private val builder = Retrofit.Builder()
            .baseUrl(System.getProperty("elmerio.api2.url") ?: "https://storefront-alt.example/api/v1/")
            .addConverterFactory(GsonConverterFactory.create())
    fun <S> createService(serviceClass: Class<S>): S {
        // Credentials.basic returns "Basic " followed by the Base64 of user:password.
        val basic = Credentials.basic("API_USERNAME", "API_PASSWORD")
        return createService(serviceClass, basic)
    }

    fun <S> createService(serviceClass: Class<S>, authToken: String): S {
        val interceptor = AuthenticationInterceptor(authToken)
        httpClient.addInterceptor(interceptor)
        // The client is rebuilt so that the interceptor just added is part of the Retrofit
        // instance built next.
        builder.client(httpClient.build())
        return builder.build().create(serviceClass)
    }

     /**
      * header() replaces any Authorization value already on the request instead of adding a second
      * one.
      */
     class AuthenticationInterceptor(private val authToken: String) : Interceptor {
        @Throws(IOException::class)
        override fun intercept(chain: Interceptor.Chain): Response {
            val original = chain.request()
            val builder = original.newBuilder()
                .header("Authorization", authToken)

            val request = builder.build()
            return chain.proceed(request)
        }
    }

}

/*
 * Builds a new Retrofit with its own new OkHttpClient on each call, so calls share no connection
 * pool.
 */
package com.selvolor.outrovideo.textanimation.data.network

import okhttp3.OkHttpClient
import retrofit2.Retrofit

object RetrofitClient {
    fun getClient(baseUrl: String): Retrofit {
        return Retrofit.Builder()
            .client(OkHttpClient.Builder().build())
            .baseUrl(baseUrl).build()
    }
}

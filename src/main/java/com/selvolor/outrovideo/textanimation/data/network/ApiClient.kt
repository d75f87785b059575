/*
 * Turns any full URL into a Retrofit call. It splits a base URL off the string and passes the
 * whole string as @Url, building a new Retrofit instance for each request. downloadFromUrl and
 * getDataFromLink both only delegate to methodGet.
 */
package com.selvolor.outrovideo.textanimation.data.network

import android.util.Log
import java.net.MalformedURLException
import java.net.URL
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Url

class ApiClient {
    interface ApiService {
        @GET
        fun getResponseFromPath(
            @Url path: String
        ): Call<ResponseBody?>
    }

    fun downloadFromUrl(url: String): Call<ResponseBody?> {
        return methodGet(url)
    }

    fun getDataFromLink(linkApi: String): Call<ResponseBody?> {
        return methodGet(linkApi)
    }

    fun methodGet(path: String): Call<ResponseBody?> {
        val url: URL?
        url = try {
            URL(path)
        } catch (e: MalformedURLException) {
            // A malformed URL surfaces as an unchecked RuntimeException that wraps the cause.
            throw RuntimeException(e)
        }
        // Base URL is everything up to and including the last '/' of the path
        val baseUrl = (url.protocol + "://" + url.authority + url.path.substring(
            0,
            url.path.lastIndexOf('/')
        )
                + "/")
        Log.e("ApiClient", "ApiClient>>path: $path---baseUrl: $baseUrl")
        return RetrofitClient.getClient(baseUrl).create(
            ApiService::class.java
        ).getResponseFromPath(path)
    }
}

/*
 * Declares a GET to an absolute URL. @Streaming leaves the body unbuffered, so callers must read
 * and close it.
 */
package com.selvolor.outrovideo.textanimation.data.network

import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Streaming
import retrofit2.http.Url

interface VideoTemplateService {
    @Streaming
    @GET
    fun downloadFromUrl(
        @Url url: String
    ): Call<ResponseBody>
}

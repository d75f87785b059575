/*
 * Wires the shared network objects as singletons: one OkHttpClient feeds one Retrofit, which
 * creates VideoTemplateService, which in turn backs ControlDownloadController. ApiClient is
 * provided too, but it builds its own Retrofit and OkHttpClient per request and does not use
 * these.
 */
package com.selvolor.outrovideo.textanimation.di

import com.selvolor.outrovideo.textanimation.controller.ControlDownloadController
import com.selvolor.outrovideo.textanimation.data.network.ApiClient
import com.selvolor.outrovideo.textanimation.data.network.VideoTemplateService
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory

@Module
@InstallIn(SingletonComponent::class)
object NetworkModule {
    @Provides
    @Singleton
    fun provideRetrofit(client: OkHttpClient): Retrofit = Retrofit.Builder()
        .baseUrl("https://google.com")
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .client(client)
        .build()

    @Provides
    @Singleton
    fun provideVideoTemplateService(retrofit: Retrofit): VideoTemplateService {
        return retrofit.create(VideoTemplateService::class.java)
    }

    @Provides
    @Singleton
    fun provideDownloadController(
        templateService: VideoTemplateService
    ): ControlDownloadController {
        return ControlDownloadController(templateService)
    }

    @Provides
    @Singleton
    fun provideClient(): OkHttpClient = OkHttpClient.Builder().build()

    /**
     * ApiClient takes no dependencies, so this provider only makes it a single shared instance.
     */
    @Provides
    @Singleton
    fun provideApiClient(): ApiClient = ApiClient()
}

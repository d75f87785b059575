/*
 * Binds repository interfaces to their implementations as singletons and provides a shared Gson.
 * JsonTemplateRepository and TemplateRepository get separate implementations, each built from the
 * same application context, app-wide CoroutineScope and VideoTemplateService singleton. Because
 * one @Singleton component holds all of these, any repository that launches work in that scope
 * keeps running past the screen that asked for it.
 */
package com.selvolor.outrovideo.textanimation.di

import android.content.Context
import com.google.gson.Gson
import com.selvolor.outrovideo.textanimation.data.network.VideoTemplateService
import com.selvolor.outrovideo.textanimation.data.repository.LanguageRepositoryImpl
import com.selvolor.outrovideo.textanimation.domain.repository.LanguageRepository
import com.selvolor.outrovideo.textanimation.repository.JsonTemplateRepository
import com.selvolor.outrovideo.textanimation.repository.TemplateRepository
import com.selvolor.outrovideo.textanimation.repository.impl.JsonTemplateRepositoryImpl
import com.selvolor.outrovideo.textanimation.repository.impl.VideoTemplateRepository
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope

@Module
@InstallIn(SingletonComponent::class)
object RepositoryModule {
    @Provides
    @Singleton
    fun provideJsonTemplateRepository(
        @ApplicationContext context: Context,
        coroutineScope: CoroutineScope,
        templateService: VideoTemplateService
    ): JsonTemplateRepository {
        return JsonTemplateRepositoryImpl(context, coroutineScope, templateService)
    }

    @Provides
    @Singleton
    fun provideTemplateRepository(
        @ApplicationContext context: Context,
        coroutineScope: CoroutineScope,
        templateService: VideoTemplateService
    ): TemplateRepository {
        return VideoTemplateRepository(context, coroutineScope, templateService)
    }

    @Singleton
    @Provides
    fun provideLanguageRepository(
        @ApplicationContext context: Context
    ): LanguageRepository {
        return LanguageRepositoryImpl(context)
    }

    @Provides
    @Singleton
    fun provideGson(): Gson {
        // A default-configured Gson, shared app-wide for any class that injects it.
        return Gson()
    }
}

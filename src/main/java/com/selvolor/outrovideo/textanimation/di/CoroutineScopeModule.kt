/*
 * Provides one app-wide CoroutineScope on Dispatchers.Default. Its SupervisorJob stops one failed
 * child from cancelling the scope or its siblings, and nothing here ever cancels the scope.
 */
package com.selvolor.outrovideo.textanimation.di

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

@Module
@InstallIn(SingletonComponent::class)
object CoroutineScopeModule {
    @Provides
    @Singleton
    fun providesCoroutineScope(): CoroutineScope {
        @Suppress("OPT_IN_USAGE")
        return CoroutineScope(SupervisorJob() + Dispatchers.Default)
    }
}

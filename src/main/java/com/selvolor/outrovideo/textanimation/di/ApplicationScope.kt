/*
 * Qualifier for telling injected bindings apart, kept in the class file but not visible through
 * reflection.
 */
package com.selvolor.outrovideo.textanimation.di

import javax.inject.Qualifier
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

@Qualifier
@Retention(AnnotationRetention.BINARY)
annotation class ApplicationScope

/*
 * Publishes whether the app process is in the foreground or background, observing the process
 * lifecycle only while this LiveData has active observers.
 */
package com.selvolor.outrovideo.textanimation.controller

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LiveData
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner

class AppLifecycleStateLiveData : LiveData<AppLifecycleStateLiveData.State>() {
    private var lifecycleListener: LifecycleObserver? = null

    override fun onActive() {
        super.onActive()

        // A new observer is brought up to the lifecycle's current state, so ON_START fires at once
        // when the app is already started.
        val listener = AppLifecycleListener()
        ProcessLifecycleOwner.get().lifecycle.addObserver(listener)
        lifecycleListener = listener
    }

    override fun onInactive() {
        super.onInactive()

        // The field is cleared before removal, so a repeated onInactive does nothing.
        lifecycleListener?.let {
            lifecycleListener = null
            val lifecycle = ProcessLifecycleOwner.get().lifecycle
            lifecycle.removeObserver(it)
        }
    }

    enum class State {
        FOREGROUND,
        BACKGROUND,
    }

    inner class AppLifecycleListener : LifecycleObserver {
        @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
        fun onMoveToBackground() {
            value = State.BACKGROUND
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_START)
        fun onMoveToForeground() {
            value = State.FOREGROUND
        }
    }
}

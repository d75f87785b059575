/*
 * Holds the root component for EffectMakerApplication and injects the application's fields.
 * hiltInternalInject gets the component through componentManager and injects this application
 * before Application.onCreate runs. EffectMakerApplication therefore sees its fields as soon as
 * its own super.onCreate() returns.
 */
package com.selvolor.outrovideo.textanimation;

import android.app.Application;

import androidx.annotation.CallSuper;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Base for EffectMakerApplication that holds the root component. The component is built on first
 * use, and the application's fields are injected before its onCreate body runs.
 */
public abstract class Hilt_EffectMakerApplication extends Application implements GeneratedComponentManagerHolder {
  private boolean injected = false;

  /**
   * Builds the component with this application as its context module.
   */
  private final ApplicationComponentManager componentManager = new ApplicationComponentManager(new ComponentSupplier() {
    @Override
    public Object get() {
      return DaggerEffectMakerApplication_HiltComponents_SingletonC.builder()
          .applicationContextModule(new ApplicationContextModule(Hilt_EffectMakerApplication.this))
          .build();
    }
  });

  @Override
  public final ApplicationComponentManager componentManager() {
    return componentManager;
  }

  @Override
  public final Object generatedComponent() {
    return this.componentManager().generatedComponent();
  }

  @CallSuper
  @Override
  public void onCreate() {
    hiltInternalInject();
    super.onCreate();
  }

  protected void hiltInternalInject() {
    // This guard makes injection run only once, even if onCreate is called again.
    if (!injected) {
      // The component returned here is cast to the generated injector so that it can inject this
      // application.
      injected = true;
      ((EffectMakerApplication_GeneratedInjector) generatedComponent()).injectEffectMakerApplication(UnsafeCasts.<EffectMakerApplication>unsafeCast(this));
    }
  }
}

/*
 * Base class for HomeTemplateActivity that lazily builds a Hilt activity component manager and
 * uses it to inject the subclass's fields once, as soon as a context becomes available. The
 * manager is created at most once behind a double-checked lock. inject, generatedComponent and
 * initSavedStateHandleHolder all reach the component through it. onCreate sets up the saved-state
 * holder after super.onCreate, and onDestroy clears it, which ties the ViewModel creation extras
 * to the activity's lifetime.
 */
package com.selvolor.outrovideo.textanimation.ui.activity.template;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.ViewModelProvider;

import com.selvolor.outrovideo.textanimation.ui.activity.BaseActivity;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_HomeTemplateActivity<B extends ViewDataBinding> extends BaseActivity<B>
    implements GeneratedComponentManagerHolder {
  /**
   * Volatile so that the unlocked null check in componentManager sees a fully published manager
   * written by another thread.
   */
  private volatile ActivityComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  /**
   * Guards inject so that a repeated context-available callback does not inject the fields a
   * second time.
   */
  private boolean injected = false;

  Hilt_HomeTemplateActivity() {
    super();
    // Registered in the constructor so the listener exists before the context is dispatched, which
    // makes injection happen ahead of subclass code that runs after super.onCreate.
    _initHiltInternal();
  }

  private void _initHiltInternal() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        inject();
      }
    });
  }

  private SavedStateHandleHolder savedStateHandleHolder;

  private void initSavedStateHandleHolder() {
    // Runs only when the Application holds a Hilt component; otherwise savedStateHandleHolder
    // stays null and onDestroy skips clearing it.
    if (getApplication() instanceof GeneratedComponentManager) {
      savedStateHandleHolder = componentManager().getSavedStateHandleHolder();
      // Extras are set only when the holder reports itself invalid, so a holder that is already
      // set up keeps its extras.
      if (savedStateHandleHolder.isInvalid()) {
        savedStateHandleHolder.setExtras(getDefaultViewModelCreationExtras());
      }
    }
  }

  @Override
  public final ActivityComponentManager componentManager() {
    // Double-checked locking: the first check avoids taking the lock on every call, and the second
    // stops two threads from both creating a manager.
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  /**
   * Overridable hook; with the default componentManager it is called at most once for each
   * activity instance.
   */
  protected ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Wraps the superclass factory so Hilt-bound ViewModels come from the component, and all other
    // ViewModels fall back to the default factory.
    return DefaultViewModelFactories.getActivityFactory(
        this, super.getDefaultViewModelProviderFactory());
  }

  protected void inject() {
    if (!injected) {
      // The flag is set before the injection call, so a re-entrant inject returns early instead of
      // injecting again.
      injected = true;
      ((HomeTemplateActivity_GeneratedInjector) generatedComponent())
          .injectHomeTemplateActivity(UnsafeCasts.<HomeTemplateActivity>unsafeCast(this));
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Called after super.onCreate, by which point the context listener has already injected the
    // fields.
    initSavedStateHandleHolder();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    if (savedStateHandleHolder != null) {
      // Null when the Application is not a Hilt component holder, because
      // initSavedStateHandleHolder then never assigns it.
      savedStateHandleHolder.clear();
    }
  }
}

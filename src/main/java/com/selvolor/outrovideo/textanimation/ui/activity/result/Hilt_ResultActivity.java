/*
 * Base of ResultActivity that holds its activity component and injects its fields. The constructor
 * registers a context listener, so inject() runs during super.onCreate; it gets the component from
 * componentManager(), which is built lazily and only once, and casts it to
 * ResultActivity_GeneratedInjector. After super.onCreate returns, the same manager provides the
 * SavedStateHandleHolder that ViewModels need, and onDestroy clears it.
 */
package com.selvolor.outrovideo.textanimation.ui.activity.result;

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

/**
 * B goes unchanged to BaseActivity, so ResultActivity chooses its own binding type.
 */
public abstract class Hilt_ResultActivity<B extends ViewDataBinding> extends BaseActivity<B> implements GeneratedComponentManagerHolder {
  /**
   * volatile is required for the double-checked lock in componentManager(), so other threads see a
   * fully built manager.
   */
  private volatile ActivityComponentManager componentManager;

  /**
   * A private lock object means code that synchronizes on the activity itself never blocks manager
   * creation.
   */
  private final Object componentManagerLock = new Object();

  /**
   * Fetched from the component manager in onCreate and kept so that onDestroy clears the same
   * holder.
   */
  private SavedStateHandleHolder savedStateHandleHolder;

  /**
   * Set before injecting so that repeated calls to inject() do nothing.
   */
  private boolean injected = false;

  /**
   * Package-private, so only classes in this package can extend it. The listener is registered
   * before any lifecycle call, so the injection callback cannot be missed.
   */
  Hilt_ResultActivity() {
    _initHiltInternal();
  }

  private void _initHiltInternal() {
    // Injection runs when the context becomes available, during ComponentActivity.onCreate.
    // Injected fields are therefore set before subclass code after super.onCreate runs.
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        inject();
      }
    });
  }

  private void initSavedStateHandleHolder() {
    // Only an application that holds a component manager can supply the holder. Otherwise the
    // holder stays null and onDestroy skips clearing it.
    if (getApplication() instanceof GeneratedComponentManager) {
      savedStateHandleHolder = componentManager().getSavedStateHandleHolder();
      // An invalid holder needs the default creation extras before ViewModels can obtain a
      // SavedStateHandle.
      if (savedStateHandleHolder.isInvalid()) {
        savedStateHandleHolder.setExtras(getDefaultViewModelCreationExtras());
      }
    }
  }

  @Override
  public final ActivityComponentManager componentManager() {
    // The unlocked check skips synchronization once the manager exists. The second check inside
    // the lock stops two threads that both saw null from building two managers.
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
   * Overridable so subclasses can supply their own manager. It is called at most once per
   * activity, through componentManager().
   */
  protected ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  /**
   * Always goes through componentManager(), so the component is tied to this activity's single
   * manager.
   */
  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Wraps the default factory so Hilt ViewModels come from the component and all others fall
    // back to the default.
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }

  protected void inject() {
    if (!injected) {
      // The unchecked cast assumes this object is a ResultActivity, and the component must
      // implement ResultActivity_GeneratedInjector or the cast fails at runtime.
      injected = true;
      ((ResultActivity_GeneratedInjector) generatedComponent()).injectResultActivity(UnsafeCasts.<ResultActivity>unsafeCast(this));
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Runs after super.onCreate so injection has already happened and the component manager is
    // reachable.
    initSavedStateHandleHolder();
  }

  @Override
  protected void onDestroy() {
    // The holder is cleared only after super.onDestroy has finished the framework's own teardown.
    super.onDestroy();
    if (savedStateHandleHolder != null) {
      savedStateHandleHolder.clear();
    }
  }
}

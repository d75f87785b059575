/*
 * VideoEditorFragment extends this class to have dependency injection wired into the fragment
 * lifecycle. Both onAttach overloads build the component context once and then inject.
 * componentManager() lazily creates the FragmentComponentManager whose component performs the
 * injection. getContext() and onGetLayoutInflater() both return context wrappers tied to this
 * fragment, so views inflated here can reach fragment-scoped bindings.
 * getDefaultViewModelProviderFactory() routes view model creation through Hilt's factory.
 */
package com.selvolor.outrovideo.textanimation.ui.edit;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.CallSuper;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Base for VideoEditorFragment that holds its injection component. Fields are injected when the
 * fragment attaches, before onCreate runs; getContext() hands out a wrapper that reaches the
 * fragment's component.
 */
public abstract class Hilt_VideoEditorFragment extends Fragment implements GeneratedComponentManagerHolder {
  /**
   * Wraps the host context. It is built once in initializeComponentContext and kept for the
   * fragment's lifetime.
   */
  private ContextWrapper componentContext;

  /**
   * Read when the wrapper is built. When it is true, getContext() keeps returning the wrapper even
   * after the fragment has lost its host context.
   */
  private boolean disableGetContextFix;

  /**
   * Volatile so that the unlocked first read in componentManager() sees a fully built manager.
   */
  private volatile FragmentComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  /**
   * Never reset, so a fragment that is attached again later is not injected a second time.
   */
  private boolean injected = false;

  Hilt_VideoEditorFragment() {
    super();
  }

  Hilt_VideoEditorFragment(int contentLayoutId) {
    super(contentLayoutId);
  }

  @Override
  @CallSuper
  public void onAttach(Context context) {
    super.onAttach(context);
    initializeComponentContext();
    inject();
  }

  @Override
  @SuppressWarnings("deprecation")
  @CallSuper
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // Throws if a wrapper already exists for a different activity, because the wrapper and its
    // component would still point at the old one.
    Preconditions.checkState(componentContext == null || FragmentComponentManager.findActivity(componentContext) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initializeComponentContext();
    inject();
  }

  private void initializeComponentContext() {
    // Only the first call builds the wrapper. Both onAttach overloads and getContext() may reach
    // this method.
    if (componentContext == null) {
      componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public Context getContext() {
    // Once the fragment is detached, super.getContext() is null and so is the answer here.
    if (super.getContext() == null && !disableGetContextFix) {
      // Returning null here matches a plain Fragment's getContext() when it has no host.
      return null;
    }
    initializeComponentContext();
    return componentContext;
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // Wraps the inflater's context again so that views inflated for this fragment can see the
    // fragment's component.
    return LayoutInflater.from(FragmentComponentManager.createContextWrapper(inflater, this));
  }

  @Override
  public final FragmentComponentManager componentManager() {
    // Double-checked locking: the unlocked read skips the lock once the manager exists, and the
    // second read inside the lock stops two threads from each creating one.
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
   * Called at most once per instance, from componentManager(), and protected so a subclass can
   * supply a different manager.
   */
  protected FragmentComponentManager createComponentManager() {
    return new FragmentComponentManager(this);
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  protected void inject() {
    // Both onAttach overloads call this; the guard makes injection run once.
    if (!injected) {
      // The flag is set before injecting, and the cast only holds if the fragment's component
      // implements VideoEditorFragment_GeneratedInjector.
      injected = true;
      ((VideoEditorFragment_GeneratedInjector) generatedComponent())
          .injectVideoEditorFragment(UnsafeCasts.<VideoEditorFragment>unsafeCast(this));
    }
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Wraps the default factory so that Hilt-annotated view models get their dependencies, while
    // other view models fall back to the default factory.
    return DefaultViewModelFactories.getFragmentFactory(
        this, super.getDefaultViewModelProviderFactory());
  }
}

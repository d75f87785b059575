/*
 * Creates a ResultViewModel from a Context taken from contextProvider. The binding behind that
 * provider decides which Context it is. newInstance lets a caller pass a Context it already holds.
 */
package com.selvolor.outrovideo.textanimation.ui.activity.result;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ResultViewModel_Factory implements Factory<ResultViewModel> {
  private final Provider<Context> contextProvider;

  public ResultViewModel_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public ResultViewModel get() {
    // Every get() builds a new view model from the context provider. Nothing is cached here.
    return newInstance(contextProvider.get());
  }

  public static ResultViewModel_Factory create(Provider<Context> contextProvider) {
    return new ResultViewModel_Factory(contextProvider);
  }

  public static ResultViewModel newInstance(Context context) {
    return new ResultViewModel(context);
  }
}

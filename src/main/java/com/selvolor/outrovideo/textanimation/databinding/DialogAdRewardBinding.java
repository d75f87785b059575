/*
 * Gives the reward-ad dialog direct references to its two text buttons and offers static factories
 * for R.layout.dialog_ad_reward. The factories without a component delegate to the deprecated ones
 * with DataBindingUtil.getDefaultComponent(), which in turn call inflateInternal or bind with the
 * fixed layout id.
 */
package com.selvolor.outrovideo.textanimation.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.selvolor.outrovideo.textanimation.R;

/**
 * Binding for R.layout.dialog_ad_reward: the cancel and watch buttons of the reward-ad dialog.
 */
public abstract class DialogAdRewardBinding extends ViewDataBinding {
  @NonNull
  public final TextView txtCancel;

  @NonNull
  public final TextView txtDone;

  /**
   * Only the implementation class calls this, with both views already found and a local field
   * count of 0.
   */
  protected DialogAdRewardBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView txtCancel, TextView txtDone) {
    super(_bindingComponent, _root, _localFieldCount);
    this.txtCancel = txtCancel;
    this.txtDone = txtDone;
  }

  @NonNull
  public static DialogAdRewardBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the dialog must add the returned root view
    // itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static DialogAdRewardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogAdRewardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With a non-null root and attachToRoot false, root only supplies layout params; the view is
    // not added.
    return ViewDataBinding.<DialogAdRewardBinding>inflateInternal(inflater, R.layout.dialog_ad_reward, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static DialogAdRewardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<DialogAdRewardBinding>inflateInternal(inflater, R.layout.dialog_ad_reward, null, false, component);
  }

  public static DialogAdRewardBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogAdRewardBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast succeeds only if the view was inflated from dialog_ad_reward.
    return (DialogAdRewardBinding)bind(component, view, R.layout.dialog_ad_reward);
  }
}

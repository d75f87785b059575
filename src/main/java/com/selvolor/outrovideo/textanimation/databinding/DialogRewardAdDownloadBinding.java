/*
 * Gives typed, final references to the four views of the dialog_reward_ad_download layout, two
 * MaterialButtons and two TextViews. It also offers static methods that inflate that layout or
 * attach to an existing view of it. Every inflate overload ends in inflateInternal with
 * R.layout.dialog_reward_ad_download, and both bind overloads end in ViewDataBinding.bind. The
 * class is abstract, so the returned instance is a subclass that passes its views to the protected
 * constructor.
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

import com.google.android.material.button.MaterialButton;
import com.selvolor.outrovideo.textanimation.R;

public abstract class DialogRewardAdDownloadBinding extends ViewDataBinding {
    /**
     * Typed as MaterialButton, so Material-specific methods are reachable without a cast.
     */
    @NonNull
    public final MaterialButton btnCancel;

    @NonNull
    public final MaterialButton btnWatchAd;

    @NonNull
    public final TextView tvDescription;

    @NonNull
    public final TextView tvTitle;

    /**
     * Stores each reference as passed, with no null checks. Both pairs share a type, so swapped
     * arguments would still compile.
     */
    protected DialogRewardAdDownloadBinding(Object _bindingComponent, View _root,
            int _localFieldCount, MaterialButton btnCancel, MaterialButton btnWatchAd,
            TextView tvDescription, TextView tvTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnCancel = btnCancel;
        this.btnWatchAd = btnWatchAd;
        this.tvDescription = tvDescription;
        this.tvTitle = tvTitle;
    }

    @NonNull
    public static DialogRewardAdDownloadBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses the default component and no parent, so the root comes back detached.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static DialogRewardAdDownloadBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // A parent with attachToRoot false still supplies layout params for the root.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static DialogRewardAdDownloadBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The component is handed to inflateInternal unchanged.
        return ViewDataBinding.<DialogRewardAdDownloadBinding>inflateInternal(inflater, R.layout.dialog_reward_ad_download, root, attachToRoot, component);
    }

    @NonNull
    @Deprecated
    public static DialogRewardAdDownloadBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        return ViewDataBinding.<DialogRewardAdDownloadBinding>inflateInternal(inflater, R.layout.dialog_reward_ad_download, null, false, component);
    }

    /**
     * Wraps a view inflated from dialog_reward_ad_download. The cast assumes the layout matches.
     */
    public static DialogRewardAdDownloadBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static DialogRewardAdDownloadBinding bind(@NonNull View view, @Nullable Object component) {
        return (DialogRewardAdDownloadBinding)bind(component, view, R.layout.dialog_reward_ad_download);
    }
}

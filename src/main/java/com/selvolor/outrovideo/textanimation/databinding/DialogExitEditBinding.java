/*
 * Gives typed, final references to the views of the dialog_exit_edit layout, plus static methods
 * that inflate that layout or attach to a view already inflated from it. Every inflate overload
 * ends in inflateInternal with R.layout.dialog_exit_edit, and both bind overloads end in
 * ViewDataBinding.bind with the same id. The class is abstract, so the instance returned is a
 * subclass that passes its views to the protected constructor.
 */
package com.selvolor.outrovideo.textanimation.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.selvolor.outrovideo.textanimation.R;

public abstract class DialogExitEditBinding extends ViewDataBinding {
    @NonNull
    public final FrameLayout flAds;

    /**
     * Holds a nested binding, not a plain view, so the views of the included loading layout are
     * reached through it.
     */
    @NonNull
    public final LayoutLoadingNativeBinding shimmer;

    @NonNull
    public final TextView txtMessage;

    @NonNull
    public final TextView txtNo;

    @NonNull
    public final TextView txtYes;

    /**
     * Stores each reference exactly as passed, with no null checks. A subclass must supply the
     * arguments in this parameter order.
     */
    protected DialogExitEditBinding(Object _bindingComponent, View _root, int _localFieldCount,
            FrameLayout flAds, LayoutLoadingNativeBinding shimmer, TextView txtMessage,
            TextView txtNo, TextView txtYes) {
        super(_bindingComponent, _root, _localFieldCount);
        this.flAds = flAds;
        this.shimmer = shimmer;
        this.txtMessage = txtMessage;
        this.txtNo = txtNo;
        this.txtYes = txtYes;
    }

    @NonNull
    public static DialogExitEditBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses the default binding component and no parent, so the root is created detached, with
        // attachToRoot false.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static DialogExitEditBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // Passing a parent with attachToRoot false still lets the inflater use that parent for
        // layout params, which the one-argument form cannot do.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static DialogExitEditBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The attachable form is routed here, and the component goes to inflateInternal unchanged.
        return ViewDataBinding.<DialogExitEditBinding>inflateInternal(inflater, R.layout.dialog_exit_edit, root, attachToRoot, component);
    }

    @NonNull
    @Deprecated
    public static DialogExitEditBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        return ViewDataBinding.<DialogExitEditBinding>inflateInternal(inflater, R.layout.dialog_exit_edit, null, false, component);
    }

    /**
     * Wraps a view inflated from dialog_exit_edit. The cast assumes the view really came from that
     * layout.
     */
    public static DialogExitEditBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static DialogExitEditBinding bind(@NonNull View view, @Nullable Object component) {
        return (DialogExitEditBinding)bind(component, view, R.layout.dialog_exit_edit);
    }
}

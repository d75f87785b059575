/*
 * Exposes typed, final references to the six views of the dialog_rate layout: three image views,
 * two AppCompat text views and a RecyclerView. It also offers static methods that inflate that
 * layout or attach to an existing view of it. Every inflate overload ends in inflateInternal with
 * R.layout.dialog_rate, and both bind overloads end in ViewDataBinding.bind. The class is
 * abstract, so the returned instance is a subclass that passes its views to the protected
 * constructor.
 */
package com.selvolor.outrovideo.textanimation.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.selvolor.outrovideo.textanimation.R;

public abstract class DialogRateBinding extends ViewDataBinding {
    /**
     * Declared with the AppCompat subtype, so AppCompat methods are reachable without a cast.
     * ivRecommend below is only a plain ImageView.
     */
    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView ivClose;

    @NonNull
    public final ImageView ivRecommend;

    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView ivThumb;

    /**
     * Only the view is held. Nothing in these classes sets an adapter or layout manager on it.
     */
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView rvRate;

    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView tvDescription;

    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView tvRecommend;

    /**
     * Stores each reference as passed, with no null checks. Two parameter pairs share a type, so
     * swapped arguments would still compile.
     */
    protected DialogRateBinding(Object _bindingComponent, View _root, int _localFieldCount,
            AppCompatImageView ivClose, ImageView ivRecommend, AppCompatImageView ivThumb,
            RecyclerView rvRate, AppCompatTextView tvDescription, AppCompatTextView tvRecommend) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivClose = ivClose;
        this.ivRecommend = ivRecommend;
        this.ivThumb = ivThumb;
        this.rvRate = rvRate;
        this.tvDescription = tvDescription;
        this.tvRecommend = tvRecommend;
    }

    @NonNull
    public static DialogRateBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses the default component and no parent, so the root comes back detached.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static DialogRateBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // A parent with attachToRoot false still supplies layout params, which the one-argument
        // form cannot do.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static DialogRateBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The attachable form is routed here, and the component goes to inflateInternal unchanged.
        return ViewDataBinding.<DialogRateBinding>inflateInternal(inflater, R.layout.dialog_rate, root, attachToRoot, component);
    }

    @NonNull
    @Deprecated
    public static DialogRateBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        // The root is inflated with no parent and is never attached.
        return ViewDataBinding.<DialogRateBinding>inflateInternal(inflater, R.layout.dialog_rate, null, false, component);
    }

    /**
     * Wraps a view inflated from dialog_rate. The cast assumes that the view matches this layout.
     */
    public static DialogRateBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static DialogRateBinding bind(@NonNull View view, @Nullable Object component) {
        return (DialogRateBinding)bind(component, view, R.layout.dialog_rate);
    }
}

/*
 * Exposes the five child views of one sort timeline row as final fields and gives the inflate and
 * bind entry points for that layout. A subclass fills the fields once through the protected
 * constructor, and callers then reach the views directly without any lookups. Every inflate or
 * bind overload ends in the library's inflateInternal or bind with the sort_timeline_item layout
 * id, adding the default component where none is given.
 */
package com.selvolor.outrovideo.textanimation.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.selvolor.outrovideo.textanimation.R;

/**
 * Binding for R.layout.sort_timeline_item, one row of the sort list. imageSelect is the drag
 * handle.
 */
public abstract class SortTimelineItemBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imageSelect;

  @NonNull
  public final ImageView imageThumb;

  @NonNull
  public final LinearLayout layoutTimelineItem;

  @NonNull
  public final TextView textName;

  @NonNull
  public final TextView textNameForEffectAudio;

  /**
   * Each view is stored once and never reassigned. The implementation passes them in parameter
   * order, so the view at slot 5, image_select, arrives here as imageSelect.
   */
  protected SortTimelineItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imageSelect, ImageView imageThumb, LinearLayout layoutTimelineItem,
      TextView textName, TextView textNameForEffectAudio) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageSelect = imageSelect;
    this.imageThumb = imageThumb;
    this.layoutTimelineItem = layoutTimelineItem;
    this.textName = textName;
    this.textNameForEffectAudio = textNameForEffectAudio;
  }

  @NonNull
  public static SortTimelineItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static SortTimelineItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SortTimelineItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Used by the inflate overloads that take a parent. A row built for a list is usually inflated
    // with its parent and attachToRoot false, so that it keeps the parent's layout params.
    return ViewDataBinding.<SortTimelineItemBinding>inflateInternal(inflater, R.layout.sort_timeline_item, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static SortTimelineItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<SortTimelineItemBinding>inflateInternal(inflater, R.layout.sort_timeline_item, null, false, component);
  }

  public static SortTimelineItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SortTimelineItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the view being the root of a sort_timeline_item inflation.
    return (SortTimelineItemBinding)bind(component, view, R.layout.sort_timeline_item);
  }
}

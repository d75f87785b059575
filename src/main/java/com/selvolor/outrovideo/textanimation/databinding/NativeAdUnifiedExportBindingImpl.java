/*
 * Walks the inflated ad tree once, places each view into a six-slot array by the ids in
 * sViewsWithIds, and hands the slots to the base constructor in the base's own argument order. No
 * variables are stored and no fields are observed, so the rebind cycle is only bookkeeping:
 * invalidateAll sets one dirty bit and schedules a rebind, hasPendingBindings reads that bit, and
 * executeBindings just clears it.
 */
package com.selvolor.outrovideo.textanimation.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.selvolor.outrovideo.textanimation.R;

/**
 * Implementation of NativeAdUnifiedExportBinding with 6 slots: slot 0 is the root ad view
 * and slots 1 to 5 are the asset views found by id.
 */
public class NativeAdUnifiedExportBindingImpl extends NativeAdUnifiedExportBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    // Ids map to slots 1 to 5; slot 0 is always the root, which mapBindings fills on its own.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.ad_app_icon, 1);
    sViewsWithIds.put(R.id.ad_headline, 2);
    sViewsWithIds.put(R.id.ad_body, 3);
    sViewsWithIds.put(R.id.ad_media, 4);
    sViewsWithIds.put(R.id.ad_call_to_action, 5);
  }

  public NativeAdUnifiedExportBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // mapBindings returns an Object[6] indexed by these slots; for example R.id.ad_body lands in
    // bindings[3].
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }

  private NativeAdUnifiedExportBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Arguments follow the base constructor's order, not slot order: adBody is slot 3 while
    // adHeadline is slot 2. Slot 0 is cast to NativeAdView, so the layout root must be one.
    super(bindingComponent, root, 0
        , (android.widget.ImageView) bindings[1]
        , (android.widget.TextView) bindings[3]
        , (android.widget.Button) bindings[5]
        , (android.widget.TextView) bindings[2]
        , (com.google.android.gms.ads.nativead.MediaView) bindings[4]
        , (com.google.android.gms.ads.nativead.NativeAdView) bindings[0]
        );
    // Clears the marker tag used to find the root during mapping; setRootTag then records this
    // binding on the root.
    this.nativeAdView.setTag(null);
    setRootTag(root);
    // Runs after the field initializer of mDirtyFlags, so a new binding ends with flags 0x1 and
    // one rebind scheduled.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // 0x1 is the only flag bit, and any nonzero value means a rebind is pending; every access
      // holds the lock on this, as in hasPendingBindings and executeBindings.
      mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    // Nothing is stored for any id, and every id reports as set.
    boolean variableSet = true;
    return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      // There is nothing to write to the views, so clearing the flags is the whole rebind.
      mDirtyFlags = 0;
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): null
  flag mapping end*/
}

/*
 * Maps the saved item's avatar and root frame from the default layout into a two-slot array and
 * hands both to the base class. With no variables or observed fields, the only state is one dirty
 * bit. invalidateAll sets that bit and schedules a rebind, and executeBindings clears it, so
 * hasPendingBindings is true only between those two calls.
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
 * Implementation of HomeSavedItemBinding for layout/home_saved_item, with 2 slots: slot 0
 * is the root frame and slot 1 is the avatar found by id.
 */
public class HomeSavedItemBindingImpl extends HomeSavedItemBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // Only the avatar needs an id mapping; the root always occupies slot 0.
    sViewsWithIds.put(R.id.image_avatar, 1);
  }

  public HomeSavedItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
  }

  private HomeSavedItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The avatar comes from slot 1 and the root frame from slot 0, matching the base constructor's
    // parameter order.
    super(bindingComponent, root, 0
        , (android.widget.ImageView) bindings[1]
        , (android.widget.FrameLayout) bindings[0]
        );
    // The root's tag is no longer needed after mapping; setRootTag then reuses that view to store
    // this binding.
    this.layoutRoot.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  /**
   * Called by the constructor as well, so every new binding starts with a rebind pending.
   */
  @Override
  public void invalidateAll() {
    synchronized(this) {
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
    boolean variableSet = true;
    return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
    }
    return false;
  }

  /**
   * No expressions are evaluated; the image is left for other code to set.
   */
  @Override
  protected void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): null
  flag mapping end*/
}

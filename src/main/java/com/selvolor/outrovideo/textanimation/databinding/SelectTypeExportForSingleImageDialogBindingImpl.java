/*
 * Binds the export-type dialog layout's root LinearLayout and nine child views found by id into
 * one object that holds no data variables. The static id table fixes each view's slot. The public
 * constructor has mapBindings fill a ten-entry array from the inflated tree, and the private
 * constructor hands those views to the parent and marks the binding dirty. A rebind only clears
 * that mark, because there are no expressions to evaluate.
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
 * Implementation of SelectTypeExportForSingleImageDialogBinding for the default layout,
 * with 10 slots: slot 0 is the root and slots 1 to 9 are views found by id.
 */
public class SelectTypeExportForSingleImageDialogBindingImpl extends SelectTypeExportForSingleImageDialogBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    // Each entry maps a view id to its slot in the bindings array. The highest slot is 9, which is
    // why mapBindings is asked for ten entries.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.image_close, 1);
    sViewsWithIds.put(R.id.radio_group, 2);
    sViewsWithIds.put(R.id.radio_normal, 3);
    sViewsWithIds.put(R.id.radio_hd_has_ads, 4);
    sViewsWithIds.put(R.id.radio_full_hd_has_ads, 5);
    sViewsWithIds.put(R.id.text_note_export, 6);
    sViewsWithIds.put(R.id.layout_buy_vip, 7);
    sViewsWithIds.put(R.id.button_cancel, 8);
    sViewsWithIds.put(R.id.button_create, 9);
  }

  // views
  @NonNull
  private final android.widget.LinearLayout mboundView0;

  public SelectTypeExportForSingleImageDialogBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
  }

  private SelectTypeExportForSingleImageDialogBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The views go to the parent in its constructor's parameter order, not in slot order: slot 8,
    // button_cancel, is passed first. The 0 is the count of observed local fields, which matches
    // the empty onFieldChange.
    super(bindingComponent, root, 0
        , (android.widget.TextView) bindings[8]
        , (android.widget.TextView) bindings[9]
        , (android.widget.ImageView) bindings[1]
        , (android.widget.LinearLayout) bindings[7]
        , (android.widget.RadioButton) bindings[5]
        , (android.widget.RadioGroup) bindings[2]
        , (android.widget.RadioButton) bindings[4]
        , (android.widget.RadioButton) bindings[3]
        , (android.widget.TextView) bindings[6]
        );
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    // Clearing the tag that mapBindings read on the root, then storing this binding on the root,
    // lets a later bind on the same view find this instance.
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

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

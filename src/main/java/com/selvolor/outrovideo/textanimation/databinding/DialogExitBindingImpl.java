/*
 * Keeps this binding and the nested loading-placeholder binding in step. Invalidating, checking
 * pending work, setting the lifecycle owner and executing bindings all act on both, always this
 * binding first. Two dirty bits are kept: 0x2 means "rebind all" and is set by invalidateAll,
 * while 0x1 is set when the nested binding reports a full change through onFieldChange.
 * executeBindings clears both without reading them and then runs the nested binding's pending work
 * directly. Any new variable added to the layout must also be threaded through these same methods.
 */
package com.selvolor.outrovideo.textanimation.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.selvolor.outrovideo.textanimation.BR;
import com.selvolor.outrovideo.textanimation.R;

/**
 * Implementation of DialogExitBinding with 5 slots: slot 0 is the root, slot 1 the tagged ad
 * frame that holds the layout_loading_native include bound in slot 2, and slots 3 and 4 the
 * buttons found by id. The included binding is watched as local field 0.
 */
public class DialogExitBindingImpl extends DialogExitBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    // Five slots in total. The include lives inside the view in slot 1, and its binding is stored
    // in slot 2.
    sIncludes = new ViewDataBinding.IncludedLayouts(5);
    // The include name, target slot and layout id arrays are parallel; a second include would add
    // one entry to each.
    sIncludes.setIncludes(1, 
        new String[] {"layout_loading_native"},
        new int[] {2},
        new int[] {R.layout.layout_loading_native});
    // Only the buttons need ids here; the ad frame and the include are found through the include
    // table instead.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.txtApply, 3);
    sViewsWithIds.put(R.id.txtCancel, 4);
  }

  // views
  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

  public DialogExitBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }

  private DialogExitBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The 1 reserves one observed local field, index 0, used for the shimmer binding in
    // onFieldChange.
    super(bindingComponent, root, 1
        , (android.widget.FrameLayout) bindings[1]
        , (com.selvolor.outrovideo.textanimation.databinding.LayoutLoadingNativeBinding) bindings[2]
        , (android.widget.TextView) bindings[3]
        , (android.widget.TextView) bindings[4]
        );
    // The ad frame held a tag only so it could be found during mapping; clearing it leaves that
    // tag free for later use.
    this.flContainerAds.setTag(null);
    this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    // Registers shimmer as a child binding, so its changes reach onFieldChange as local field 0
    // and its rebind is driven from executeBindings.
    setContainedBinding(this.shimmer);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Assignment, not OR, so any pending 0x1 from the child is replaced. This is harmless
      // because executeBindings ignores the individual bits.
      mDirtyFlags = 0x2L;
    }
    // Marks the child dirty as well, so a full invalidation of this binding also refreshes the
    // placeholder.
    shimmer.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    // Reports pending work even when only the child is dirty. For example, with mDirtyFlags 0 and
    // shimmer dirty, the method still returns true.
    if (shimmer.hasPendingBindings()) {
      return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    return variableSet;
  }

  @Override
  public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    // Without this the placeholder would not share the dialog's lifecycle owner.
    shimmer.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        // Local field 0 is the only observed slot; any other index falls through to false.
        return onChangeShimmer((com.selvolor.outrovideo.textanimation.databinding.LayoutLoadingNativeBinding) object, fieldId);
    }
    return false;
  }
  private boolean onChangeShimmer(com.selvolor.outrovideo.textanimation.databinding.LayoutLoadingNativeBinding Shimmer, int fieldId) {
    // Only a full change of the child (BR._all) marks bit 0x1 and asks for a rebind;
    // single-property changes return false and are ignored.
    if (fieldId == BR._all) {
      synchronized(this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0;
    }
    // Runs after the flags are cleared, so the child's pending bindings are executed in the same
    // pass as this one's.
    executeBindingsOn(shimmer);
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): shimmer
      flag 1 (0x2L): null
  flag mapping end*/
}

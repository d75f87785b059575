/*
 * Fills the exit dialog binding from an inflated view tree. Static tables map view ids and one
 * included layout to slots in an array, and the constructor hands those slots to the base fields.
 * A long bitmask records pending work. invalidateAll and whole-object changes from the nested
 * loading binding set bits, requestRebind schedules a pass, and executeBindings clears the mask
 * and forwards the pass to the nested binding. No expressions are evaluated here, so a pass only
 * refreshes the nested binding.
 */
package com.selvolor.outrovideo.textanimation.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.selvolor.outrovideo.textanimation.BR;
import com.selvolor.outrovideo.textanimation.R;

public class DialogExitEditBindingImpl extends DialogExitEditBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // The slot array has 6 entries: 0 is the root, 1 the ad frame, 2 the included binding, and
        // 3 to 5 the text views. The include sits inside the view in slot 1, and its binding lands
        // in slot 2.
        sIncludes = new ViewDataBinding.IncludedLayouts(6);
        sIncludes.setIncludes(1, 
            new String[] {"layout_loading_native"},
            new int[] {2},
            new int[] {R.layout.layout_loading_native});
        sViewsWithIds = new SparseIntArray();
        // Views found by id are mapped to their slots. txtYes is slot 4 and txtNo is slot 5.
        sViewsWithIds.put(R.id.txtMessage, 3);
        sViewsWithIds.put(R.id.txtYes, 4);
        sViewsWithIds.put(R.id.txtNo, 5);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public DialogExitEditBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private DialogExitEditBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base constructor's parameter order, so slot 5 (txtNo) is passed
        // before slot 4 (txtYes). The 1 is the count of observed local fields: only the nested
        // binding, watched as field 0.
        super(bindingComponent, root, 1
            , (android.widget.FrameLayout) bindings[1]
            , (com.selvolor.outrovideo.textanimation.databinding.LayoutLoadingNativeBinding) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[4]
            );
        // Clears the tag the mapping step used to find this view, so the tag does not stay on it.
        this.flAds.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Registers the nested binding as a child, so its rebind requests are routed through this
        // binding.
        setContainedBinding(this.shimmer);
        // Tags the root with this binding, so later bind calls on that view find it instead of
        // mapping again.
        setRootTag(root);
        // Runs last, after every field is set, to schedule the first pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only flag 1 (0x2). The nested binding is invalidated directly rather than
                // through flag 0.
                mDirtyFlags = 0x2L;
        }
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
        // Pending work in the nested layout also counts as pending here.
        if (shimmer.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Accepts any id and value without storing them, and reports true.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwards the same owner, so the nested binding observes with the same lifecycle.
        shimmer.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Field 0 is the nested binding, the only observed field. Any other id falls
                // through to false.
                return onChangeShimmer((com.selvolor.outrovideo.textanimation.databinding.LayoutLoadingNativeBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeShimmer(LayoutLoadingNativeBinding Shimmer, int fieldId) {
        // Only a whole-object change (BR._all) sets flag 0 and returns true to ask for a rebind.
        // Any other field id is ignored and returns false.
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
            // The mask is cleared before the nested pass, so a change raised during that pass sets
            // fresh bits instead of being erased.
            mDirtyFlags = 0;
        }
        executeBindingsOn(shimmer);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): shimmer
        flag 1 (0x2L): null
    flag mapping end*/
}

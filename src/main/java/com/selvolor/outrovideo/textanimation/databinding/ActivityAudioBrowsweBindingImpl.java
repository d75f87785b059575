/*
 * Connects the activity_audio_browswe layout to its views and to the included loading binding, and
 * keeps the dirty flags that decide when a rebind is needed. The static tables tell mapBindings
 * which of seven array slots each view goes into. The private constructor takes typed views from
 * that array, registers the included binding and marks everything dirty. No variables are handled,
 * so running the bindings only clears the flags and passes execution on to the included binding.
 */
package com.selvolor.outrovideo.textanimation.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.selvolor.outrovideo.textanimation.BR;
import com.selvolor.outrovideo.textanimation.R;

public class ActivityAudioBrowsweBindingImpl extends ActivityAudioBrowsweBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Seven slots: slot 0 is the root LinearLayout, 1 is flAds, 2 is the included binding and
        // 3 to 6 hold the views listed below. The count must match the 7 passed to mapBindings.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(7);
        // The include sits inside the view in slot 1, and its binding goes into slot 2. Its layout
        // resource comes from the library module's R class rather than this app's.
        sIncludes.setIncludes(1, 
            new String[] {"layout_loading_ad_photo_medium"},
            new int[] {2},
            new int[] {com.zhihu.matisse.R.layout.layout_loading_ad_photo_medium});
        // Maps each view id to its slot, so the constructor can fetch ivCancel, tvDone, edtSearch
        // and lvFiles by index.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.ivCancel, 3);
        sViewsWithIds.put(R.id.tvDone, 4);
        sViewsWithIds.put(R.id.edtSearch, 5);
        sViewsWithIds.put(R.id.lvFiles, 6);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ActivityAudioBrowsweBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ActivityAudioBrowsweBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 1 as the local field count because shimmer is the only observed child, tracked as
        // local field 0. Every array index used here must match a slot in the tables above.
        super(bindingComponent, root, 1
            , (android.widget.EditText) bindings[5]
            , (android.widget.FrameLayout) bindings[1]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ListView) bindings[6]
            , (com.zhihu.matisse.databinding.LayoutLoadingAdPhotoMediumBinding) bindings[2]
            , (android.widget.TextView) bindings[4]
            );
        // Resets the tags on flAds and the root LinearLayout to null once mapping has used them.
        this.flAds.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Registers shimmer as a child binding, so it is rebound together with this one.
        setContainedBinding(this.shimmer);
        setRootTag(root);
        // Marks everything dirty, so the first pass runs executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces any earlier flags with bit 1 (0x2) alone and then invalidates the
                // child, so both are rebound on the next pass.
                mDirtyFlags = 0x2L;
        }
        shimmer.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Returns true while this binding or the included one still has work; the child is
            // checked after the lock is released.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (shimmer.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No variables are stored, so any id returns true and nothing is marked dirty.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passes the same owner to the included binding, so both run under one lifecycle.
        shimmer.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is shimmer; any other id reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeShimmer((com.zhihu.matisse.databinding.LayoutLoadingAdPhotoMediumBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeShimmer(com.zhihu.matisse.databinding.LayoutLoadingAdPhotoMediumBinding Shimmer, int fieldId) {
        // Only a change reported for all properties (BR._all) sets bit 0; any other field id
        // returns false and marks nothing.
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
            // The flags are cleared before the work starts, so a change reported during execution
            // sets them again instead of being lost. Then the child's pending bindings run.
            mDirtyFlags = 0;
        }
        androidx.databinding.ViewDataBinding.executeBindingsOn(shimmer);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): shimmer
        flag 1 (0x2L): null
    flag mapping end*/
}

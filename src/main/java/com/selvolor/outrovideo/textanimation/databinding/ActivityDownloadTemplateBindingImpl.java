/*
 * Connects the activity_download_template layout to its fourteen mapped slots and to the included
 * layout_loading_native binding, and tracks dirty flags for rebinding. The static tables tell
 * mapBindings where each view goes. The private constructor casts each slot to its view type,
 * registers the included binding and marks everything dirty. With no variables handled, running
 * the bindings only clears this binding's flags and then runs the child's pending bindings.
 */
package com.selvolor.outrovideo.textanimation.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.selvolor.outrovideo.textanimation.BR;
import com.selvolor.outrovideo.textanimation.R;

public class ActivityDownloadTemplateBindingImpl extends ActivityDownloadTemplateBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Fourteen slots: 0 is clRoot, 1 is flAds, 2 is the included binding and 3 to 13 are the
        // views with ids below. The size must match the 14 given to mapBindings.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(14);
        // The include sits inside the view in slot 1, and its binding is placed in slot 2.
        sIncludes.setIncludes(1, 
            new String[] {"layout_loading_native"},
            new int[] {2},
            new int[] {R.layout.layout_loading_native});
        // Maps each view id to its slot; for example btnRetry is found at index 13 and videoView
        // at index 7.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.btnBack, 3);
        sViewsWithIds.put(R.id.tvBack, 4);
        sViewsWithIds.put(R.id.progressBarLoading, 5);
        sViewsWithIds.put(R.id.cvVideo, 6);
        sViewsWithIds.put(R.id.videoView, 7);
        sViewsWithIds.put(R.id.imgPlay, 8);
        sViewsWithIds.put(R.id.progressBarDeterminate, 9);
        sViewsWithIds.put(R.id.tvProgress, 10);
        sViewsWithIds.put(R.id.btnCreate, 11);
        sViewsWithIds.put(R.id.btnUse, 12);
        sViewsWithIds.put(R.id.btnRetry, 13);
    }

    public ActivityDownloadTemplateBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private ActivityDownloadTemplateBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 1 is for shimmer, observed as field 0. The casts take the slots in the
        // order of the parent constructor's parameters, not in index order; for example btnRetry
        // comes from 13 and btnUse from 12.
        super(bindingComponent, root, 1
            , (android.widget.ImageButton) bindings[3]
            , (androidx.appcompat.widget.AppCompatButton) bindings[11]
            , (androidx.appcompat.widget.AppCompatButton) bindings[13]
            , (androidx.appcompat.widget.AppCompatButton) bindings[12]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (androidx.cardview.widget.CardView) bindings[6]
            , (android.widget.FrameLayout) bindings[1]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.ProgressBar) bindings[9]
            , (android.widget.ProgressBar) bindings[5]
            , (com.selvolor.outrovideo.textanimation.databinding.LayoutLoadingNativeBinding) bindings[2]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[10]
            , (android.widget.VideoView) bindings[7]
            );
        // Resets the tags on the root and flAds to null once mapping has used them.
        this.clRoot.setTag(null);
        this.flAds.setTag(null);
        // Registers the included binding as a child, so it is rebound together with this one.
        setContainedBinding(this.shimmer);
        setRootTag(root);
        // Marks everything dirty, so the first pass runs executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces any earlier flags with bit 1 (0x2) and invalidates the child, so both
                // rebind on the next pass.
                mDirtyFlags = 0x2L;
        }
        shimmer.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Reports pending work if this binding's flags are set; the child's state is checked
            // after the lock is released.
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
        // Nothing is stored for any variable id, and the method still returns true.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Gives the included binding the same lifecycle owner as this one.
        shimmer.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0, shimmer, is observed; other ids return false.
        switch (localFieldId) {
            case 0 :
                return onChangeShimmer((com.selvolor.outrovideo.textanimation.databinding.LayoutLoadingNativeBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeShimmer(com.selvolor.outrovideo.textanimation.databinding.LayoutLoadingNativeBinding Shimmer, int fieldId) {
        // Only BR._all, a change to every property of the child, sets bit 0.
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
            // Clearing the flags first means a change reported while the child's bindings run will
            // set them again rather than be lost.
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

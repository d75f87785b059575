/*
 * Maps the views of ActivityResultBinding's layout into the parent's fields and holds the included
 * ad loading layout's binding as includeNative. The static tables tell mapBindings where the root,
 * the tagged frame, the include and each id-bearing view go in an eight-entry array, and the
 * private constructor casts those entries into fields. mDirtyFlags, read and written under this
 * object's lock, records pending work: 0x1 when includeNative reports a whole change, 0x2 for a
 * full refresh. invalidateAll, hasPendingBindings, setLifecycleOwner and executeBindings each
 * carry the call on to includeNative, so the nested layout is refreshed, checked and scoped
 * together with this one.
 */
package com.selvolor.outrovideo.textanimation.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.selvolor.outrovideo.textanimation.BR;
import com.selvolor.outrovideo.textanimation.R;

public class ActivityResultBindingImpl extends ActivityResultBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Keys are view ids and values are array slots; each slot must equal the index the private
     * constructor reads, or a cast fails or a field gets the wrong view.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // 8 slots: 0 the root, 1 flNative (tagged, holds an include), 2 the included
        // layout_loading_ad_medium, 3 to 7 the views found by id.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(8);
        sIncludes.setIncludes(1, 
            new String[] {"layout_loading_ad_medium"},
            new int[] {2},
            new int[] {R.layout.layout_loading_ad_medium});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.imvBack, 3);
        sViewsWithIds.put(R.id.videoView, 4);
        sViewsWithIds.put(R.id.imgPlay, 5);
        sViewsWithIds.put(R.id.btnDownload, 6);
        sViewsWithIds.put(R.id.btnShare, 7);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ActivityResultBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ActivityResultBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the local field count, matching the single id 0 that onFieldChange handles;
        // arguments follow the parent's parameter order, not slot order, so btnDownload at slot 6
        // comes first.
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.FrameLayout) bindings[1]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[3]
            , (com.selvolor.outrovideo.textanimation.databinding.LayoutLoadingAdMediumBinding) bindings[2]
            , (android.widget.VideoView) bindings[4]
            );
        this.flNative.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Makes this binding the container of includeNative, so a rebind the nested binding
        // requests is routed through this one.
        setContainedBinding(this.includeNative);
        setRootTag(root);
        // Replaces the field's all-ones start value with 0x2 and schedules the first pass.
        invalidateAll();
    }

    /**
     * Assigns 0x2 rather than OR-ing it in, since a full refresh covers whatever 0x1 marked;
     * includeNative is invalidated too so both bind in the same pass.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        includeNative.invalidateAll();
        requestRebind();
    }

    /**
     * The lock is let go before includeNative is asked, so the two bindings' locks are never held
     * together.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (includeNative.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * Stores nothing and reports true for any id and value.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        includeNative.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeIncludeNative((com.selvolor.outrovideo.textanimation.databinding.LayoutLoadingAdMediumBinding) object, fieldId);
        }
        return false;
    }
    /**
     * Only a whole-object change marks 0x1: flags of 0 become 0x1 and hasPendingBindings turns
     * true, while a single-property id returns false and sets nothing.
     */
    private boolean onChangeIncludeNative(com.selvolor.outrovideo.textanimation.databinding.LayoutLoadingAdMediumBinding IncludeNative, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    /**
     * Flags are cleared before includeNative runs, so a change reported during that call leaves a
     * new bit for the next pass instead of being wiped.
     */
    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
        executeBindingsOn(includeNative);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): includeNative
        flag 1 (0x2L): null
    flag mapping end*/
}

/*
 * Concrete binding for the language setting layout. A single mapBindings walk fills six slots
 * using the include table and id map from the static block. The constructor casts the slots into
 * the parent's fields and registers includeShimmer as a contained binding. No variables are bound
 * here, so each pass only resets the dirty flags and runs the include's bindings. The one observed
 * field is includeShimmer, with local id 0.
 */
package com.selvolor.outrovideo.textanimation.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.selvolor.outrovideo.textanimation.BR;
import com.selvolor.outrovideo.textanimation.R;

public class ActivityLanguageSettingBindingImpl extends ActivityLanguageSettingBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // 6 slots: 0 the root, 1 flAds (tagged, holds an include), 2 the included
        // layout_load_ad_big, 3 to 5 the views found by id.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(6);
        // The tag name, slot and layout arrays match by position: the single include under index 1
        // is stored in slot 2.
        sIncludes.setIncludes(1, 
            new String[] {"layout_load_ad_big"},
            new int[] {2},
            new int[] {R.layout.layout_load_ad_big});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.btnDone, 3);
        sViewsWithIds.put(R.id.etSearchLanguage, 4);
        sViewsWithIds.put(R.id.recyclerViewLanguages, 5);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ActivityLanguageSettingBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ActivityLanguageSettingBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 1 counts the observed local fields; onFieldChange treats id 0 as includeShimmer.
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[3]
            , (android.widget.EditText) bindings[4]
            , (android.widget.FrameLayout) bindings[1]
            , (com.selvolor.outrovideo.textanimation.databinding.LayoutLoadAdBigBinding) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[5]
            );
        // Clears the tags that mapBindings relied on to find flAds and the root.
        this.flAds.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Registers includeShimmer as a child of this binding.
        setContainedBinding(this.includeShimmer);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the flag with no variable and marks everything stale. It overwrites the
                // all-ones start value, leaving 0x1 unset until the include changes.
                mDirtyFlags = 0x2L;
        }
        includeShimmer.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Work still pending in the include makes this binding pending too.
        if (includeShimmer.hasPendingBindings()) {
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
        includeShimmer.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeIncludeShimmer((com.selvolor.outrovideo.textanimation.databinding.LayoutLoadAdBigBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeIncludeShimmer(com.selvolor.outrovideo.textanimation.databinding.LayoutLoadAdBigBinding IncludeShimmer, int fieldId) {
        // Only a whole-object change, BR._all, sets flag 0x1; any single-field change in the
        // include returns false.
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
        // Passes the binding pass on to the included binding once this binding's flags are reset.
        executeBindingsOn(includeShimmer);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): includeShimmer
        flag 1 (0x2L): null
    flag mapping end*/
}

/*
 * Resolves the activity_matisse view tree into the fields of ActivityMatisseBinding and tracks
 * pending rebinds. mapBindings fills a 17-slot array from sIncludes and sViewsWithIds, and the
 * private constructor casts each slot into its field. A dirty-flag long, guarded by
 * synchronized(this), is set by invalidateAll and by changes in the included binding.
 * hasPendingBindings reads it, and executeBindings clears it before running the include.
 */
package com.zhihu.matisse.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.zhihu.matisse.BR;
import com.zhihu.matisse.R;
import com.zhihu.matisse.internal.ui.widget.CheckRadioView;
import com.zhihu.matisse.ui.MatisseActivity;

public class ActivityMatisseBindingImpl extends ActivityMatisseBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Slot 1, the flMastisseAds container, holds the layout_loading_ad_photo_medium include,
        // whose binding lands in slot 2.
        sIncludes = new ViewDataBinding.IncludedLayouts(17);
        sIncludes.setIncludes(1, 
            new String[] {"layout_loading_ad_photo_medium"},
            new int[] {2},
            new int[] {R.layout.layout_loading_ad_photo_medium});
        // Maps view ids to slots 3 to 16; slot 0 is the root, and slots 1 and 2 are covered by the
        // include entry.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 3);
        sViewsWithIds.put(R.id.selected_album, 4);
        sViewsWithIds.put(R.id.rdoGroupMedia, 5);
        sViewsWithIds.put(R.id.rdoButtonMediaImage, 6);
        sViewsWithIds.put(R.id.rdoButtonMediaVideo, 7);
        sViewsWithIds.put(R.id.layoutOnlyImage, 8);
        sViewsWithIds.put(R.id.container, 9);
        sViewsWithIds.put(R.id.empty_view, 10);
        sViewsWithIds.put(R.id.empty_view_content, 11);
        sViewsWithIds.put(R.id.bottom_toolbar, 12);
        sViewsWithIds.put(R.id.button_preview, 13);
        sViewsWithIds.put(R.id.originalLayout, 14);
        sViewsWithIds.put(R.id.original, 15);
        sViewsWithIds.put(R.id.button_apply, 16);
    }

    public ActivityMatisseBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    private ActivityMatisseBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 1 reserves local field 0 for the included binding, matching case 0 in
        // onFieldChange; each slot index must match the tables above.
        super(bindingComponent, root, 1
            , (LinearLayout) bindings[12]
            , (TextView) bindings[16]
            , (TextView) bindings[13]
            , (FrameLayout) bindings[9]
            , (FrameLayout) bindings[10]
            , (TextView) bindings[11]
            , (FrameLayout) bindings[1]
            , (LayoutLoadingAdPhotoMediumBinding) bindings[2]
            , (View) bindings[8]
            , (CheckRadioView) bindings[15]
            , (LinearLayout) bindings[14]
            , (RadioButton) bindings[6]
            , (RadioButton) bindings[7]
            , (RadioGroup) bindings[5]
            , (LinearLayout) bindings[0]
            , (TextView) bindings[4]
            , (Toolbar) bindings[3]
            );
        this.flMastisseAds.setTag(null);
        // Registers the include as a child, so that its changes reach onFieldChange as local field
        // 0.
        setContainedBinding(this.includeMastisseNative);
        this.root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets bit 0x4, replacing any earlier bits rather than ORing with them.
                mDirtyFlags = 0x4L;
        }
        // The include is invalidated as well, so its own flags also report pending work.
        includeMastisseNative.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Pending work exists if this binding has dirty bits or if the include reports any.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (includeMastisseNative.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only BR.activity is recognized; any other id returns false and changes nothing.
        if (BR.activity == variableId) {
            setActivity((MatisseActivity) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setActivity(@Nullable MatisseActivity Activity) {
        // Stores the reference only: no dirty bit is set and no rebind is requested, because
        // executeBindings reads no expression that uses it.
        this.mActivity = Activity;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeIncludeMastisseNative((LayoutLoadingAdPhotoMediumBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeIncludeMastisseNative(LayoutLoadingAdPhotoMediumBinding IncludeMastisseNative, int fieldId) {
        // Only a whole-binding change (BR._all) sets bit 0x1 and reports the change; specific
        // field ids return false.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        // Forwarded so that the included layout observes the same lifecycle.
        super.setLifecycleOwner(lifecycleOwner);
        includeMastisseNative.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // The flags are cleared before the include runs, so changes that arrive meanwhile set
            // new bits instead of being lost.
            mDirtyFlags = 0;
        }
        // Runs the include's pending bindings; this layout has no expressions of its own.
        executeBindingsOn(includeMastisseNative);
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
}

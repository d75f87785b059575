/*
 * Maps the cut-video layout into CutVideoActivityBinding and holds the included banner layout's
 * binding as shimmerContainerBanner. The static tables place the root, the banner frame, the
 * include and seventeen id-bearing views in a twenty-entry array, and the private constructor
 * casts those entries into the parent's fields. mDirtyFlags, kept under this object's lock, gets
 * 0x1 when the banner binding reports a whole change and 0x2 on a full refresh; invalidateAll,
 * hasPendingBindings, setLifecycleOwner and executeBindings each carry the call on to the banner
 * binding.
 */
package com.selvolor.outrovideo.textanimation.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.selvolor.outrovideo.textanimation.BR;
import com.selvolor.outrovideo.textanimation.R;

public class CutVideoActivityBindingImpl extends CutVideoActivityBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // 20 slots: 0 the root, 1 the frame (tagged, holds an include), 2 the included
        // layout_banner_control, 3 to 19 the views found by id.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(20);
        sIncludes.setIncludes(1, 
            new String[] {"layout_banner_control"},
            new int[] {2},
            new int[] {R.layout.layout_banner_control});
        // Slot numbers must equal the indexes the private constructor reads; ad_view_container at
        // 19 is the highest and fixes the array size of 20.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.button_close, 3);
        sViewsWithIds.put(R.id.button_next, 4);
        sViewsWithIds.put(R.id.layout_index, 5);
        sViewsWithIds.put(R.id.layout_for_capture, 6);
        sViewsWithIds.put(R.id.video_view, 7);
        sViewsWithIds.put(R.id.image_display, 8);
        sViewsWithIds.put(R.id.text_from_time, 9);
        sViewsWithIds.put(R.id.button_play_pause, 10);
        sViewsWithIds.put(R.id.text_to_time, 11);
        sViewsWithIds.put(R.id.list_item, 12);
        sViewsWithIds.put(R.id.ranger_view, 13);
        sViewsWithIds.put(R.id.range_slide, 14);
        sViewsWithIds.put(R.id.button_get_bitmap, 15);
        sViewsWithIds.put(R.id.layout_for_image_type, 16);
        sViewsWithIds.put(R.id.text_crop, 17);
        sViewsWithIds.put(R.id.text_photo_editor, 18);
        sViewsWithIds.put(R.id.ad_view_container, 19);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    /**
     * The banner frame is found by its tag, not an id; only its tag is cleared, and no parent
     * field refers to it.
     */
    @NonNull
    private final android.widget.FrameLayout mboundView1;

    public CutVideoActivityBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds));
    }
    private CutVideoActivityBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the local field count matching onFieldChange's single case 0; arguments follow
        // the parent's parameter order, so adViewContainer at slot 19 comes first and videoView at
        // slot 7 comes last.
        super(bindingComponent, root, 1
            , (android.widget.FrameLayout) bindings[19]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.TextView) bindings[15]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.RelativeLayout) bindings[6]
            , (android.widget.LinearLayout) bindings[16]
            , (android.widget.RelativeLayout) bindings[5]
            , (androidx.recyclerview.widget.RecyclerView) bindings[12]
            , (com.selvolor.outrovideo.textanimation.ui.customview.VideoRangeView) bindings[13]
            , (com.google.android.material.slider.RangeSlider) bindings[14]
            , (com.selvolor.outrovideo.textanimation.databinding.LayoutBannerControlBinding) bindings[2]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[11]
            , (com.brightcove.player.view.BrightcoveExoPlayerTextureVideoView) bindings[7]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.FrameLayout) bindings[1];
        this.mboundView1.setTag(null);
        // Makes this binding the container of shimmerContainerBanner, so a rebind the banner
        // binding requests is routed through this one.
        setContainedBinding(this.shimmerContainerBanner);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Assigns 0x2 rather than OR-ing it, since a full refresh covers any 0x1 mark; the banner
     * binding is invalidated too so both bind in the same pass.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        shimmerContainerBanner.invalidateAll();
        requestRebind();
    }

    /**
     * The lock is let go before the banner binding is asked, so the two locks are never held at
     * once.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (shimmerContainerBanner.hasPendingBindings()) {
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

    /**
     * The same owner goes to the banner binding so both follow one lifecycle.
     */
    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        shimmerContainerBanner.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeShimmerContainerBanner((com.selvolor.outrovideo.textanimation.databinding.LayoutBannerControlBinding) object, fieldId);
        }
        return false;
    }
    /**
     * Only a whole-object change sets 0x1: flags of 0 become 0x1 and hasPendingBindings turns
     * true, while a single-property id returns false and sets nothing.
     */
    private boolean onChangeShimmerContainerBanner(com.selvolor.outrovideo.textanimation.databinding.LayoutBannerControlBinding ShimmerContainerBanner, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    /**
     * Clearing before the banner's bindings run means a change it reports during that call leaves
     * a fresh bit for the next pass rather than being erased.
     */
    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
        executeBindingsOn(shimmerContainerBanner);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): shimmerContainerBanner
        flag 1 (0x2L): null
    flag mapping end*/
}

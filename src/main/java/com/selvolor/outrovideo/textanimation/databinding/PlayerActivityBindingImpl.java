/*
 * Builds the player screen binding. One walk of the inflated tree fills twelve slots: nine plain
 * views by id, plus the ad row and the binding of its included layout_banner_control. The included
 * binding is linked as contained, and every lifecycle call is mirrored onto it: invalidateAll,
 * hasPendingBindings, setLifecycleOwner and executeBindings each handle this binding and then
 * shimmerContainerBanner. A whole-object change reported by the child sets flag 0x1, while 0x2
 * marks this binding itself dirty.
 */
package com.selvolor.outrovideo.textanimation.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.selvolor.outrovideo.textanimation.BR;
import com.selvolor.outrovideo.textanimation.R;

public class PlayerActivityBindingImpl extends PlayerActivityBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // 12 slots: 0 the root, 1 llAds (tagged, holds an include), 2 the included
        // layout_banner_control, 3 to 11 the views found by id.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(12);
        // Tag slot 1 (llAds) holds one include; the parallel arrays give its layout name, its
        // binding slot 2 and its layout id.
        sIncludes.setIncludes(1, 
            new String[] {"layout_banner_control"},
            new int[] {2},
            new int[] {R.layout.layout_banner_control});
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots follow this listing, not field order: button_close is 3 and ad_view_container is
        // 11.
        sViewsWithIds.put(R.id.button_close, 3);
        sViewsWithIds.put(R.id.text_playing_title, 4);
        sViewsWithIds.put(R.id.video_view, 5);
        sViewsWithIds.put(R.id.image_view, 6);
        sViewsWithIds.put(R.id.text_share, 7);
        sViewsWithIds.put(R.id.layout_delete, 8);
        sViewsWithIds.put(R.id.text_delete, 9);
        sViewsWithIds.put(R.id.button_save_video, 10);
        sViewsWithIds.put(R.id.ad_view_container, 11);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public PlayerActivityBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings returns an Object[12] and puts the included banner binding in slot 2.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private PlayerActivityBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments are in the base's alphabetical field order, so the slots jump: adViewContainer
        // takes bindings[11], buttonClose bindings[3] and videoView bindings[5].
        super(bindingComponent, root, 1
            , (android.widget.FrameLayout) bindings[11]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.TextView) bindings[10]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.LinearLayout) bindings[1]
            , (com.selvolor.outrovideo.textanimation.databinding.LayoutBannerControlBinding) bindings[2]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[7]
            , (com.brightcove.player.view.BrightcoveExoPlayerTextureVideoView) bindings[5]
            );
        // The mapping tags on llAds and on the root are cleared once both are captured.
        this.llAds.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Routes the child's rebind requests through this binding; it comes before invalidateAll,
        // which invalidates the child too.
        setContainedBinding(this.shimmerContainerBanner);
        setRootTag(root);
        // Runs after the initializer of mDirtyFlags, leaving 0x2 set here and the child
        // invalidated.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning 0x2 replaces any pending 0x1 from the child, which is then invalidated
                // directly.
                mDirtyFlags = 0x2L;
        }
        shimmerContainerBanner.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Reports true when only the banner binding has work, even if this binding's flags are
        // zero.
        if (shimmerContainerBanner.hasPendingBindings()) {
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
        // The banner binding gets the same lifecycle owner as the screen.
        shimmerContainerBanner.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            // Local field 0 is shimmerContainerBanner; any other id reports no change.
            case 0 :
                return onChangeShimmerContainerBanner((com.selvolor.outrovideo.textanimation.databinding.LayoutBannerControlBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeShimmerContainerBanner(com.selvolor.outrovideo.textanimation.databinding.LayoutBannerControlBinding ShimmerContainerBanner, int fieldId) {
        // Only BR._all sets 0x1 and returns true; a change to a single field of the child returns
        // false here.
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
            // Cleared under the lock before the child runs, so a change during that run leaves a
            // new bit for the next pass.
            mDirtyFlags = 0;
        }
        // This binding writes nothing to its own views, so running the child's bindings is its
        // whole work.
        executeBindingsOn(shimmerContainerBanner);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): shimmerContainerBanner
        flag 1 (0x2L): null
    flag mapping end*/
}

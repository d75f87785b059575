/*
 * Binds the layout behind FragmentVideoEditorBinding. The constructor resolves the views into
 * fixed slots of one 37-entry array, hands them to the superclass fields, and then sends all
 * rebinding work to the included banner-control binding. The two static tables say where the
 * included banner layout sits and which ids go to which slots, and the constructor feeds them to
 * mapBindings. A whole-object change reported by the banner binding sets bit 0 of mDirtyFlags, and
 * invalidateAll sets bit 1. executeBindings clears the flags and runs the banner binding's pending
 * work, because this layout binds no variables of its own.
 */
package com.selvolor.outrovideo.textanimation.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.selvolor.outrovideo.textanimation.BR;
import com.selvolor.outrovideo.textanimation.R;

public class FragmentVideoEditorBindingImpl extends FragmentVideoEditorBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // 37 is the length of the bindings array, so slots run from 0 to 36. The include entry
        // says the view in slot 6 holds one layout_banner_control include, and that include's
        // binding is stored in slot 19.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(37);
        sIncludes.setIncludes(6, 
            new String[] {"layout_banner_control"},
            new int[] {19},
            new int[] {R.layout.layout_banner_control});
        // Maps each view id to its slot in the bindings array, and these numbers must agree with
        // the casts in the private constructor. For example, adMobView goes to slot 35, which the
        // constructor casts to RelativeLayout as its first view argument. Slots 0 to 6 are not
        // listed because they are found through binding tags in the layout, which is why the
        // constructor clears exactly those views' tags.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.layoutActionBar, 7);
        sViewsWithIds.put(R.id.layoutActionBarInViewDisplay, 8);
        sViewsWithIds.put(R.id.layout_main_timeline_layout, 9);
        sViewsWithIds.put(R.id.llEffectSelected, 10);
        sViewsWithIds.put(R.id.llMusicSelected, 11);
        sViewsWithIds.put(R.id.layout_main_edit_panel, 12);
        sViewsWithIds.put(R.id.layoutBgSelected, 13);
        sViewsWithIds.put(R.id.layoutMenuBottom, 14);
        sViewsWithIds.put(R.id.layoutMenuBottomLottieImage, 15);
        sViewsWithIds.put(R.id.llSortTimeline, 16);
        sViewsWithIds.put(R.id.layoutExporting, 17);
        sViewsWithIds.put(R.id.layoutImageExporting, 18);
        sViewsWithIds.put(R.id.image_bg, 20);
        sViewsWithIds.put(R.id.layout_for_capture, 21);
        sViewsWithIds.put(R.id.imageBgForVideo, 22);
        sViewsWithIds.put(R.id.flParentTexture, 23);
        sViewsWithIds.put(R.id.ivViewerImageType, 24);
        sViewsWithIds.put(R.id.ivViewer, 25);
        sViewsWithIds.put(R.id.layout_animation_view, 26);
        sViewsWithIds.put(R.id.sticker_panel, 27);
        sViewsWithIds.put(R.id.rlAlphaView, 28);
        sViewsWithIds.put(R.id.imageFullStickerView, 29);
        sViewsWithIds.put(R.id.llBarBottom, 30);
        sViewsWithIds.put(R.id.btSelectImage, 31);
        sViewsWithIds.put(R.id.btCrop, 32);
        sViewsWithIds.put(R.id.viewBottomForOther, 33);
        sViewsWithIds.put(R.id.ad_view_container, 34);
        sViewsWithIds.put(R.id.adMobView, 35);
        sViewsWithIds.put(R.id.imageShapeDisplayTest, 36);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    /**
     * Slots 1 and 3 hold tagged LinearLayouts that have no superclass field. Like the root in slot
     * 0, they are kept here so the constructor can clear their tags.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView1;
    @NonNull
    private final android.widget.LinearLayout mboundView3;

    /**
     * mapBindings walks the root's view tree once and fills a 37-element array using the two
     * static tables, and the private constructor then reads the views out of that array by slot.
     */
    public FragmentVideoEditorBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 37, sIncludes, sViewsWithIds));
    }
    /**
     * The 1 passed to super is the number of observed local fields. Local field 0 is the banner
     * binding, which onFieldChange handles. Each cast must match the real class of the view in
     * that slot, or a ClassCastException is thrown here.
     */
    private FragmentVideoEditorBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (android.widget.RelativeLayout) bindings[35]
            , (android.widget.FrameLayout) bindings[34]
            , (android.widget.Button) bindings[32]
            , (android.widget.Button) bindings[31]
            , (android.widget.FrameLayout) bindings[6]
            , (android.widget.FrameLayout) bindings[23]
            , (android.widget.ImageView) bindings[20]
            , (android.widget.ImageView) bindings[22]
            , (android.widget.ImageView) bindings[29]
            , (android.widget.ImageView) bindings[36]
            , (com.selvolor.outrovideo.textanimation.databinding.LayoutBannerControlBinding) bindings[19]
            , (android.widget.ImageView) bindings[25]
            , (android.widget.ImageView) bindings[24]
            , (android.view.View) bindings[7]
            , (android.view.View) bindings[8]
            , (android.widget.FrameLayout) bindings[26]
            , (android.view.View) bindings[13]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.LinearLayout) bindings[5]
            , (android.view.View) bindings[17]
            , (android.widget.FrameLayout) bindings[21]
            , (android.view.View) bindings[18]
            , (android.view.View) bindings[12]
            , (android.view.View) bindings[9]
            , (android.view.View) bindings[14]
            , (android.view.View) bindings[15]
            , (android.widget.LinearLayout) bindings[30]
            , (android.view.View) bindings[10]
            , (android.view.View) bindings[11]
            , (android.view.View) bindings[16]
            , (android.widget.RelativeLayout) bindings[28]
            , (android.widget.RelativeLayout) bindings[2]
            , (com.selvolor.outrovideo.textanimation.utils.view.StickerView) bindings[27]
            , (android.view.View) bindings[33]
            );
        // Binding tags put on views in the layout are cleared once the views are captured, so the
        // view tag is free for app code.
        this.flBanner.setTag(null);
        // Registers the banner binding as contained by this one, so its rebind requests are routed
        // through this binding.
        setContainedBinding(this.includeBanner);
        this.layoutContainAllBottom.setTag(null);
        this.layoutContainEffectAndMusic.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView3 = (android.widget.LinearLayout) bindings[3];
        this.mboundView3.setTag(null);
        this.rlIndex.setTag(null);
        // Stores this binding on the root view, so a later DataBindingUtil lookup on the root
        // finds this instance.
        setRootTag(root);
        // mDirtyFlags starts with all bits set, and this call narrows it to bit 1, a full refresh
        // that is still pending.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This overwrites the flags rather than OR-ing into them. A pending bit 0 from the
                // banner is dropped because the banner is invalidated directly on the next line.
                mDirtyFlags = 0x2L;
        }
        includeBanner.invalidateAll();
        // Schedules executeBindings for a later frame instead of running it now.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Pending if this binding's flags are nonzero or the banner binding has work of its own.
        // For example, right after executeBindings with a clean banner, both checks fail and the
        // result is false.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (includeBanner.hasPendingBindings()) {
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
        // The banner binding gets the same owner, so any lifecycle-aware data it binds follows the
        // same lifecycle as this binding.
        super.setLifecycleOwner(lifecycleOwner);
        includeBanner.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0, the banner binding, is observed. Any other id returns false, so no
        // rebind is requested.
        switch (localFieldId) {
            case 0 :
                return onChangeIncludeBanner((com.selvolor.outrovideo.textanimation.databinding.LayoutBannerControlBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeIncludeBanner(com.selvolor.outrovideo.textanimation.databinding.LayoutBannerControlBinding IncludeBanner, int fieldId) {
        // Only a change to the whole banner object (BR._all) sets bit 0 and returns true to
        // request a rebind. Changes to a single property return false and are left to the banner
        // binding itself.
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
            // Flags are cleared before the banner runs, so a change reported during that run sets
            // a flag again and is not lost.
            mDirtyFlags = 0;
        }
        // Runs the banner binding's pending bindings now, inside this pass, rather than waiting
        // for its own scheduled frame.
        executeBindingsOn(includeBanner);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): includeBanner
        flag 1 (0x2L): null
    flag mapping end*/
}

/*
 * Concrete binding for the layout, built in three steps. First, a static table links 47 view ids
 * to array slots 1 to 47. Next, mapBindings walks the inflated tree once into a 48-entry array,
 * with the root in slot 0. Last, the private constructor casts each slot into the matching field
 * of HomeTemplateDetailItemLayoutBinding. With no variables or observed fields, the rebind cycle
 * only tracks one dirty flag: invalidateAll raises it and schedules a rebind, hasPendingBindings
 * reports it, and executeBindings lowers it without touching a view. Every read and write of
 * mDirtyFlags happens inside synchronized(this).
 */
package com.selvolor.outrovideo.textanimation.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.selvolor.outrovideo.textanimation.R;

public class HomeTemplateDetailItemLayoutBindingImpl extends HomeTemplateDetailItemLayoutBinding {

    /**
     * No included layouts, so mapBindings has no nested binding to create.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Keyed by R.id value. The second number in each put is the slot the private constructor reads
     * back. Changing one side without the other puts a view into the wrong field, or fails the
     * cast when the view classes differ.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.layout_preview, 1);
        sViewsWithIds.put(R.id.image_close_choose_type_template, 2);
        sViewsWithIds.put(R.id.layout_contain_video, 3);
        sViewsWithIds.put(R.id.video_view, 4);
        sViewsWithIds.put(R.id.view_video, 5);
        sViewsWithIds.put(R.id.layout_loading_video, 6);
        sViewsWithIds.put(R.id.progress_bar_loading_video, 7);
        sViewsWithIds.put(R.id.layout_button_play, 8);
        sViewsWithIds.put(R.id.image_button_play, 9);
        sViewsWithIds.put(R.id.image_icon_ratio_recommend, 10);
        sViewsWithIds.put(R.id.text_ratio_recommend, 11);
        sViewsWithIds.put(R.id.text_ratio_recommend_title, 12);
        sViewsWithIds.put(R.id.text_ratio_recommend_recommend, 13);
        sViewsWithIds.put(R.id.text_ratio_recommend_use, 14);
        sViewsWithIds.put(R.id.image_ratio_recommend_download, 15);
        sViewsWithIds.put(R.id.layout_ratio_recommend_use_download, 16);
        sViewsWithIds.put(R.id.text_ratio_recommend_use_download_percent, 17);
        sViewsWithIds.put(R.id.layout_main_16_9, 18);
        sViewsWithIds.put(R.id.image_icon_16_9, 19);
        sViewsWithIds.put(R.id.text_16_9, 20);
        sViewsWithIds.put(R.id.text_16_9_title, 21);
        sViewsWithIds.put(R.id.text_16_9_recommend, 22);
        sViewsWithIds.put(R.id.text_16_9_use, 23);
        sViewsWithIds.put(R.id.image_16_9_download, 24);
        sViewsWithIds.put(R.id.layout_16_9_use_download, 25);
        sViewsWithIds.put(R.id.text_16_9_use_download_percent, 26);
        sViewsWithIds.put(R.id.text_16_9_continue, 27);
        sViewsWithIds.put(R.id.layout_main_1_1, 28);
        sViewsWithIds.put(R.id.image_icon_1_1, 29);
        sViewsWithIds.put(R.id.text_1_1, 30);
        sViewsWithIds.put(R.id.text_1_1_title, 31);
        sViewsWithIds.put(R.id.text_1_1_recommend, 32);
        sViewsWithIds.put(R.id.text_1_1_use, 33);
        sViewsWithIds.put(R.id.image_1_1_download, 34);
        sViewsWithIds.put(R.id.layout_1_1_use_download, 35);
        sViewsWithIds.put(R.id.text_1_1_use_download_percent, 36);
        sViewsWithIds.put(R.id.text_1_1_continue, 37);
        sViewsWithIds.put(R.id.layout_main_9_16, 38);
        sViewsWithIds.put(R.id.image_icon_9_16, 39);
        sViewsWithIds.put(R.id.text_9_16, 40);
        sViewsWithIds.put(R.id.text_9_16_title, 41);
        sViewsWithIds.put(R.id.text_9_16_recommend, 42);
        sViewsWithIds.put(R.id.text_9_16_use, 43);
        sViewsWithIds.put(R.id.image_9_16_download, 44);
        sViewsWithIds.put(R.id.layout_9_16_use_download, 45);
        sViewsWithIds.put(R.id.text_9_16_use_download_percent, 46);
        sViewsWithIds.put(R.id.text_9_16_continue, 47);
    }

    public HomeTemplateDetailItemLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 48 is the array length: 47 id-mapped views plus the root in slot 0. The array must be
        // built here because Java only allows an expression, not statements, before the this()
        // call.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 48, sIncludes, sViewsWithIds));
    }
    private HomeTemplateDetailItemLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Example: bindings[34] holds the view with id image_1_1_download and becomes
        // image11Download, while bindings[0], the root, becomes layoutMainChooseImage.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[34]
            , (android.widget.LinearLayout) bindings[24]
            , (android.widget.LinearLayout) bindings[44]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[29]
            , (android.widget.ImageView) bindings[19]
            , (android.widget.ImageView) bindings[39]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.ImageView) bindings[15]
            , (android.widget.RelativeLayout) bindings[35]
            , (android.widget.RelativeLayout) bindings[25]
            , (android.widget.RelativeLayout) bindings[45]
            , (android.widget.FrameLayout) bindings[8]
            , (android.widget.RelativeLayout) bindings[3]
            , (android.widget.FrameLayout) bindings[6]
            , (android.widget.LinearLayout) bindings[28]
            , (android.widget.LinearLayout) bindings[18]
            , (android.widget.LinearLayout) bindings[38]
            , (android.widget.RelativeLayout) bindings[0]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.RelativeLayout) bindings[16]
            , (android.widget.ProgressBar) bindings[7]
            , (android.widget.LinearLayout) bindings[30]
            , (android.widget.RelativeLayout) bindings[37]
            , (android.widget.TextView) bindings[32]
            , (android.widget.TextView) bindings[31]
            , (android.widget.RelativeLayout) bindings[33]
            , (android.widget.TextView) bindings[36]
            , (android.widget.LinearLayout) bindings[20]
            , (android.widget.RelativeLayout) bindings[27]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[21]
            , (android.widget.RelativeLayout) bindings[23]
            , (android.widget.TextView) bindings[26]
            , (android.widget.LinearLayout) bindings[40]
            , (android.widget.RelativeLayout) bindings[47]
            , (android.widget.TextView) bindings[42]
            , (android.widget.TextView) bindings[41]
            , (android.widget.RelativeLayout) bindings[43]
            , (android.widget.TextView) bindings[46]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[12]
            , (android.widget.RelativeLayout) bindings[14]
            , (android.widget.TextView) bindings[17]
            , (com.brightcove.player.view.BrightcoveExoPlayerTextureVideoView) bindings[4]
            , (android.view.View) bindings[5]
            );
        // Clears the tag left on the root from inflation. setRootTag then stores this binding on
        // the root so later lookups for that view find it.
        this.layoutMainChooseImage.setTag(null);
        setRootTag(root);
        // Runs after the field initializer for mDirtyFlags, which executes right after super
        // returns. The flag therefore ends at 1 here, not all ones.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0 is the only flag used, since there are no variables needing their own
                // bits.
                mDirtyFlags = 0x1L;
        }
        // requestRebind defers executeBindings instead of running it on this call.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero value counts as pending, including the all-ones starting value.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Accepts any id and object without storing either one, and reports true for every call.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields were registered for observation (local field count 0), so no change ever asks
        // for a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Only lowers the flag. With no binding expressions, a rebind leaves every view
            // unchanged.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}

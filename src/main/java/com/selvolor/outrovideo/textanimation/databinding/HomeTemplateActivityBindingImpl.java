/*
 * Connects the home template screen to its views and keeps two child bindings in step with it.
 * mapBindings fills 26 slots and inflates the side menu and the banner placeholder as child
 * bindings at slots 24 and 12. The private constructor then passes all slots to the base class in
 * field order. invalidateAll, hasPendingBindings, setLifecycleOwner and executeBindings each act
 * on this binding and then on layoutChooseImage and shimmerContainerBanner. mDirtyFlags, guarded
 * by synchronized(this), holds three flags: it starts with every bit set and executeBindings
 * clears it.
 */
package com.selvolor.outrovideo.textanimation.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.selvolor.outrovideo.textanimation.BR;
import com.selvolor.outrovideo.textanimation.R;

/**
 * Implementation of HomeTemplateActivityBinding with 26 slots: slot 0 is the root, slot 24
 * holds the side menu binding (a direct child of the root), slot 11 is the tagged banner row and
 * slot 12 the banner placeholder binding inside it, and the others are views found by id. The
 * included bindings are watched as local fields 0 and 1.
 */
public class HomeTemplateActivityBindingImpl extends HomeTemplateActivityBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = new ViewDataBinding.IncludedLayouts(26);
    // Slot 0, the root, includes the side menu layout, whose binding goes in slot 24. The three
    // arrays are parallel, one entry per include.
    sIncludes.setIncludes(0, 
        new String[] {"home_template_get_media_device_layout"},
        new int[] {24},
        new int[] {R.layout.home_template_get_media_device_layout});
    // Slot 11 includes the banner placeholder as slot 12, so that include sits inside the banner
    // row rather than directly under the root.
    sIncludes.setIncludes(11, 
        new String[] {"layout_banner_control"},
        new int[] {12},
        new int[] {R.layout.layout_banner_control});
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.image_menu, 1);
    sViewsWithIds.put(R.id.text_title, 2);
    sViewsWithIds.put(R.id.layout_template, 3);
    sViewsWithIds.put(R.id.recycler_template_title, 4);
    sViewsWithIds.put(R.id.recycler_template, 5);
    sViewsWithIds.put(R.id.layout_scroll_view_my_save, 6);
    sViewsWithIds.put(R.id.recycler_view_saved, 7);
    sViewsWithIds.put(R.id.text_no_data_saved, 8);
    sViewsWithIds.put(R.id.layout_scroll_view_my_draft, 9);
    sViewsWithIds.put(R.id.rcv_draft_template, 10);
    sViewsWithIds.put(R.id.layout_ads, 13);
    sViewsWithIds.put(R.id.layout_menu_template, 14);
    sViewsWithIds.put(R.id.image_templates, 15);
    sViewsWithIds.put(R.id.text_templates, 16);
    sViewsWithIds.put(R.id.layout_menu_saved, 17);
    sViewsWithIds.put(R.id.image_my_saved, 18);
    sViewsWithIds.put(R.id.text_my_saved, 19);
    sViewsWithIds.put(R.id.layout_menu_draft, 20);
    sViewsWithIds.put(R.id.image_my_draft, 21);
    sViewsWithIds.put(R.id.text_my_draft, 22);
    sViewsWithIds.put(R.id.layout_editor, 23);
    // Slots 0, 11, 12 and 24 are absent from this map because they are found by layout tags or
    // filled by the includes.
    sViewsWithIds.put(R.id.layout_loading, 25);
  }

  // views
  @NonNull
  private final android.widget.RelativeLayout mboundView0;
  @NonNull
  private final android.widget.LinearLayout mboundView11;

  public HomeTemplateActivityBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // mapBindings sizes the array by this count, so it must cover the highest slot, 25.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 26, sIncludes, sViewsWithIds));
  }

  private HomeTemplateActivityBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 2
        , (android.widget.ImageView) bindings[1]
        , (android.widget.ImageView) bindings[21]
        , (android.widget.ImageView) bindings[18]
        , (android.widget.ImageView) bindings[15]
        , (android.widget.FrameLayout) bindings[13]
        , (com.selvolor.outrovideo.textanimation.databinding.HomeTemplateGetMediaDeviceLayoutBinding) bindings[24]
        , (android.widget.FrameLayout) bindings[23]
        , (android.widget.RelativeLayout) bindings[25]
        , (android.widget.LinearLayout) bindings[20]
        , (android.widget.LinearLayout) bindings[17]
        , (android.widget.LinearLayout) bindings[14]
        , (android.widget.FrameLayout) bindings[9]
        , (android.widget.FrameLayout) bindings[6]
        , (android.widget.LinearLayout) bindings[3]
        , (androidx.recyclerview.widget.RecyclerView) bindings[10]
        , (androidx.recyclerview.widget.RecyclerView) bindings[5]
        , (androidx.recyclerview.widget.RecyclerView) bindings[4]
        , (androidx.recyclerview.widget.RecyclerView) bindings[7]
        , (com.selvolor.outrovideo.textanimation.databinding.LayoutBannerControlBinding) bindings[12]
        , (android.widget.TextView) bindings[22]
        , (android.widget.TextView) bindings[19]
        , (android.widget.TextView) bindings[8]
        , (android.widget.TextView) bindings[16]
        , (android.widget.TextView) bindings[2]
        );
    this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.mboundView11 = (android.widget.LinearLayout) bindings[11];
    this.mboundView11.setTag(null);
    // Makes this binding the container of each child, so a rebind a child requests goes through
    // this binding's requestRebind.
    setContainedBinding(this.layoutChooseImage);
    setContainedBinding(this.shimmerContainerBanner);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Flag 2 alone marks a full refresh; any bits left from the initial all-ones value are
      // dropped.
      mDirtyFlags = 0x4L;
    }
    // The children are invalidated too, so one pass of this binding refreshes the whole screen.
    layoutChooseImage.invalidateAll();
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
    // Reached only when this binding's own flags are clear; pending work in either child is enough
    // to return true.
    if (layoutChooseImage.hasPendingBindings()) {
      return true;
    }
    if (shimmerContainerBanner.hasPendingBindings()) {
      return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // The layout declares no variables, so any id is accepted and nothing is stored; the result is
    // always true.
    return variableSet;
  }

  @Override
  public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    // Passes the same owner to both children, so observers in the included layouts follow this
    // screen's lifecycle.
    layoutChooseImage.setLifecycleOwner(lifecycleOwner);
    shimmerContainerBanner.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      // Local field ids follow the includes: 0 is the side menu and 1 is the banner placeholder.
      case 0 :
        return onChangeLayoutChooseImage((com.selvolor.outrovideo.textanimation.databinding.HomeTemplateGetMediaDeviceLayoutBinding) object, fieldId);
      case 1 :
        return onChangeShimmerContainerBanner((com.selvolor.outrovideo.textanimation.databinding.LayoutBannerControlBinding) object, fieldId);
    }
    return false;
  }
  private boolean onChangeLayoutChooseImage(com.selvolor.outrovideo.textanimation.databinding.HomeTemplateGetMediaDeviceLayoutBinding LayoutChooseImage, int fieldId) {
    // Only a whole-object change sets the flag. Any other field id returns false and requests no
    // rebind.
    if (fieldId == BR._all) {
      synchronized(this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeShimmerContainerBanner(com.selvolor.outrovideo.textanimation.databinding.LayoutBannerControlBinding ShimmerContainerBanner, int fieldId) {
    // For example, a whole-object change after invalidateAll turns 0x4 into 0x4 | 0x2 = 0x6;
    // returning true asks the base class to schedule a rebind.
    if (fieldId == BR._all) {
      synchronized(this) {
        mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      // No expressions read the flags, so they are cleared unread, and both children are then run
      // whatever bits were set.
      mDirtyFlags = 0;
    }
    executeBindingsOn(layoutChooseImage);
    executeBindingsOn(shimmerContainerBanner);
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): layoutChooseImage
      flag 1 (0x2L): shimmerContainerBanner
      flag 2 (0x4L): null
  flag mapping end*/
}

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
 * Implementation of HomeTemplateActivityBinding with 25 slots: slot 0 is the root, slots
 * 21 and 23 hold the two included bindings (both direct children of the root), and the
 * others are views found by id. The included bindings are watched as local fields 0 and 1.
 */
public class HomeTemplateActivityBindingImpl extends HomeTemplateActivityBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = new ViewDataBinding.IncludedLayouts(25);
    sIncludes.setIncludes(0, 
        new String[] {"home_template_detail_item_layout", "home_template_get_media_device_layout"},
        new int[] {21, 23},
        new int[] {R.layout.home_template_detail_item_layout, R.layout.home_template_get_media_device_layout});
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
    sViewsWithIds.put(R.id.layout_ads, 11);
    sViewsWithIds.put(R.id.layout_menu_template, 12);
    sViewsWithIds.put(R.id.image_templates, 13);
    sViewsWithIds.put(R.id.text_templates, 14);
    sViewsWithIds.put(R.id.layout_menu_saved, 15);
    sViewsWithIds.put(R.id.image_my_saved, 16);
    sViewsWithIds.put(R.id.text_my_saved, 17);
    sViewsWithIds.put(R.id.layout_menu_draft, 18);
    sViewsWithIds.put(R.id.image_my_draft, 19);
    sViewsWithIds.put(R.id.text_my_draft, 20);
    sViewsWithIds.put(R.id.layout_editor, 22);
    sViewsWithIds.put(R.id.layout_loading, 24);
  }

  // views
  @NonNull
  private final android.widget.RelativeLayout mboundView0;

  public HomeTemplateActivityBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 25, sIncludes, sViewsWithIds));
  }

  private HomeTemplateActivityBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 2
        , (android.widget.ImageView) bindings[1]
        , (android.widget.ImageView) bindings[19]
        , (android.widget.ImageView) bindings[16]
        , (android.widget.ImageView) bindings[13]
        , (android.widget.FrameLayout) bindings[11]
        , (com.selvolor.outrovideo.textanimation.databinding.HomeTemplateGetMediaDeviceLayoutBinding) bindings[23]
        , (android.widget.FrameLayout) bindings[22]
        , (com.selvolor.outrovideo.textanimation.databinding.HomeTemplateDetailItemLayoutBinding) bindings[21]
        , (android.widget.RelativeLayout) bindings[24]
        , (android.widget.LinearLayout) bindings[18]
        , (android.widget.LinearLayout) bindings[15]
        , (android.widget.LinearLayout) bindings[12]
        , (android.widget.FrameLayout) bindings[9]
        , (android.widget.FrameLayout) bindings[6]
        , (android.widget.LinearLayout) bindings[3]
        , (androidx.recyclerview.widget.RecyclerView) bindings[10]
        , (androidx.recyclerview.widget.RecyclerView) bindings[5]
        , (androidx.recyclerview.widget.RecyclerView) bindings[4]
        , (androidx.recyclerview.widget.RecyclerView) bindings[7]
        , (android.widget.TextView) bindings[20]
        , (android.widget.TextView) bindings[17]
        , (android.widget.TextView) bindings[8]
        , (android.widget.TextView) bindings[14]
        , (android.widget.TextView) bindings[2]
        );
    this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
    this.mboundView0.setTag(null);
    setContainedBinding(this.layoutChooseImage);
    setContainedBinding(this.layoutInfoTemplate);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      mDirtyFlags = 0x4L;
    }
    layoutChooseImage.invalidateAll();
    layoutInfoTemplate.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    if (layoutChooseImage.hasPendingBindings()) {
      return true;
    }
    if (layoutInfoTemplate.hasPendingBindings()) {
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
    layoutChooseImage.setLifecycleOwner(lifecycleOwner);
    layoutInfoTemplate.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeLayoutChooseImage((com.selvolor.outrovideo.textanimation.databinding.HomeTemplateGetMediaDeviceLayoutBinding) object, fieldId);
      case 1 :
        return onChangeLayoutInfoTemplate((com.selvolor.outrovideo.textanimation.databinding.HomeTemplateDetailItemLayoutBinding) object, fieldId);
    }
    return false;
  }
  private boolean onChangeLayoutChooseImage(com.selvolor.outrovideo.textanimation.databinding.HomeTemplateGetMediaDeviceLayoutBinding LayoutChooseImage, int fieldId) {
    if (fieldId == BR._all) {
      synchronized(this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeLayoutInfoTemplate(com.selvolor.outrovideo.textanimation.databinding.HomeTemplateDetailItemLayoutBinding LayoutInfoTemplate, int fieldId) {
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
      mDirtyFlags = 0;
    }
    executeBindingsOn(layoutChooseImage);
    executeBindingsOn(layoutInfoTemplate);
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): layoutChooseImage
      flag 1 (0x2L): layoutInfoTemplate
      flag 2 (0x4L): null
  flag mapping end*/
}

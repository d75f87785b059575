/*
 * Fills HomeActivityBinding from an inflated home_activity view tree and keeps its rebinding
 * state. The static tables describe a 25-slot array: the container in slot 1 holds a banner
 * include whose binding goes in slot 2, and 22 id-mapped views sit in slots 3 to 24. The
 * constructor reads these from the array mapBindings returns and passes them to the superclass in
 * field order. mDirtyFlags, guarded by this object's lock, records a full refresh in bit 1 or a
 * whole-banner change in bit 0. executeBindings clears the flags and runs the banner binding,
 * since this layout binds nothing else.
 */
package com.selvolor.outrovideo.textanimation.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.selvolor.outrovideo.textanimation.BR;
import com.selvolor.outrovideo.textanimation.R;

public class HomeActivityBindingImpl extends HomeActivityBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    // 25 is the length of the bindings array. The include entry places a layout_banner_control
    // include inside the view in slot 1 and stores its binding in slot 2.
    sIncludes = new ViewDataBinding.IncludedLayouts(25);
    sIncludes.setIncludes(1, 
            new String[] {"layout_banner_control"},
            new int[] {2},
            new int[] {R.layout.layout_banner_control});
    // Slots 0 and 1 are not listed because they are found by the binding tags on the root and on
    // the container in slot 1. The constructor clears those two tags afterwards.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.image_banner_home, 3);
    sViewsWithIds.put(R.id.ad_view_container, 4);
    sViewsWithIds.put(R.id.text_language, 5);
    sViewsWithIds.put(R.id.image_icon_splash, 6);
    sViewsWithIds.put(R.id.text_slogan, 7);
    sViewsWithIds.put(R.id.layout_select_pic_360_640, 8);
    sViewsWithIds.put(R.id.btSelectPic360x640, 9);
    sViewsWithIds.put(R.id.layout_select_pic_640_360, 10);
    sViewsWithIds.put(R.id.recomend, 11);
    sViewsWithIds.put(R.id.btSelectPic640x360, 12);
    sViewsWithIds.put(R.id.layout_select_pic_480_480, 13);
    sViewsWithIds.put(R.id.btSelectPic480x480, 14);
    sViewsWithIds.put(R.id.layout_go_my_store, 15);
    sViewsWithIds.put(R.id.ivIconAds, 16);
    sViewsWithIds.put(R.id.tvTextAdsFirst, 17);
    sViewsWithIds.put(R.id.tvTextAdsSecond, 18);
    sViewsWithIds.put(R.id.rcv_saved_for_video_maker, 19);
    sViewsWithIds.put(R.id.text_my_saved_title, 20);
    sViewsWithIds.put(R.id.text_more_saved, 21);
    sViewsWithIds.put(R.id.rcv_saved, 22);
    sViewsWithIds.put(R.id.layout_editor, 23);
    sViewsWithIds.put(R.id.layout_loading, 24);
  }

  // views
  @NonNull
  private final android.widget.RelativeLayout rootLayout;

  /**
   * mapBindings walks the root once and returns the views and the banner binding indexed by slot,
   * and the private constructor reads them from that array.
   */
  public HomeActivityBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 25, sIncludes, sViewsWithIds));
  }
  /**
   * Each cast must match the real class of the view in that slot, or a ClassCastException is
   * thrown. For example, slot 4 (ad_view_container) becomes adViewContainer as a FrameLayout, and
   * slot 1 becomes llAds.
   */
  private HomeActivityBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 1
        , (android.widget.FrameLayout) bindings[4]
        , (android.widget.TextView) bindings[9]
        , (android.widget.TextView) bindings[14]
        , (android.widget.TextView) bindings[12]
        , (android.widget.ImageView) bindings[3]
        , (android.widget.ImageView) bindings[6]
        , (android.widget.ImageView) bindings[16]
        , (android.widget.FrameLayout) bindings[23]
        , (android.widget.RelativeLayout) bindings[15]
        , (android.widget.RelativeLayout) bindings[24]
        , (android.widget.LinearLayout) bindings[8]
        , (android.widget.LinearLayout) bindings[13]
        , (android.widget.LinearLayout) bindings[10]
        , (android.widget.LinearLayout) bindings[1]
        , (androidx.recyclerview.widget.RecyclerView) bindings[22]
        , (androidx.recyclerview.widget.RecyclerView) bindings[19]
        , (android.widget.TextView) bindings[11]
        , (com.selvolor.outrovideo.textanimation.databinding.LayoutBannerControlBinding) bindings[2]
        , (android.widget.TextView) bindings[5]
        , (com.selvolor.outrovideo.textanimation.utils.view.CustomTextView) bindings[21]
        , (com.selvolor.outrovideo.textanimation.utils.view.CustomTextView) bindings[20]
        , (com.selvolor.outrovideo.textanimation.utils.view.CustomTextView) bindings[7]
        , (com.selvolor.outrovideo.textanimation.utils.view.CustomTextView) bindings[17]
        , (com.selvolor.outrovideo.textanimation.utils.view.CustomTextView) bindings[18]
        );
    // llAds (slot 1) and the root (slot 0) carried binding tags, and clearing them frees the view
    // tag for app code.
    this.llAds.setTag(null);
    this.rootLayout = (android.widget.RelativeLayout) bindings[0];
    this.rootLayout.setTag(null);
    // Makes this binding the container of the banner binding, so the banner's rebind requests go
    // through this one.
    setContainedBinding(this.shimmerContainerBanner);
    setRootTag(root);
    // The field initializer set all bits, and this call narrows them to bit 1, a full refresh that
    // is still pending.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // This overwrites any pending bit 0, because the banner is invalidated directly on the next
      // line.
      mDirtyFlags = 0x2L;
    }
    shimmerContainerBanner.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      // Reports pending work if flags remain or the banner binding has work of its own. For
      // example, flags of 0 and a clean banner give false.
      if (mDirtyFlags != 0) {
        return true;
      }
    }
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
  public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    // Passes the same owner to the banner binding, so its lifecycle-aware bindings follow the same
    // lifecycle as this one.
    shimmerContainerBanner.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Only local field 0, the banner binding, is observed, which matches the 1 passed as the local
    // field count.
    switch (localFieldId) {
      case 0 :
        return onChangeShimmerContainerBanner((com.selvolor.outrovideo.textanimation.databinding.LayoutBannerControlBinding) object, fieldId);
    }
    return false;
  }
  private boolean onChangeShimmerContainerBanner(com.selvolor.outrovideo.textanimation.databinding.LayoutBannerControlBinding ShimmerContainerBanner, int fieldId) {
    // Only a whole-object change (BR._all) sets bit 0 and returns true to request a rebind. Any
    // other field id returns false.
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
      // Flags are cleared before the banner runs, so a change reported during that run sets a flag
      // again instead of being lost.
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

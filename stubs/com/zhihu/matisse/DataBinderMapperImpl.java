/*
 * Stand-in for the forked Matisse media picker (not served): its data-binding mapper, which the
 * app's mapper collects, for the fork's two binding layouts.
 */
package com.zhihu.matisse;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zhihu.matisse.databinding.ActivityMatisseBindingImpl;
import com.zhihu.matisse.databinding.LayoutLoadingAdPhotoMediumBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  private static final int LAYOUT_ACTIVITYMATISSE = 1;

  private static final int LAYOUT_LAYOUTLOADINGADPHOTOMEDIUM = 2;

  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(2);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zhihu.matisse.R.layout.activity_matisse, LAYOUT_ACTIVITYMATISSE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zhihu.matisse.R.layout.layout_loading_ad_photo_medium, LAYOUT_LAYOUTLOADINGADPHOTOMEDIUM);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYMATISSE: {
          if ("layout/activity_matisse_0".equals(tag)) {
            return new ActivityMatisseBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_matisse is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTLOADINGADPHOTOMEDIUM: {
          if ("layout/layout_loading_ad_photo_medium_0".equals(tag)) {
            return new LayoutLoadingAdPhotoMediumBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_loading_ad_photo_medium is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views,
      int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(2);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "activity");
    }
  }

  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(2);

    static {
      sKeys.put("layout/activity_matisse_0", com.zhihu.matisse.R.layout.activity_matisse);
      sKeys.put("layout/layout_loading_ad_photo_medium_0", com.zhihu.matisse.R.layout.layout_loading_ad_photo_medium);
    }
  }
}

/*
 * Holds typed references to the views of the home_template_detail_item_layout tree: 48 final
 * fields, filled once through the protected constructor by a concrete subclass and never
 * reassigned afterwards. Callers get an instance through the static inflate and bind methods. Each
 * of these methods funnels into ViewDataBinding.inflateInternal or ViewDataBinding.bind with the
 * same layout resource, so the concrete class that comes back is chosen by the data binding
 * library, not here. No binding variables or observable fields are declared, so reading these
 * fields is how the views are reached.
 */
package com.selvolor.outrovideo.textanimation.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.brightcove.player.view.BrightcoveExoPlayerTextureVideoView;
import com.selvolor.outrovideo.textanimation.R;

public abstract class HomeTemplateDetailItemLayoutBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout image11Download;

  @NonNull
  public final LinearLayout image169Download;

  @NonNull
  public final LinearLayout image916Download;

  @NonNull
  public final ImageView imageButtonPlay;

  @NonNull
  public final ImageView imageCloseChooseTypeTemplate;

  @NonNull
  public final ImageView imageIcon11;

  @NonNull
  public final ImageView imageIcon169;

  @NonNull
  public final ImageView imageIcon916;

  @NonNull
  public final ImageView imageIconRatioRecommend;

  @NonNull
  public final ImageView imageRatioRecommendDownload;

  @NonNull
  public final RelativeLayout layout11UseDownload;

  @NonNull
  public final RelativeLayout layout169UseDownload;

  @NonNull
  public final RelativeLayout layout916UseDownload;

  @NonNull
  public final FrameLayout layoutButtonPlay;

  @NonNull
  public final RelativeLayout layoutContainVideo;

  @NonNull
  public final FrameLayout layoutLoadingVideo;

  @NonNull
  public final LinearLayout layoutMain11;

  @NonNull
  public final LinearLayout layoutMain169;

  @NonNull
  public final LinearLayout layoutMain916;

  /**
   * Root view of the layout. Both concrete subclasses pass bindings[0] here, the slot the root
   * fills because no id in their sViewsWithIds table maps to 0.
   */
  @NonNull
  public final RelativeLayout layoutMainChooseImage;

  @NonNull
  public final LinearLayout layoutPreview;

  @NonNull
  public final RelativeLayout layoutRatioRecommendUseDownload;

  @NonNull
  public final ProgressBar progressBarLoadingVideo;

  @NonNull
  public final LinearLayout text11;

  @NonNull
  public final RelativeLayout text11Continue;

  @NonNull
  public final TextView text11Recommend;

  @NonNull
  public final TextView text11Title;

  @NonNull
  public final RelativeLayout text11Use;

  @NonNull
  public final TextView text11UseDownloadPercent;

  @NonNull
  public final LinearLayout text169;

  @NonNull
  public final RelativeLayout text169Continue;

  @NonNull
  public final TextView text169Recommend;

  @NonNull
  public final TextView text169Title;

  @NonNull
  public final RelativeLayout text169Use;

  @NonNull
  public final TextView text169UseDownloadPercent;

  @NonNull
  public final LinearLayout text916;

  @NonNull
  public final RelativeLayout text916Continue;

  @NonNull
  public final TextView text916Recommend;

  @NonNull
  public final TextView text916Title;

  @NonNull
  public final RelativeLayout text916Use;

  @NonNull
  public final TextView text916UseDownloadPercent;

  @NonNull
  public final LinearLayout textRatioRecommend;

  @NonNull
  public final TextView textRatioRecommendRecommend;

  @NonNull
  public final TextView textRatioRecommendTitle;

  @NonNull
  public final RelativeLayout textRatioRecommendUse;

  @NonNull
  public final TextView textRatioRecommendUseDownloadPercent;

  /**
   * The only view from an outside library in this layout, a Brightcove ExoPlayer texture view
   * taken from slot 4. viewVideo below is a plain View from slot 5.
   */
  @NonNull
  public final BrightcoveExoPlayerTextureVideoView videoView;

  @NonNull
  public final View viewVideo;

  /**
   * Arguments arrive in the same order as the fields are declared, and subclasses must keep that
   * order because every parameter after _localFieldCount is typed only by its view class.
   * _localFieldCount tells ViewDataBinding how many observable fields to watch, and both
   * subclasses pass 0.
   */
  protected HomeTemplateDetailItemLayoutBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout image11Download, LinearLayout image169Download,
      LinearLayout image916Download, ImageView imageButtonPlay, ImageView imageCloseChooseTypeTemplate,
      ImageView imageIcon11, ImageView imageIcon169, ImageView imageIcon916,
      ImageView imageIconRatioRecommend, ImageView imageRatioRecommendDownload,
      RelativeLayout layout11UseDownload, RelativeLayout layout169UseDownload,
      RelativeLayout layout916UseDownload, FrameLayout layoutButtonPlay,
      RelativeLayout layoutContainVideo, FrameLayout layoutLoadingVideo, LinearLayout layoutMain11,
      LinearLayout layoutMain169, LinearLayout layoutMain916, RelativeLayout layoutMainChooseImage,
      LinearLayout layoutPreview, RelativeLayout layoutRatioRecommendUseDownload,
      ProgressBar progressBarLoadingVideo, LinearLayout text11, RelativeLayout text11Continue,
      TextView text11Recommend, TextView text11Title, RelativeLayout text11Use,
      TextView text11UseDownloadPercent, LinearLayout text169, RelativeLayout text169Continue,
      TextView text169Recommend, TextView text169Title, RelativeLayout text169Use,
      TextView text169UseDownloadPercent, LinearLayout text916, RelativeLayout text916Continue,
      TextView text916Recommend, TextView text916Title, RelativeLayout text916Use,
      TextView text916UseDownloadPercent, LinearLayout textRatioRecommend,
      TextView textRatioRecommendRecommend, TextView textRatioRecommendTitle,
      RelativeLayout textRatioRecommendUse, TextView textRatioRecommendUseDownloadPercent,
      BrightcoveExoPlayerTextureVideoView videoView, View viewVideo) {
    // The superclass receives the binding component, the root view and the observable-field count
    // before any view field is stored.
    super(_bindingComponent, _root, _localFieldCount);
    this.image11Download = image11Download;
    this.image169Download = image169Download;
    this.image916Download = image916Download;
    this.imageButtonPlay = imageButtonPlay;
    this.imageCloseChooseTypeTemplate = imageCloseChooseTypeTemplate;
    this.imageIcon11 = imageIcon11;
    this.imageIcon169 = imageIcon169;
    this.imageIcon916 = imageIcon916;
    this.imageIconRatioRecommend = imageIconRatioRecommend;
    this.imageRatioRecommendDownload = imageRatioRecommendDownload;
    this.layout11UseDownload = layout11UseDownload;
    this.layout169UseDownload = layout169UseDownload;
    this.layout916UseDownload = layout916UseDownload;
    this.layoutButtonPlay = layoutButtonPlay;
    this.layoutContainVideo = layoutContainVideo;
    this.layoutLoadingVideo = layoutLoadingVideo;
    this.layoutMain11 = layoutMain11;
    this.layoutMain169 = layoutMain169;
    this.layoutMain916 = layoutMain916;
    this.layoutMainChooseImage = layoutMainChooseImage;
    this.layoutPreview = layoutPreview;
    this.layoutRatioRecommendUseDownload = layoutRatioRecommendUseDownload;
    this.progressBarLoadingVideo = progressBarLoadingVideo;
    this.text11 = text11;
    this.text11Continue = text11Continue;
    this.text11Recommend = text11Recommend;
    this.text11Title = text11Title;
    this.text11Use = text11Use;
    this.text11UseDownloadPercent = text11UseDownloadPercent;
    this.text169 = text169;
    this.text169Continue = text169Continue;
    this.text169Recommend = text169Recommend;
    this.text169Title = text169Title;
    this.text169Use = text169Use;
    this.text169UseDownloadPercent = text169UseDownloadPercent;
    this.text916 = text916;
    this.text916Continue = text916Continue;
    this.text916Recommend = text916Recommend;
    this.text916Title = text916Title;
    this.text916Use = text916Use;
    this.text916UseDownloadPercent = text916UseDownloadPercent;
    this.textRatioRecommend = textRatioRecommend;
    this.textRatioRecommendRecommend = textRatioRecommendRecommend;
    this.textRatioRecommendTitle = textRatioRecommendTitle;
    this.textRatioRecommendUse = textRatioRecommendUse;
    this.textRatioRecommendUseDownloadPercent = textRatioRecommendUseDownloadPercent;
    this.videoView = videoView;
    this.viewVideo = viewVideo;
  }

  /**
   * Resolves the default binding component and then takes the two-argument path, which inflates
   * with no parent and does not attach.
   */
  @NonNull
  public static HomeTemplateDetailItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * With attachToRoot true the inflated tree is added to root. With root null, no parent layout
   * params are applied. Delegates to the four-argument form using the default component.
   */
  @NonNull
  public static HomeTemplateDetailItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This version is deprecated. Use {@link #inflate(LayoutInflater, ViewGroup, boolean)}.
   */
  @Deprecated
  @NonNull
  public static HomeTemplateDetailItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout resource and has the data binding library build the
    // matching concrete binding. The explicit type argument only narrows the declared return type.
    return ViewDataBinding.<HomeTemplateDetailItemLayoutBinding>inflateInternal(inflater, R.layout.home_template_detail_item_layout, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static HomeTemplateDetailItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      Object component) {
    // Same as the four-argument form with root null and attachToRoot false, so the result is a
    // detached tree with no parent layout params.
    return ViewDataBinding.<HomeTemplateDetailItemLayoutBinding>inflateInternal(inflater, R.layout.home_template_detail_item_layout, null, false, component);
  }

  /**
   * This version is deprecated. Use {@link #bind(View)}.
   */
  @Deprecated
  public static HomeTemplateDetailItemLayoutBinding bind(@NonNull View view, Object bindingComponent) {
    // Maps a view that was already inflated from this layout to a binding. The cast narrows the
    // ViewDataBinding that the static bind returns.
    return (HomeTemplateDetailItemLayoutBinding)bind(bindingComponent, view, R.layout.home_template_detail_item_layout);
  }

  @NonNull
  public static HomeTemplateDetailItemLayoutBinding bind(@NonNull View view) {
    // Uses the default component. The view must come from home_template_detail_item_layout,
    // because that layout id is fixed in the delegate.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }
}

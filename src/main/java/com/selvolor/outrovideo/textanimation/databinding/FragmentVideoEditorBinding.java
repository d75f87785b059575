/*
 * Holds typed, final references to the fragment_video_editor layout: 33 views and one nested
 * binding. It also offers static methods that inflate that layout or attach to an existing view of
 * it. Most references use concrete widget types, but 13 are plain View, and only the nested
 * binding is marked as possibly null. Every inflate overload ends in inflateInternal with
 * R.layout.fragment_video_editor, and both bind overloads end in ViewDataBinding.bind. The class
 * is abstract, so the returned instance is a subclass that passes its views to the protected
 * constructor, whose parameter list fixes their order.
 */
package com.selvolor.outrovideo.textanimation.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.selvolor.outrovideo.textanimation.R;
import com.selvolor.outrovideo.textanimation.utils.view.StickerView;

public abstract class FragmentVideoEditorBinding extends ViewDataBinding {
    /**
     * Held as RelativeLayout, as are rlAlphaView and rlIndex further down, so RelativeLayout
     * params can be used without a cast.
     */
    @NonNull
    public final RelativeLayout adMobView;

    @NonNull
    public final FrameLayout adViewContainer;

    /**
     * Both buttons are held as plain Button. No listener is attached to them anywhere in these
     * classes.
     */
    @NonNull
    public final Button btCrop;

    @NonNull
    public final Button btSelectImage;

    @NonNull
    public final FrameLayout flBanner;

    @NonNull
    public final FrameLayout flParentTexture;

    /**
     * Plain ImageView references. These classes set no image on them, so whatever the layout
     * defines stays until other code changes it.
     */
    @NonNull
    public final ImageView imageBg;

    @NonNull
    public final ImageView imageBgForVideo;

    @NonNull
    public final ImageView imageFullStickerView;

    @NonNull
    public final ImageView imageShapeDisplayTest;

    @Nullable
    public final LayoutBannerControlBinding includeBanner;

    @NonNull
    public final ImageView ivViewer;

    @NonNull
    public final ImageView ivViewerImageType;

    /**
     * Declared as plain View, like several later fields, so a more specific widget method needs a
     * cast, and that cast fails if the layout uses another type.
     */
    @NonNull
    public final View layoutActionBar;

    @NonNull
    public final View layoutActionBarInViewDisplay;

    @NonNull
    public final FrameLayout layoutAnimationView;

    @NonNull
    public final View layoutBgSelected;

    /**
     * Held as LinearLayout, so children can be added or reordered in code without a cast.
     */
    @NonNull
    public final LinearLayout layoutContainAllBottom;

    @NonNull
    public final LinearLayout layoutContainEffectAndMusic;

    @NonNull
    public final View layoutExporting;

    @NonNull
    public final FrameLayout layoutForCapture;

    @NonNull
    public final View layoutImageExporting;

    @NonNull
    public final View layoutMainEditPanel;

    @NonNull
    public final View layoutMainTimelineLayout;

    /**
     * Plain View again. Only visibility, layout and other View methods are usable directly.
     */
    @NonNull
    public final View layoutMenuBottom;

    @NonNull
    public final View layoutMenuBottomLottieImage;

    @NonNull
    public final LinearLayout llBarBottom;

    @NonNull
    public final View llEffectSelected;

    @NonNull
    public final View llMusicSelected;

    @NonNull
    public final View llSortTimeline;

    @NonNull
    public final RelativeLayout rlAlphaView;

    @NonNull
    public final RelativeLayout rlIndex;

    /**
     * Typed with the app's own StickerView class, so its specific methods are reachable without a
     * cast.
     */
    @NonNull
    public final StickerView stickerPanel;

    @NonNull
    public final View viewBottomForOther;

    /**
     * Assigns all 34 references in declaration order, with no null checks. A subclass must pass
     * the arguments in exactly this order, and because many neighbouring parameters share a type,
     * a swap would still compile and bind the wrong view.
     */
    protected FragmentVideoEditorBinding(Object _bindingComponent, View _root, int _localFieldCount,
            RelativeLayout adMobView, FrameLayout adViewContainer, Button btCrop,
            Button btSelectImage, FrameLayout flBanner, FrameLayout flParentTexture,
            ImageView imageBg, ImageView imageBgForVideo, ImageView imageFullStickerView,
            ImageView imageShapeDisplayTest, LayoutBannerControlBinding includeBanner,
            ImageView ivViewer, ImageView ivViewerImageType, View layoutActionBar,
            View layoutActionBarInViewDisplay, FrameLayout layoutAnimationView,
            View layoutBgSelected, LinearLayout layoutContainAllBottom,
            LinearLayout layoutContainEffectAndMusic, View layoutExporting,
            FrameLayout layoutForCapture, View layoutImageExporting, View layoutMainEditPanel,
            View layoutMainTimelineLayout, View layoutMenuBottom, View layoutMenuBottomLottieImage,
            LinearLayout llBarBottom, View llEffectSelected, View llMusicSelected,
            View llSortTimeline, RelativeLayout rlAlphaView, RelativeLayout rlIndex,
            StickerView stickerPanel, View viewBottomForOther) {
        // The local field count passed up tells the base how many observed fields it must track.
        super(_bindingComponent, _root, _localFieldCount);
        this.adMobView = adMobView;
        this.adViewContainer = adViewContainer;
        this.btCrop = btCrop;
        this.btSelectImage = btSelectImage;
        this.flBanner = flBanner;
        this.flParentTexture = flParentTexture;
        this.imageBg = imageBg;
        this.imageBgForVideo = imageBgForVideo;
        this.imageFullStickerView = imageFullStickerView;
        this.imageShapeDisplayTest = imageShapeDisplayTest;
        this.includeBanner = includeBanner;
        this.ivViewer = ivViewer;
        this.ivViewerImageType = ivViewerImageType;
        this.layoutActionBar = layoutActionBar;
        this.layoutActionBarInViewDisplay = layoutActionBarInViewDisplay;
        this.layoutAnimationView = layoutAnimationView;
        this.layoutBgSelected = layoutBgSelected;
        this.layoutContainAllBottom = layoutContainAllBottom;
        this.layoutContainEffectAndMusic = layoutContainEffectAndMusic;
        this.layoutExporting = layoutExporting;
        this.layoutForCapture = layoutForCapture;
        this.layoutImageExporting = layoutImageExporting;
        this.layoutMainEditPanel = layoutMainEditPanel;
        this.layoutMainTimelineLayout = layoutMainTimelineLayout;
        this.layoutMenuBottom = layoutMenuBottom;
        this.layoutMenuBottomLottieImage = layoutMenuBottomLottieImage;
        this.llBarBottom = llBarBottom;
        this.llEffectSelected = llEffectSelected;
        this.llMusicSelected = llMusicSelected;
        this.llSortTimeline = llSortTimeline;
        this.rlAlphaView = rlAlphaView;
        this.rlIndex = rlIndex;
        this.stickerPanel = stickerPanel;
        this.viewBottomForOther = viewBottomForOther;
    }

    @NonNull
    public static FragmentVideoEditorBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses the default component and no parent, so the root comes back detached.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentVideoEditorBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // A parent with attachToRoot false still supplies layout params, which matters when the
        // result is later added to that parent.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentVideoEditorBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The component is handed to inflateInternal unchanged.
        return ViewDataBinding.<FragmentVideoEditorBinding>inflateInternal(inflater, R.layout.fragment_video_editor, root, attachToRoot, component);
    }

    @NonNull
    @Deprecated
    public static FragmentVideoEditorBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        // The root is inflated with no parent and is never attached.
        return ViewDataBinding.<FragmentVideoEditorBinding>inflateInternal(inflater, R.layout.fragment_video_editor, null, false, component);
    }

    /**
     * Wraps a view inflated from fragment_video_editor, using the default component.
     */
    public static FragmentVideoEditorBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentVideoEditorBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast assumes that the view really came from fragment_video_editor.
        return (FragmentVideoEditorBinding)bind(component, view, R.layout.fragment_video_editor);
    }
}

/*
 * Maps this app's layout resources to the data-binding classes that wrap their inflated views, and
 * maps view tags back to layout ids. A static SparseIntArray turns each R.layout id into a small
 * local number from 1 to 46. getDataBinder switches on that number, then on the root view's tag
 * string, to pick the concrete binding class, and it throws when the tag is absent or unknown. Two
 * nested tables, each built on first use, answer the reverse queries: tag string to layout id, and
 * binding-variable id to its name. collectDependencies names two further mappers; layouts unknown
 * here yield null or 0, so a combined lookup can consult those mappers instead.
 */
package com.selvolor.outrovideo.textanimation;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.selvolor.outrovideo.textanimation.databinding.ActivityAudioBrowsweBindingImpl;
import com.selvolor.outrovideo.textanimation.databinding.ActivityDownloadTemplateBindingImpl;
import com.selvolor.outrovideo.textanimation.databinding.ActivityLanguageSelectionBindingImpl;
import com.selvolor.outrovideo.textanimation.databinding.ActivityLanguageSettingBindingImpl;
import com.selvolor.outrovideo.textanimation.databinding.ActivityOnboardingBindingImpl;
import com.selvolor.outrovideo.textanimation.databinding.ActivityResultBindingImpl;
import com.selvolor.outrovideo.textanimation.databinding.ActivitySplashBindingImpl;
import com.selvolor.outrovideo.textanimation.databinding.BottomSheetQuickCreateBindingImpl;
import com.selvolor.outrovideo.textanimation.databinding.ChangeLanguageDialogBindingImpl;
import com.selvolor.outrovideo.textanimation.databinding.ChangeLanguageItemBindingImpl;
import com.selvolor.outrovideo.textanimation.databinding.CutVideoActivityBindingImpl;
import com.selvolor.outrovideo.textanimation.databinding.DeleteVideoDialogBindingImpl;
import com.selvolor.outrovideo.textanimation.databinding.DialogAdRewardBindingImpl;
import com.selvolor.outrovideo.textanimation.databinding.DialogDownloadEffectBindingImpl;
import com.selvolor.outrovideo.textanimation.databinding.DialogExitBindingImpl;
import com.selvolor.outrovideo.textanimation.databinding.DialogExitEditBindingImpl;
import com.selvolor.outrovideo.textanimation.databinding.DialogRateBindingImpl;
import com.selvolor.outrovideo.textanimation.databinding.DialogRewardAdDownloadBindingImpl;
import com.selvolor.outrovideo.textanimation.databinding.FragmentVideoEditorBindingImpl;
import com.selvolor.outrovideo.textanimation.databinding.HomeActivityBindingImpl;
import com.selvolor.outrovideo.textanimation.databinding.HomeDraftItemBindingImpl;
import com.selvolor.outrovideo.textanimation.databinding.HomeSavedForVideoMakerItemBindingImpl;
import com.selvolor.outrovideo.textanimation.databinding.HomeSavedItemBindingImpl;
import com.selvolor.outrovideo.textanimation.databinding.HomeSavedItemBindingSw600dpImpl;
import com.selvolor.outrovideo.textanimation.databinding.HomeTemplateActivityBindingImpl;
import com.selvolor.outrovideo.textanimation.databinding.HomeTemplateDetailItemLayoutBindingImpl;
import com.selvolor.outrovideo.textanimation.databinding.HomeTemplateDetailItemLayoutBindingSw600dpImpl;
import com.selvolor.outrovideo.textanimation.databinding.HomeTemplateGetMediaDeviceLayoutBindingImpl;
import com.selvolor.outrovideo.textanimation.databinding.ItemImageBindingImpl;
import com.selvolor.outrovideo.textanimation.databinding.ItemLanguageBindingImpl;
import com.selvolor.outrovideo.textanimation.databinding.ItemRateBindingImpl;
import com.selvolor.outrovideo.textanimation.databinding.ItemTextBindingImpl;
import com.selvolor.outrovideo.textanimation.databinding.LayoutBannerControlBindingImpl;
import com.selvolor.outrovideo.textanimation.databinding.LayoutLoadAdBigBindingImpl;
import com.selvolor.outrovideo.textanimation.databinding.LayoutLoadingAdMediumBindingImpl;
import com.selvolor.outrovideo.textanimation.databinding.LayoutLoadingNativeBindingImpl;
import com.selvolor.outrovideo.textanimation.databinding.MySavedItemBindingImpl;
import com.selvolor.outrovideo.textanimation.databinding.NativeAdUnifiedExportBindingImpl;
import com.selvolor.outrovideo.textanimation.databinding.NoInternet2DialogBindingImpl;
import com.selvolor.outrovideo.textanimation.databinding.OnboardingPageBindingImpl;
import com.selvolor.outrovideo.textanimation.databinding.PlayerActivityBindingImpl;
import com.selvolor.outrovideo.textanimation.databinding.RateUsDialogBindingImpl;
import com.selvolor.outrovideo.textanimation.databinding.SelectTypeExportForSingleImageDialogBindingImpl;
import com.selvolor.outrovideo.textanimation.databinding.SelectTypeExportForSingleImageDialogBindingSw600dpImpl;
import com.selvolor.outrovideo.textanimation.databinding.SelectTypeSingleImageTypeDialogBindingImpl;
import com.selvolor.outrovideo.textanimation.databinding.SelectTypeSlideShowVideoTypeDialogBindingImpl;
import com.selvolor.outrovideo.textanimation.databinding.SortTimelineDialogBindingImpl;
import com.selvolor.outrovideo.textanimation.databinding.SortTimelineItemBindingImpl;
import com.selvolor.outrovideo.textanimation.databinding.VideoThumbItemBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Implements the androidx DataBinderMapper contract. Each override answers one lookup and signals
 * "not mine" with null or 0 rather than throwing; the exception is a registered layout whose view
 * has a missing or mismatched tag. All tables are static, filled once during class initialization
 * and only read afterwards, so every instance shares the same data.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Local layout numbers run from 1 to 46 in alphabetical order of layout name, with no gaps or
   * repeats. They must stay above 0, because getDataBinder reads 0 from the lookup as "layout not
   * registered here". They must also stay distinct, because two equal values would be duplicate
   * case labels in the switch and would not compile.
   */
  private static final int LAYOUT_ACTIVITYAUDIOBROWSWE = 1;

  private static final int LAYOUT_ACTIVITYDOWNLOADTEMPLATE = 2;

  private static final int LAYOUT_ACTIVITYLANGUAGESELECTION = 3;

  private static final int LAYOUT_ACTIVITYLANGUAGESETTING = 4;

  private static final int LAYOUT_ACTIVITYONBOARDING = 5;

  private static final int LAYOUT_ACTIVITYRESULT = 6;

  private static final int LAYOUT_ACTIVITYSPLASH = 7;

  private static final int LAYOUT_BOTTOMSHEETQUICKCREATE = 8;

  private static final int LAYOUT_CHANGELANGUAGEDIALOG = 9;

  private static final int LAYOUT_CHANGELANGUAGEITEM = 10;

  private static final int LAYOUT_CUTVIDEOACTIVITY = 11;

  private static final int LAYOUT_DELETEVIDEODIALOG = 12;

  private static final int LAYOUT_DIALOGADREWARD = 13;

  private static final int LAYOUT_DIALOGDOWNLOADEFFECT = 14;

  private static final int LAYOUT_DIALOGEXIT = 15;

  private static final int LAYOUT_DIALOGEXITEDIT = 16;

  private static final int LAYOUT_DIALOGRATE = 17;

  private static final int LAYOUT_DIALOGREWARDADDOWNLOAD = 18;

  private static final int LAYOUT_FRAGMENTVIDEOEDITOR = 19;

  private static final int LAYOUT_HOMEACTIVITY = 20;

  private static final int LAYOUT_HOMEDRAFTITEM = 21;

  private static final int LAYOUT_HOMESAVEDFORVIDEOMAKERITEM = 22;

  /**
   * home_saved_item is one of three layouts with two binding classes, a default one and a sw600dp
   * one. Both share this single number, and the tag on the view decides between them.
   */
  private static final int LAYOUT_HOMESAVEDITEM = 23;

  private static final int LAYOUT_HOMETEMPLATEACTIVITY = 24;

  /**
   * Also shared by a default binding and a sw600dp binding, in the same way as the home_saved_item
   * constant.
   */
  private static final int LAYOUT_HOMETEMPLATEDETAILITEMLAYOUT = 25;

  private static final int LAYOUT_HOMETEMPLATEGETMEDIADEVICELAYOUT = 26;

  private static final int LAYOUT_ITEMIMAGE = 27;

  private static final int LAYOUT_ITEMLANGUAGE = 28;

  private static final int LAYOUT_ITEMRATE = 29;

  private static final int LAYOUT_ITEMTEXT = 30;

  private static final int LAYOUT_LAYOUTBANNERCONTROL = 31;

  private static final int LAYOUT_LAYOUTLOADADBIG = 32;

  private static final int LAYOUT_LAYOUTLOADINGADMEDIUM = 33;

  private static final int LAYOUT_LAYOUTLOADINGNATIVE = 34;

  private static final int LAYOUT_MYSAVEDITEM = 35;

  private static final int LAYOUT_NATIVEADUNIFIEDEXPORT = 36;

  private static final int LAYOUT_NOINTERNET2DIALOG = 37;

  private static final int LAYOUT_ONBOARDINGPAGE = 38;

  private static final int LAYOUT_PLAYERACTIVITY = 39;

  private static final int LAYOUT_RATEUSDIALOG = 40;

  /**
   * Third and last layout with a sw600dp variant; getDataBinder tests the sw600dp tag string
   * before the default one.
   */
  private static final int LAYOUT_SELECTTYPEEXPORTFORSINGLEIMAGEDIALOG = 41;

  private static final int LAYOUT_SELECTTYPESINGLEIMAGETYPEDIALOG = 42;

  private static final int LAYOUT_SELECTTYPESLIDESHOWVIDEOTYPEDIALOG = 43;

  private static final int LAYOUT_SORTTIMELINEDIALOG = 44;

  private static final int LAYOUT_SORTTIMELINEITEM = 45;

  /**
   * Highest local number. Its value equals the entry count of INTERNAL_LAYOUT_ID_LOOKUP and the
   * number of case labels in getDataBinder, so adding a layout means adding a new constant, a put
   * in the static block and a new case.
   */
  private static final int LAYOUT_VIDEOTHUMBITEM = 46;

  /**
   * Keys are R.layout resource ids and values are the local numbers above. The initial capacity of
   * 46 matches the number of puts, so the array is sized once. SparseIntArray stores primitive
   * ints without boxing, and get returns 0 for an absent key, which is how unregistered layouts
   * are detected.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(46);

  static {
    // Runs once when the class is initialized, before any lookup can happen. Each R.layout id is
    // put exactly once. If two puts used the same resource id, the later would overwrite the
    // earlier and one binding class would become unreachable.
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.selvolor.outrovideo.textanimation.R.layout.activity_audio_browswe, LAYOUT_ACTIVITYAUDIOBROWSWE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.selvolor.outrovideo.textanimation.R.layout.activity_download_template, LAYOUT_ACTIVITYDOWNLOADTEMPLATE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.selvolor.outrovideo.textanimation.R.layout.activity_language_selection, LAYOUT_ACTIVITYLANGUAGESELECTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.selvolor.outrovideo.textanimation.R.layout.activity_language_setting, LAYOUT_ACTIVITYLANGUAGESETTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.selvolor.outrovideo.textanimation.R.layout.activity_onboarding, LAYOUT_ACTIVITYONBOARDING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.selvolor.outrovideo.textanimation.R.layout.activity_result, LAYOUT_ACTIVITYRESULT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.selvolor.outrovideo.textanimation.R.layout.activity_splash, LAYOUT_ACTIVITYSPLASH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.selvolor.outrovideo.textanimation.R.layout.bottom_sheet_quick_create, LAYOUT_BOTTOMSHEETQUICKCREATE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.selvolor.outrovideo.textanimation.R.layout.change_language_dialog, LAYOUT_CHANGELANGUAGEDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.selvolor.outrovideo.textanimation.R.layout.change_language_item, LAYOUT_CHANGELANGUAGEITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.selvolor.outrovideo.textanimation.R.layout.cut_video_activity, LAYOUT_CUTVIDEOACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.selvolor.outrovideo.textanimation.R.layout.delete_video_dialog, LAYOUT_DELETEVIDEODIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.selvolor.outrovideo.textanimation.R.layout.dialog_ad_reward, LAYOUT_DIALOGADREWARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.selvolor.outrovideo.textanimation.R.layout.dialog_download_effect, LAYOUT_DIALOGDOWNLOADEFFECT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.selvolor.outrovideo.textanimation.R.layout.dialog_exit, LAYOUT_DIALOGEXIT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.selvolor.outrovideo.textanimation.R.layout.dialog_exit_edit, LAYOUT_DIALOGEXITEDIT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.selvolor.outrovideo.textanimation.R.layout.dialog_rate, LAYOUT_DIALOGRATE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.selvolor.outrovideo.textanimation.R.layout.dialog_reward_ad_download, LAYOUT_DIALOGREWARDADDOWNLOAD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.selvolor.outrovideo.textanimation.R.layout.fragment_video_editor, LAYOUT_FRAGMENTVIDEOEDITOR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.selvolor.outrovideo.textanimation.R.layout.home_activity, LAYOUT_HOMEACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.selvolor.outrovideo.textanimation.R.layout.home_draft_item, LAYOUT_HOMEDRAFTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.selvolor.outrovideo.textanimation.R.layout.home_saved_for_video_maker_item, LAYOUT_HOMESAVEDFORVIDEOMAKERITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.selvolor.outrovideo.textanimation.R.layout.home_saved_item, LAYOUT_HOMESAVEDITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.selvolor.outrovideo.textanimation.R.layout.home_template_activity, LAYOUT_HOMETEMPLATEACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.selvolor.outrovideo.textanimation.R.layout.home_template_detail_item_layout, LAYOUT_HOMETEMPLATEDETAILITEMLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.selvolor.outrovideo.textanimation.R.layout.home_template_get_media_device_layout, LAYOUT_HOMETEMPLATEGETMEDIADEVICELAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.selvolor.outrovideo.textanimation.R.layout.item_image, LAYOUT_ITEMIMAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.selvolor.outrovideo.textanimation.R.layout.item_language, LAYOUT_ITEMLANGUAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.selvolor.outrovideo.textanimation.R.layout.item_rate, LAYOUT_ITEMRATE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.selvolor.outrovideo.textanimation.R.layout.item_text, LAYOUT_ITEMTEXT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.selvolor.outrovideo.textanimation.R.layout.layout_banner_control, LAYOUT_LAYOUTBANNERCONTROL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.selvolor.outrovideo.textanimation.R.layout.layout_load_ad_big, LAYOUT_LAYOUTLOADADBIG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.selvolor.outrovideo.textanimation.R.layout.layout_loading_ad_medium, LAYOUT_LAYOUTLOADINGADMEDIUM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.selvolor.outrovideo.textanimation.R.layout.layout_loading_native, LAYOUT_LAYOUTLOADINGNATIVE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.selvolor.outrovideo.textanimation.R.layout.my_saved_item, LAYOUT_MYSAVEDITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.selvolor.outrovideo.textanimation.R.layout.native_ad_unified_export, LAYOUT_NATIVEADUNIFIEDEXPORT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.selvolor.outrovideo.textanimation.R.layout.no_internet_2_dialog, LAYOUT_NOINTERNET2DIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.selvolor.outrovideo.textanimation.R.layout.onboarding_page, LAYOUT_ONBOARDINGPAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.selvolor.outrovideo.textanimation.R.layout.player_activity, LAYOUT_PLAYERACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.selvolor.outrovideo.textanimation.R.layout.rate_us_dialog, LAYOUT_RATEUSDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.selvolor.outrovideo.textanimation.R.layout.select_type_export_for_single_image_dialog, LAYOUT_SELECTTYPEEXPORTFORSINGLEIMAGEDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.selvolor.outrovideo.textanimation.R.layout.select_type_single_image_type_dialog, LAYOUT_SELECTTYPESINGLEIMAGETYPEDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.selvolor.outrovideo.textanimation.R.layout.select_type_slide_show_video_type_dialog, LAYOUT_SELECTTYPESLIDESHOWVIDEOTYPEDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.selvolor.outrovideo.textanimation.R.layout.sort_timeline_dialog, LAYOUT_SORTTIMELINEDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.selvolor.outrovideo.textanimation.R.layout.sort_timeline_item, LAYOUT_SORTTIMELINEITEM);
    // Last registration. A layout whose id is not put in this block falls through to the null
    // return of getDataBinder, even if a binding class for it exists.
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.selvolor.outrovideo.textanimation.R.layout.video_thumb_item, LAYOUT_VIDEOTHUMBITEM);
  }

  /**
   * Returns a fresh list on each call, holding one new instance of each of two other mappers: the
   * androidx base adapters mapper and the mapper from the com.zhihu.matisse package. They cover
   * layouts and variable ids from those modules, which the tables in this class do not contain.
   * That is why unknown ids here give null or 0 instead of an error.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 2 fits exactly the two mappers added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    // A new instance is created per call and nothing here caches the list, so repeated calls get
    // separate objects.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.zhihu.matisse.DataBinderMapperImpl());
    return result;
  }

  /**
   * Builds the binding for a single-root layout in three steps. It translates layoutId to a local
   * number and returns null if that layout is not registered. Otherwise it reads the root view's
   * tag and requires it to equal one of the strings written for that layout. For example,
   * R.layout.dialog_exit maps to 15; the view tag "layout/dialog_exit_0" matches, and a new
   * DialogExitBindingImpl(component, view) is returned. The component argument is passed unchanged
   * to every binding constructor.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // SparseIntArray.get yields 0 for any id not put in the static block, including ids of other
    // modules' layouts and a layoutId of 0.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Only positive numbers belong to this class. Anything else skips straight to the final return
    // null without touching the view, so a view from another module's layout is never inspected
    // here.
    if(localizedLayoutId > 0) {
      // The tag is read only after the layout is known to be registered. Each comparison calls
      // equals on the string literal, so a tag that is not a String fails every match and reaches
      // the IllegalArgumentException of its case.
      final Object tag = view.getTag();
      // A registered layout whose root view has no tag cannot be matched to a variant. This throws
      // an unchecked RuntimeException rather than returning null, so the caller sees the failure
      // instead of a silently absent binding.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case tests the tag strings for its layout, returns the matching binding and otherwise
      // throws. No case falls through to the next, since every branch ends in return or throw. All
      // numbers from 1 to 46 have a case, so a positive local number always leaves the switch
      // through one of them.
      switch(localizedLayoutId) {
        // The tag format is "layout/" plus the resource name plus "_0". For single-variant layouts
        // such as this one it is the only accepted value.
        case  LAYOUT_ACTIVITYAUDIOBROWSWE: {
          if ("layout/activity_audio_browswe_0".equals(tag)) {
            return new ActivityAudioBrowsweBindingImpl(component, view);
          }
          // The message names the layout and echoes the received tag. For example, a view tagged
          // "layout/dialog_rate_0" passed with R.layout.activity_audio_browswe fails here with
          // "Received: layout/dialog_rate_0".
          throw new IllegalArgumentException("The tag for activity_audio_browswe is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYDOWNLOADTEMPLATE: {
          if ("layout/activity_download_template_0".equals(tag)) {
            return new ActivityDownloadTemplateBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_download_template is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYLANGUAGESELECTION: {
          if ("layout/activity_language_selection_0".equals(tag)) {
            return new ActivityLanguageSelectionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_language_selection is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYLANGUAGESETTING: {
          if ("layout/activity_language_setting_0".equals(tag)) {
            return new ActivityLanguageSettingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_language_setting is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYONBOARDING: {
          if ("layout/activity_onboarding_0".equals(tag)) {
            return new ActivityOnboardingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_onboarding is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYRESULT: {
          if ("layout/activity_result_0".equals(tag)) {
            return new ActivityResultBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_result is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSPLASH: {
          if ("layout/activity_splash_0".equals(tag)) {
            return new ActivitySplashBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_splash is invalid. Received: " + tag);
        }
        case  LAYOUT_BOTTOMSHEETQUICKCREATE: {
          if ("layout/bottom_sheet_quick_create_0".equals(tag)) {
            return new BottomSheetQuickCreateBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for bottom_sheet_quick_create is invalid. Received: " + tag);
        }
        case  LAYOUT_CHANGELANGUAGEDIALOG: {
          if ("layout/change_language_dialog_0".equals(tag)) {
            return new ChangeLanguageDialogBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for change_language_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_CHANGELANGUAGEITEM: {
          if ("layout/change_language_item_0".equals(tag)) {
            return new ChangeLanguageItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for change_language_item is invalid. Received: " + tag);
        }
        case  LAYOUT_CUTVIDEOACTIVITY: {
          if ("layout/cut_video_activity_0".equals(tag)) {
            return new CutVideoActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for cut_video_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_DELETEVIDEODIALOG: {
          if ("layout/delete_video_dialog_0".equals(tag)) {
            return new DeleteVideoDialogBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for delete_video_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGADREWARD: {
          if ("layout/dialog_ad_reward_0".equals(tag)) {
            return new DialogAdRewardBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_ad_reward is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGDOWNLOADEFFECT: {
          if ("layout/dialog_download_effect_0".equals(tag)) {
            return new DialogDownloadEffectBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_download_effect is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGEXIT: {
          if ("layout/dialog_exit_0".equals(tag)) {
            return new DialogExitBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_exit is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGEXITEDIT: {
          if ("layout/dialog_exit_edit_0".equals(tag)) {
            return new DialogExitEditBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_exit_edit is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGRATE: {
          if ("layout/dialog_rate_0".equals(tag)) {
            return new DialogRateBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_rate is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGREWARDADDOWNLOAD: {
          if ("layout/dialog_reward_ad_download_0".equals(tag)) {
            return new DialogRewardAdDownloadBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_reward_ad_download is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTVIDEOEDITOR: {
          if ("layout/fragment_video_editor_0".equals(tag)) {
            return new FragmentVideoEditorBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_video_editor is invalid. Received: " + tag);
        }
        case  LAYOUT_HOMEACTIVITY: {
          if ("layout/home_activity_0".equals(tag)) {
            return new HomeActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for home_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_HOMEDRAFTITEM: {
          if ("layout/home_draft_item_0".equals(tag)) {
            return new HomeDraftItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for home_draft_item is invalid. Received: " + tag);
        }
        case  LAYOUT_HOMESAVEDFORVIDEOMAKERITEM: {
          if ("layout/home_saved_for_video_maker_item_0".equals(tag)) {
            return new HomeSavedForVideoMakerItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for home_saved_for_video_maker_item is invalid. Received: " + tag);
        }
        // First of three layouts that accept two tags. Both tags arrive under the same local
        // number 23, because the resource id is the same for both folders.
        case  LAYOUT_HOMESAVEDITEM: {
          // The two tag strings differ, so testing order does not change the result. A view
          // inflated from the layout-sw600dp folder carries "layout-sw600dp/home_saved_item_0" and
          // gets HomeSavedItemBindingSw600dpImpl.
          if ("layout-sw600dp/home_saved_item_0".equals(tag)) {
            return new HomeSavedItemBindingSw600dpImpl(component, view);
          }
          // Default-folder variant, reached only when the sw600dp tag did not match.
          if ("layout/home_saved_item_0".equals(tag)) {
            return new HomeSavedItemBindingImpl(component, view);
          }
          // Thrown when the tag is neither variant, for example a tag from a different layout or a
          // name without its folder prefix.
          throw new IllegalArgumentException("The tag for home_saved_item is invalid. Received: " + tag);
        }
        case  LAYOUT_HOMETEMPLATEACTIVITY: {
          if ("layout/home_template_activity_0".equals(tag)) {
            return new HomeTemplateActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for home_template_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_HOMETEMPLATEDETAILITEMLAYOUT: {
          // Same two-variant pattern as home_saved_item.
          // "layout-sw600dp/home_template_detail_item_layout_0" selects
          // HomeTemplateDetailItemLayoutBindingSw600dpImpl, and the plain "layout/" tag selects
          // HomeTemplateDetailItemLayoutBindingImpl.
          if ("layout-sw600dp/home_template_detail_item_layout_0".equals(tag)) {
            return new HomeTemplateDetailItemLayoutBindingSw600dpImpl(component, view);
          }
          if ("layout/home_template_detail_item_layout_0".equals(tag)) {
            return new HomeTemplateDetailItemLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for home_template_detail_item_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_HOMETEMPLATEGETMEDIADEVICELAYOUT: {
          if ("layout/home_template_get_media_device_layout_0".equals(tag)) {
            return new HomeTemplateGetMediaDeviceLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for home_template_get_media_device_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMIMAGE: {
          if ("layout/item_image_0".equals(tag)) {
            return new ItemImageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_image is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMLANGUAGE: {
          if ("layout/item_language_0".equals(tag)) {
            return new ItemLanguageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_language is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMRATE: {
          if ("layout/item_rate_0".equals(tag)) {
            return new ItemRateBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_rate is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMTEXT: {
          if ("layout/item_text_0".equals(tag)) {
            return new ItemTextBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_text is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTBANNERCONTROL: {
          if ("layout/layout_banner_control_0".equals(tag)) {
            return new LayoutBannerControlBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_banner_control is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTLOADADBIG: {
          if ("layout/layout_load_ad_big_0".equals(tag)) {
            return new LayoutLoadAdBigBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_load_ad_big is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTLOADINGADMEDIUM: {
          if ("layout/layout_loading_ad_medium_0".equals(tag)) {
            return new LayoutLoadingAdMediumBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_loading_ad_medium is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTLOADINGNATIVE: {
          if ("layout/layout_loading_native_0".equals(tag)) {
            return new LayoutLoadingNativeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_loading_native is invalid. Received: " + tag);
        }
        case  LAYOUT_MYSAVEDITEM: {
          if ("layout/my_saved_item_0".equals(tag)) {
            return new MySavedItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for my_saved_item is invalid. Received: " + tag);
        }
        case  LAYOUT_NATIVEADUNIFIEDEXPORT: {
          if ("layout/native_ad_unified_export_0".equals(tag)) {
            return new NativeAdUnifiedExportBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for native_ad_unified_export is invalid. Received: " + tag);
        }
        // The resource name contains a digit, and the tag keeps it verbatim:
        // "layout/no_internet_2_dialog_0".
        case  LAYOUT_NOINTERNET2DIALOG: {
          if ("layout/no_internet_2_dialog_0".equals(tag)) {
            return new NoInternet2DialogBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for no_internet_2_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_ONBOARDINGPAGE: {
          if ("layout/onboarding_page_0".equals(tag)) {
            return new OnboardingPageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for onboarding_page is invalid. Received: " + tag);
        }
        case  LAYOUT_PLAYERACTIVITY: {
          if ("layout/player_activity_0".equals(tag)) {
            return new PlayerActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for player_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_RATEUSDIALOG: {
          if ("layout/rate_us_dialog_0".equals(tag)) {
            return new RateUsDialogBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for rate_us_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_SELECTTYPEEXPORTFORSINGLEIMAGEDIALOG: {
          // Third two-variant case, local number 41. The sw600dp tag selects the Sw600dpImpl class
          // and the plain tag selects the default class.
          if ("layout-sw600dp/select_type_export_for_single_image_dialog_0".equals(tag)) {
            return new SelectTypeExportForSingleImageDialogBindingSw600dpImpl(component, view);
          }
          if ("layout/select_type_export_for_single_image_dialog_0".equals(tag)) {
            return new SelectTypeExportForSingleImageDialogBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for select_type_export_for_single_image_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_SELECTTYPESINGLEIMAGETYPEDIALOG: {
          if ("layout/select_type_single_image_type_dialog_0".equals(tag)) {
            return new SelectTypeSingleImageTypeDialogBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for select_type_single_image_type_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_SELECTTYPESLIDESHOWVIDEOTYPEDIALOG: {
          if ("layout/select_type_slide_show_video_type_dialog_0".equals(tag)) {
            return new SelectTypeSlideShowVideoTypeDialogBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for select_type_slide_show_video_type_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_SORTTIMELINEDIALOG: {
          if ("layout/sort_timeline_dialog_0".equals(tag)) {
            return new SortTimelineDialogBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for sort_timeline_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_SORTTIMELINEITEM: {
          if ("layout/sort_timeline_item_0".equals(tag)) {
            return new SortTimelineItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for sort_timeline_item is invalid. Received: " + tag);
        }
        // Last case, local number 46. A new layout needs a case after it with the same
        // check-tag-then-throw shape. Without one, its positive local number would pass through
        // the switch and end in return null.
        case  LAYOUT_VIDEOTHUMBITEM: {
          if ("layout/video_thumb_item_0".equals(tag)) {
            return new VideoThumbItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for video_thumb_item is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for layout ids with no local number, since every registered case returns or
    // throws. Null here means this mapper has no binding for the layout.
    return null;
  }

  /**
   * Handles layouts whose inflated content has several root views. It applies the same
   * registration and tag checks as the single-view form, but for the layouts listed here it never
   * builds a binding: every path returns null or throws.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views,
      int layoutId) {
    // A null or empty array returns null before any lookup, so views[0] below is read only when at
    // least one view exists.
    if(views == null || views.length == 0) {
      return null;
    }
    // Same translation as in the single-view method; 0 means the layout is not registered in this
    // class.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is checked; the other views in the array are not inspected.
      final Object tag = views[0].getTag();
      // A registered layout with an untagged first view throws, just as in the single-view method.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    // No switch follows the tag check, so a registered layout with a tagged first view also ends
    // here with null.
    return null;
  }

  /**
   * Reverse lookup from a view tag string to its R.layout id. A null tag and any tag not in the
   * table both give 0. For example, "layout-sw600dp/home_saved_item_0" and
   * "layout/home_saved_item_0" both return R.layout.home_saved_item.
   */
  @Override
  public int getLayoutId(String tag) {
    // HashMap accepts a null key, so without this test a null tag would still be looked up.
    // Returning 0 here gives the same answer without touching the table.
    if (tag == null) {
      return 0;
    }
    // The first access to InnerLayoutIdLookup triggers its class initialization. The 49-entry
    // table is therefore built on the first call here, not when DataBinderMapperImpl itself is
    // initialized.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // The Integer is unboxed only when it is non-null; unboxing an absent entry directly would
    // throw NullPointerException.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Maps a binding-variable id to its name. Only ids 0 and 1 are present; SparseArray.get returns
   * null for any other key. For example, 1 gives "activity".
   */
  @Override
  public String convertBrIdToString(int localId) {
    // As with the layout table, InnerBrLookup is initialized on its first use here.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    // Returned as is, so an unknown id gives null rather than an exception or an empty string.
    return tmpVal;
  }

  /**
   * Holds the binding-variable names keyed by id. Because it is a nested class, its static block
   * runs only when sKeys is first read, which keeps this table out of DataBinderMapperImpl's own
   * class initialization.
   */
  private static class InnerBrLookup {
    /**
     * Capacity 2 matches the two names put below.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(2);

    static {
      // Ids are dense from 0, matching the two keys the SparseArray was sized for.
      sKeys.put(0, "_all");
      sKeys.put(1, "activity");
    }
  }

  /**
   * Reverse table from tag string to R.layout id, used by getLayoutId. It has 49 entries for 46
   * layouts, because each of the three two-variant layouts appears under both folder tags,
   * pointing to the same id.
   */
  private static class InnerLayoutIdLookup {
    /**
     * Initial capacity 49 equals the number of puts below.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(49);

    static {
      // Keys use the same "folder/name_0" strings that getDataBinder compares against, so a tag
      // accepted there resolves here too. If the two spellings ever diverged, getLayoutId would
      // return 0 for a view that getDataBinder accepts.
      sKeys.put("layout/activity_audio_browswe_0", com.selvolor.outrovideo.textanimation.R.layout.activity_audio_browswe);
      sKeys.put("layout/activity_download_template_0", com.selvolor.outrovideo.textanimation.R.layout.activity_download_template);
      sKeys.put("layout/activity_language_selection_0", com.selvolor.outrovideo.textanimation.R.layout.activity_language_selection);
      sKeys.put("layout/activity_language_setting_0", com.selvolor.outrovideo.textanimation.R.layout.activity_language_setting);
      sKeys.put("layout/activity_onboarding_0", com.selvolor.outrovideo.textanimation.R.layout.activity_onboarding);
      sKeys.put("layout/activity_result_0", com.selvolor.outrovideo.textanimation.R.layout.activity_result);
      sKeys.put("layout/activity_splash_0", com.selvolor.outrovideo.textanimation.R.layout.activity_splash);
      sKeys.put("layout/bottom_sheet_quick_create_0", com.selvolor.outrovideo.textanimation.R.layout.bottom_sheet_quick_create);
      sKeys.put("layout/change_language_dialog_0", com.selvolor.outrovideo.textanimation.R.layout.change_language_dialog);
      sKeys.put("layout/change_language_item_0", com.selvolor.outrovideo.textanimation.R.layout.change_language_item);
      sKeys.put("layout/cut_video_activity_0", com.selvolor.outrovideo.textanimation.R.layout.cut_video_activity);
      sKeys.put("layout/delete_video_dialog_0", com.selvolor.outrovideo.textanimation.R.layout.delete_video_dialog);
      sKeys.put("layout/dialog_ad_reward_0", com.selvolor.outrovideo.textanimation.R.layout.dialog_ad_reward);
      sKeys.put("layout/dialog_download_effect_0", com.selvolor.outrovideo.textanimation.R.layout.dialog_download_effect);
      sKeys.put("layout/dialog_exit_0", com.selvolor.outrovideo.textanimation.R.layout.dialog_exit);
      sKeys.put("layout/dialog_exit_edit_0", com.selvolor.outrovideo.textanimation.R.layout.dialog_exit_edit);
      sKeys.put("layout/dialog_rate_0", com.selvolor.outrovideo.textanimation.R.layout.dialog_rate);
      sKeys.put("layout/dialog_reward_ad_download_0", com.selvolor.outrovideo.textanimation.R.layout.dialog_reward_ad_download);
      sKeys.put("layout/fragment_video_editor_0", com.selvolor.outrovideo.textanimation.R.layout.fragment_video_editor);
      sKeys.put("layout/home_activity_0", com.selvolor.outrovideo.textanimation.R.layout.home_activity);
      sKeys.put("layout/home_draft_item_0", com.selvolor.outrovideo.textanimation.R.layout.home_draft_item);
      sKeys.put("layout/home_saved_for_video_maker_item_0", com.selvolor.outrovideo.textanimation.R.layout.home_saved_for_video_maker_item);
      // The two home_saved_item entries have different keys and the same value, so HashMap keeps
      // both and either tag resolves to one layout id.
      sKeys.put("layout-sw600dp/home_saved_item_0", com.selvolor.outrovideo.textanimation.R.layout.home_saved_item);
      sKeys.put("layout/home_saved_item_0", com.selvolor.outrovideo.textanimation.R.layout.home_saved_item);
      sKeys.put("layout/home_template_activity_0", com.selvolor.outrovideo.textanimation.R.layout.home_template_activity);
      sKeys.put("layout-sw600dp/home_template_detail_item_layout_0", com.selvolor.outrovideo.textanimation.R.layout.home_template_detail_item_layout);
      sKeys.put("layout/home_template_detail_item_layout_0", com.selvolor.outrovideo.textanimation.R.layout.home_template_detail_item_layout);
      sKeys.put("layout/home_template_get_media_device_layout_0", com.selvolor.outrovideo.textanimation.R.layout.home_template_get_media_device_layout);
      sKeys.put("layout/item_image_0", com.selvolor.outrovideo.textanimation.R.layout.item_image);
      sKeys.put("layout/item_language_0", com.selvolor.outrovideo.textanimation.R.layout.item_language);
      sKeys.put("layout/item_rate_0", com.selvolor.outrovideo.textanimation.R.layout.item_rate);
      sKeys.put("layout/item_text_0", com.selvolor.outrovideo.textanimation.R.layout.item_text);
      sKeys.put("layout/layout_banner_control_0", com.selvolor.outrovideo.textanimation.R.layout.layout_banner_control);
      sKeys.put("layout/layout_load_ad_big_0", com.selvolor.outrovideo.textanimation.R.layout.layout_load_ad_big);
      sKeys.put("layout/layout_loading_ad_medium_0", com.selvolor.outrovideo.textanimation.R.layout.layout_loading_ad_medium);
      sKeys.put("layout/layout_loading_native_0", com.selvolor.outrovideo.textanimation.R.layout.layout_loading_native);
      sKeys.put("layout/my_saved_item_0", com.selvolor.outrovideo.textanimation.R.layout.my_saved_item);
      sKeys.put("layout/native_ad_unified_export_0", com.selvolor.outrovideo.textanimation.R.layout.native_ad_unified_export);
      sKeys.put("layout/no_internet_2_dialog_0", com.selvolor.outrovideo.textanimation.R.layout.no_internet_2_dialog);
      sKeys.put("layout/onboarding_page_0", com.selvolor.outrovideo.textanimation.R.layout.onboarding_page);
      sKeys.put("layout/player_activity_0", com.selvolor.outrovideo.textanimation.R.layout.player_activity);
      sKeys.put("layout/rate_us_dialog_0", com.selvolor.outrovideo.textanimation.R.layout.rate_us_dialog);
      // Third pair of keys sharing one value, matching the two-variant case 41 in getDataBinder.
      sKeys.put("layout-sw600dp/select_type_export_for_single_image_dialog_0", com.selvolor.outrovideo.textanimation.R.layout.select_type_export_for_single_image_dialog);
      sKeys.put("layout/select_type_export_for_single_image_dialog_0", com.selvolor.outrovideo.textanimation.R.layout.select_type_export_for_single_image_dialog);
      sKeys.put("layout/select_type_single_image_type_dialog_0", com.selvolor.outrovideo.textanimation.R.layout.select_type_single_image_type_dialog);
      sKeys.put("layout/select_type_slide_show_video_type_dialog_0", com.selvolor.outrovideo.textanimation.R.layout.select_type_slide_show_video_type_dialog);
      sKeys.put("layout/sort_timeline_dialog_0", com.selvolor.outrovideo.textanimation.R.layout.sort_timeline_dialog);
      sKeys.put("layout/sort_timeline_item_0", com.selvolor.outrovideo.textanimation.R.layout.sort_timeline_item);
      // Final entry. Keys are plain strings, so a misspelt tag is not caught when the table is
      // built; it only shows up at lookup, where it yields 0.
      sKeys.put("layout/video_thumb_item_0", com.selvolor.outrovideo.textanimation.R.layout.video_thumb_item);
    }
  }
}

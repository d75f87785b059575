/*
 * Builds and drives the editor's lottie panel: a row of tabs over an icon grid, a
 * transition-preset grid, a sticker grid and a background grid, each grid except the transitions
 * fed from downloadable packs grouped into categories. The constructor reads three JSON category
 * lists from preferences, binds the views, wires the click listeners and selects the first
 * category of each list. Downloads are a round trip with the host fragment: a setUpDownload method
 * marks a pack as in flight and asks the fragment to fetch it, and the fragment reports back
 * through the updatePercent, downloadSuccess and downloadFailed methods, which touch the UI only
 * when the reported link is still the selected category. The selectType field holds the open tab,
 * and updateTabSelect repaints highlights and panel visibility from it.
 */
package com.selvolor.outrovideo.textanimation.controller;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ads.studyvideoads.listener.AdmobListener;
import com.ads.studyvideoads.manager.RewardAdManager;
import com.google.android.gms.ads.AdError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selvolor.outrovideo.textanimation.EffectMakerApplication;
import com.selvolor.outrovideo.textanimation.R;
import com.selvolor.outrovideo.textanimation.core.ffmpeg.FFmpegCommandGenerator;
import com.selvolor.outrovideo.textanimation.data.entities.JsonFontEntity;
import com.selvolor.outrovideo.textanimation.data.local.preference.AppSharedPreferences;
import com.selvolor.outrovideo.textanimation.extension.LottieExtensionKt;
import com.selvolor.outrovideo.textanimation.ui.activity.LottieStickerData;
import com.selvolor.outrovideo.textanimation.ui.adapter.EffectAdapter;
import com.selvolor.outrovideo.textanimation.ui.adapter.LottieAnimationAdapter;
import com.selvolor.outrovideo.textanimation.ui.adapter.LottieIconAdapter;
import com.selvolor.outrovideo.textanimation.ui.adapter.LottieStickerAdapter;
import com.selvolor.outrovideo.textanimation.ui.edit.VideoEditorFragment;
import com.selvolor.outrovideo.textanimation.utils.AdsConfig;
import com.selvolor.outrovideo.textanimation.utils.FileUtils;
import com.selvolor.outrovideo.textanimation.utils.PreferenceUtil;
import com.selvolor.outrovideo.textanimation.utils.SpacesItemDecoration;
import com.selvolor.outrovideo.textanimation.utils.dialog.DownloadEffectDialog;
import com.selvolor.outrovideo.textanimation.utils.text_editor.FontCategoryAdapter;
import com.selvolor.outrovideo.textanimation.utils.text_editor.FontFileAssetKt;
import com.selvolor.outrovideo.textanimation.utils.view.StickerItem;
import com.xinlan.imageeditlibrary.editimage.view.model.LottieTransitionEntity;
import com.zhihu.matisse.utils.MatisseUtils;

import java.io.File;
import java.lang.reflect.Type;
import java.net.URI;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps every panel view and adapter, plus three parallel sets of download state (sticker,
 * background, icon), each made of a category adapter, a parsed category list, the entity in
 * flight, a cancel flag and a trio of download button, spinner and percent text. It only looks
 * views up with findViewById on the view it is given, so it must be built after that layout
 * exists.
 */
public class LottieImageViewController {
    /**
     * Raw JSON list of transition presets from the caller; it is parsed only in setTransitionData,
     * not in the constructor.
     */
    private final String dataTransition;
    /**
     * Backing list shared with the animation adapter built at the end of the constructor;
     * setTransitionData and clearDataAdapter change it in place, so the field must keep pointing
     * at this same list.
     */
    private final List<LottieTransitionEntity> lottieTransitionEntities = new ArrayList<>();
    /**
     * Values stored in selectType; updateTabSelect uses them to pick the highlighted tab and the
     * one visible panel.
     */
    public final static int TYPE_IMAGE = 1;
    public final static int TYPE_ANIMATION = 2;
    public final static int TYPE_TEXT = 3;
    public final static int TYPE_STICKER = 4;
    /**
     * Gson needs a TypeToken subclass to keep the generic element type at runtime; with a plain
     * List.class the elements would come back as maps instead of LottieTransitionEntity objects.
     */
    private final Type listType = new TypeToken<List<LottieTransitionEntity>>() {
    }.getType();
    private LottieImageViewControllerListener lottieImageViewControllerListener;
    private final VideoEditorFragment videoEditorFragment;
    /**
     * Starts on the image tab, so tapping the image tab or calling setImageTab does nothing until
     * another tab has been chosen.
     */
    private int selectType = TYPE_IMAGE;
    public LottieAnimationAdapter adapter;
    private final ImageView ivCancelEditorLottie;
    private final ImageView ivSaveEditorLottie;
    private final RelativeLayout layoutSaveEditorLottie;
    private final RelativeLayout layoutAddImageEditorLottie;
    public final RecyclerView rvImageList;
    public LottieIconAdapter lottieIconAdapter;

    public final RelativeLayout layoutLottieIconMain;
    public final FrameLayout layoutIconCat;
    public final RecyclerView rcvIconCategories;
    public final View viewOnIconCatList;
    private final FontCategoryAdapter fontIconCategoryAdapter;
    public final LinearLayout layoutIconDownload;
    public final TextView buttonIconDownload;
    public final ProgressBar progressCircularIcon;
    public final TextView textPercentIcon;

    public final RecyclerView rvLottieTransitionList;

    private final TextView textViewSpeed;
    private final LinearLayout layoutChangeSpeedImageAnimation;

    public final LinearLayout llImageLottieImage;
    private final ImageView ivImageLottieImage;
    private final TextView tvImageLottieImage;

    private final LinearLayout llContainShapeAndAnimation;
    public final LinearLayout llImageLottieAnimation;
    private final LinearLayout llImageShape;

    private final LinearLayout llImageLottieText;
    private final ImageView ivImageLottieText;
    private final TextView tvImageLottieText;

    private final RelativeLayout scrollViewStickerList;

    public final RecyclerView rvLottieStickerList;

    private final FrameLayout layoutStickerCat;
    private final RecyclerView rcvStickerCategories;

    private final View viewOnStickerCatList;
    private final LinearLayout layoutDownload;
    private final TextView buttonDownloadSticker;
    private final ProgressBar progressCircular;
    private final TextView textPercent;
    private FontCategoryAdapter fontCategoryAdapter;
    public final LottieStickerAdapter lottieStickerAdapter;
    public final LinearLayout llImageSticker;
    private final ImageView ivImageSticker;
    private final TextView tvImageSticker;

    /**
     * Sticker categories parsed from the DATA_STICKER preference; stays null when that preference
     * is empty, and then the sticker category adapter is never created.
     */
    private List<JsonFontEntity> jsonStickerEntityList;


    /**
     * Same list type expressed through Guava's TypeToken; Gson accepts any java.lang.reflect.Type,
     * and this one is used for all three category lists.
     */
    private final Type typeListStickerEntity = new com.google.common.reflect.TypeToken<List<JsonFontEntity>>() {
    }.getType();
    /**
     * Sticker pack currently being fetched, or null when idle; set in setUpDownloadFont and
     * cleared on success, on failure, or when the user picks another category whose pack is
     * missing.
     */
    private JsonFontEntity fontDownloading = null;
    /**
     * Raised when the user picks a missing sticker pack while another one is downloading, and
     * reset to false by downloadSuccess and downloadFailed; it is public so code outside this
     * class can read it.
     */
    public boolean isCancelDownload = false;
    public LottieStickerAdapter lottieBgAdapter;

    private RecyclerView rcvBgCategories;

    private FrameLayout layoutBgCat;

    private View viewOnBgCatList;
    private TextView buttonBgDownload;
    private LinearLayout layoutBgDownload;
    private ProgressBar progressCircularBg;
    private TextView textPercentBg;
    private RecyclerView rvLottieBgList;
    private FontCategoryAdapter fontBgCategoryAdapter;

    private List<JsonFontEntity> jsonBgEntityList;

    /**
     * Path of the chosen background; the empty string means none is chosen, which
     * changeBgPathSelecting reports.
     */
    private String bgPathSelecting = "";

    private JsonFontEntity bgDownloading = null;
    public boolean isBgCancelDownload = false;

    /**
     * Time in milliseconds of the last download tap that skipped the ad dialog, or 0 before the
     * first; showDialogImage uses it to space out ad reloads.
     */
    private Long previousClick = 0L;

    private  List<JsonFontEntity> jsonIconEntityList;

    private JsonFontEntity iconDownloading = null;
    public boolean isIconCancelDownload = false;


    public LottieImageViewController(VideoEditorFragment videoEditorFragment, View view, String dataTransition, LottieImageViewControllerListener listener) {
        // Each of the three preference lists is parsed the same way: an empty value leaves the
        // field null, and a parse failure logs the error, wipes the stored value so the bad JSON
        // is not read again, and falls back to an empty list. This runs first because the category
        // adapters built below take these lists.
        String dataSticker = PreferenceUtil.getStringPreference(videoEditorFragment.getHomeTemplateActivity(), "DATA_STICKER");
        if (!TextUtils.isEmpty(dataSticker)) {
            try {
                Gson gson = new Gson();
                jsonStickerEntityList = gson.fromJson(dataSticker, typeListStickerEntity);
            } catch (Exception e) {
                e.printStackTrace();
                PreferenceUtil.setStringPreference(videoEditorFragment.getHomeTemplateActivity(), "DATA_STICKER", "");
                jsonStickerEntityList = new ArrayList<>();
            }
        }

        // Background categories, same rules as the sticker list above.
        String dataBg = PreferenceUtil.getStringPreference(videoEditorFragment.getHomeTemplateActivity(), "DATA_BACKGROUND");
        if (!TextUtils.isEmpty(dataBg)) {
            try {
                Gson gson = new Gson();
                jsonBgEntityList = gson.fromJson(dataBg, typeListStickerEntity);
            } catch (Exception e) {
                e.printStackTrace();
                PreferenceUtil.setStringPreference(videoEditorFragment.getHomeTemplateActivity(), "DATA_BACKGROUND", "");
                jsonBgEntityList = new ArrayList<>();
            }
        }

        // Icon categories, same rules again.
        String dataIcon = PreferenceUtil.getStringPreference(videoEditorFragment.getHomeTemplateActivity(), "DATA_ICON");
        if (!TextUtils.isEmpty(dataIcon)) {
            try {
                Gson gson = new Gson();
                jsonIconEntityList = gson.fromJson(dataIcon, typeListStickerEntity);
            } catch (Exception e) {
                e.printStackTrace();
                PreferenceUtil.setStringPreference(videoEditorFragment.getHomeTemplateActivity(), "DATA_ICON", "");
                jsonIconEntityList = new ArrayList<>();
            }
        }
        this.lottieImageViewControllerListener = listener;
        this.videoEditorFragment = videoEditorFragment;
        this.dataTransition = dataTransition;
        ivCancelEditorLottie = view.findViewById(R.id.ivCancelEditorLottie);
        ivSaveEditorLottie = view.findViewById(R.id.ivSaveEditorLottie);
        view.findViewById(R.id.ivClearAllEditorLottie).setOnClickListener(v -> listener.clickClearAllEditorLottie());
        layoutSaveEditorLottie = view.findViewById(R.id.layoutSaveEditorLottie);
        rvImageList = view.findViewById(R.id.rv_image_list);

        layoutLottieIconMain = view.findViewById(R.id.layoutLottieIconMain);
        layoutIconCat = view.findViewById(R.id.layoutIconCat);
        rcvIconCategories = view.findViewById(R.id.rcvIconCategories);
        viewOnIconCatList = view.findViewById(R.id.viewOnIconCatList);
        layoutIconDownload = view.findViewById(R.id.layoutIconDownload);
        buttonIconDownload = view.findViewById(R.id.buttonIconDownload);
        progressCircularIcon = view.findViewById(R.id.progressCircularIcon);
        textPercentIcon = view.findViewById(R.id.textPercentIcon);

        // The overlay is shown only while an icon pack downloads (setUpDownloadIcon shows it, the
        // icon success and failure callbacks hide it); a tap on it only shows a please-wait toast.
        viewOnIconCatList.setOnClickListener(v -> MatisseUtils.showToast(EffectMakerApplication.application, videoEditorFragment.getString(R.string.Font_loading_please_wait_for_the_process_to_complete)));

        rvImageList.setNestedScrollingEnabled(false);
        // Fixed size lets RecyclerView skip a full relayout of the grid when the adapter's items
        // change.
        rvImageList.setHasFixedSize(true);


        // Column count comes from a resource string: 5 columns by default, 4 when the string for
        // the current configuration reads "tablet"; the same span is reused for the sticker grid
        // below.
        String type = videoEditorFragment.getString(R.string.type_phone_1);
        int span = 5;
        if (type.equals("tablet")) {
            span = 4;
        }
        rvImageList.setLayoutManager(new GridLayoutManager(videoEditorFragment.getHomeTemplateActivity(), span));
        rvImageList.addItemDecoration(new SpacesItemDecoration(videoEditorFragment.getHomeTemplateActivity(), R.dimen.spacing));
        lottieIconAdapter = new LottieIconAdapter(videoEditorFragment, "ICON_TYPE");
        rvImageList.setAdapter(lottieIconAdapter);

        // The category strip is shown only with at least two categories; a list of one hides the
        // strip, yet clickItem(0) below still loads that single category.
        if (jsonIconEntityList!=null && !jsonIconEntityList.isEmpty()){
            if (jsonIconEntityList.size() >= 2) {
                layoutIconCat.setVisibility(View.VISIBLE);
            } else {
                layoutIconCat.setVisibility(View.GONE);
            }
        }else{
            layoutIconCat.setVisibility(View.GONE);
        }

        RecyclerView.LayoutManager mtLayoutManager4 = new LinearLayoutManager(videoEditorFragment.getHomeTemplateActivity(), RecyclerView.HORIZONTAL, false);
        rcvIconCategories.setLayoutManager(mtLayoutManager4);

        fontIconCategoryAdapter = new FontCategoryAdapter(videoEditorFragment.getHomeTemplateActivity(), jsonIconEntityList);
        // Download tap for the selected icon category. With the reward flag on (it defaults to
        // true) and no VIP purchase, the tap goes through showDialogImage, which may ask first;
        // otherwise the download starts at once.
        buttonIconDownload.setOnClickListener(v -> {
            //click download icon
            if (AppSharedPreferences.INSTANCE.get("showRewardSticker", true) && !EffectMakerApplication.Companion.isCheckedPayVipPackage()) {
                showDialogImage(new EffectAdapter.DialogCallback() {
                    @Override
                    public void onDownload() {
                        JsonFontEntity jsonFontEntity = fontIconCategoryAdapter.getItemSelecting();
                        Log.e(LottieImageViewController.class.getName(), "LottieImageViewController>>buttonIconDownload click " + jsonFontEntity);
                        setUpDownloadIcon(jsonFontEntity);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
            } else {
                Log.e(LottieImageViewController.class.getName(), "LottieImageViewController>>buttonIconDownload click....");
                setUpDownloadIcon(fontIconCategoryAdapter.getItemSelecting());
            }
        });
        rcvIconCategories.setItemAnimator(new DefaultItemAnimator());
        // Selecting a category either lists an installed pack or switches the panel to its
        // download state.
        fontIconCategoryAdapter.setJsonEffectTitleAdapterListener(new FontCategoryAdapter.FontCategoryAdapterListener() {
            @Override
            public void clickItem(int pos, JsonFontEntity jsonFontEntity) {
                // The whole link is URL-encoded, which turns every slash and colon into percent
                // escapes so URI reads it as one relative path; getPath decodes the escapes again
                // and File.getName keeps the last segment, so a link ending in /packs/Emoji.zip
                // gives Emoji.zip. A space comes back as a plus sign, since URLEncoder writes
                // spaces as + and getPath leaves + alone. Errors are only logged; the other five
                // places in this file derive the name the same way.
                String name = null;
                try {
                    // The encode overload that takes a Charset exists only from API 33; older
                    // devices use the charset-name overload, which declares a checked exception.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        name = new File(new URI(URLEncoder.encode(jsonFontEntity.getLink(), StandardCharsets.UTF_8)).getPath()).getName();
                    } else {
                        name = new File(new URI(URLEncoder.encode(jsonFontEntity.getLink(), "UTF-8")).getPath()).getName();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                File file = new File(FileUtils.getPathSaveIcon(videoEditorFragment.getHomeTemplateActivity()), name);
                // A pack counts as installed when a non-empty folder named after its zip exists
                // under the icon save path, lowercased and with ".zip" removed: Emoji.zip maps to
                // the folder emoji.
                String folder = name.toLowerCase().replace(".zip", "");
                File fileFolder = new File(FileUtils.getPathSaveIcon(videoEditorFragment.getHomeTemplateActivity()) + "/" + folder);
                Log.e(LottieImageViewController.class.getName(), "LottieImageViewController>>ICON click not default>>file: " + file.getAbsolutePath() + "---fileFolder: " + fileFolder.getAbsolutePath());

                if (fileFolder.exists() && fileFolder.listFiles().length > 0) {
                    layoutIconDownload.setVisibility(View.GONE);
                    // The fragment's unzipAndGetPathIcon is handed the zip path and returns the
                    // folder whose icons are listed into the grid.
                    File folderIcon = new File(videoEditorFragment.unzipAndGetPathIcon(file.getAbsolutePath()));
                    FontFileAssetKt fontFileAssetKt = new FontFileAssetKt();
                    List<LottieStickerData> listFile = fontFileAssetKt.getListIcon(folderIcon);
                    lottieIconAdapter.setDataIcon(listFile);
                } else {
                    // Picking a missing pack while another icon download runs drops the tracked
                    // entity and raises the public cancel flag; the icon success and failure
                    // callbacks put the flag back to false.
                    if (iconDownloading != null) {
                        iconDownloading = null;
                        isIconCancelDownload = true;
                    }
                    // Missing pack: the grid is emptied and the download button is shown, with the
                    // spinner and percent text hidden until setUpDownloadIcon runs.
                    layoutIconDownload.setVisibility(View.VISIBLE);
                    lottieIconAdapter.setDataIcon(new ArrayList<>());
                    buttonIconDownload.setVisibility(View.VISIBLE);

                    if (AppSharedPreferences.INSTANCE.get("showRewardSticker", true) && !EffectMakerApplication.Companion.isCheckedPayVipPackage()) {
                        Log.e("refreshEffectData", "refreshEffectData: call here 5");
                    }
                    textPercentIcon.setVisibility(View.GONE);
                    progressCircularIcon.setVisibility(View.GONE);
                }
            }


        });
        rcvIconCategories.setAdapter(fontIconCategoryAdapter);
        // With at least one category, the first is selected, which runs the listener above and
        // either fills the grid or shows the download button; with none, the grid is simply
        // cleared.
        if (fontIconCategoryAdapter.getItemCount() > 0) {
            fontIconCategoryAdapter.clickItem(0); // default is first => click first
        } else {
            lottieIconAdapter.setDataIcon(new ArrayList<>());
        }


        layoutAddImageEditorLottie = view.findViewById(R.id.layoutAddImageEditorLottie);
        layoutAddImageEditorLottie.setOnClickListener(v -> videoEditorFragment.lottieImageSelectedItem("GET_FROM_PHONE"));
        rvLottieTransitionList = view.findViewById(R.id.rv_lottie_transition_list);
        textViewSpeed = view.findViewById(R.id.textViewSpeed);
        layoutChangeSpeedImageAnimation = view.findViewById(R.id.layoutChangeSpeedImageAnimation);
        llImageLottieImage = view.findViewById(R.id.llImageLottieImage);
        ivImageLottieImage = view.findViewById(R.id.ivImageLottieImage);
        tvImageLottieImage = view.findViewById(R.id.tvImageLottieImage);

        llContainShapeAndAnimation = view.findViewById(R.id.llContainShapeAndAnimation);
        llImageLottieAnimation = view.findViewById(R.id.llImageLottieAnimation);
        llImageShape = view.findViewById(R.id.llImageShape);

        ImageView ivImageLottieMusic = view.findViewById(R.id.ivImageLottieAnimation);
        TextView tvImageLottieMusic = view.findViewById(R.id.tvImageLottieAnimation);

        llImageLottieText = view.findViewById(R.id.llImageLottieText);
        ivImageLottieText = view.findViewById(R.id.ivImageLottieText);
        tvImageLottieText = view.findViewById(R.id.tvImageLottieText);
        scrollViewStickerList = view.findViewById(R.id.scrollViewStickerList);

        rvLottieStickerList = view.findViewById(R.id.rvLottieStickerList);

        layoutStickerCat = view.findViewById(R.id.layoutStickerCat);
        rcvStickerCategories = view.findViewById(R.id.rcvStickerCategories);
        viewOnStickerCatList = view.findViewById(R.id.viewOnStickerCatList);
        layoutDownload = view.findViewById(R.id.layoutDownload);
        buttonDownloadSticker = view.findViewById(R.id.buttonDownloadFont);
        progressCircular = view.findViewById(R.id.progressCircular);
        textPercent = view.findViewById(R.id.textPercent);
        viewOnStickerCatList.setOnClickListener(v -> MatisseUtils.showToast(EffectMakerApplication.application, videoEditorFragment.getString(R.string.Font_loading_please_wait_for_the_process_to_complete)));

        // Sticker download tap. It returns early when no sticker categories were stored, because
        // the category adapter is then never built. The ad path is taken only when the reward flag
        // is on (default true) and the user has no VIP purchase; both other branches start the
        // download directly, and every branch ignores a null selection.
        buttonDownloadSticker.setOnClickListener(v -> {
            if (fontCategoryAdapter == null) {
                return;
            }
            if (AppSharedPreferences.INSTANCE.get("showRewardSticker", true)) {
                if (!EffectMakerApplication.Companion.isCheckedPayVipPackage()) {

                    showDialogImage(new EffectAdapter.DialogCallback() {
                        @Override
                        public void onDownload() {
                            JsonFontEntity jsonFontEntity = fontCategoryAdapter.getItemSelecting();
                            if (jsonFontEntity != null) {
                                setUpDownloadFont(jsonFontEntity);
                            }
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                } else {
                    JsonFontEntity jsonFontEntity = fontCategoryAdapter.getItemSelecting();
                    if (jsonFontEntity != null) {
                        setUpDownloadFont(jsonFontEntity);
                    }
                }
            } else {
                JsonFontEntity jsonFontEntity = fontCategoryAdapter.getItemSelecting();
                if (jsonFontEntity != null) {
                    setUpDownloadFont(jsonFontEntity);
                }
            }
        });
        rvLottieStickerList.setNestedScrollingEnabled(false);
        rvLottieStickerList.setHasFixedSize(true);
        // Same column count as the icon grid, computed once above.
        rvLottieStickerList.setLayoutManager(new GridLayoutManager(videoEditorFragment.getHomeTemplateActivity(), span));
        rvLottieStickerList.addItemDecoration(new SpacesItemDecoration(videoEditorFragment.getHomeTemplateActivity(), R.dimen.spacing));
        lottieStickerAdapter = new LottieStickerAdapter(videoEditorFragment, "STICKER_TYPE");
        lottieStickerAdapter.addItems();
        // The sticker strip, its adapter and its listener exist only when the stored list has
        // entries; otherwise fontCategoryAdapter stays null and the strip is hidden.
        if (jsonStickerEntityList != null && jsonStickerEntityList.size() > 0) {
            if (jsonStickerEntityList.size() < 2) {
                layoutStickerCat.setVisibility(View.GONE);
            } else {
                layoutStickerCat.setVisibility(View.VISIBLE);
            }
            RecyclerView.LayoutManager mtLayoutManager3 = new LinearLayoutManager(videoEditorFragment.getHomeTemplateActivity(), RecyclerView.HORIZONTAL, false);
            rcvStickerCategories.setLayoutManager(mtLayoutManager3);
            rcvStickerCategories.setItemAnimator(new DefaultItemAnimator());

            fontCategoryAdapter = new FontCategoryAdapter(videoEditorFragment.getHomeTemplateActivity(), jsonStickerEntityList);
            fontCategoryAdapter.setJsonEffectTitleAdapterListener(new FontCategoryAdapter.FontCategoryAdapterListener() {
                @Override
                public void clickItem(int pos, JsonFontEntity jsonFontEntity) {
                    Log.e("TextFragment", "TextFragment>>pos: " + pos + "---jsonFontEntity name: " + jsonFontEntity.getName());
                    String name = null;
                    try {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                            name = new File(new URI(URLEncoder.encode(jsonFontEntity.getLink(), StandardCharsets.UTF_8)).getPath()).getName();
                        } else {
                            name = new File(new URI(URLEncoder.encode(jsonFontEntity.getLink(), "UTF-8")).getPath()).getName();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    File file = new File(FileUtils.getPathSaveLottieSticker(videoEditorFragment.getHomeTemplateActivity()), name);
                    String folder = name.toLowerCase().replace(".zip", "");
                    File fileFolder = new File(FileUtils.getPathSaveLottieSticker(videoEditorFragment.getHomeTemplateActivity()) + "/" + folder);
                    Log.e("TextFragment", "TextFragment>>Sticker click not default>>file: " + file.getAbsolutePath() + "----fileFolder path: " + fileFolder.getAbsolutePath());

                    // Installed check as for icons, but no unzip happens here and the listing
                    // reads the first entry inside the extracted folder rather than the folder
                    // itself; that entry is whichever listFiles returns first, an order the
                    // platform does not define.
                    if (fileFolder.exists() && fileFolder.listFiles().length > 0) {
                        rvLottieStickerList.setVisibility(View.VISIBLE);
                        layoutDownload.setVisibility(View.GONE);
                        //folder sticker da dc tai va unzip
                        Log.e("TextFragment", "TextFragment>>Font click not default>>folder: " + fileFolder.getAbsolutePath());
                        File folderFont = fileFolder.listFiles()[0];
                        if (folderFont != null && folderFont.exists()) {
                            FontFileAssetKt fontFileAssetKt = new FontFileAssetKt();
                            List<LottieStickerData> listFile = fontFileAssetKt.getListSticker(folderFont);
                            lottieStickerAdapter.setData(listFile);
                        } else {//Truong hop file du lieu khong ton tai
                            lottieStickerAdapter.setData(new ArrayList<>());
                        }
                    } else {
                        // Picking a missing pack mid-download drops the tracked sticker and raises
                        // isCancelDownload; the grid is hidden and the download layout takes its
                        // place.
                        if (fontDownloading != null) {
                            fontDownloading = null;
                            isCancelDownload = true;
                        }
                        rvLottieStickerList.setVisibility(View.GONE);
                        layoutDownload.setVisibility(View.VISIBLE);
                        lottieStickerAdapter.setData(new ArrayList<>());
                        buttonDownloadSticker.setVisibility(View.VISIBLE);
                        textPercent.setVisibility(View.GONE);
                        progressCircular.setVisibility(View.GONE);
                    }
                }


            });
            rcvStickerCategories.setAdapter(fontCategoryAdapter);
            // No item-count check is needed here, as the list was just found to be non-empty.
            fontCategoryAdapter.clickItem(0); // default is first => click first
        } else {
            layoutStickerCat.setVisibility(View.GONE);
        }


        // Background views and their category strip are set up in a helper, after stickers and
        // before the tab listeners.
        initViewForMenuBgSelected(view);


        // Cancel and save both restore the tab row that changeOtherImageInTimeline hides and then
        // report clickDone; they differ only in the event they log.
        ivCancelEditorLottie.setOnClickListener(v -> {
            videoEditorFragment.getHomeTemplateActivity().logCustomEvent(videoEditorFragment.getHomeTemplateActivity().getLOG_EVENT_EDITOR(), "Lottie Tab > Image Tab > can save change image in timeline ", "");
            closeChangeOtherImageInTimeline();
            listener.clickDone();
        });
        ivSaveEditorLottie.setOnClickListener(v -> {
            videoEditorFragment.getHomeTemplateActivity().logCustomEvent(videoEditorFragment.getHomeTemplateActivity().getLOG_EVENT_EDITOR(), "Lottie Tab > Image Tab > Apply ", "ivSaveEditorLottie click");
            closeChangeOtherImageInTimeline();
            listener.clickDone();
        });

        // Re-tapping the open image tab does nothing. Switching to it repaints the tabs, clears
        // the animation adapter's selection with position -1 and notifies the listener; the
        // adapter field is assigned at the end of the constructor, before any tap can arrive.
        llImageLottieImage.setOnClickListener(v -> {
            if (selectType != TYPE_IMAGE) {
                selectType = TYPE_IMAGE;
                updateTabSelect();
                adapter.setPosition(-1);
                listener.tabImageSelected();

            }

        });


        // The text tab never changes selectType; it only logs and asks the listener to add text.
        llImageLottieText.setOnClickListener(v -> {
            videoEditorFragment.getHomeTemplateActivity().logCustomEvent(videoEditorFragment.getHomeTemplateActivity().getLOG_EVENT_EDITOR(), "Lottie Tab > Image Tab > Go Add Text ", "");
            listener.addText();
        });

        // updateTabSelect shows the transition list for this type; the adapter is attached only if
        // the list has none set.
        llImageLottieAnimation.setOnClickListener(v -> {
            if (selectType != TYPE_ANIMATION) {
                videoEditorFragment.getHomeTemplateActivity().logCustomEvent(videoEditorFragment.getHomeTemplateActivity().getLOG_EVENT_EDITOR(), "Lottie Tab > Image Tab > Add Animation ", "llImageLottieAnimation click");
                selectType = TYPE_ANIMATION;
                updateTabSelect();

                videoEditorFragment.setClearCacheStickerAdaper(false);
                if (rvLottieTransitionList.getAdapter() == null) {
                    rvLottieTransitionList.setAdapter(adapter);
                }

            }
        });

        // Both the fragment's allow flag and the view's clickable state are turned off before
        // shapeAction, so repeated taps do not call shapeAction again until
        // enableClickForShapeButton restores the view's clickability.
        llImageShape.setOnClickListener(v -> {
            if (videoEditorFragment.isAllowShowShapeScreen()) {
                llImageShape.setClickable(false);
                videoEditorFragment.setAllowShowShapeScreen(false);
                videoEditorFragment.getHomeTemplateActivity().logCustomEvent(videoEditorFragment.getHomeTemplateActivity().getLOG_EVENT_EDITOR(), "Lottie Tab > Image Tab > Go Shape ", "llImageShape click");
                videoEditorFragment.shapeAction();
            }
        });

        lottieTransitionEntities.clear();
        llImageSticker = view.findViewById(R.id.llImageSticker);
        ivImageSticker = view.findViewById(R.id.ivImageSticker);
        tvImageSticker = view.findViewById(R.id.tvImageSticker);

        // The sticker tab is shown only when getMemoryOfDevice reaches the stored
        // introShowStickerValueLevel times 1000, which is 3000 with the default level of 3. When
        // it is shown, an ad is loaded in advance for the sticker download gate.
        // closeChangeOtherImageInTimeline repeats this test and must stay in step with it.
        if (videoEditorFragment.getHomeTemplateActivity().getMemoryOfDevice() >= (AppSharedPreferences.INSTANCE.get("introShowStickerValueLevel", 3) * 1000L)) {
            llImageSticker.setVisibility(View.VISIBLE);
            if (AppSharedPreferences.INSTANCE.get("showRewardSticker", true) && !EffectMakerApplication.Companion.isCheckedPayVipPackage()) {
                Log.e("refreshEffectData", "refreshEffectData: call here 6");
            }
            RewardAdManager.Companion.getInstance().loadWithFallback(videoEditorFragment.getHomeTemplateActivity(),
                    "reward_ads",
                    AdsConfig.getAdRewardSticker(), AdsConfig.getAdRewardSticker());
        } else {
            llImageSticker.setVisibility(View.GONE);
        }
        // setStickerTab ignores a tap on the tab that is already open.
        llImageSticker.setOnClickListener(v -> {
            videoEditorFragment.setClearCacheStickerAdaper(false);
            setStickerTab();
        });

        videoEditorFragment.getString(R.string.type_phone_1).equals("tablet");
        rvLottieTransitionList.setNestedScrollingEnabled(false);
        // The transition grid uses 5 columns on every device, unlike the icon and sticker grids.
        rvLottieTransitionList.setLayoutManager(new GridLayoutManager(videoEditorFragment.getHomeTemplateActivity(), 5));
        // The adapter wraps the shared lottieTransitionEntities list, still empty here;
        // setTransitionData fills it later.
        adapter = new LottieAnimationAdapter(videoEditorFragment, lottieTransitionEntities);
        rvLottieTransitionList.setAdapter(adapter);
    }

    /**
     * Binds the background panel and builds its category strip. Unlike the icon and sticker
     * panels, its download button has no ad gate, and a pack counts as installed when its zip file
     * exists rather than an extracted folder; the fragment's unzipAndGetPathBackground turns that
     * zip path into the folder to list. The first category is selected when any exist.
     */
    private void initViewForMenuBgSelected(View view) {
        rvLottieBgList = view.findViewById(R.id.rvLottieBgList);

        layoutBgCat = view.findViewById(R.id.layoutBgCat);
        rcvBgCategories = view.findViewById(R.id.rcvBgCategories);
        viewOnBgCatList = view.findViewById(R.id.viewOnBgCatList);
        layoutBgDownload = view.findViewById(R.id.layoutBgDownload);
        buttonBgDownload = view.findViewById(R.id.buttonBgDownload);
        progressCircularBg = view.findViewById(R.id.progressCircularBg);
        textPercentBg = view.findViewById(R.id.textPercentBg);

        viewOnBgCatList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MatisseUtils.showToast(EffectMakerApplication.application, videoEditorFragment.getString(R.string.Font_loading_please_wait_for_the_process_to_complete));
            }
        });

        buttonBgDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // fontBgCategoryAdapter is assigned further down in this method, before any tap
                // can arrive; setUpDownloadBg ignores a null selection.
                JsonFontEntity jsonFontEntity = fontBgCategoryAdapter.getItemSelecting();
                setUpDownloadBg(jsonFontEntity);
            }
        });

        rvLottieBgList.setNestedScrollingEnabled(false);
        rvLottieBgList.setHasFixedSize(true);

        // Same 5-or-4 column rule as the icon grid, computed again here because the helper has no
        // access to the constructor's local.
        int span = 5;
        String type = videoEditorFragment.getString(R.string.type_phone_1);
        if (type.equals("tablet")) {
            span = 4;
        }
        GridLayoutManager gridLayoutManager = new GridLayoutManager(videoEditorFragment.getHomeTemplateActivity(), span);
        rvLottieBgList.setLayoutManager(gridLayoutManager);

        rvLottieBgList.addItemDecoration(new SpacesItemDecoration(videoEditorFragment.getHomeTemplateActivity(), R.dimen.spacing));
        lottieBgAdapter = new LottieStickerAdapter(videoEditorFragment, "BACKGROUND_TYPE");
        rvLottieBgList.setAdapter(lottieBgAdapter);

        // Strip shown only with at least two categories, as for icons.
        if (jsonBgEntityList != null && !jsonBgEntityList.isEmpty()) {
            if (jsonBgEntityList.size() >= 2) {
                layoutBgCat.setVisibility(View.VISIBLE);
            } else {
                layoutBgCat.setVisibility(View.GONE);
            }
        } else {
            layoutBgCat.setVisibility(View.GONE);
        }
        LinearLayoutManager mtLayoutManager = new LinearLayoutManager(videoEditorFragment.getHomeTemplateActivity(), RecyclerView.HORIZONTAL, false);
        rcvBgCategories.setLayoutManager(mtLayoutManager);
        rcvBgCategories.setItemAnimator(new DefaultItemAnimator());

        fontBgCategoryAdapter = new FontCategoryAdapter(videoEditorFragment.getHomeTemplateActivity(), jsonBgEntityList);
        fontBgCategoryAdapter.setJsonEffectTitleAdapterListener(new FontCategoryAdapter.FontCategoryAdapterListener() {
            @Override
            public void clickItem(int pos, JsonFontEntity jsonFontEntity) {

                String name = null;
                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        name = new File(new URI(URLEncoder.encode(jsonFontEntity.getLink(), StandardCharsets.UTF_8)).getPath()).getName();
                    } else {
                        name = new File(new URI(URLEncoder.encode(jsonFontEntity.getLink(), "UTF-8")).getPath()).getName();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                File file = new File(FileUtils.getPathSaveBackground(videoEditorFragment.getHomeTemplateActivity()), name);
                // The check here is on the zip file itself, e.g. Emoji.zip under the background
                // save path.
                if (file.exists()) {
                    layoutBgDownload.setVisibility(View.GONE);
                    File folderFont = new File(videoEditorFragment.unzipAndGetPathBackground(file.getAbsolutePath()));
                    FontFileAssetKt fontFileAssetKt = new FontFileAssetKt();
                    List<LottieStickerData> listFile = fontFileAssetKt.getListBackground(folderFont);
                    lottieBgAdapter.setData(listFile);
                } else {
                    // Same cancel pattern as the other panels: drop the tracked background and
                    // raise isBgCancelDownload.
                    if (bgDownloading != null) {
                        bgDownloading = null;
                        isBgCancelDownload = true;
                    }
                    layoutBgDownload.setVisibility(View.VISIBLE);
                    lottieBgAdapter.setData(new ArrayList<>());
                    buttonBgDownload.setVisibility(View.VISIBLE);
                    textPercentBg.setVisibility(View.GONE);
                    progressCircularBg.setVisibility(View.GONE);
                }
            }
        });
        rcvBgCategories.setAdapter(fontBgCategoryAdapter);

        // First category selected when there is one; otherwise the grid is cleared.
        if (fontBgCategoryAdapter.getItemCount() > 0) {
            fontBgCategoryAdapter.clickItem(0); // default is first => click first
        } else {
            lottieBgAdapter.setData(new ArrayList<>());
        }
    }

    /**
     * Starts a background pack download: the target file is the link's last segment under the
     * background save path, the button is swapped for a spinner at 0%, the entity is recorded as
     * in flight, and the overlay stays up until downloadSuccessBg or downloadFailedBg hides it.
     * The fragment's clickDownloadBackground receives the link, name and target file.
     */
    private void setUpDownloadBg(JsonFontEntity jsonFontEntity) {
        if (jsonFontEntity != null) {

            String name = null;
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    name = new File(new URI(URLEncoder.encode(jsonFontEntity.getLink(), StandardCharsets.UTF_8)).getPath()).getName();
                } else {
                    name = new File(new URI(URLEncoder.encode(jsonFontEntity.getLink(), "UTF-8")).getPath()).getName();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            File file = new File(FileUtils.getPathSaveBackground(videoEditorFragment.getHomeTemplateActivity()), name);

            buttonBgDownload.setVisibility(View.GONE);
            textPercentBg.setVisibility(View.VISIBLE);
            progressCircularBg.setVisibility(View.VISIBLE);
            textPercentBg.setText("0%");

            bgDownloading = jsonFontEntity;
            viewOnBgCatList.setVisibility(View.VISIBLE);
            videoEditorFragment.clickDownloadBackground(jsonFontEntity.getLink(), jsonFontEntity.getName(), file);

        }
    }


    /**
     * Sticker counterpart of setUpDownloadBg: it saves under the lottie sticker path, records the
     * entity in fontDownloading and hands off to the fragment's clickDownloadSticker; progress
     * comes back through updatePercentDownload.
     */
    private void setUpDownloadFont(JsonFontEntity jsonFontEntity) {
        if (jsonFontEntity != null) {

            String name = null;

            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    name = new File(new URI(URLEncoder.encode(jsonFontEntity.getLink(), StandardCharsets.UTF_8)).getPath()).getName();
                } else {
                    name = new File(new URI(URLEncoder.encode(jsonFontEntity.getLink(), "UTF-8")).getPath()).getName();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            File file = new File(FileUtils.getPathSaveLottieSticker(videoEditorFragment.getHomeTemplateActivity()), name);

            buttonDownloadSticker.setVisibility(View.GONE);
            textPercent.setVisibility(View.VISIBLE);
            progressCircular.setVisibility(View.VISIBLE);
            textPercent.setText("0%");
            fontDownloading = jsonFontEntity;
            viewOnStickerCatList.setVisibility(View.VISIBLE);
            videoEditorFragment.clickDownloadSticker(jsonFontEntity.getLink(), jsonFontEntity.getName(), file);

        }
    }

    /**
     * Icon counterpart: it saves under the icon save path, records iconDownloading and hands off
     * to the fragment's clickDownloadIcon.
     */
    private void setUpDownloadIcon(JsonFontEntity jsonFontEntity) {
        if (jsonFontEntity != null) {

            String name = null;

            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    name = new File(new URI(URLEncoder.encode(jsonFontEntity.getLink(), StandardCharsets.UTF_8)).getPath()).getName();
                } else {
                    name = new File(new URI(URLEncoder.encode(jsonFontEntity.getLink(), "UTF-8")).getPath()).getName();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            File file = new File(FileUtils.getPathSaveIcon(videoEditorFragment.getHomeTemplateActivity()), name);

            buttonIconDownload.setVisibility(View.GONE);
            textPercentIcon.setVisibility(View.VISIBLE);
            progressCircularIcon.setVisibility(View.VISIBLE);
            textPercentIcon.setText("0%");
            iconDownloading = jsonFontEntity;
            viewOnIconCatList.setVisibility(View.VISIBLE);
            Log.d("TAG", "setUpDownloadIcon: 1");
            videoEditorFragment.clickDownloadIcon(jsonFontEntity.getLink(), jsonFontEntity.getName(), file);
        }
    }


    /**
     * Gate run before a download. With no VIP purchase and a "reward_ads" ad already available, a
     * confirm dialog opens: confirming asks the ad manager to show the ad and then runs onDownload
     * straight away, without waiting for the ad's close or failure callbacks, while dismissing
     * runs onCancel. Otherwise the download starts at once and an ad reload is requested, spaced
     * out by previousClick.
     */
    private void showDialogImage(EffectAdapter.DialogCallback dialogCallback) {
        if (!EffectMakerApplication.Companion.isCheckedPayVipPackage() && RewardAdManager.Companion.getInstance().isAdAvailable("reward_ads")) {
            new DownloadEffectDialog(videoEditorFragment.getHomeTemplateActivity(), () -> {
                RewardAdManager.Companion.getInstance().show(videoEditorFragment.getHomeTemplateActivity(), "reward_ads", AdsConfig.getRewardSpecial(), AdsConfig.getAdRewardSticker(),true, new AdmobListener() {
                    @Override
                    public void onAdShowFailed(AdError error) {
                        super.onAdShowFailed(error);
                    }

                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                    }
                });
                dialogCallback.onDownload();
                // The dialog takes value-returning function types, so each lambda ends by
                // returning null.
                return null;
            }, () -> {
                dialogCallback.onCancel();
                return null;
            }).show();
        } else {
            // Example: taps at 10000, 11500 and 16000 ms. The first reloads because previousClick
            // is still 0, the second skips because 1500 is not over 3000, and the third reloads
            // because 4500 is. previousClick is updated on every tap, so taps under 3 s apart keep
            // putting the reload off.
            Long tsLong = System.currentTimeMillis();
            if (previousClick != 0L) {
                if (tsLong - previousClick > 3000L) {
                    Log.e("refreshEffectData", "refreshEffectData: call here 8");
                    RewardAdManager.Companion.getInstance().loadWithFallback(videoEditorFragment.getHomeTemplateActivity(), "reward_ads", AdsConfig.getRewardSpecial(), AdsConfig.getAdRewardSticker());
                }
            } else {
                Log.e("refreshEffectData", "refreshEffectData: call here 8");
                RewardAdManager.Companion.getInstance().loadWithFallback(videoEditorFragment.getHomeTemplateActivity(), "reward_ads", AdsConfig.getRewardSpecial(), AdsConfig.getAdRewardSticker());
            }
            previousClick = tsLong;
            dialogCallback.onDownload();
        }

    }

    /**
     * Stores the selected background path and returns true when it is empty, meaning nothing is
     * selected; the argument must not be null, since isEmpty is called on it.
     */
    public Boolean changeBgPathSelecting(String bgPathSelecting) {
        this.bgPathSelecting = bgPathSelecting;
        return bgPathSelecting.isEmpty();
    }

    /**
     * Hides the text and sticker tabs and shows the cancel icon while another timeline image is
     * being changed; closeChangeOtherImageInTimeline reverses each of these steps.
     */
    public void changeOtherImageInTimeline() {
        ivCancelEditorLottie.setVisibility(View.VISIBLE);
        llImageLottieText.setVisibility(View.GONE);
        llImageSticker.setVisibility(View.GONE);
    }

    public void clearBgSelected() {
        lottieBgAdapter.resetPosition();
    }

    /**
     * Clears the icon, animation and sticker adapters; the transition list is cleared as well
     * because the animation adapter was built over it.
     */
    public void clearDataAdapter() {
        lottieIconAdapter.clearData();
        adapter.clearData();
        lottieTransitionEntities.clear();
        lottieStickerAdapter.clearData();
    }

    /**
     * Runs the save button's listener, so the tab row is restored and the listener's clickDone
     * fires exactly as on a user tap.
     */
    public void clickDone() {
        ivSaveEditorLottie.performClick();
    }

    public void closeChangeOtherImageInTimeline() {
        ivCancelEditorLottie.setVisibility(View.GONE);
        llImageLottieText.setVisibility(View.VISIBLE);
        // Same memory test as in the constructor, so the sticker tab comes back only on devices
        // where it was first shown.
        llImageSticker.setVisibility(videoEditorFragment.getHomeTemplateActivity().getMemoryOfDevice() >= (AppSharedPreferences.INSTANCE.get("introShowStickerValueLevel", 3) * 1000L) ? View.VISIBLE : View.GONE);
    }


    /**
     * Ends a sticker download as failed: drops the tracked entity, resets the cancel flag and
     * hides the overlay. The download button comes back only if the failed link is still the
     * selected category; if the user has moved on, that category's own panel state is left as it
     * is.
     */
    public void downloadFailed(String link) {
        fontDownloading = null;

        isCancelDownload = false;
        viewOnStickerCatList.setVisibility(View.GONE);


        if (fontCategoryAdapter.getItemSelecting() != null) {
            if (link.equals(fontCategoryAdapter.getItemSelecting().getLink())) {
                buttonDownloadSticker.setVisibility(View.VISIBLE);
                textPercent.setVisibility(View.GONE);
                progressCircular.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Background counterpart of downloadFailed.
     */
    public void downloadFailedBg(String link) {
        bgDownloading = null;

        isBgCancelDownload = false;
        viewOnBgCatList.setVisibility(View.GONE);


        if (fontBgCategoryAdapter.getItemSelecting() != null) {
            if (link.equals(fontBgCategoryAdapter.getItemSelecting().getLink())) {
                buttonBgDownload.setVisibility(View.VISIBLE);
                textPercentBg.setVisibility(View.GONE);
                progressCircularBg.setVisibility(View.GONE);
            }
        }

    }


    /**
     * Icon counterpart of downloadFailed.
     */
    public void downloadFailedIcon(String link) {
        iconDownloading = null;

        isIconCancelDownload = false;
        viewOnIconCatList.setVisibility(View.GONE);


        if (fontIconCategoryAdapter.getItemSelecting() != null) {
            if (link.equals(fontIconCategoryAdapter.getItemSelecting().getLink())) {
                buttonIconDownload.setVisibility(View.VISIBLE);
                textPercentIcon.setVisibility(View.GONE);
                progressCircularIcon.setVisibility(View.GONE);
            }
        }

    }


    /**
     * Handles a finished sticker download. The zip at path is extracted through the fragment's
     * unzipAndGetPath and listed into the grid, but only when linkDownloadCopy equals the selected
     * category's link; if the user has moved on, nothing is extracted here. The tracked entity is
     * cleared last, after the UI work.
     */
    public void downloadSuccess(String path, String linkDownloadCopy) {
        Log.e("TextFragment", "TextFragment>>downloadSuccess>>linkDownloadCopy: " + linkDownloadCopy);

        isCancelDownload = false;
        viewOnStickerCatList.setVisibility(View.GONE);

        if (fontCategoryAdapter.getItemSelecting() != null) {
            if (linkDownloadCopy.equals(fontCategoryAdapter.getItemSelecting().getLink())) {
                Log.e("TextFragment", "TextFragment>>downloadSuccess>>11111");

                File folderFont = new File(videoEditorFragment.unzipAndGetPath(path));

                Log.e("TextFragment", "TextFragment>>downloadSuccess>>folder: " + folderFont.getAbsolutePath());
                FontFileAssetKt fontFileAssetKt = new FontFileAssetKt();
                List<LottieStickerData> listFile = fontFileAssetKt.getListSticker(folderFont);

                layoutDownload.setVisibility(View.GONE);
                rvLottieStickerList.setVisibility(View.VISIBLE);
                lottieStickerAdapter.setData(listFile);
            }
        }


        fontDownloading = null;
    }

    /**
     * Background counterpart of downloadSuccess; extraction goes through unzipAndGetPathBackground
     * and the result fills the background grid.
     */
    public void downloadSuccessBg(String path, String linkDownloadCopy) {
        Log.e("TextFragment", "TextFragment>>downloadSuccessBg>>linkDownloadCopy: " + linkDownloadCopy + "---fontBgCategoryAdapter.getItemSelecting().getLink(): " + fontBgCategoryAdapter.getItemSelecting().getLink() + "---null != fontBgCategoryAdapter.getItemSelecting(): " + (null != fontBgCategoryAdapter.getItemSelecting()));

        isBgCancelDownload = false;
        viewOnBgCatList.setVisibility(View.GONE);

        if (fontBgCategoryAdapter.getItemSelecting() != null) {
            if (linkDownloadCopy.equals(fontBgCategoryAdapter.getItemSelecting().getLink())) {
                Log.e("TextFragment", "TextFragment>>downloadSuccessBg>>11111");

                File folderFont = new File(videoEditorFragment.unzipAndGetPathBackground(path));

                Log.e("TextFragment", "TextFragment>>downloadSuccessBg>>folder: " + folderFont.getAbsolutePath());
                FontFileAssetKt fontFileAssetKt = new FontFileAssetKt();
                List<LottieStickerData> listFile = fontFileAssetKt.getListBackground(folderFont);

                layoutBgDownload.setVisibility(View.GONE);
                lottieBgAdapter.setData(listFile);
            }
        }


        bgDownloading = null;
    }


    /**
     * Icon counterpart of downloadSuccess; extraction goes through unzipAndGetPathIcon and the
     * result fills the icon grid.
     */
    public void downloadSuccessIcon(String path, String linkDownloadCopy) {
        Log.e("TextFragment", "TextFragment>>downloadSuccessIcon>>linkDownloadCopy: " + linkDownloadCopy + "---fontIconCategoryAdapter.getItemSelecting().getLink(): " + fontIconCategoryAdapter.getItemSelecting().getLink() + "---null != fontIconCategoryAdapter.getItemSelecting(): " + (null != fontIconCategoryAdapter.getItemSelecting()));

        isIconCancelDownload = false;
        viewOnIconCatList.setVisibility(View.GONE);

        if (fontIconCategoryAdapter.getItemSelecting() != null) {
            if (linkDownloadCopy.equals(fontIconCategoryAdapter.getItemSelecting().getLink())) {
                Log.e("TextFragment", "TextFragment>>downloadSuccessIcon>>11111");

                File folderFont = new File(videoEditorFragment.unzipAndGetPathIcon(path));

                Log.e("TextFragment", "TextFragment>>downloadSuccessIcon>>folder: " + folderFont.getAbsolutePath());
                FontFileAssetKt fontFileAssetKt = new FontFileAssetKt();
                List<LottieStickerData> listFile = fontFileAssetKt.getListIcon(folderFont);

                layoutIconDownload.setVisibility(View.GONE);
                lottieIconAdapter.setDataIcon(listFile);
            }
        }


        iconDownloading = null;
    }

    /**
     * Restores the shape tab's clickability 500 ms later. new Handler() binds to the calling
     * thread's looper, so this must be called on a thread that has one, such as the main thread.
     */
    public void enableClickForShapeButton() {
        new Handler().postDelayed(new Runnable() {
            public void run() {
                llImageShape.setClickable(true);
            }
        }, 500);
    }

    public String getBgPathSelecting() {
        return bgPathSelecting;
    }

    public LottieImageViewControllerListener getLottieImageViewControllerListener() {
        return lottieImageViewControllerListener;
    }

    public int getSelectType() {
        return selectType;
    }

    /**
     * Opens the animation tab by simulating its tap, which does nothing if it is already open, and
     * then marks the given sticker's transition as selected in the adapter.
     */
    public void goAnimationList(Context context, StickerItem currentSticker) {
        llImageLottieAnimation.performClick();
        adapter.setLottieTransitionSelected(currentSticker);
    }


    /**
     * Hides both the speed row and the shape/animation row when no sticker item is selected.
     */
    public void hiddenWhenStickerItemNoSelecting() {
        layoutChangeSpeedImageAnimation.setVisibility(View.GONE);
        llContainShapeAndAnimation.setVisibility(View.GONE);
    }

    /**
     * Goes through the shape tab's listener, so the same allow-flag and clickable guards apply.
     */
    public void openShape() {
        llImageShape.performClick();
    }

    /**
     * Switches to the image tab from code. It does nothing while the animation tab is open or when
     * the image tab is already selected; otherwise it attaches the icon adapter if it is missing,
     * repaints and reports tabImageSelected. Unlike the tab's own tap, it leaves the animation
     * adapter's position alone.
     */
    public void setImageTab() {
        if (selectType == TYPE_ANIMATION) {
            return;
        }
        if (selectType != TYPE_IMAGE) {
            selectType = TYPE_IMAGE;
            videoEditorFragment.setClearCacheStickerAdaper(false);
            if (rvImageList.getAdapter() == null) {
                rvImageList.setAdapter(lottieIconAdapter);
            }
            updateTabSelect();
            lottieImageViewControllerListener.tabImageSelected();
        }
    }

    /**
     * Replaces the listener that setImageTab and setStickerTab report to; the click handlers wired
     * in the constructor keep calling the listener that was passed to it.
     */
    public void setLottieImageViewControllerListener(LottieImageViewControllerListener listener) {
        this.lottieImageViewControllerListener = listener;
    }


    /**
     * Sticker version of setImageTab, without the animation-tab guard; it attaches the sticker
     * adapter if it is missing and reports tabStickerSelected.
     */
    public void setStickerTab() {
        if (selectType != TYPE_STICKER) {
            selectType = TYPE_STICKER;
            videoEditorFragment.setClearCacheStickerAdaper(false);
            if (rvLottieStickerList.getAdapter() == null) {
                rvLottieStickerList.setAdapter(lottieStickerAdapter);
            }
            updateTabSelect();
            lottieImageViewControllerListener.tabStickerSelected();
        }
    }

    /**
     * Parses dataTransition into the shared list and passes the list to the adapter. A preset is
     * kept only if a raw resource named after its preview exists and applyJsonByName leaves it a
     * non-empty JSON string. A built-in no-animation entry goes to index 0 whether or not any
     * preset was kept.
     */
    public void setTransitionData() {

        if (!TextUtils.isEmpty(dataTransition)) {
            lottieTransitionEntities.clear();
            Gson gson = videoEditorFragment.getHomeTemplateActivity().getGson();
            List<LottieTransitionEntity> list = gson.fromJson(dataTransition, listType);
            if (list != null && list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    LottieTransitionEntity entity = list.get(i);

                    // The preview name is turned into a resource name: "fade.json" becomes "fade"
                    // and is looked up as raw/fade in the app package. replaceAll takes a regex,
                    // so the dot matches any character. getIdentifier returns 0 when the resource
                    // is missing, and such presets are skipped.
                    int rawId = videoEditorFragment.getHomeTemplateActivity().getResources().getIdentifier("raw/" + entity.getPreview().replaceAll(".json", ""), null, videoEditorFragment.getHomeTemplateActivity().getPackageName());
                    if (rawId != 0) {
                        entity.setRawPreviewFile(rawId);
                        LottieExtensionKt.applyJsonByName(entity);
                        if (!TextUtils.isEmpty(entity.getJsonString())) {
                            lottieTransitionEntities.add(entity);
                        }
                    }
                }
            }
        }
        // The default entry uses the generator's stock animation string and has its
        // remove-animation flag set; being inserted at index 0, it is the first cell of the grid.
        LottieTransitionEntity defaultAnimation = new LottieTransitionEntity();
        defaultAnimation.setFileJson("noanimation.json");
        defaultAnimation.setJsonString(FFmpegCommandGenerator.getAnimationStringAdefault());
        defaultAnimation.setViewType("FIT");
        defaultAnimation.setRotateBitmap(true);
        defaultAnimation.setRemoveAnimation(true);
        lottieTransitionEntities.add(0, defaultAnimation);

        if (!lottieTransitionEntities.isEmpty()) {
            for (int a = 0; a < lottieTransitionEntities.size() - 1; a++) {
                lottieTransitionEntities.get(a).setId(a);
            }
        }
        adapter.setData(lottieTransitionEntities);
    }

    /**
     * The speed row is hidden in both branches; only the shape/animation row changes.
     */
    public void setVisibleButtonLottieAnimationForImage(boolean show) {
        if (show) {
            llContainShapeAndAnimation.setVisibility(View.VISIBLE);
            layoutChangeSpeedImageAnimation.setVisibility(View.GONE);
        } else {
            llContainShapeAndAnimation.setVisibility(View.GONE);
            layoutChangeSpeedImageAnimation.setVisibility(View.GONE);
        }
    }


    /**
     * Shows progress only for the selected sticker category, so a percent of 42 for that link sets
     * the text to "42%", while progress for any other link is dropped.
     */
    public void updatePercentDownload(String link, String fontFileName, long percent) {
        if (fontCategoryAdapter.getItemSelecting() != null) {
            if (link.equals(fontCategoryAdapter.getItemSelecting().getLink())) {
                textPercent.setText(percent + "%");
            }
        }
    }

    /**
     * Background counterpart of updatePercentDownload.
     */
    public void updatePercentDownloadBg(String link, String fontFileName, long percent) {
        if (fontBgCategoryAdapter.getItemSelecting() != null) {
            if (link.equals(fontBgCategoryAdapter.getItemSelecting().getLink())) {
                textPercentBg.setText(percent + "%");
            }
        }

    }


    /**
     * Icon counterpart of updatePercentDownload.
     */
    public void updatePercentDownloadIcon(String link, String fontFileName, long percent) {
        if (fontIconCategoryAdapter.getItemSelecting() != null) {
            if (link.equals(fontIconCategoryAdapter.getItemSelecting().getLink())) {
                textPercentIcon.setText(percent + "%");
            }
        }

    }


    /**
     * Repaints everything from selectType. Of the image, text and sticker tabs, the selected one
     * gets the selected background and a white icon and label, and the others turn gray. For the
     * image, animation and sticker types, exactly one of the icon panel, transition list and
     * sticker list is visible; for the text type none of them is. The speed row is hidden in every
     * case.
     */
    private void updateTabSelect() {
        llImageLottieImage.setBackgroundResource(selectType == TYPE_IMAGE ? R.drawable.tab_background_selected : R.drawable.tab_background);
        llImageLottieText.setBackgroundResource(selectType == TYPE_TEXT ? R.drawable.tab_background_selected : R.drawable.tab_background);
        llImageSticker.setBackgroundResource(selectType == TYPE_STICKER ? R.drawable.tab_background_selected : R.drawable.tab_background);


        ivImageLottieImage.setColorFilter(ContextCompat.getColor(selectType == TYPE_IMAGE ? videoEditorFragment.getHomeTemplateActivity() : videoEditorFragment.getHomeTemplateActivity(), selectType == TYPE_IMAGE ? R.color.white : R.color.gray_E6E6E6));
        ivImageLottieText.setColorFilter(ContextCompat.getColor(selectType == TYPE_TEXT ? videoEditorFragment.getHomeTemplateActivity() : videoEditorFragment.getHomeTemplateActivity(), selectType == TYPE_TEXT ? R.color.white : R.color.gray_E6E6E6));
        ivImageSticker.setColorFilter(ContextCompat.getColor(selectType == TYPE_STICKER ? videoEditorFragment.getHomeTemplateActivity() : videoEditorFragment.getHomeTemplateActivity(), selectType == TYPE_STICKER ? R.color.white : R.color.gray_E6E6E6));


        tvImageLottieImage.setTextColor(ContextCompat.getColor(selectType == TYPE_IMAGE ? videoEditorFragment.getHomeTemplateActivity() : videoEditorFragment.getHomeTemplateActivity(), selectType == TYPE_IMAGE ? R.color.white : R.color.gray_E6E6E6));
        tvImageLottieText.setTextColor(ContextCompat.getColor(selectType == TYPE_TEXT ? videoEditorFragment.getHomeTemplateActivity() : videoEditorFragment.getHomeTemplateActivity(), selectType == TYPE_TEXT ? R.color.white : R.color.gray_E6E6E6));
        tvImageSticker.setTextColor(ContextCompat.getColor(selectType == TYPE_STICKER ? videoEditorFragment.getHomeTemplateActivity() : videoEditorFragment.getHomeTemplateActivity(), selectType == TYPE_STICKER ? R.color.white : R.color.gray_E6E6E6));

        layoutLottieIconMain.setVisibility(selectType == TYPE_IMAGE ? View.VISIBLE : View.GONE);
        rvLottieTransitionList.setVisibility(selectType == TYPE_ANIMATION ? View.VISIBLE : View.GONE);
        scrollViewStickerList.setVisibility(selectType == TYPE_STICKER ? View.VISIBLE : View.GONE);
        layoutChangeSpeedImageAnimation.setVisibility(View.GONE);
    }


    /**
     * Callbacks the controller sends to its host. In this file, clickDone comes from the cancel
     * and save buttons, clickClearAllEditorLottie from the clear-all button, addText from the text
     * tab, tabImageSelected from the image tab and setImageTab, and tabStickerSelected from
     * setStickerTab.
     */
    public interface LottieImageViewControllerListener {

        void tabTextSelected();

        void tabAnimationSelected();

        void tabImageSelected();

        void tabStickerSelected();

        void clickCancel();

        void clickClearAllEditorLottie();

        void clickDone();

        void addText();
    }


}

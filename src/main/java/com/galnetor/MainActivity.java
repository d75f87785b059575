/*
 * Runs the home screen: a tabbed pager over the remote item list, plus shared font and shape-logo
 * data in DataStore. On create, if the network is up, it starts three asynchronous downloads
 * (items, fonts, logos). Each download saves its raw JSON to a file and parses it; on any failure
 * it falls back to the bundled asset JSON and the last saved file. When offline, loadLocal reads
 * only those local sources. Items are merged into `list` by folder id and fonts into DataStore by
 * name. The activity also sets banner visibility from the paid state, shows a rating dialog at
 * most every five days on start, and may ask for an in-app review on back press.
 */
package com.galnetor;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.tasks.Task;
import com.galnetor.adapter.SectionsPagerAdapter;
import com.galnetor.apiclient.ApiClient;
import com.galnetor.core.DataStore;
import com.galnetor.dialog.CooperateDialog;
import com.galnetor.models.FontModel;
import com.galnetor.models.RemoteModel;
import com.galnetor.models.ShapeLogoModel;
import com.galnetor.utils.Constant;
import com.galnetor.utils.FileAppUtils;
import com.galnetor.utils.NetworkUtils;
import com.galnetor.utils.SharedPrefHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.ResponseBody;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Built over `list` in onCreate; whenever `list` gains items, notifyDataSetChanged is called
     * on it so the pager refreshes.
     */
    private SectionsPagerAdapter adapter;
    /**
     * Grows only through insertRemote, which appends items whose folder id is not already present;
     * nothing here removes entries.
     */
    private List<RemoteModel> list = new ArrayList<>();
    RelativeLayout adMobView;
    TextView cooperateTntro;
    private ApiClient apiClient;


    /**
     * On a successful response with a body, it loads the bundled font config, overwrites the saved
     * font file with the new JSON, parses it and merges through setFontToLocal. Every failure path
     * (non-2xx, null body, IOException, network failure) loads the bundled config and then the
     * saved file instead.
     */
    private void getFonts() {
        Call<ResponseBody> call = apiClient.getFonts();
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                // A non-2xx response falls back to the bundled and cached fonts.
                if (response == null || !response.isSuccessful()) {
                    loadFontConfig();
                    loadFontCache();
                    return;
                }
                try {
                    if (response.body() != null) {
                        loadFontConfig();
                        // string() reads the whole body once and may throw IOException, which is
                        // handled by the fallback below.
                        String json = response.body().string();
                        // The JSON is saved before parsing, so a later offline start reads this
                        // same text through loadFontCache.
                        FileAppUtils.saveFont(json, getApplicationContext());
                        List<FontModel> fontList = new FontModel().fromString(json);
                        // When the parsed list is empty, nothing is merged and the saved file is
                        // not read, but the bundled config has already been loaded above.
                        if (fontList.isEmpty()) {
                            return;
                        }
                        setFontToLocal(fontList);
                    } else {
                        loadFontConfig();
                        loadFontCache();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    loadFontConfig();
                    loadFontCache();
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                Log.e("TAG", "onFailure: " + t.toString());
                loadFontConfig();
                loadFontCache();
            }
        });
    }

    /**
     * On success, the downloaded logos go straight into DataStore and the bundled logo config is
     * not loaded. Every failure path loads the saved logo file first and then the bundled config.
     */
    private void getShapeLogos() {
        Call<ResponseBody> call = apiClient.getShapeLogos();
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                // A non-2xx response falls back to the cached and bundled logos.
                if (response == null || !response.isSuccessful()) {
                    loadShapeCache();
                    loadShapeLogosConfig();
                    return;
                }
                try {
                    if (response.body() != null) {
                        String json = response.body().string();
                        saveShapeLogoJson(json);
                        List<ShapeLogoModel> logoList = new ShapeLogoModel().fromString(json);
                        DataStore.getInstance().addShapeLogos(logoList);
                    } else {
                        loadShapeCache();
                        loadShapeLogosConfig();
                    }
                } catch (IOException e) {
                    loadShapeCache();
                    loadShapeLogosConfig();
                }

            }

            @Override
            public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                Log.e("TAG", "onFailure: " + t.toString());
                loadShapeCache();
                loadShapeLogosConfig();
            }
        });
    }


    /**
     * The response is handled by RemoteConfigCallback, which calls back into this activity to
     * save, merge and fall back.
     */
    private void getVideoRemote() {
        Call<ResponseBody> call = apiClient.getRemote();
        call.enqueue(new RemoteConfigCallback(this));
    }

    /**
     * EasyPermissions runs this method again once every permission requested under code 1 is
     * granted. It asks only when the storage permissions are not yet held, and onResume calls it
     * on each resume.
     */
    @AfterPermissionGranted(1)
    private void methodRequiresTwoPermission() {
        String[] perms = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (!EasyPermissions.hasPermissions(getApplicationContext(), perms)) {
            EasyPermissions.requestPermissions(this,
                    getString(R.string.permission_rationale), 1, perms);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        methodRequiresTwoPermission();
        setUpView();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setLocale();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // askRate depends on this manager, so it must be set before the user can press back.
        manager = ReviewManagerFactory.create(this);
        initBilling();
        // The adapter is created before any download starts, because the callbacks call
        // insertRemote and so notifyDataSetChanged on it.
        adapter = new SectionsPagerAdapter(this, getSupportFragmentManager(), list);
        ViewPager viewPager = findViewById(R.id.view_pager);
        viewPager.setAdapter(adapter);
        TabLayout tabs = findViewById(R.id.tabs);
        tabs.setupWithViewPager(viewPager);
        tabs.getTabAt(0).select();
        // It must exist before the three get calls below, which use it immediately.
        apiClient = new ApiClient();
        String tag = "MainActivity";
        Log.d(tag, "onCreate");
        // Online, the local fallbacks run only inside the callbacks when a request fails; offline,
        // every local source is loaded here at once.
        if (NetworkUtils.isNetworkAvailable(getApplicationContext())) {
            Log.d(tag, "load remote data");
            getVideoRemote();
            getFonts();
            getShapeLogos();
        } else {
            loadLocal();
        }
        // onBackPressed measures the 45-second minimum from this timestamp.
        App.timeStartApp = new Date().getTime();
        adMobView = findViewById(R.id.ad_mob_layout_in_home);
        cooperateTntro = findViewById(R.id.btnStart);
        cooperateTntro.setOnClickListener(this);
        // A full-screen type loads and shows an interstitial, a banner type loads a banner into
        // adMobView, and null or any other value does neither.
        String typeAds = getTypeAds();
        Log.i(tag, "typeAds: " + typeAds);
        if (typeAds != null && typeAds.equals(Constant.ADS_TYPE_FULL)) {
            loadInterstitial();
            showInterstitial();
        }
        if (typeAds != null && typeAds.equals(Constant.ADS_TYPE_BANNER)) {
            loadBanner(adMobView);
        }
        // Once IS_ASK_RATE is true, the startup dialog is never shown. Before any time is stored
        // the stored value is 0, so the difference equals the current epoch millis and the dialog
        // appears on first launch.
        if (!SharedPrefHelper.getInstance(this).getBoolean(Constant.IS_ASK_RATE, false)) {
            Long currentTime = new Date().getTime();
            SharedPrefHelper prefHelper = SharedPrefHelper.getInstance(this);
            String timeKey = Constant.TIME_LIMIT_ASK_RATE;
            Long timeLimitAskRate = prefHelper.getLong(timeKey, 0L);
            // show the dialog at most once every 5 days
            if (currentTime - timeLimitAskRate >= 432000000L) {
                CooperateDialog dialog = new CooperateDialog(this);
                dialog.show();
                // The timestamp is written as soon as the dialog is shown, whatever the user then
                // does with it.
                SharedPrefHelper.getInstance(this)
                        .put(timeKey, new Date().getTime());
            }
        }
    }


    public void notifyDownloaded() {
        adapter.notifyDataSetChanged();
    }


    /**
     * Hides or shows the banner for the new paid state and redraws the pager.
     */
    @Override
    public void checkViewWhenPaid() {
        setUpView();
        notifyDownloaded();
    }

    /**
     * Reads the remote JSON saved by saveRemoteJson; a null result means nothing has been saved,
     * and then nothing is merged.
     */
    void loadRemoteCahe() {
        String remoteJson = FileAppUtils.getRemote(getApplicationContext());
        if (remoteJson != null) {
            RemoteModel model = new RemoteModel();
            List<RemoteModel> remoteModelList = model.fromString(remoteJson, false);
            insertRemote(remoteModelList);
        }
    }

    /**
     * Keeps the first item seen for each folder id and appends new ones in input order. Because
     * the inner loop scans `list` after earlier additions, repeats within the input are skipped
     * too. For example, if `list` holds A and B and the input is B, C, C, only one C is appended,
     * followed by a single refresh.
     */
    void insertRemote(List<RemoteModel> listRemote) {
        if (listRemote == null || listRemote.size() == 0) {
            return;
        }
        boolean isChange = false;
        for (RemoteModel remoteModel : listRemote) {
            boolean isContain = false;
            for (RemoteModel item : list) {
                if (remoteModel.getFolder_id().equals(item.getFolder_id())) {
                    isContain = true;
                }
            }
            if (!isContain) {
                list.add(remoteModel);
                isChange = true;
            }
        }
        if (isChange)
            adapter.notifyDataSetChanged();
    }

    /**
     * Parses the bundled remote config with the flag set to true, unlike the cached and downloaded
     * JSON, which use false.
     */
    void loadVideoConfig() {

        String remoteJsonConfig = FileAppUtils.loadJSONFromAsset(getApplicationContext(), Constant.REMOTE_CONFIG_URL);
        RemoteModel remoteConfigModel = new RemoteModel();
        List<RemoteModel> listRemoteConfig = remoteConfigModel.fromString(remoteJsonConfig, true);
        insertRemote(listRemoteConfig);
    }


    /**
     * Bundled items are merged before the saved cache, so on a shared folder id the bundled entry
     * is the one that stays in `list`.
     */
    void loadLocal() {
        loadVideoConfig();
        loadFontConfig();
        loadFontCache();
        loadRemoteCahe();
        loadShapeLogosConfig();
        loadShapeCache();
    }

    /**
     * Every bundled font is marked as pivot before being added through addCacheFont; fonts merged
     * later by setFontToLocal do not get this mark here.
     */
    void loadFontConfig() {
        String jsonFontConfig
                = FileAppUtils.loadJSONFromAsset(getApplicationContext(), Constant.FONTJSON_CONFIG);
        FontModel fontConfigModel = new FontModel();
        List<FontModel> listFontConfig = fontConfigModel.fromString(jsonFontConfig);
        if (!listFontConfig.isEmpty()) {
            for (int i = 0; i < listFontConfig.size(); i++) {
                FontModel fontModel = listFontConfig.get(i);

                fontModel.setPivot(true);
                DataStore.getInstance().addCacheFont(fontModel);
            }
        }
    }

    void loadShapeLogosConfig() {
        String json
                = FileAppUtils.loadJSONFromAsset(getApplicationContext(), Constant.SHAPE_LOGOS_CONFIG);
        ShapeLogoModel shapeConfigModel = new ShapeLogoModel();
        List<ShapeLogoModel> list = shapeConfigModel.fromString(json);
        DataStore.getInstance().addShapeLogos(list);
    }

    /**
     * If the DataStore font cache is empty, the whole list is added with addFonts. Otherwise, each
     * incoming font is rebuilt from its eight listed fields and added with addCacheFont only if no
     * cached font shares its name. For example, with cached names X and Y and incoming X and Z,
     * only the copy of Z is added.
     */
    private void setFontToLocal(List<FontModel> fontList) {
        List<FontModel> fontCache = DataStore.getInstance().getFontCache(getApplicationContext());
        if (fontCache.isEmpty()) {
            DataStore.getInstance().addFonts(fontList);
        } else {
            for (int j = 0; j < fontList.size(); j++) {
                FontModel cacheElement = fontList.get(j);
                FontModel savedCacheElement = new FontModel(cacheElement.getFont_id(), cacheElement.getPrice()
                        , cacheElement.getName(), cacheElement.getFolder_hex(),
                        cacheElement.getFolder_url(), cacheElement.getIntro_url(),
                        cacheElement.getOutro_url(), cacheElement.getPreview_url());
                boolean isContain = false;
                for (int i = 0; i < fontCache.size(); i++) {
                    FontModel cacheElementSaved = fontCache.get(i);
                    // The copy is added only when no cached font has the same name.
                    if (savedCacheElement.getName().equals(cacheElementSaved.getName()))
                        isContain = true;

                }
                if (!isContain)
                    DataStore.getInstance().addCacheFont(savedCacheElement);

            }
        }

    }


    /**
     * Reads the font JSON saved by getFonts; null means no download has been saved yet, and an
     * empty parse merges nothing.
     */
    void loadFontCache() {
        String jsonFontConfig
                = FileAppUtils.getFont(getApplicationContext());
        if (jsonFontConfig != null) {
            FontModel model = new FontModel();
            List<FontModel> fontList = model.fromString(jsonFontConfig);
            if (fontList.isEmpty()) {
                return;
            }
            setFontToLocal(fontList);
        }
    }

    /**
     * Reads the logo JSON saved by getShapeLogos; when no file has been saved, nothing is added.
     */
    void loadShapeCache() {
        String shapeCache
                = FileAppUtils.getShapeLogo(getApplicationContext());
        if (shapeCache != null) {
            ShapeLogoModel model = new ShapeLogoModel();
            List<ShapeLogoModel> list = model.fromString(shapeCache);
            DataStore.getInstance().addShapeLogos(list);
        }
    }

    /**
     * Called by RemoteConfigCallback before parsing, so loadRemoteCahe can reuse the downloaded
     * JSON later.
     */
    void saveRemoteJson(String remoteJson) {
        String savedPath = FileAppUtils.saveRemote(remoteJson, getApplicationContext());
        Log.d("MainActivity", savedPath + " saved");
    }

    void saveShapeLogoJson(String savedJson) {
        String savedPath = FileAppUtils.saveShapeLogo(savedJson, getApplicationContext());
        Log.d("MainActivity", savedPath + " saved");
    }

    /**
     * Banner visibility is refreshed after every result; the pager is redrawn only when a detail
     * screen returns RESULT_OK.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        setUpView();
        if (requestCode == Constant.REQUEST_CODE_DETAIL && resultCode == RESULT_OK) {
            Log.d("MainActivity", "onActivityResult: downloaded");
            adapter.notifyDataSetChanged();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The stored review time is 0 until a review flow completes, so at first only the 45-second
     * check applies. Both branches end with finish instead of the default back handling.
     */
    @Override
    public void onBackPressed() {
        Long currentTime = new Date().getTime();

        Long time = SharedPrefHelper.getInstance(this)
                .getLong(Constant.CURRENT_TIME, 0L);

        // ask for a review only after 45 seconds in the app and at most once every 10 days
        if (App.timeStartApp != null && currentTime - App.timeStartApp >= 45000L
                && currentTime - time >= 864000000L) {
            askRate();
        } else {
            finish();
        }
    }

    /**
     * Every branch ends the activity. The complete listener runs on success and on failure alike,
     * so the review timestamp is stored whenever the flow finishes. If the review request itself
     * fails, the activity closes without storing anything.
     */
    public void askRate() {
        Task<ReviewInfo> request = manager.requestReviewFlow();
        request.addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                ReviewInfo reviewInfo = task.getResult();
                Task<Void> flow = manager.launchReviewFlow(this, reviewInfo);
                flow.addOnCompleteListener(task1 -> {
                    SharedPrefHelper prefHelper = SharedPrefHelper.getInstance(this);
                    prefHelper.put(Constant.CURRENT_TIME, new Date().getTime());
                    finish();
                });
                flow.addOnFailureListener(e -> finish());
            } else {
                finish();
            }
        });
    }

    /**
     * Opens the same dialog as the startup prompt, but without the five-day check or a timestamp
     * update.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btnStart) {
            CooperateDialog dialog = new CooperateDialog(this);
            dialog.show();
        }
    }

    public void finishedDetaiActivity() {
        notifyDownloaded();
    }

    ReviewManager manager;

    /**
     * Only toggles visibility and never loads a banner; setUpViewLoadAds below also loads one when
     * the user has not paid.
     */
    public void setUpView() {
        if (isPaid()) {
            adMobView.setVisibility(View.GONE);
        } else {
            adMobView.setVisibility(View.VISIBLE);
        }
    }

    public void setUpViewLoadAds() {
        if (isPaid()) {
            adMobView.setVisibility(View.GONE);
        } else {
            loadBanner(adMobView);
        }
    }

}

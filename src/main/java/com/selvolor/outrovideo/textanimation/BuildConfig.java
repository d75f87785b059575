package com.selvolor.outrovideo.textanimation;

public final class BuildConfig {
  public static final boolean DEBUG = false;

  public static final String APPLICATION_ID = "com.example.selvolor.outrovideo.textanimation";

  public static final String BUILD_TYPE = "release";

  public static final int VERSION_CODE = 61;

  public static final String VERSION_NAME = "61";

  public static final String interstitial_shape = "ca-app-pub-0000000000000000/0000000000";

  public static final String app_open_ads = "ca-app-pub-0000000000000000/0000000000";

  public static final String reward_home_template = "ca-app-pub-0000000000000000/0000000000";

  public static final String native_ad_language_hight = "ca-app-pub-0000000000000000/0000000000";

  public static final String native_ad_language = "ca-app-pub-0000000000000000/0000000000";

  public static final String native_ad_hight = "ca-app-pub-0000000000000000/0000000000";

  public static final String banner_home_hight = "ca-app-pub-0000000000000000/0000000000";

  public static final String inter_export = "ca-app-pub-0000000000000000/0000000000";

  public static final String native_ad_export_hight = "ca-app-pub-0000000000000000/0000000000";

  public static final String inter_download = "ca-app-pub-0000000000000000/0000000000";

  public static final String inter_splash_hight = "ca-app-pub-0000000000000000/0000000000";

  public static final String native_ad_export = "ca-app-pub-0000000000000000/0000000000";

  public static final String reward_special = "ca-app-pub-0000000000000000/0000000000";

  public static final String native_ad_onboarding = "ca-app-pub-0000000000000000/0000000000";

  public static final String inter_choose_image = "ca-app-pub-0000000000000000/0000000000";

  public static final String native_ad = "ca-app-pub-0000000000000000/0000000000";

  public static final String banner_home = "ca-app-pub-0000000000000000/0000000000";

  public static final String native_ad_onboarding_hight = "ca-app-pub-0000000000000000/0000000000";

  public static final String ad_reward_effect = "ca-app-pub-0000000000000000/0000000000";

  public static final String inter_splash = "ca-app-pub-0000000000000000/0000000000";

  public static final String ad_reward_sticker = "ca-app-pub-0000000000000000/0000000000";

  public static final String ad_reward_export = "ca-app-pub-0000000000000000/0000000000";
}

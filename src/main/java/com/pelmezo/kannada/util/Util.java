/*
 * Static helpers around one private SharedPreferences file, plus font loading, clipboard copy and
 * a share chooser. Getters read stored keys and fall back to string resources or literal defaults
 * when a key is absent, while saveSetting copies a server Setting into those keys in one batch.
 * The app-open counter is central: updateAppOpenCount and saveSetting both increment it, and the
 * rate and local-ad dialog checks test it against a modulus. Writes use apply(), so in-memory
 * values change at once and reach disk in the background.
 */
package com.pelmezo.kannada.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.widget.Toast;

import com.pelmezo.kannada.R;
import com.pelmezo.kannada.model.Setting;

public class Util {

    /**
     * Every key below lives in the single file named by SHARED_PREFS, opened in MODE_PRIVATE by
     * each accessor here.
     */
    public static final String SHARED_PREFS = "sharedPrefs";
    public static final String USER_ID = "userid";
    public static final String APP_OPEN_COUNT = "appOpencount";
    public static final String YOUTUBE_API_KEY = "youtubeApi";
    public static final String EXIT_IMAGE_LINK = "exitImage";
    public static final String EXIT_IMAGE_CLICK_LINK = "exitImageClick";
    public static final String ADS_VISIBILITY = "adsVisibility";
    public static final String VIDEO_SHARE_COUNT = "videoShare";
    public static final String VIDEO_FB_SHARE_COUNT = "videoFbShare";
    public static final String IS_APP_RATED = "isAppRated";
    public static final String LOCAL_AD_IMG_LINK = "adImgLink";
    public static final String LOCAL_AD_IMG_CLICK_LINK = "adImgClickLink";
    public static final String LOCAL_AD_IMG_FREQUENCY = "adImgFreq";
    public static final String LOCAL_AD_IMG_TYPE = "adImgType";

    /**
     * Bare asset file names; getTypeface adds the fonts/ folder.
     */
    public static final String MUKTAVANI_SEMIBOLD = "MuktaVaani-SemiBold.ttf";
    public static final String MUKTAVANI_MEDIUM = "MuktaVaani-Medium.ttf";
    public static final String MUKTAVANI_BOLD = "MuktaVaani-Bold.ttf";

    /**
     * Loads the font anew from assets on each call with nothing cached, e.g. MUKTAVANI_BOLD
     * resolves to fonts/MuktaVaani-Bold.ttf.
     */
    public static Typeface getTypeface(Context context, String path) {
        path = "fonts/" + path;

        return Typeface.createFromAsset(context.getAssets(), path);
    }

    public static void saveUserId(Context context, String userId) {
        SharedPreferences.Editor editor = context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE).edit();
        editor.putString(USER_ID, userId);
        editor.apply();
    }

    /**
     * Returns an empty string, not null, when no id has been saved.
     */
    public static String getUserId(Context context) {
        return context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE).getString(USER_ID, "");
    }

    /**
     * Read-then-write increment with a default of 0, so the first call stores 1.
     */
    public static void updateAppOpenCount(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
        int count = sharedPreferences.getInt(APP_OPEN_COUNT, 0);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(APP_OPEN_COUNT, ++count);
        editor.apply();
    }

    public static void saveYoutubeApiKey(Context context, String apiKey) {
        SharedPreferences.Editor editor = context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE).edit();
        editor.putString(YOUTUBE_API_KEY, apiKey);
        editor.apply();
    }

    /**
     * Defaults to 1 rather than 0, so before any increment this reports 1, the same value the
     * first increment stores.
     */
    public static int getAppOpenCount(Context context) {
        return context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE).getInt(APP_OPEN_COUNT, 1);
    }

    /**
     * A key stored by saveYoutubeApiKey or saveSetting wins; otherwise the apiKey string resource
     * is returned.
     */
    public static String getYoutubeApiKey(Context context) {
        String defaultKey = context.getResources().getString(R.string.apiKey);
        return context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE).getString(YOUTUBE_API_KEY, defaultKey);
    }

    /**
     * A null text does nothing; otherwise the primary clip is replaced and a short toast confirms
     * it.
     */
    public static void copyText(Context context, String text) {
        if (text != null) {
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("text", text);
            clipboard.setPrimaryClip(clip);
            Toast.makeText(context, "Copied", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Only the link is null-checked; the title goes into the subject extra as given, and the
     * chooser title comes from the share_via resource.
     */
    public static void shareIntent(Context context, String title, String link) {
        if (link != null) {
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, title);
            sendIntent.putExtra(Intent.EXTRA_TEXT, link);
            context.startActivity(Intent.createChooser(sendIntent, context.getResources().getString(R.string.share_via)));
        }
    }

    public static String getExitImageLink(Context context) {
        return context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE).getString(EXIT_IMAGE_LINK,
                context.getString(R.string.exit_ad_image_default_link));
    }

    public static String getExitImageClickLink(Context context) {
        return context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE).getString(EXIT_IMAGE_CLICK_LINK,
                context.getString(R.string.exit_ad_image_click_default_link));
    }

    /**
     * The local ad getters fall back to the same exit-ad default resources as the exit image
     * getters, so with nothing stored both resolve to one image and click target.
     */
    public static String getLocalAdImageLink(Context context) {
        return context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE).getString(LOCAL_AD_IMG_LINK,
                context.getString(R.string.exit_ad_image_default_link));
    }

    public static String getLocalAdImageClickLink(Context context) {
        return context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE).getString(LOCAL_AD_IMG_CLICK_LINK,
                context.getString(R.string.exit_ad_image_click_default_link));
    }

    /**
     * Without a stored type this reports app.
     */
    public static String getLocalAdImageType(Context context) {
        return context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE).getString(LOCAL_AD_IMG_TYPE, "app");
    }

    /**
     * Ads go off when both stored share counts are 0, and when nothing is stored the defaults of 10
     * and 1 keep them on. The resource comparison is case-sensitive.
     */
    public static boolean shouldShowAds(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
        int yCount = sharedPreferences.getInt(Util.VIDEO_SHARE_COUNT, 10);
        int fbCount = sharedPreferences.getInt(Util.VIDEO_FB_SHARE_COUNT, 1);
        // True unless both counts are exactly 0, so stored values 0 and 1, or 5 and 0, still give
        // true.
        boolean shouldTrackVideoShare = !(yCount == 0 && fbCount == 0);

        //all three conditions must hold to show ads
        return sharedPreferences.getBoolean(Util.ADS_VISIBILITY, true)
                && shouldTrackVideoShare
                && context.getString(R.string.ADS_VISIBILITY).equals("YES");
    }

    public static boolean shouldShowRateDialog(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);

        // Once the rated flag is true the open count is not consulted, and the dialog stays off.
        if (sharedPreferences.getBoolean(Util.IS_APP_RATED, false))
            return false;

        // Fires on every third open: counts 3, 6 and 9 give true, and the default of 1 gives
        // false.
        int appOpenCount = sharedPreferences.getInt(Util.APP_OPEN_COUNT, 1);
        return appOpenCount % 3 == 0;
    }

    public static boolean shouldShowLocalAdsDialog(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
        int frequency = sharedPreferences.getInt(Util.LOCAL_AD_IMG_FREQUENCY, 0);
        // A frequency of 0, also the default, would make the modulo below throw
        // ArithmeticException, so it means the dialog is off.
        if (frequency == 0)
            return false;

        int appOpenCount = sharedPreferences.getInt(Util.APP_OPEN_COUNT, 1);
        // E.g. frequency 4 shows the dialog at opens 4, 8 and 12.
        return appOpenCount % frequency == 0;
    }

    public static void saveAppRatedToTrue(Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE).edit();
        editor.putBoolean(Util.IS_APP_RATED, true);
        editor.apply();
    }

    public static void saveSetting(Context context, Setting setting) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        // Android treats putString with null as removing the key, so a null field here makes the
        // matching getter fall back to its default.
        editor.putString(Util.EXIT_IMAGE_LINK, setting.getExit_image_link());
        editor.putString(Util.EXIT_IMAGE_CLICK_LINK, setting.getExit_image_click_link());
        editor.putString(Util.YOUTUBE_API_KEY, setting.getYoutube_api_key());
        editor.putString(Util.LOCAL_AD_IMG_CLICK_LINK, setting.getLocal_ad_click_link());
        editor.putInt(Util.LOCAL_AD_IMG_FREQUENCY, setting.getLocal_ad_frequency());
        editor.putString(Util.LOCAL_AD_IMG_TYPE, setting.getLocal_ad_img_type());
        editor.putString(Util.LOCAL_AD_IMG_LINK, setting.getLocal_ad_img_link());

        // Only a positive value turns ads on; 0 or a negative value stores false.
        if (setting.isAds_visibility() > 0) {
            editor.putBoolean(Util.ADS_VISIBILITY, true);
        } else {
            editor.putBoolean(Util.ADS_VISIBILITY, false);
        }

        // Saving settings also counts as an app open, incrementing the same key as
        // updateAppOpenCount from a default of 0.
        int appOpenCount = sharedPreferences.getInt(Util.APP_OPEN_COUNT, 0);
        editor.putInt(Util.APP_OPEN_COUNT, ++appOpenCount);

        // One apply() commits every edit above together.
        editor.apply();
    }
}

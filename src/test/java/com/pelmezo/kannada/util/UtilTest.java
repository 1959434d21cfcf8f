/*
 * Robolectric tests of Util's stored preferences, defaults and helpers. Robolectric gives each
 * test a fresh application, so every test starts with empty shared preferences. Helpers seed state
 * either through Util.saveSetting, with a Setting parsed from lenient JSON, or by writing ints
 * straight under Util's key names. The tests pin down the defaults, the open-count rules behind
 * the ad and rate dialogs, and the fallbacks for null settings.
 */
package com.pelmezo.kannada.util;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.pelmezo.kannada.R;
import com.pelmezo.kannada.model.Setting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UtilTest {

    private final Application context = RuntimeEnvironment.getApplication();

    private void saveSetting(String json) {
        // Gson's fromJson accepts unquoted keys and single quotes; keys left out parse as null or
        // 0, which is how the fallback cases are built.
        Util.saveSetting(context, new Gson().fromJson(json, Setting.class));
    }

    private void putInt(String key, int value) {
        // Writes a count directly so that a test can start from any number without calling Util's
        // counters.
        context.getSharedPreferences(Util.SHARED_PREFS, Context.MODE_PRIVATE).edit().putInt(key, value).apply();
    }

    @Test
    public void userIdIsEmptyUntilSaved() {
        assertEquals("", Util.getUserId(context));
        Util.saveUserId(context, "42");
        assertEquals("42", Util.getUserId(context));
    }

    @Test
    public void appOpensAreCountedFromOne() {
        // Reads as 1 before anything is stored, and two updates then read as 2, not 3.
        assertEquals(1, Util.getAppOpenCount(context));
        Util.updateAppOpenCount(context);
        Util.updateAppOpenCount(context);
        assertEquals(2, Util.getAppOpenCount(context));
    }

    @Test
    public void youtubeKeyIsTheResourceKeyUntilOneIsSaved() {
        // With nothing saved, the key comes from the apiKey string resource.
        assertEquals(context.getString(R.string.apiKey), Util.getYoutubeApiKey(context));
        Util.saveYoutubeApiKey(context, "saved");
        assertEquals("saved", Util.getYoutubeApiKey(context));
    }

    @Test
    public void eachFontLoads() {
        for (String font : new String[]{Util.MUKTAVANI_SEMIBOLD, Util.MUKTAVANI_MEDIUM, Util.MUKTAVANI_BOLD}) {
            assertNotNull(Util.getTypeface(context, font));
        }
    }

    @Test
    public void copyTextPutsTextOnTheClipboardAndNullDoesNothing() {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // A null text must neither set a clip nor show a toast.
        Util.copyText(context, null);
        assertFalse(clipboard.hasPrimaryClip());
        assertNull(ShadowToast.getLatestToast());

        Util.copyText(context, "hello");
        assertEquals("hello", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Copied", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareIntentStartsAChooserAndANullLinkStartsNothing() {
        Activity screen = Robolectric.setupActivity(Activity.class);
        // Done first: getNextStartedActivity consumes started intents in order, so a null here
        // means the null link started nothing.
        Util.shareIntent(screen, "title", null);
        assertNull(shadowOf(screen).getNextStartedActivity());

        Util.shareIntent(screen, "title", "https://example.com/v");
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share via", chooser.getStringExtra(Intent.EXTRA_TITLE));
        // The chooser wraps the actual send intent, which carries the title as subject and the
        // link as text.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("title", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("https://example.com/v", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void exitAdLinksAreTheDefaultsUntilSettingsAreSavedAndWhenTheyAreNull() {
        assertEquals(context.getString(R.string.exit_ad_image_click_default_link), Util.getExitImageClickLink(context));
        String defaultLink = context.getString(R.string.exit_ad_image_default_link);
        assertEquals(defaultLink, Util.getExitImageLink(context));
        saveSetting("{exit_image_link:'img'}");
        assertEquals("img", Util.getExitImageLink(context));
        // Saving a Setting with a null link falls back to the resource default rather than storing
        // null.
        saveSetting("{}");
        assertEquals(defaultLink, Util.getExitImageLink(context));
    }

    @Test
    public void localAdShowsOnEveryCountThatItsFrequencyDivides() {
        // With nothing saved, the local ad reuses the exit ad links and its type reads app.
        assertEquals(Util.getExitImageLink(context), Util.getLocalAdImageLink(context));
        assertEquals(Util.getExitImageClickLink(context), Util.getLocalAdImageClickLink(context));
        assertEquals("app", Util.getLocalAdImageType(context));
        assertFalse("frequency 0 never shows it", Util.shouldShowLocalAdsDialog(context));

        saveSetting("{local_ad_frequency:4}");
        // Worked case: frequency 4 does not divide count 3, so there is no dialog; one update
        // makes the count 4, which 4 divides.
        putInt(Util.APP_OPEN_COUNT, 3);
        assertFalse(Util.shouldShowLocalAdsDialog(context));
        Util.updateAppOpenCount(context);
        assertTrue(Util.shouldShowLocalAdsDialog(context));
    }

    @Test
    public void adsShowUntilTheSettingsOrBothShareCountsTurnThemOff() {
        assertTrue(Util.shouldShowAds(context));
        saveSetting("{ads_visibility:0}");
        assertFalse(Util.shouldShowAds(context));
        saveSetting("{ads_visibility:1}");
        // Ads turn off when the setting is 0 or when both share counts are 0; a single zero keeps
        // them on.
        putInt(Util.VIDEO_SHARE_COUNT, 0);
        assertTrue("one count of 0 keeps ads on", Util.shouldShowAds(context));
        putInt(Util.VIDEO_FB_SHARE_COUNT, 0);
        assertFalse(Util.shouldShowAds(context));
    }

    @Test
    public void rateDialogShowsEveryThirdOpenUntilTheAppIsRated() {
        // Count 2 gives no prompt and count 3 does, matching every third open.
        putInt(Util.APP_OPEN_COUNT, 2);
        assertFalse(Util.shouldShowRateDialog(context));
        Util.updateAppOpenCount(context);
        assertTrue(Util.shouldShowRateDialog(context));
        // Rating overrides the count for good.
        Util.saveAppRatedToTrue(context);
        assertFalse("a rated app is never prompted again", Util.shouldShowRateDialog(context));
    }

    @Test
    public void saveSettingStoresEveryFieldAndCountsAnOpen() {
        // local_ad_frequency 1 divides every count, so the dialog shows at once.
        saveSetting("{exit_image_link:'e', exit_image_click_link:'ec', youtube_api_key:'key', local_ad_click_link:'lc',"
                + " local_ad_img_type:'web', local_ad_img_link:'l', local_ad_frequency:1, ads_visibility:0}");
        assertEquals("e", Util.getExitImageLink(context));
        assertEquals("ec", Util.getExitImageClickLink(context));
        assertEquals("key", Util.getYoutubeApiKey(context));
        assertEquals("lc", Util.getLocalAdImageClickLink(context));
        assertEquals("web", Util.getLocalAdImageType(context));
        assertEquals("l", Util.getLocalAdImageLink(context));
        assertTrue(Util.shouldShowLocalAdsDialog(context));
        assertFalse(Util.shouldShowAds(context));
        // saveSetting also counts an open, so the count reads 1 after the first save and 2 after
        // the second.
        assertEquals(1, Util.getAppOpenCount(context));
        saveSetting("{}");
        assertEquals(2, Util.getAppOpenCount(context));
    }
}

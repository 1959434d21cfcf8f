/*
 * Robolectric tests of MainActivity's startup against a MockWebServer on the port in base_url, so
 * the activity's own Retrofit calls reach the queued replies in order. Each test queues the
 * replies, calls start, and then checks the values stored through Util and the recorded requests
 * in the order they were sent.
 */
package com.pelmezo.kannada;

import static org.junit.Assert.*;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.provider.Settings;

import com.pelmezo.kannada.util.Util;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final MockWebServer server = new MockWebServer();

    /** Launches the app as the device with this ANDROID_ID and waits until its settings are stored. */
    static void start(Context context, String androidId) throws InterruptedException {
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, androidId);
        Robolectric.setupActivity(MainActivity.class);
        SharedPreferences preferences = context.getSharedPreferences(Util.SHARED_PREFS, Context.MODE_PRIVATE);
        // Polls up to 100 times at 50 ms, about five seconds, for the ads_visibility key, which
        // appears only once the settings reply has been saved.
        for (int i = 0; i < 100 && !preferences.contains(Util.ADS_VISIBILITY); i++) {
            Thread.sleep(50);
        }
        assertTrue("settings stored", preferences.contains(Util.ADS_VISIBILITY));
    }

    @Before
    public void startServer() throws Exception {
        // Binds to the port of base_url so that no URL in the app has to change for the test.
        server.start(Uri.parse(app.getString(R.string.base_url)).getPort());
    }

    @After
    public void stopServer() throws Exception {
        server.shutdown();
    }

    @Test
    public void startRegistersTheDeviceThenStoresItsSettings() throws Exception {
        // Replies are served in queue order: the first answers registration and the second answers
        // the settings request.
        server.enqueue(new MockResponse().setBody("42"));
        server.enqueue(new MockResponse().setBody("{\"ads_visibility\":0, \"youtube_api_key\":\"k\"}"));
        start(app, "device-1");
        assertEquals("42", Util.getUserId(app));
        assertEquals("k", Util.getYoutubeApiKey(app));
        assertFalse(Util.shouldShowAds(app));
        assertTrue(server.takeRequest().getPath().endsWith("&deviceid=device-1"));
        // count=1 is the open count read on a fresh install.
        assertTrue(server.takeRequest().getPath().endsWith("&userid=42&count=1"));
    }

    @Test
    public void aStoredUserIdIsSentWithoutRegisteringAgain() throws Exception {
        Util.saveUserId(app, "7");
        server.enqueue(new MockResponse().setBody("{\"ads_visibility\":1}"));
        start(app, "device-1");
        assertTrue(server.takeRequest().getPath().matches("/getSettings.php.*&userid=7&count=1"));
        // A single request proves that a stored id skips registration entirely.
        assertEquals(1, server.getRequestCount());
    }
}

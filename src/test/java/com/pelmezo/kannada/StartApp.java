/*
 * Drives one real startup against a live backend and prints what was stored, with no checks of its
 * own beyond the wait.
 */
package com.pelmezo.kannada;

import android.app.Application;

import com.pelmezo.kannada.util.Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app in Robolectric against the backend at base_url (stubs/server.py) and prints what
 * it stored. Its name keeps it out of "mvn test"; run it with "mvn -q test -Dtest=StartApp".
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Fails if the live backend does not produce stored settings within about five seconds.
        MainActivityTest.start(app, "robolectric-device");
        System.out.println("user id: " + Util.getUserId(app) + ", YouTube key: " + Util.getYoutubeApiKey(app)
                + ", exit ad: " + Util.getExitImageLink(app) + ", ads shown: " + Util.shouldShowAds(app));
    }
}

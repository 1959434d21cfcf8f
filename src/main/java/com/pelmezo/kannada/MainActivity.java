/*
 * Makes sure the device has a backend user id, then requests and stores its settings, through two
 * chained asynchronous Retrofit calls on the base_url resource. The settings call always runs
 * after an id is stored, because loadSettings reads the id back through Util instead of taking it
 * as an argument.
 */
package com.pelmezo.kannada;

import android.app.Activity;
import android.os.Bundle;
import android.provider.Settings;

import com.pelmezo.kannada.model.Setting;
import com.pelmezo.kannada.services.ApiClient;
import com.pelmezo.kannada.services.ApiService;
import com.pelmezo.kannada.util.Util;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Registers the device when no user id is stored yet, then fetches and stores the settings.
 */
public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final ApiService apiService = ApiClient.getApiService(getString(R.string.base_url));

        // An empty stored id means the device has not registered yet, so its ANDROID_ID is sent
        // and the returned id is stored first.
        if (Util.getUserId(this).isEmpty()) {
            String deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
            apiService.getUserId(deviceId).enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    if (response.body() != null) {
                        Util.saveUserId(MainActivity.this, response.body());
                        // Runs only once the id is saved, so the settings request carries it; a
                        // null body or a failure leaves both unset until the next start.
                        loadSettings(apiService);
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                }
            });
        } else {
            loadSettings(apiService);
        }
    }

    private void loadSettings(ApiService apiService) {
        apiService.getSettings(Util.getUserId(this), Util.getAppOpenCount(this)).enqueue(new Callback<Setting>() {
            @Override
            public void onResponse(Call<Setting> call, Response<Setting> response) {
                if (response.body() != null) {
                    Util.saveSetting(MainActivity.this, response.body());
                }
            }

            @Override
            public void onFailure(Call<Setting> call, Throwable t) {
            }
        });
    }
}

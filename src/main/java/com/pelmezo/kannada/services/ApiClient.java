/*
 * Builds the Retrofit service used for every backend call; each call makes a new Retrofit
 * instance, so callers share nothing.
 */
package com.pelmezo.kannada.services;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class ApiClient {

    /**
     * Scalars comes first so that Call<String> replies stay plain text, and Gson parses the models.
     */
    public static ApiService getApiService(String baseUrl) {
        // The base URL must end in a slash or Retrofit's builder throws.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        return retrofit.create(ApiService.class);
    }
}

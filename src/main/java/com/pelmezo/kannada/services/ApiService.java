/*
 * Declares the HTTP GET endpoints the app calls through Retrofit, which generates the
 * implementation at runtime against a base URL set elsewhere. Each method only builds a Call, and
 * no request is sent until the caller runs execute() or enqueue() on it. Most paths carry a fixed
 * dbname query built from the name constant, and Retrofit appends each @Query argument after it.
 * List endpoints page by the caller's offset and narrow by filter, user id or category. Responses
 * are converted into the model types, or returned raw as ResponseBody for the add, remove and
 * ad-tracking calls.
 */
package com.pelmezo.kannada.services;

import com.pelmezo.kannada.model.Ad;
import com.pelmezo.kannada.model.Category;
import com.pelmezo.kannada.model.Favourite;
import com.pelmezo.kannada.model.Setting;
import com.pelmezo.kannada.model.Video;

import java.util.ArrayList;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ApiService {

    String name = "sampleowner_Kannadavideos";

    /**
     * Retrofit keeps the fixed query in the path and adds the arguments after it, so deviceid d1
     * requests getUserId.php?dbname=sampleowner_Kannadavideos&deviceid=d1, with each value
     * URL-encoded.
     */
    @GET("getUserId.php?dbname="+name)
    Call<String> getUserId(@Query("deviceid") String deviceid);

    /**
     * Arguments are appended in declaration order, e.g. userid u, offset 20 and filter f give
     * ...&userid=u&offset=20&filter=f; the offset goes out unchanged, so the caller computes
     * paging.
     */
    @GET("getHomeVideos.php?dbname="+name)
    Call<ArrayList<Video>> getHomeVideos(@Query("userid") String userid, @Query("offset") int offset,
                                         @Query("filter") String filter);

    @GET("getHomeVideosBySubCategoryId.php?dbname="+name)
    Call<ArrayList<Video>> getHomeVideosBySubCategoryId(@Query("offset") int offset,
                                               @Query("subcategoryid") int subcategoryid,
                                                        @Query("filter") String filter);

    @GET("getHomeVideosByCategoryId.php?dbname="+name)
    Call<ArrayList<Video>> getHomeVideosByCategoryId(@Query("offset") int offset,
                                                 @Query("categoryid") int categoryid,
                                                     @Query("filter") String filter);

    @GET("getLatestVideos.php?dbname="+name)
    Call<ArrayList<Video>> getLatestVideos(@Query("offset") int offset,
                                           @Query("filter") String filter);

    @GET("getSearchVideos.php?dbname="+name)
    Call<ArrayList<Video>> getSearchVideos(@Query("userid") String userid,
                                           @Query("keyword") String keyword,
                                           @Query("offset") int offset);

    @GET("getTrendingVideos.php?dbname="+name)
    Call<ArrayList<Video>> getTrendingVideos(@Query("offset") int offset,
                                             @Query("filter") String filter);

    /**
     * Favourites and history are keyed by user id plus the package argument; favourites send no
     * offset, unlike history below.
     */
    @GET("getFavouriteVideos2.php?dbname="+name)
    Call<ArrayList<Video>> getFavouriteVideos(@Query("userid") String userid,
                                              @Query("package") String pkg);

    @GET("getHistoryVideos2.php?dbname="+name)
    Call<ArrayList<Video>> getHistoryVideos(@Query("userid") String userid,
                                            @Query("offset") int offset,
                                            @Query("package") String pkg);

    @GET("getNotificationVideos.php?dbname="+name)
    Call<ArrayList<Video>> getNotificationVideos(@Query("userid") String userid,
                                                @Query("offset") int offset,
                                                @Query("filter") String filter);

    /**
     * Unlike the list endpoints, this one is typed to a single Favourite object, so the response
     * is read as that model rather than an array.
     */
    @GET("getSuggestedVideos2.php?dbname="+name)
    Call<Favourite> getSuggestedVideos(@Query("userid") String userid, @Query("videoid") String videoid
            , @Query("categoryid") int categoryId, @Query("package") String pkg);

    @GET("getCategories.php?dbname="+name)
    Call<ArrayList<Category>> getCategories();

    @GET("getCategories2.php?dbname="+name)
    Call<ArrayList<Category>> getCategories2();

    @GET("getNotificationVideo.php?dbname="+name)
    Call<Video> getNotificationVideo(@Query("userid") String userid);

    /**
     * ResponseBody comes back unconverted, and the caller must read it fully or close it to
     * release the connection.
     */
    @GET("addFavouriteVideo.php?dbname="+name)
    Call<ResponseBody>addFavouriteVideo(@Query("userid") String userid,
                                          @Query("package") String pkg,
                                          @Query("videoid") String videoid);

    @GET("removeHistoryVideo.php?dbname="+name)
    Call<ResponseBody>removeHistory(@Query("userid") String userid, @Query("videoid") String videoid,
                                @Query("package") String pkg);

    @GET("removeFavouriteVideo.php?dbname="+name)
    Call<ResponseBody>removeFavouriteVideo(@Query("userid") String userid,
                                        @Query("package") String pkg,
                                        @Query("videoid") String videoid);

    @GET("setFavouriteVideo.php?dbname="+name)
    Call<Favourite>setFavouriteVideo(@Query("userid") String userId,
                                     @Query("videoid") String videoId);

    @GET("insertUserVideo.php?dbname="+name)
    Call<String>insertUserVideo(@Query("userid") String userId,
                                @Query("videoid") String videoId,@Query("catid") String categoryName);

    @GET("updateVideoError.php?dbname="+name)
    Call<String>updateVideoError(@Query("reason") String reason,
                                 @Query("videoid") String videoId,@Query("userid") String userId);

    @GET("saveReview.php?dbname="+name)
    Call<String>saveReview(@Query("userid") String userId, @Query("review") String reviews);

    @GET("aboutus.php?dbname="+name)
    Call<String>aboutUs();

    @GET("updateOnServerThatUserMadeAdFree.php?dbname="+name)
    Call<String>updateOnServerThatUserMadeAdFree(@Query("userid") String userId);

    /**
     * Returns the same Setting model that Util.saveSetting writes into shared preferences.
     */
    @GET("getSettings.php?dbname="+name)
    Call<Setting>getSettings(@Query("userid") String userId,@Query("count") int count);

    @GET("getHDVideos.php?dbname="+name)
    Call<ArrayList<Video>>getHDVideos(@Query("offset") int offset);

    /**
     * The three ad endpoints carry no dbname query, so only uid and package, plus adid for the
     * seen updates, reach the server.
     */
    @GET("getAdsForVideoApp.php")
    Call<Ad>getAds(@Query("uid") String uid,@Query("package") String pkg);

    @GET("updateAdsSeen.php")
    Call<ResponseBody>updateAdsSeen(@Query("uid") String uid,@Query("package") String pkg,
                                    @Query("adid") String adid);

    @GET("updateBackAdsSeen.php")
    Call<ResponseBody>updateBackAdsSeen(@Query("uid") String uid,@Query("package") String pkg,
                                    @Query("adid") String adid);

}

/*
 * Plain JUnit tests of every ApiService endpoint against a MockWebServer: each call is executed
 * synchronously, its exact request path and query are compared, and the reply is parsed back.
 * Because paths are compared as whole strings, the order of query parameters in ApiService
 * matters, and several paths differ from the method names, such as getFavouriteVideos2 or aboutus.
 */
package com.pelmezo.kannada.services;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Test;

import retrofit2.Call;

public class ApiServiceTest {

    /**
     * Every endpoint except the ad ones carries this .php suffix and the dbname query parameter
     * from ApiService.name, so expected paths are built on it.
     */
    private static final String DB = ".php?dbname=" + ApiService.name;
    /**
     * Written with single quotes for readability; reply swaps them for double quotes before
     * serving.
     */
    private static final String VIDEOS = "[{'video_id':'v1','title':'Song','category_id':3}]";

    private final MockWebServer server = new MockWebServer();
    /**
     * server.url("/") gives a slash-terminated base URL, as Retrofit requires.
     */
    private final ApiService api = ApiClient.getApiService(server.url("/").toString());

    @After
    public void stop() throws Exception {
        server.shutdown();
    }

    /** Answers the call with the body (single quotes made double), checks the path it sent, returns the parsed reply. */
    private <T> T reply(String body, Call<T> call, String path) throws Exception {
        // The swap changes every single quote, so bodies must avoid apostrophes meant as data.
        server.enqueue(new MockResponse().setBody(body.replace('\'', '"')));
        // execute() blocks until the reply arrives; body() is the converted value, a String for
        // plain-text endpoints through the scalars converter.
        T result = call.execute().body();
        // takeRequest returns requests in arrival order, so each reply call checks the request it
        // just made.
        assertEquals(path, server.takeRequest().getPath());
        return result;
    }

    /** Checks that every field of the JSON, written in the model's field order, is parsed. */
    private void parses(String json, Call<?> call, String path) throws Exception {
        // Round-trips the parsed object through Gson, whose output follows field declaration order
        // and omits null fields, so the expected JSON must list only the keys present, in model
        // order. For example, {'favourite':1} parses to a Favourite with null videos and prints
        // back unchanged.
        assertEquals(json.replace('\'', '"'), new Gson().toJson(reply(json, call, path)));
    }

    @Test
    public void registeringADeviceReturnsThePlainTextUserId() throws Exception {
        assertEquals("42", reply("42", api.getUserId("dev1"), "/getUserId" + DB + "&deviceid=dev1"));
    }

    @Test
    public void videoListsSendTheirArgumentsAndParseVideos() throws Exception {
        parses(VIDEOS, api.getHomeVideos("u1", 10, "f"), "/getHomeVideos" + DB + "&userid=u1&offset=10&filter=f");
        // An empty array still proves the path and that the reply type is a list.
        parses("[]", api.getHomeVideosByCategoryId(0, 3, "f"), "/getHomeVideosByCategoryId" + DB + "&offset=0&categoryid=3&filter=f");
        parses("[]", api.getHomeVideosBySubCategoryId(0, 4, "f"), "/getHomeVideosBySubCategoryId" + DB + "&offset=0&subcategoryid=4&filter=f");
        parses("[]", api.getLatestVideos(20, "f"), "/getLatestVideos" + DB + "&offset=20&filter=f");
        parses("[]", api.getTrendingVideos(30, "f"), "/getTrendingVideos" + DB + "&offset=30&filter=f");
        parses("[]", api.getHDVideos(40), "/getHDVideos" + DB + "&offset=40");
        parses("[]", api.getNotificationVideos("u1", 50, "f"), "/getNotificationVideos" + DB + "&userid=u1&offset=50&filter=f");
    }

    @Test
    public void searchSendsTheKeyword() throws Exception {
        parses(VIDEOS, api.getSearchVideos("u1", "song", 10), "/getSearchVideos" + DB + "&userid=u1&keyword=song&offset=10");
    }

    @Test
    public void categoriesParse() throws Exception {
        parses("[{'category_id':2,'category_name':'Songs'}]", api.getCategories(), "/getCategories" + DB);
        parses("[]", api.getCategories2(), "/getCategories2" + DB);
    }

    @Test
    public void favouritesSendThePackageAndTheVideo() throws Exception {
        parses(VIDEOS, api.getFavouriteVideos("u1", "pkg"), "/getFavouriteVideos2" + DB + "&userid=u1&package=pkg");
        // These endpoints return a raw ResponseBody; reading it with string() or calling close()
        // releases the connection.
        assertEquals("ok", reply("ok", api.addFavouriteVideo("u1", "pkg", "v1"), "/addFavouriteVideo" + DB + "&userid=u1&package=pkg&videoid=v1").string());
        reply("ok", api.removeFavouriteVideo("u1", "pkg", "v1"), "/removeFavouriteVideo" + DB + "&userid=u1&package=pkg&videoid=v1").close();
        parses("{'favourite':1}", api.setFavouriteVideo("u1", "v1"), "/setFavouriteVideo" + DB + "&userid=u1&videoid=v1");
    }

    @Test
    public void historySendsTheCategoryAsCatid() throws Exception {
        // The category name, not an id, goes out as catid.
        reply("ok", api.insertUserVideo("u1", "v1", "Songs"), "/insertUserVideo" + DB + "&userid=u1&videoid=v1&catid=Songs");
        parses(VIDEOS, api.getHistoryVideos("u1", 10, "pkg"), "/getHistoryVideos2" + DB + "&userid=u1&offset=10&package=pkg");
        reply("ok", api.removeHistory("u1", "v1", "pkg"), "/removeHistoryVideo" + DB + "&userid=u1&videoid=v1&package=pkg").close();
    }

    @Test
    public void suggestedVideosParseIntoAFavourite() throws Exception {
        // The nested videos array checks that Favourite parses its Video list too.
        parses("{'favourite':0,'videos':" + VIDEOS + "}", api.getSuggestedVideos("u1", "v2", 3, "pkg"),
                "/getSuggestedVideos2" + DB + "&userid=u1&videoid=v2&categoryid=3&package=pkg");
    }

    @Test
    public void notificationVideoParsesOneVideo() throws Exception {
        parses("{'video_id':'v1','title':'Song','category_id':3}", api.getNotificationVideo("u1"), "/getNotificationVideo" + DB + "&userid=u1");
    }

    @Test
    public void feedbackReturnsTheReplyText() throws Exception {
        assertEquals("saved", reply("saved", api.saveReview("u1", "good"), "/saveReview" + DB + "&userid=u1&review=good"));
        assertEquals("noted", reply("noted", api.updateVideoError("broken", "v1", "u1"), "/updateVideoError" + DB + "&reason=broken&videoid=v1&userid=u1"));
        assertEquals("About", reply("About", api.aboutUs(), "/aboutus" + DB));
    }

    @Test
    public void settingsParseEveryField() throws Exception {
        // Every Setting field is listed in declaration order, so a misnamed field would fail the
        // round trip.
        parses("{'exit_image_link':'e','exit_image_click_link':'ec','youtube_api_key':'k','local_ad_click_link':'lc',"
                + "'local_ad_img_type':'web','local_ad_img_link':'l','local_ad_frequency':4,'ads_visibility':1}",
                api.getSettings("u1", 7), "/getSettings" + DB + "&userid=u1&count=7");
    }

    @Test
    public void adFreeSendsTheUser() throws Exception {
        reply("ok", api.updateOnServerThatUserMadeAdFree("u1"), "/updateOnServerThatUserMadeAdFree" + DB + "&userid=u1");
    }

    @Test
    public void adsSendUidAndPackageWithoutDbname() throws Exception {
        // Ad endpoints send uid instead of userid and no dbname, so their paths are written out in
        // full.
        parses("{'ad_id':'a1','image_link':'img','click_link':'click'}", api.getAds("u1", "pkg"), "/getAdsForVideoApp.php?uid=u1&package=pkg");
        reply("ok", api.updateAdsSeen("u1", "pkg", "a1"), "/updateAdsSeen.php?uid=u1&package=pkg&adid=a1").close();
        reply("ok", api.updateBackAdsSeen("u1", "pkg", "a1"), "/updateBackAdsSeen.php?uid=u1&package=pkg&adid=a1").close();
    }
}

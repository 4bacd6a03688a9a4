/*
 * Builds each backend request, queues it through the VolleyManager under a tag, and returns a
 * RequestHandler that can cancel it. GET endpoints use GsonRequest with the response class for
 * parsing and report through a RequestCallback. POST endpoints use GsonStringRequest with form
 * params and a StringRequestCallback, and each POST method sets the callback's target class before
 * queuing. Every method except getNearByLocations turns off the response cache, so those calls
 * fetch from the server each time. Results arrive later on the callback, not as return values.
 */
package com.elbelix.radio.rest_api;

import android.content.Context;

import com.android.volley.Request;
import com.elbelix.radio.azkar.model.AzkarCategoryResponse;
import com.elbelix.radio.azkar.model.AzkarRespnse;
import com.elbelix.radio.home.model.HomeBannerResponse;
import com.elbelix.radio.near_mosque.GooglePlaceApi.GooglePlaces;
import com.elbelix.radio.pdfreader.model.QuranPagesResponse;
import com.elbelix.radio.prayer_time.model.prayer.PrayerTimingsResponse;
import com.elbelix.radio.progarmarchive.model.ProgramArchiveResponse;
import com.elbelix.radio.progarmarchive.model.RadioProgramsResponse;
import com.elbelix.radio.programSchedules.model.ProgramsScheduleResponse;
import com.elbelix.radio.radio.RadioResponse;

public class RestClient {

    private VolleyManager mVolleyManager;

    public RestClient(Context context) {
        mVolleyManager = VolleyManager.getInstance(context);
    }

    public VolleyManager getVolleyManager() {
        return mVolleyManager;
    }

    /**
     * The caller supplies the full URL. This request keeps Volley's default caching, so a repeated
     * identical GET may be answered from the cache.
     */
    public RequestHandler getNearByLocations(String url, RequestCallback<GooglePlaces> callback) {
        GsonRequest request = new GsonRequest<>(Request.Method.GET, url, GooglePlaces.class, null, callback);
        return new RequestHandler(mVolleyManager.addToRequestQueue(request, "Near Mosque"));
    }

    public RequestHandler doGetRadioQuraanLink(RequestCallback<RadioResponse> callback) {
        // Caching is disabled here and in the methods below, so each call fetches current data
        // from the server.
        GsonRequest request = new GsonRequest<>(Request.Method.GET, "https://app-backend.example/app/dubai_quraan/API/quraanLinkPDF", RadioResponse.class, null, callback);
        request.setShouldCache(false);
        return new RequestHandler(mVolleyManager.addToRequestQueue(request, "HOLY_QURAN_API"));
    }

    public RequestHandler doGetRadioLink(RequestCallback<RadioResponse> callback) {
        GsonRequest request = new GsonRequest<>(Request.Method.GET, "https://app-backend.example/app/dubai_quraan/API/streamLink", RadioResponse.class, null, callback);
        request.setShouldCache(false);
        return new RequestHandler(mVolleyManager.addToRequestQueue(request, "RADIO_API"));
    }

    public RequestHandler doGetProgramsSchedule(RequestCallback<ProgramsScheduleResponse> callback) {
        GsonRequest request = new GsonRequest<>(Request.Method.GET, "https://app-backend.example/app/dubai_quraan/API/schedules", ProgramsScheduleResponse.class, null, callback);
        request.setShouldCache(false);
        return new RequestHandler(mVolleyManager.addToRequestQueue(request, "Programs Schedule"));
    }

    public RequestHandler doGetAzkarCategories(RequestCallback<AzkarCategoryResponse> callback) {
        GsonRequest request = new GsonRequest<>(Request.Method.GET, "https://app-backend.example/app/dubai_quraan/API/azkar_categories", AzkarCategoryResponse.class, null, callback);
        request.setShouldCache(false);
        return new RequestHandler(mVolleyManager.addToRequestQueue(request, "Azkar Categories"));
    }

    public RequestHandler doGetArchiveProgram(StringRequestCallback<ProgramArchiveResponse> callback, int page, String programArchiveId) {
        // StringRequestCallback parses with the class given to setClazz. Setting it right after
        // construction and before queuing ensures it is in place before any response arrives.
        GsonStringRequest request = new GsonStringRequest(Request.Method.POST, "https://app-backend.example/app/dubai_quraan/API/program_archives", callback);
        callback.setClazz(ProgramArchiveResponse.class);
        // The page number goes into the form body as text; for example, page 3 is sent as page=3
        // alongside program_archive_id.
        request.putParams("page", String.valueOf(page));
        request.putParams("program_archive_id", programArchiveId);
        request.setShouldCache(false);
        return new RequestHandler(mVolleyManager.addToRequestQueue(request, "Archive Program"));
    }

    public RequestHandler doGetRadioPrograms(StringRequestCallback<RadioProgramsResponse> callback, int page) {
        // Follows the same POST pattern as the archive call, with only the page number as a
        // parameter.
        GsonStringRequest request = new GsonStringRequest(Request.Method.POST, "https://app-backend.example/app/dubai_quraan/API/archives", callback);
        callback.setClazz(RadioProgramsResponse.class);
        request.putParams("page", String.valueOf(page));
        request.setShouldCache(false);
        return new RequestHandler(mVolleyManager.addToRequestQueue(request, "Radio Programs"));
    }

    public RequestHandler doGetAzkar(StringRequestCallback<AzkarRespnse> callback, int page, String categoryType) {
        // Sends page and category as form fields; the queue tag "Radio Programs" is the same
        // string that doGetRadioPrograms uses.
        GsonStringRequest request = new GsonStringRequest(Request.Method.POST, "https://app-backend.example/app/dubai_quraan/API/azkar", callback);
        callback.setClazz(AzkarRespnse.class);
        request.putParams("page", String.valueOf(page));
        request.putParams("category", categoryType);
        request.setShouldCache(false);
        return new RequestHandler(mVolleyManager.addToRequestQueue(request, "Radio Programs"));
    }

    public RequestHandler doGetMainBanner(RequestCallback<HomeBannerResponse> callback) {
        // Queued under the tag "Azkar Banners", which getQuranFahras also uses.
        GsonRequest request = new GsonRequest<>(Request.Method.GET, "https://app-backend.example/app/dubai_quraan/API/banners", HomeBannerResponse.class, null, callback);
        request.setShouldCache(false);
        return new RequestHandler(mVolleyManager.addToRequestQueue(request, "Azkar Banners"));
    }

    public RequestHandler doGetPrayerTimings(RequestCallback<PrayerTimingsResponse> callback) {
        // Unlike the other fixed endpoints, this one lives under the prayer API path instead of
        // the dubai_quraan one.
        GsonRequest request = new GsonRequest<>(Request.Method.GET, "https://app-backend.example/app/prayer/API/prayer_timings", PrayerTimingsResponse.class, null, callback);
        request.setShouldCache(false);
        return new RequestHandler(mVolleyManager.addToRequestQueue(request, "Prayer Timings"));
    }

    public RequestHandler getQuranFahras(RequestCallback<QuranPagesResponse> callback) {
        GsonRequest request = new GsonRequest<>(Request.Method.GET, "https://app-backend.example/app/dubai_quraan/API/quran_pages", QuranPagesResponse.class, null, callback);
        request.setShouldCache(false);
        return new RequestHandler(mVolleyManager.addToRequestQueue(request, "Azkar Banners"));
    }
}

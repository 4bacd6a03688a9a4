/*
 * Holds the latest home banner and Quran page responses in one process-wide instance, backed by
 * SharedPreferences. The init methods replace the in-memory value and persist it as JSON.
 * getInstance refills any null field from that stored JSON, so the data survives a process
 * restart. SharedPreferencesManager.initialize must run before any of these calls, or they throw
 * IllegalStateException.
 */
package com.elbelix.radio.managers;

import com.elbelix.radio.home.model.Banner;
import com.elbelix.radio.home.model.HomeBannerResponse;
import com.elbelix.radio.pdfreader.model.QuranPage;
import com.elbelix.radio.pdfreader.model.QuranPagesResponse;

import java.util.List;

public class LookupsManager {
    private HomeBannerResponse homeBannerResponse;
    private QuranPagesResponse quranPagesResponse;

    public static void initHomeBannerResponse(HomeBannerResponse homeBannerResponse) {
        LookupsManager.InstanceHolder.mLookupManager.homeBannerResponse = homeBannerResponse;
        SharedPreferencesManager.getInstance().putObject(SharedPreferencesManager.KEY_CACHED_LOOKUPS, homeBannerResponse);
    }

    public static void initQuranPagesResponse(QuranPagesResponse quranPagesResponse) {
        LookupsManager.InstanceHolder.mLookupManager.quranPagesResponse = quranPagesResponse;
        SharedPreferencesManager.getInstance().putObject(SharedPreferencesManager.KEY_CACHED_QURAN_PAGES_LOOKUPS, quranPagesResponse);
    }

    public static LookupsManager getInstance() {
        // The lazy reload happens on every getInstance call while a field is null, for example
        // when nothing was cached yet.
        if (LookupsManager.InstanceHolder.mLookupManager.homeBannerResponse == null) {
            LookupsManager.InstanceHolder.mLookupManager.homeBannerResponse =
                    SharedPreferencesManager
                            .getInstance()
                            .getObject(SharedPreferencesManager.KEY_CACHED_LOOKUPS, HomeBannerResponse.class);
        }

        if (LookupsManager.InstanceHolder.mLookupManager.quranPagesResponse == null) {
            LookupsManager.InstanceHolder.mLookupManager.quranPagesResponse =
                    SharedPreferencesManager
                            .getInstance()
                            .getObject(SharedPreferencesManager.KEY_CACHED_QURAN_PAGES_LOOKUPS, QuranPagesResponse.class);
        }

        return LookupsManager.InstanceHolder.mLookupManager;
    }

    /**
     * Needs a response from initHomeBannerResponse or from the cache. Otherwise homeBannerResponse
     * is null and this call throws NullPointerException.
     */
    public List<Banner> getBanner() {
        return homeBannerResponse.getData();
    }

    public List<QuranPage> getQuranPages() {
        return quranPagesResponse.getQuranPages();
    }

    /**
     * In this holder idiom the JVM creates mLookupManager once, on first use of InstanceHolder,
     * under class-initialization locking.
     */
    private static class InstanceHolder {
        static LookupsManager mLookupManager = new LookupsManager();
    }
}

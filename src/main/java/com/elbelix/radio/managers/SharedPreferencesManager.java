/*
 * Wraps one private SharedPreferences file in a single instance that initialize creates from a
 * Context; getInstance throws until then. Objects are stored as Gson JSON strings and read back by
 * class. Cache entries live under prefixed keys, and the other methods pass primitives straight
 * through. Writes use apply, so the in-memory value changes at once while the disk write runs in
 * the background.
 */
package com.elbelix.radio.managers;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.gson.Gson;

import java.util.Locale;
import java.util.Map;

public class SharedPreferencesManager {

    private final static String TAG = SharedPreferencesManager.class.getSimpleName();

    private static SharedPreferencesManager instance;
    private final SharedPreferences sharedPreferences;
    public static final String KEY_CACHED_LOOKUPS = "KEY_CACHED_LOOKUPS";
    /**
     * LookupsManager uses these two keys for its persisted responses, so changing either string
     * loses what was stored under the old one.
     */
    public static final String KEY_CACHED_QURAN_PAGES_LOOKUPS = "KEY_CACHED_QURAN_OAGES_LOOKUPS";

    private static final String APP_SHARED_PREF = "com.elbelix.radio.prefs";
    private static final String KEY_CACHE_PREFIX = "com.elbelix.radio.cached.content";


    private SharedPreferencesManager(Context context) {
        sharedPreferences = context.getSharedPreferences(APP_SHARED_PREF, Context.MODE_PRIVATE);
    }

    /**
     * Later calls are ignored, so the first Context given stays in use.
     */
    public static void initialize(Context context) {
        if (instance == null) {
            instance = new SharedPreferencesManager(context);
        }
    }

    public static SharedPreferencesManager getInstance() {
        if (instance == null) {
            throw new IllegalStateException("Initialize should be called first");
        }
        return instance;
    }

    public <T> T getObject(String key, Class<T> clazz) {
        String jsonData = sharedPreferences.getString(key, null);
        // A missing key returns null without involving Gson. Stored JSON that does not match clazz
        // can make fromJson throw.
        if (jsonData == null) {
            return null;
        }
        return new Gson().fromJson(jsonData, clazz);
    }

    public void putObject(String key, Object object) {
        sharedPreferences.edit().putString(key, new Gson().toJson(object)).apply();
    }

    public void putString(String key, String value) {
        sharedPreferences.edit().putString(key, value).apply();
    }

    public void putCacheContent(String key, String content) {
        // The cache key is the prefix joined directly to key with no separator, so "home" becomes
        // "com.elbelix.radio.cached.contenthome". All three cache methods must build it the same
        // way.
        key = String.format(Locale.US, "%s%s", KEY_CACHE_PREFIX, key);
        sharedPreferences.edit().putString(key, content).apply();

        Log.i(TAG, "cached content sotored for key " + key);
    }

    public String getCacheContent(String key, String defaultValue) {
        // This must build the prefixed key exactly as putCacheContent does, or the stored entry is
        // missed and defaultValue is returned.
        key = String.format(Locale.US, "%s%s", KEY_CACHE_PREFIX, key);
        String content = sharedPreferences.getString(key, defaultValue);
        Log.i(TAG, "cached content fetched for key " + key);
        return content;
    }

    public void deleteCachedContent(String key) {
        key = String.format(Locale.US, "%s%s", KEY_CACHE_PREFIX, key);
        sharedPreferences.edit().remove(key).apply();
    }

    public void deleteAll() {
        // Removes every key in the file, including cache entries and objects stored by
        // LookupsManager, using one edit and apply per key.
        Map<String, ?> allEntries = sharedPreferences.getAll();
        for (String key : allEntries.keySet())
            sharedPreferences.edit().remove(key).apply();
    }

    public void delete(String key) {
        sharedPreferences.edit().remove(key).apply();
    }

    public String getString(String key, String defaultValue) {
        return sharedPreferences.getString(key, defaultValue);
    }

    public int getInt(String key, int defaultValue) {
        return sharedPreferences.getInt(key, defaultValue);
    }

    public void putInt(String key, int value) {
        sharedPreferences.edit().putInt(key, value).apply();
    }

    public void putBoolean(String key, boolean value) {
        sharedPreferences.edit().putBoolean(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return sharedPreferences.getBoolean(key, defaultValue);
    }

}

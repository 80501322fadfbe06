/*
 * Stores and reads boolean user settings in the app's default SharedPreferences. Each string
 * resource id is turned into its key text through the Context, so a key's text lives in resources
 * rather than in code.
 */
package de.ixreria.sonntag.and.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * The user's preferences, keyed by string resources.
 */
@Singleton
public class PreferencesService {
    private final Context _context;
    private final SharedPreferences _preferences;

    @Inject
    public PreferencesService(Context context) {
        _context = context;
        _preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Null when nothing is stored under the key.
     */
    public Boolean getBoolean(int keyResId) {
        String key = _context.getString(keyResId);
        // The false fallback is never returned, because contains has already shown the key exists.
        return _preferences.contains(key) ? _preferences.getBoolean(key, false) : null;
    }

    public void setBoolean(int keyResId, boolean value) {
        // apply persists asynchronously, but getBoolean sees the new value at once.
        _preferences.edit().putBoolean(_context.getString(keyResId), value).apply();
    }
}

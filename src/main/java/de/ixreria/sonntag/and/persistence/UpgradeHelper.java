/*
 * Compares the viewer version stored in the private "viewer" preferences with the running one. It
 * then opens the writable database, so the open helper's create or upgrade step runs. Only after
 * that, and only when the two versions differ, does it log the change and store the running
 * version. Callers must invoke upgradeViewer before relying on the recorded version.
 */
package de.ixreria.sonntag.and.persistence;

import android.content.Context;
import android.content.SharedPreferences;

import de.ixreria.sonntag.and.MainApplication;
import de.ixreria.sonntag.and.debug.log.DpsLog;
import de.ixreria.sonntag.and.debug.log.DpsLogCategory;

import javax.inject.Inject;

/**
 * Brings the stored data up to the running viewer version and records that version.
 */
public class UpgradeHelper {
    static final String PREFERENCES = "viewer";
    static final String KEY_VIEWER_VERSION = "viewerVersion";

    private final Context _context;
    private final ApplicationOpenHelper _openHelper;

    @Inject
    public UpgradeHelper(Context context, ApplicationOpenHelper openHelper) {
        _context = context;
        _openHelper = openHelper;
    }

    public void upgradeViewer() {
        SharedPreferences preferences = _context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        // Null on first run, so the check below differs and the running version gets written.
        String stored = preferences.getString(KEY_VIEWER_VERSION, null);
        String running = MainApplication.VIEWER_VERSION.toString();
        // Opening the database creates or upgrades it to the running schema.
        _openHelper.getWritableDatabase();
        // Called on running, never on stored, because stored may be null.
        if (!running.equals(stored)) {
            DpsLog.d(DpsLogCategory.DATABASE, "Stored data upgraded from viewer %s to %s", stored, running);
            // commit writes synchronously, so the new version is on disk when this method returns.
            preferences.edit().putString(KEY_VIEWER_VERSION, running).commit();
        }
    }
}

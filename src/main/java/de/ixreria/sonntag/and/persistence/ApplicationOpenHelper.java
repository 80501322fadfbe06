/*
 * Opens the SQLite file viewer.db at schema version 1 through ORMLite. Both lifecycle callbacks
 * are empty, so opening or upgrading the database by itself creates or alters no table.
 */
package de.ixreria.sonntag.and.persistence;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;

import de.ixreria.sonntag.and.R;

/**
 * The app's database, with the table configs of res/raw/ormlite_config.txt. Tables are created by
 * PersistenceManager when first used.
 */
public class ApplicationOpenHelper extends OrmLiteSqliteOpenHelper {
    static final String DATABASE_NAME = "viewer.db";
    /**
     * Raising this makes the platform call onUpgrade, whose body is empty, so existing tables keep
     * their old shape.
     */
    static final int DATABASE_VERSION = 1;

    public ApplicationOpenHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION, R.raw.ormlite_config);
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
    }
}

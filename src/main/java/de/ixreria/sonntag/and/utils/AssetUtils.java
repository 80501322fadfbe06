package de.ixreria.sonntag.and.utils;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * The app's assets. The publisher supplies the HTML library as assets, with its start page at
 * HTML_LIBRARY_START_PAGE; none ships with the app.
 */
@Singleton
public class AssetUtils {
    public static final String HTML_LIBRARY_START_PAGE = "library/index.html";

    private final Context _context;

    @Inject
    public AssetUtils(Context context) {
        _context = context;
    }

    public boolean isHtmlLibraryAvailable() {
        try (InputStream ignored = _context.getAssets().open(HTML_LIBRARY_START_PAGE)) {
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}

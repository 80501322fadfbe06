/*
 * Asks the package manager, through the injected Context, whether any installed activity can view
 * a URI; it holds no other state.
 */
package de.ixreria.sonntag.and.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class ExternalIntentHandler {
    private final Context _context;

    @Inject
    public ExternalIntentHandler(Context context) {
        _context = context;
    }

    /**
     * True when an installed activity handles ACTION_VIEW for the URI.
     */
    public boolean canHandleUri(Uri uri) {
        // Flags 0 means every matching activity counts, including ones not in the default
        // category.
        return !_context.getPackageManager().queryIntentActivities(new Intent(Intent.ACTION_VIEW, uri), 0).isEmpty();
    }
}

package de.ixreria.sonntag.and.image;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Stand-in for the renderer's bitmap source: the reader's plain views decode no bitmaps, so there
 * is nothing to release.
 */
@Singleton
public class BitmapFactory {
    // ApplicationModule lists this class for static injection, which needs a static @Inject field.
    @Inject
    static BitmapPool _bitmapPool;

    @Inject
    public BitmapFactory() {
    }

    public void releaseResources(boolean all) {
    }
}

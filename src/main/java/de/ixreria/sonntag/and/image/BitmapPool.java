/*
 * An injectable class with no state whose constructor does nothing.
 */
package de.ixreria.sonntag.and.image;

import javax.inject.Inject;

public class BitmapPool {
    @Inject
    public BitmapPool() {
    }
}

/*
 * Holds no state; its only member is an injectable no-argument constructor.
 */
package de.ixreria.sonntag.and.utils;

import javax.inject.Inject;

public class RenditionUtils {
    @Inject
    public RenditionUtils() {
    }
}

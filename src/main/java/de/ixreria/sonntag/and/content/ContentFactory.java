/*
 * Holds only an empty injectable constructor, so the dependency graph can create it.
 */
package de.ixreria.sonntag.and.content;

import javax.inject.Inject;

public class ContentFactory {
    @Inject
    public ContentFactory() {
    }
}

/*
 * Declares an injectable class that has only a no-argument @Inject constructor.
 */
package de.ixreria.sonntag.and.library.preview;

import javax.inject.Inject;

public class FolioPreviewProvider {
    @Inject
    public FolioPreviewProvider() {
    }
}

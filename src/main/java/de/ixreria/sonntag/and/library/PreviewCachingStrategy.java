/*
 * Holds a cover grid view and a folio preview provider. The constructor sets both once, into final
 * fields, and the class has no methods that read them.
 */
package de.ixreria.sonntag.and.library;

import de.ixreria.sonntag.and.library.preview.FolioPreviewProvider;

/**
 * How a cover grid caches folio previews.
 */
public class PreviewCachingStrategy {
    private final CoverGridView _coverGridView;
    private final FolioPreviewProvider _folioPreviewProvider;

    public PreviewCachingStrategy(CoverGridView coverGridView, FolioPreviewProvider folioPreviewProvider) {
        _coverGridView = coverGridView;
        _folioPreviewProvider = folioPreviewProvider;
    }
}

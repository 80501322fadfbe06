/*
 * Builds a PreviewCachingStrategy for a given CoverGridView, handing it the injected
 * FolioPreviewProvider so that callers only need to supply the view.
 */
package de.ixreria.sonntag.and.library;

import de.ixreria.sonntag.and.library.preview.FolioPreviewProvider;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class PreviewCachingStrategyFactory {
    @Inject FolioPreviewProvider _folioPreviewProvider;

    @Inject
    public PreviewCachingStrategyFactory() { }

    public PreviewCachingStrategy create(CoverGridView coverView) {
        return new PreviewCachingStrategy(coverView, _folioPreviewProvider);
    }

}

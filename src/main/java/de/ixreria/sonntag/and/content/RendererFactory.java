package de.ixreria.sonntag.and.content;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Stand-in for the page renderer, which is not rebuilt here: the reader's plain views hold no
 * renderer resources, so there is nothing to release.
 */
@Singleton
public class RendererFactory {
    @Inject
    public RendererFactory() {
    }

    public void releaseResources() {
    }
}

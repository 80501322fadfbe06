package de.ixreria.sonntag.and.library.operation;

import de.ixreria.sonntag.and.model.Folio;

/**
 * Contract for tracking folio downloads and being told when a folio is archived.
 */
public interface DownloadManager {

    public void monitor(BaseFolioDownload<?> download);

    public void informOfArchive(Folio folio);

    /**
     * Modifies the queue of pending downloads. This method leaves the top
     * element in the queue untouched, but removes all downloads after the
     * top element.
     */
    public void clearDownloadQueueExceptTop();

}

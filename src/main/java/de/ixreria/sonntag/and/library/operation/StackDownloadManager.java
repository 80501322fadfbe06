package de.ixreria.sonntag.and.library.operation;

import de.ixreria.sonntag.and.MainApplication;
import de.ixreria.sonntag.and.model.Folio;

/**
 * Runs the monitored folio downloads one at a time, the newest first.
 */
public class StackDownloadManager implements DownloadManager {
    private final MainApplication _application;

    public StackDownloadManager(MainApplication application) {
        _application = application;
    }

    @Override
    public void monitor(BaseFolioDownload<?> download) {
        throw new UnsupportedOperationException("StackDownloadManager is not written yet");
    }

    @Override
    public void informOfArchive(Folio folio) {
        throw new UnsupportedOperationException("StackDownloadManager is not written yet");
    }

    @Override
    public void clearDownloadQueueExceptTop() {
        throw new UnsupportedOperationException("StackDownloadManager is not written yet");
    }
}

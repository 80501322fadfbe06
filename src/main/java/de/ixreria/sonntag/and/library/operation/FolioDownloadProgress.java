package de.ixreria.sonntag.and.library.operation;

/**
 * The byte counts of a folio download.
 */
public class FolioDownloadProgress extends DownloadProgress {
    public FolioDownloadProgress(long totalBytes) {
        super(totalBytes);
    }
}

package de.ixreria.sonntag.and.library.operation;

import javax.inject.Inject;

public class BaseSectionDownload {
    // ApplicationModule lists this class for static injection, which needs a static @Inject field.
    @Inject
    static DownloadManager _downloadManager;
}

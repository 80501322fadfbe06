package de.ixreria.sonntag.and.library.operation;

import javax.inject.Inject;

public class BaseSectionDownload {
    @Inject
    static DownloadManager _downloadManager;

}

package de.ixreria.sonntag.and.library.operation;

import javax.inject.Inject;

import de.ixreria.sonntag.and.model.Folio;

/**
 * A download of a folio's content.
 */
public abstract class BaseFolioDownload<T extends DownloadProgress> extends Operation<T> {
    @Inject
    static DownloadManager _downloadManager;

    protected Folio _folio;

    protected BaseFolioDownload(Folio folio) {
        super(true);
        _folio = folio;
        if (folio != null) {
            setOwner(folio);
        }
    }

    public Folio getFolio() {
        return _folio;
    }
}

package de.ixreria.sonntag.and.library.operation;

import de.ixreria.sonntag.and.model.Folio;

import javax.inject.Inject;

/**
 * A download of a folio's content.
 */
public abstract class BaseFolioDownload<T extends DownloadProgress> extends Operation<T> {
    // ApplicationModule lists this class for static injection, which needs a static @Inject field.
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

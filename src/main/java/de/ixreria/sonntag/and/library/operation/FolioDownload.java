package de.ixreria.sonntag.and.library.operation;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import de.ixreria.sonntag.and.model.Folio;

/**
 * Fetches a folio's content and installs it.
 */
@DatabaseTable(tableName = "foliodownload")
public class FolioDownload extends BaseFolioDownload<FolioDownloadProgress> {
    @DatabaseField(id = true)
    private String folioId;

    /** For ORMLite. */
    FolioDownload() {
        super(null);
    }

    FolioDownload(Folio folio) {
        super(folio);
        folioId = folio.getId();
    }

    @Override
    public void doWork() throws Throwable {
        throw new UnsupportedOperationException("FolioDownload is not written yet");
    }
}

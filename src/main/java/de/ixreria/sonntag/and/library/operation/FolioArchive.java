package de.ixreria.sonntag.and.library.operation;

import javax.inject.Inject;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import de.ixreria.sonntag.and.model.Folio;

/**
 * Removes an installed folio's content.
 */
@DatabaseTable(tableName = "folioarchive")
public class FolioArchive extends Operation<Void> {
    @Inject
    static DownloadManager _downloadManager;

    @DatabaseField(id = true)
    private String folioId;

    private Folio _folio;

    /** For ORMLite. */
    FolioArchive() {
        super(true);
    }

    FolioArchive(Folio folio) {
        super(true);
        _folio = folio;
        folioId = folio.getId();
        setOwner(folio);
    }

    @Override
    public void doWork() throws Throwable {
        throw new UnsupportedOperationException("FolioArchive is not written yet");
    }
}

/*
 * Removes an installed folio's files, then marks the folio and each of its parts not installed and
 * not viewable, saves it and tells the download manager. doWork finds the volume by the folio's
 * volume id and deletes the folio's install folder there with the recursive delete helper. It
 * changes the model with the key given through provideKey.
 */
package de.ixreria.sonntag.and.library.operation;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import de.ixreria.sonntag.and.model.Folio;
import de.ixreria.sonntag.and.model.FolioPart;
import de.ixreria.sonntag.and.utils.StorageLocation;
import de.ixreria.sonntag.and.utils.StorageUtils;

import java.io.File;

import javax.inject.Inject;

/**
 * Removes an installed folio's content.
 */
@DatabaseTable(tableName = "folioarchive")
public class FolioArchive extends Operation<Void> {
    @Inject
    static DownloadManager _downloadManager;

    @Inject
    StorageUtils _storageUtils;

    /**
     * This is the primary key of the folioarchive table, stored apart from _folio because the
     * ORMLite constructor has no folio.
     */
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
        StorageLocation location = _storageUtils.getLocation(_folio.getVolumeId());
        // When no volume matches the id, deleting files is skipped, but the folio is still marked
        // uninstalled and saved.
        if (location != null) {
            delete(FolioDownload.installFolder(location.getRoot(), folioId));
        }
        _folio.setInstalled(_key, false);
        _folio.setViewable(_key, false);
        for (FolioPart<?> part : _folio.getPartsMap().values()) {
            part.setInstalled(_key, false);
        }
        _folio.persist();
        _downloadManager.informOfArchive(_folio);
    }

    /**
     * Deletes a file or a folder with everything in it.
     */
    static void delete(File file) {
        // listFiles returns null for a plain file or an unreadable folder, so the recursion stops
        // there and only the entry itself is deleted.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        // Children are deleted first because File.delete can't remove a folder that still holds
        // files; its boolean result is ignored.
        file.delete();
    }
}

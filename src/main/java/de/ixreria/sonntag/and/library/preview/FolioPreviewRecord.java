/*
 * Maps the ORMLite table foliopreviewrecord, whose one column is the string folioId, used as
 * primary key.
 */
package de.ixreria.sonntag.and.library.preview;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "foliopreviewrecord")
public class FolioPreviewRecord {
    @DatabaseField(id = true)
    private String folioId;
}

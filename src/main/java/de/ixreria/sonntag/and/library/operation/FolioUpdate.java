/*
 * Maps an empty class to the folioupdate table, keyed by its string id field.
 */
package de.ixreria.sonntag.and.library.operation;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "folioupdate")
public class FolioUpdate {
    @DatabaseField(id = true)
    private String id;
}

package de.ixreria.sonntag.and.model;

import javax.inject.Inject;
import de.ixreria.sonntag.and.persistence.PersistenceManager;

import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "section")
public class Section extends FolioPart<Section> {
    @Inject
    static PersistenceManager _persistenceManager;

}

package de.ixreria.sonntag.and.model;

import javax.inject.Inject;
import de.ixreria.sonntag.and.persistence.PersistenceManager;

import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "otherfoliopart")
public class OtherFolioPart extends FolioPart<OtherFolioPart> {
    @Inject
    static PersistenceManager _persistenceManager;

}

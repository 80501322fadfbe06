package de.ixreria.sonntag.and.model;

import com.j256.ormlite.table.DatabaseTable;

import de.ixreria.sonntag.and.persistence.PersistenceManager;

import javax.inject.Inject;

@DatabaseTable(tableName = "otherfoliopart")
public class OtherFolioPart extends FolioPart<OtherFolioPart> {
    // ApplicationModule lists this class for static injection, which needs a static @Inject field.
    @Inject
    static PersistenceManager _persistenceManager;
}

package de.ixreria.sonntag.and.model;

import com.j256.ormlite.field.DatabaseField;

import de.ixreria.sonntag.and.utils.ModificationKey;

/**
 * A part of a folio (an article, section or other part) that is installed on its own.
 */
public abstract class FolioPart<T> extends ContentImpl<T> {
    @DatabaseField(id = true)
    protected String id;
    @DatabaseField
    protected boolean installed;

    public String getId() {
        return id;
    }

    public void setInstalled(ModificationKey key, boolean installed) {
        checkKey(key);
        boolean old = this.installed;
        this.installed = installed;
        changed("installed", old, installed);
    }
}

package de.ixreria.sonntag.and.model;

import de.ixreria.sonntag.and.library.model.LibraryModel;
import de.ixreria.sonntag.and.utils.ModificationKey;

import java.util.Date;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Makes the folios that the library lists. Nobody outside this package holds the key of a folio
 * that no operation runs on, so the library's listing is put on folios here.
 */
@Singleton
public class FolioFactory {
    @Inject
    public FolioFactory() {
    }

    /**
     * A folio as the library lists it, marked to persist.
     */
    public Folio createFolio(String id, String productId, String magazineTitle, String folioNumber, Date date,
                             String price, String entitlementType, boolean free, boolean stage, String contentUrl) {
        Folio folio = new Folio(id);
        folio.setListing(folio.modificationKey, productId, magazineTitle, folioNumber, date, price, entitlementType,
                free, stage, contentUrl);
        folio.setShouldPersist(folio.modificationKey, true);
        return folio;
    }

    /**
     * Puts a newer listing (a folio from createFolio) on a folio the library model holds. The
     * listing is the library's, so the caller must hold the library model's key, not the folio's.
     */
    public void updateListing(LibraryModel libraryModel, ModificationKey libraryKey, Folio folio, Folio listing) {
        if (!libraryModel.validateKey(libraryKey)) {
            throw new IllegalArgumentException("You must have the library's modificationKey to change a listing");
        }
        folio.setListing(folio.modificationKey, listing);
    }
}

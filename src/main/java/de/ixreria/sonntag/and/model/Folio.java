/*
 * Folio is stored as an ORMLite row in the folio table, through the DAO of the statically injected
 * PersistenceManager. Only the annotated fields are columns. The article list and the parts map
 * are kept in memory only, and they are filled lazily by readStructureIfNeeded. That happens the
 * first time isRightBinding, getSupportedOrientations, getArticles or getPartsMap is called on a
 * folio that has a rootUri. setShouldPersist and setStructure dispatch no change. Both static
 * fields must be injected before any DAO call or structure read.
 */
package de.ixreria.sonntag.and.model;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import android.net.Uri;

import de.ixreria.sonntag.and.debug.log.DpsLog;
import de.ixreria.sonntag.and.debug.log.DpsLogCategory;
import de.ixreria.sonntag.and.foliomodel.SupportedOrientations;
import de.ixreria.sonntag.and.foliomodel.parser.FolioReaderException;
import de.ixreria.sonntag.and.foliomodel.parser.FolioXmlReader;
import de.ixreria.sonntag.and.persistence.PersistenceManager;
import de.ixreria.sonntag.and.utils.ModificationKey;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

/**
 * One issue of the publication: what the library lists about it, where its content is, and the
 * reading state. Setters need the folio's modification key and report each change on the changed
 * signal under the property's name.
 */
@DatabaseTable(tableName = "folio")
public class Folio extends ContentImpl<Folio> {
    /**
     * getDao reads this field, so persist and unpersist need it to be injected first.
     */
    @Inject
    static PersistenceManager _persistenceManager;
    /**
     * Only readStructureIfNeeded uses this reader.
     */
    @Inject
    static FolioXmlReader _folioXmlReader;

    /**
     * This is the primary key, and createOrUpdate and deleteById both match on it.
     */
    @DatabaseField(id = true)
    private String id;
    @DatabaseField
    private String productId;
    @DatabaseField
    private String magazineTitle;
    @DatabaseField
    private String folioNumber;
    @DatabaseField
    private Date date;
    @DatabaseField
    private String price;
    @DatabaseField
    private String entitlementType;
    @DatabaseField
    private boolean free;
    @DatabaseField
    private boolean stage;
    /** Where the library server serves the folio's content, relative to the library endpoint. */
    @DatabaseField
    private String contentUrl;
    @DatabaseField
    private boolean viewable;
    /** -1 while not installed. */
    @DatabaseField
    private int installedVersion = -1;
    @DatabaseField
    private String volumeId;
    /** The folder (file URI) holding the installed folio's Folio.xml. */
    @DatabaseField
    private String rootUri;
    @DatabaseField
    private boolean persist;
    @DatabaseField
    private boolean rightBinding;
    /**
     * This stays BOTH until the structure is read from Folio.xml.
     */
    @DatabaseField
    private SupportedOrientations supportedOrientations = SupportedOrientations.BOTH;
    /** The reading position: -1 for the beginning, else the article being read. */
    @DatabaseField
    private int focusIndex = -1;

    /**
     * Its emptiness is also the "not read yet" test. An installed folio whose Folio.xml lists no
     * articles is therefore read again on every structure getter.
     */
    private List<Article> _articles = new ArrayList<>();
    /**
     * It is keyed by article id and keeps insertion order. If an id appears twice, the later
     * article takes the map entry, while the list keeps both.
     */
    private final Map<String, FolioPart> _partsMap = new LinkedHashMap<>();

    /** For ORMLite. */
    Folio() {
    }

    public Folio(String id) {
        this.id = id;
    }

    /**
     * A new folio whose creator holds the given key.
     */
    public Folio(String id, ModificationKey key) {
        // The caller's key replaces the fresh one from ContentImpl. The caller can use the setters
        // until some operation completes and swaps the key.
        this.id = id;
        modificationKey = key;
    }

    public static Dao<Folio, String> getDao() throws SQLException {
        return _persistenceManager.getDao(Folio.class);
    }

    public void persist() throws SQLException {
        // Only the annotated fields are written. Articles and the parts map are not saved.
        getDao().createOrUpdate(this);
    }

    public void unpersist() throws SQLException {
        // Deletes only the row; this object stays usable in memory.
        getDao().deleteById(id);
    }

    public String getId() {
        return id;
    }

    public String getLocalStorageId() {
        // A folio stores under its own id, and Article adds "/articleId" to it.
        return id;
    }

    public String getProductId() {
        return productId;
    }

    public String getMagazineTitle() {
        return magazineTitle;
    }

    public String getFolioNumber() {
        return folioNumber;
    }

    public Date getDate() {
        return date;
    }

    public String getPrice() {
        return price;
    }

    public String getEntitlementType() {
        return entitlementType;
    }

    public boolean isFree() {
        return free;
    }

    public boolean isStage() {
        return stage;
    }

    public String getContentUrl() {
        return contentUrl;
    }

    public boolean isViewable() {
        return viewable;
    }

    public int getInstalledVersion() {
        return installedVersion;
    }

    public String getVolumeId() {
        return volumeId;
    }

    public String getRootUri() {
        return rootUri;
    }

    public boolean shouldPersist() {
        return persist;
    }

    public boolean isRightBinding() {
        // The structure is read first, so the value comes from Folio.xml rather than the default.
        readStructureIfNeeded();
        return rightBinding;
    }

    public SupportedOrientations getSupportedOrientations() {
        readStructureIfNeeded();
        return supportedOrientations;
    }

    public ScrollPosition getScrollPosition() {
        // focusIndex -1 gives the shared BEGINNING constant. focusIndex 3 gives a new
        // ScrollPosition(3).
        return focusIndex < 0 ? ScrollPosition.BEGINNING : new ScrollPosition(focusIndex);
    }

    public List<Article> getArticles() {
        readStructureIfNeeded();
        return _articles;
    }

    public Map<String, FolioPart> getPartsMap() {
        readStructureIfNeeded();
        return _partsMap;
    }

    /**
     * An installed folio without articles reads its structure from the Folio.xml under rootUri;
     * a failure is logged and leaves it without articles.
     */
    private synchronized void readStructureIfNeeded() {
        // The structure is already read, or the folio has no installed location to read from.
        if (!_articles.isEmpty() || rootUri == null) {
            return;
        }
        // rootUri holds a file URI. Its path is the folder in which Folio.xml is opened.
        Uri root = Uri.parse(rootUri);
        try (InputStream input = new FileInputStream(new File(root.getPath(), "Folio.xml"))) {
            // The reader returns a separate Folio, and its articles refer to that instance rather
            // than to this one.
            Folio read = _folioXmlReader.readTopLevelFolioXml(input, root);
            List<Article> articles = new ArrayList<>();
            for (Article article : read._articles) {
                // The articles are rebuilt with this folio as owner. That way getFolio and
                // Article.validateKey, which accepts the folio's key, refer to this object.
                articles.add(new Article(this, article.getId(), article.getRoot()));
            }
            // This folio's own current key is passed, so the check always passes here, whoever
            // holds the key.
            setStructure(modificationKey, read.rightBinding, read.supportedOrientations, articles);
        } catch (IOException | FolioReaderException e) {
            // The file may be missing or unreadable. Either way the articles stay empty, and the
            // next structure getter tries again.
            DpsLog.e(DpsLogCategory.MODEL, e, "Could not read the structure of %s", id);
        }
    }

    /**
     * Takes the library's description of this folio from another instance of it.
     */
    public void setListing(ModificationKey key, Folio listing) {
        // The old listing is copied into a throwaway Folio before it is overwritten, so each
        // changed call below can compare old with new.
        checkKey(key);
        Folio old = new Folio(id);
        old.copyListing(this);
        copyListing(listing);
        // One dispatch is made for each field that differs, and fields that are equal report
        // nothing.
        changed("productId", old.productId, productId);
        changed("magazineTitle", old.magazineTitle, magazineTitle);
        changed("folioNumber", old.folioNumber, folioNumber);
        changed("date", old.date, date);
        changed("price", old.price, price);
        changed("entitlementType", old.entitlementType, entitlementType);
        changed("free", old.free, free);
        changed("stage", old.stage, stage);
        changed("contentUrl", old.contentUrl, contentUrl);
    }

    private void copyListing(Folio other) {
        productId = other.productId;
        magazineTitle = other.magazineTitle;
        folioNumber = other.folioNumber;
        date = other.date;
        price = other.price;
        entitlementType = other.entitlementType;
        free = other.free;
        stage = other.stage;
        contentUrl = other.contentUrl;
    }

    public void setListing(ModificationKey key, String productId, String magazineTitle, String folioNumber, Date date,
                           String price, String entitlementType, boolean free, boolean stage, String contentUrl) {
        // The arguments are packed into a throwaway Folio and sent through setListing. The key
        // check and the reports happen there, once the throwaway is built.
        Folio listing = new Folio(id);
        listing.productId = productId;
        listing.magazineTitle = magazineTitle;
        listing.folioNumber = folioNumber;
        listing.date = date;
        listing.price = price;
        listing.entitlementType = entitlementType;
        listing.free = free;
        listing.stage = stage;
        listing.contentUrl = contentUrl;
        setListing(key, listing);
    }

    public void setInstalled(ModificationKey key, boolean installed) {
        checkKey(key);
        int old = installedVersion;
        // Installing keeps any known version of 1 or more: -1 becomes 1, and 3 stays 3.
        // Uninstalling always sets -1.
        installedVersion = installed ? Math.max(installedVersion, 1) : -1;
        // A second install of the same kind leaves the value equal, so nothing is reported.
        changed("installedVersion", old, installedVersion);
    }

    public void setViewable(ModificationKey key, boolean viewable) {
        checkKey(key);
        boolean old = this.viewable;
        this.viewable = viewable;
        changed("viewable", old, viewable);
    }

    public void setVolumeId(ModificationKey key, String volumeId) {
        checkKey(key);
        String old = this.volumeId;
        this.volumeId = volumeId;
        changed("volumeId", old, volumeId);
    }

    public void setRootUri(ModificationKey key, String rootUri) {
        checkKey(key);
        String old = this.rootUri;
        this.rootUri = rootUri;
        changed("rootUri", old, rootUri);
    }

    public void setShouldPersist(ModificationKey key, boolean persist) {
        checkKey(key);
        // No change is reported for this field.
        this.persist = persist;
    }

    /**
     * The structure read from the folio's Folio.xml.
     */
    public void setStructure(ModificationKey key, boolean rightBinding, SupportedOrientations supportedOrientations,
                             List<Article> articles) {
        checkKey(key);
        this.rightBinding = rightBinding;
        this.supportedOrientations = supportedOrientations;
        // The list is copied, so later changes to the caller's list do not reach this folio. The
        // map below is rebuilt from the same articles.
        _articles = new ArrayList<>(articles);
        _partsMap.clear();
        for (Article article : articles) {
            _partsMap.put(article.getId(), article);
        }
    }

    /**
     * Any holder of a reading position may move it; it is not guarded by the key.
     */
    public void setScrollPosition(ScrollPosition position) {
        int old = focusIndex;
        // BEGINNING maps to -1. Any other position stores getFocusIndex, which is never below 0,
        // so ScrollPosition(-5) stores 0. A null position throws NullPointerException.
        focusIndex = ScrollPosition.BEGINNING.equals(position) ? -1 : position.getFocusIndex();
        // The change is reported with the old and new int indexes, not ScrollPosition objects.
        changed("scrollPosition", old, focusIndex);
    }

    @Override
    public String toString() {
        // Shows only the id, for example in download log messages.
        return "Folio[" + id + "]";
    }
}

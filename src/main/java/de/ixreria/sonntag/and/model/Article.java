package de.ixreria.sonntag.and.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import de.ixreria.sonntag.and.model.vo.ArticleDescriptor;
import de.ixreria.sonntag.and.persistence.PersistenceManager;
import de.ixreria.sonntag.and.utils.ModificationKey;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * An article of a folio: a folder of its own with an article Folio.xml and its pages. Title and
 * pages are known once the article is parsed.
 */
@DatabaseTable(tableName = "article")
public class Article extends FolioPart<Article> {
    // ApplicationModule lists this class for static injection, which needs a static @Inject field.
    @Inject
    static PersistenceManager _persistenceManager;

    @DatabaseField
    private String title;

    private Folio _folio;
    private File _root;
    private List<String> _pages = new ArrayList<>();
    private boolean _parsed = false;

    /** For ORMLite. */
    Article() {
    }

    public Article(Folio folio, String id, File root) {
        _folio = folio;
        this.id = id;
        _root = root;
    }

    public Folio getFolio() {
        return _folio;
    }

    public File getRoot() {
        return _root;
    }

    public String getLocalStorageId() {
        return _folio.getId() + "/" + id;
    }

    public String getTitle() {
        return title;
    }

    /**
     * The article's pages, relative to its root.
     */
    public List<String> getPages() {
        return _pages;
    }

    public boolean isParsed() {
        return _parsed;
    }

    /**
     * The holder of the folio's key may change its articles too.
     */
    @Override
    public boolean validateKey(ModificationKey key) {
        return super.validateKey(key) || (_folio != null && _folio.validateKey(key));
    }

    public void updateWith(ModificationKey key, ArticleDescriptor descriptor) {
        checkKey(key);
        String oldTitle = title;
        title = descriptor.title;
        _pages = new ArrayList<>(descriptor.pages);
        _parsed = true;
        changed("title", oldTitle, title);
        changed("parsed", false, true);
    }
}

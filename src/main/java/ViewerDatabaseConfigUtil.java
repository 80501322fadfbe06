/*
 * Standalone program that writes ORMLite table configuration for the eleven persisted model and
 * operation classes to ormlite_config.txt. The main method passes the fixed class list to the
 * inherited writeConfigFile, so a class left out of CLASSES gets no entry in the file.
 */
import com.j256.ormlite.android.apptools.OrmLiteConfigUtil;

import de.ixreria.sonntag.and.library.operation.FolioArchive;
import de.ixreria.sonntag.and.library.operation.FolioDownload;
import de.ixreria.sonntag.and.library.operation.FolioUpdate;
import de.ixreria.sonntag.and.library.operation.SectionDownload;
import de.ixreria.sonntag.and.library.operation.SectionUpdate;
import de.ixreria.sonntag.and.library.preview.FolioPreviewRecord;
import de.ixreria.sonntag.and.model.Article;
import de.ixreria.sonntag.and.model.Folio;
import de.ixreria.sonntag.and.model.OtherFolioPart;
import de.ixreria.sonntag.and.model.Section;
import de.ixreria.sonntag.and.model.Subscription;

public class ViewerDatabaseConfigUtil extends OrmLiteConfigUtil {

    /**
     * Model classes written to ormlite_config.txt.
     */
    private static final Class<?>[] CLASSES = new Class[] {
        FolioPreviewRecord.class, Folio.class, Article.class, Section.class, OtherFolioPart.class,
        SectionDownload.class, FolioDownload.class, FolioUpdate.class,
        FolioArchive.class, SectionUpdate.class, Subscription.class
    };

    /**
     * Takes no arguments, and any failure from writeConfigFile leaves main as the declared
     * Exception.
     */
    public static void main(String[] args) throws Exception {
        writeConfigFile("ormlite_config.txt", CLASSES);
    }
}

package de.ixreria.sonntag.and.foliomodel.parser;

import android.net.Uri;

import de.ixreria.sonntag.and.foliomodel.SupportedOrientations;
import de.ixreria.sonntag.and.model.Article;
import de.ixreria.sonntag.and.model.Folio;
import de.ixreria.sonntag.and.model.vo.ArticleDescriptor;
import de.ixreria.sonntag.and.utils.BaseXmlParser;
import de.ixreria.sonntag.and.utils.ModificationKey;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Reads folio manifests. A folio is a folder; the app, the stand-in server and the tests all use
 * this one format:
 * <pre>
 * &lt;root&gt;/Folio.xml        the folio and its articles in reading order:
 *     &lt;folio id="f1" productId=".." magazineTitle=".." folioNumber=".." date="2026-12-01"
 *            price=".." entitlementType=".." free="true" stage="false"
 *            binding="left|right" orientation="both|portrait|landscape|none"&gt;
 *       &lt;article id="a1" folder="a1"/&gt;
 *       ...
 *     &lt;/folio&gt;
 * &lt;root&gt;/a1/Folio.xml     one article, its pages in reading order, relative to its folder:
 *     &lt;article id="a1" title="First"&gt;&lt;page src="index.html"/&gt;...&lt;/article&gt;
 * &lt;root&gt;/a1/index.html    the article's pages
 * </pre>
 * Required: the folio's id, at least one article, each article's id and folder, and at least one
 * page per article, each with a src naming a file in the article's folder. binding defaults to
 * left, orientation to both, free and stage to false; the listing attributes (productId to price)
 * are optional, date is yyyy-MM-dd, the article title is optional. Unknown elements are skipped. A
 * file that breaks these rules gives FolioReaderException. The caller closes the stream.
 */
@Singleton
public class FolioXmlReader extends BaseXmlParser {
    @Inject
    public FolioXmlReader() {
    }

    /**
     * A new folio with its listing, structure and root URI set; its articles' folders are
     * {@code <root>/<folder>}.
     */
    public Folio readTopLevelFolioXml(InputStream input, Uri root) throws FolioReaderException {
        try {
            XmlPullParser parser = open(input, "folio");
            ModificationKey key = new ModificationKey();
            Folio folio = new Folio(required(parser, "id"), key);
            String binding = attribute(parser, "binding", "left");
            if (!binding.equals("left") && !binding.equals("right")) {
                throw new FolioReaderException("Unknown binding " + binding);
            }
            SupportedOrientations orientations = orientations(attribute(parser, "orientation", "both"));
            String date = parser.getAttributeValue(null, "date");
            folio.setListing(key, parser.getAttributeValue(null, "productId"),
                    parser.getAttributeValue(null, "magazineTitle"), parser.getAttributeValue(null, "folioNumber"),
                    date == null ? null : date(date), parser.getAttributeValue(null, "price"),
                    parser.getAttributeValue(null, "entitlementType"), Boolean.parseBoolean(parser.getAttributeValue(null, "free")),
                    Boolean.parseBoolean(parser.getAttributeValue(null, "stage")), null);
            File rootFolder = new File(root.getPath());
            List<Article> articles = new ArrayList<>();
            while (parser.nextTag() == XmlPullParser.START_TAG) {
                if (parser.getName().equals("article")) {
                    articles.add(new Article(folio, required(parser, "id"), new File(rootFolder, required(parser, "folder"))));
                }
                skipTag(parser);
            }
            if (articles.isEmpty()) {
                throw new FolioReaderException("The folio has no articles");
            }
            folio.setStructure(key, binding.equals("right"), orientations, articles);
            folio.setRootUri(key, root.toString());
            return folio;
        } catch (XmlPullParserException | IOException e) {
            throw new FolioReaderException("Folio.xml is malformed", e);
        }
    }

    /**
     * The article's title and pages; the pages are in reading order whichever the binding.
     */
    public ArticleDescriptor readArticleFolioXml(InputStream input, File root, boolean isRightBinding) throws FolioReaderException {
        try {
            XmlPullParser parser = open(input, "article");
            ArticleDescriptor descriptor = new ArticleDescriptor();
            descriptor.title = parser.getAttributeValue(null, "title");
            while (parser.nextTag() == XmlPullParser.START_TAG) {
                if (parser.getName().equals("page")) {
                    String src = required(parser, "src");
                    if (!new File(root, src).isFile()) {
                        throw new FolioReaderException("Missing page " + src);
                    }
                    descriptor.pages.add(src);
                }
                skipTag(parser);
            }
            if (descriptor.pages.isEmpty()) {
                throw new FolioReaderException("The article has no pages");
            }
            return descriptor;
        } catch (XmlPullParserException | IOException e) {
            throw new FolioReaderException("The article's Folio.xml is malformed", e);
        }
    }

    private XmlPullParser open(InputStream input, String rootTag) throws XmlPullParserException, IOException, FolioReaderException {
        XmlPullParser parser = createParser(input);
        parser.nextTag();
        if (!parser.getName().equals(rootTag)) {
            throw new FolioReaderException("Expected <" + rootTag + "> but found <" + parser.getName() + ">");
        }
        return parser;
    }

    private static String attribute(XmlPullParser parser, String name, String fallback) {
        String value = parser.getAttributeValue(null, name);
        return value == null ? fallback : value;
    }

    private static String required(XmlPullParser parser, String name) throws FolioReaderException {
        String value = parser.getAttributeValue(null, name);
        if (value == null || value.isEmpty()) {
            throw new FolioReaderException("<" + parser.getName() + "> lacks " + name);
        }
        return value;
    }

    private static SupportedOrientations orientations(String value) throws FolioReaderException {
        switch (value) {
            case "both":
                return SupportedOrientations.BOTH;
            case "portrait":
                return SupportedOrientations.PORTRAIT_ONLY;
            case "landscape":
                return SupportedOrientations.LANDSCAPE_ONLY;
            case "none":
                return SupportedOrientations.NONE;
            default:
                throw new FolioReaderException("Unknown orientation " + value);
        }
    }

    private static Date date(String value) throws FolioReaderException {
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            format.setLenient(false);
            return format.parse(value);
        } catch (ParseException e) {
            throw new FolioReaderException("Bad date " + value, e);
        }
    }
}

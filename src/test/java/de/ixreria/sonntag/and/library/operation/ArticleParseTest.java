package de.ixreria.sonntag.and.library.operation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.net.Uri;

import de.ixreria.sonntag.and.TestSupport;
import de.ixreria.sonntag.and.foliomodel.parser.FolioReaderException;
import de.ixreria.sonntag.and.foliomodel.parser.FolioXmlReader;
import de.ixreria.sonntag.and.model.Article;
import de.ixreria.sonntag.and.model.Folio;
import de.ixreria.sonntag.and.utils.concurrent.BackgroundExecutor;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ArticleParseTest {
    @Rule
    public TemporaryFolder _tmp = new TemporaryFolder();

    @Test
    public void parsesAnArticleAndLogsAMissingManifest() throws Exception {
        File dir = TestSupport.writeFolio(_tmp.getRoot(), "f1", "", "a1", "a2");
        new File(dir, "a2/Folio.xml").delete();
        List<Article> articles = read(dir).getArticles();

        ArticleParse parse = start(articles.get(0));
        assertNull(parse.getThrowable());
        assertEquals("Title of a1", articles.get(0).getTitle());
        assertEquals(Collections.singletonList("index.html"), articles.get(0).getPages());

        assertTrue(start(articles.get(1)).getThrowable() instanceof FileNotFoundException);
        assertTrue(ShadowLog.getLogsForTag("LOGGING").get(0).msg.contains("MISSING_DATA"));
    }

    @Test
    public void folioParseGoesFromTheGivenArticleAndStopsAtTheFirstFailure() throws Exception {
        File dir = TestSupport.writeFolio(_tmp.getRoot(), "f1", "", "a1", "a2", "a3");
        TestSupport.write(new File(dir, "a1/Folio.xml"), "<article id=\"a1\"/>");
        List<Article> articles = read(dir).getArticles();
        FolioParse parse = TestSupport.get(OperationFactory.class).createFolioParse(articles.get(0).getFolio(), 2);
        parse.start(TestSupport.get(BackgroundExecutor.class));
        TestSupport.awaitIdle();
        assertTrue(parse.getThrowable() instanceof FolioReaderException);
        assertTrue(articles.get(2).isParsed());
        assertFalse(articles.get(1).isParsed());
        assertEquals(1, parse.getProgress().parsed);
    }

    @Test
    public void incompleteManifestsAreRejected() throws Exception {
        File dir = TestSupport.writeFolio(_tmp.getRoot(), "f1", "", "a1");
        String[] manifests = {"<folio><article id=\"a1\" folder=\"a1\"/></folio>", "<folio id=\"f\"/>",
                "<folio id=\"f\" orientation=\"sideways\"><article id=\"a1\" folder=\"a1\"/></folio>",
                "<folio id=\"f\"><article id=\"a1\"/></folio>", "<issue id=\"f\"/>", "<folio id=\"f\">",
                "<article id=\"a1\"/>", "<article id=\"a1\"><page src=\"missing.html\"/></article>", "<article><page/></article>"};
        for (String xml : manifests) {
            ByteArrayInputStream input = new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8));
            try {
                if (xml.startsWith("<article")) {
                    reader().readArticleFolioXml(input, new File(dir, "a1"), false);
                } else {
                    reader().readTopLevelFolioXml(input, Uri.fromFile(dir));
                }
                fail(xml);
            } catch (FolioReaderException expected) {
                // as documented
            }
        }
    }

    private static ArticleParse start(Article article) throws Exception {
        ArticleParse parse = TestSupport.get(OperationFactory.class).createArticleParse(article, false);
        parse.start(TestSupport.get(BackgroundExecutor.class));
        TestSupport.awaitIdle();
        return parse;
    }

    private static Folio read(File dir) throws Exception {
        try (FileInputStream input = new FileInputStream(new File(dir, "Folio.xml"))) {
            return reader().readTopLevelFolioXml(input, Uri.fromFile(dir));
        }
    }

    private static FolioXmlReader reader() {
        return TestSupport.get(FolioXmlReader.class);
    }
}

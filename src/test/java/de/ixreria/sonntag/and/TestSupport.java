package de.ixreria.sonntag.and;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import de.ixreria.sonntag.and.configuration.SettingsService;
import de.ixreria.sonntag.and.library.operation.OperationManager;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Properties;

import stubs.PublisherStubServer;

/**
 * Helpers for tests that run the app's own wiring under Robolectric.
 */
public final class TestSupport {
    private TestSupport() {
    }

    public static <T> T get(Class<T> type) {
        return MainApplication.getApplication().getApplicationGraph().get(type);
    }

    public static void setSetting(String key, String value) throws Exception {
        Field field = SettingsService.class.getDeclaredField("_settings");
        field.setAccessible(true);
        Properties settings = (Properties) field.get(get(SettingsService.class));
        if (value == null) {
            settings.remove(key);
        } else {
            settings.setProperty(key, value);
        }
    }

    /**
     * Waits until no operation runs and the main looper has nothing left to do.
     */
    public static void awaitIdle() throws InterruptedException {
        OperationManager manager = get(OperationManager.class);
        long deadline = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            synchronized (manager) {
                if (manager.getCurrentOperations().isEmpty()) {
                    break;
                }
            }
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("Operations still running: " + manager.getCurrentOperations());
            }
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Starts the stand-in server on a free port and points the app's endpoints at it.
     */
    public static PublisherStubServer startServer(File foliosDir, String users) throws Exception {
        File usersFile = new File(foliosDir.getParentFile(), "users.properties");
        write(usersFile, users);
        PublisherStubServer server = PublisherStubServer.start(0, foliosDir, usersFile);
        pointEndpointsAt("http://127.0.0.1:" + server.getPort());
        return server;
    }

    /**
     * Points the app's endpoints at the given server (scheme, host and port).
     */
    public static void pointEndpointsAt(String base) throws Exception {
        setSetting("Endpoints/Library", base + "/library");
        setSetting("Endpoints/DirectEntitlement", base + "/entitlement");
    }

    /**
     * Writes a folio folder in the format FolioXmlReader documents: the top-level Folio.xml with
     * the given attributes (besides id), and one article folder per article id, each with its
     * Folio.xml (title "Title of ID") and one page.
     */
    public static File writeFolio(File foliosDir, String id, String attributes, String... articleIds) throws IOException {
        File root = new File(foliosDir, id);
        StringBuilder xml = new StringBuilder("<folio id=\"" + id + "\" " + attributes + ">");
        for (String articleId : articleIds) {
            xml.append("<article id=\"").append(articleId).append("\" folder=\"").append(articleId).append("\"/>");
            File article = new File(root, articleId);
            write(new File(article, "Folio.xml"), "<article id=\"" + articleId + "\" title=\"Title of " + articleId
                    + "\"><page src=\"index.html\"/></article>");
            write(new File(article, "index.html"), "<html><body>" + articleId + "</body></html>");
        }
        write(new File(root, "Folio.xml"), xml.append("</folio>").toString());
        return root;
    }

    public static void write(File file, String content) throws IOException {
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), content.getBytes(StandardCharsets.UTF_8));
    }
}

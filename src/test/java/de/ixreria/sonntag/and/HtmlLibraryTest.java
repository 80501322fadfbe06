/*
 * Drives the library screen when an HTML library start page is present. A temporary asset apk
 * supplies the page before each test. One test checks that the HTML fragment's web view loads the
 * page with JavaScript on, and that the bridge answers the page's readiness events by calling into
 * the page with the folio list. The other checks that the analytics opt-in prompt follows the
 * ShowOptInDialog setting and is not shown again once declined.
 */
package de.ixreria.sonntag.and;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import de.ixreria.sonntag.and.analytics.TrackerService;
import de.ixreria.sonntag.and.jsapi.JsApiMediator;
import de.ixreria.sonntag.and.library.HtmlLibraryView;
import de.ixreria.sonntag.and.library.model.LibraryModel;
import de.ixreria.sonntag.and.utils.AssetUtils;
import de.ixreria.sonntag.and.utils.PreferencesService;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import stubs.PublisherStubServer;

@RunWith(RobolectricTestRunner.class)
public class HtmlLibraryTest {
    @Rule
    public TemporaryFolder _folder = new TemporaryFolder();

    /**
     * Test input: the HTML library's start page, in an asset-only apk added to the app's assets
     * (the app ships none; Robolectric reads assets from the built resource apk).
     */
    @Before
    public void addStartPageToAssets() throws Exception {
        // TemporaryFolder deletes the apk after each test, and each test adds it to that test's
        // own application.
        File apk = _folder.newFile("library.apk");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            // Assets sit under assets/ inside an apk, so the asset manager finds the page by the
            // plain name the app asks for.
            zip.putNextEntry(new ZipEntry("assets/" + AssetUtils.HTML_LIBRARY_START_PAGE));
            zip.write("<html><body>Library</body></html>".getBytes(StandardCharsets.UTF_8));
        }
        // addAssetPath is not public API on AssetManager, so it is called by reflection.
        ReflectionHelpers.callInstanceMethod(RuntimeEnvironment.getApplication().getAssets(), "addAssetPath",
                ClassParameter.from(String.class, apk.getPath()));
    }

    @Test
    public void showsTheHtmlLibraryAndHandsItTheBridge() throws Exception {
        // One free folio f1 with one article, so the library update has something to put in the
        // model.
        File folios = _folder.newFolder("folios");
        TestSupport.writeFolio(folios, "f1", "free=\"true\"", "a1");
        // Empty users: no accounts, since this test never signs in.
        PublisherStubServer server = TestSupport.startServer(folios, "");
        LibraryActivity activity = Robolectric.buildActivity(LibraryActivity.class).setup().get();
        // Lets the update the activity started finish before the server goes away.
        TestSupport.awaitIdle();
        server.stop();

        assertTrue(activity.getFragmentManager().findFragmentById(R.id.libraryContainer) instanceof HtmlLibraryFragment);
        HtmlLibraryView view = (HtmlLibraryView) activity.findViewById(R.id.htmlLibraryView);
        assertTrue(view.getSettings().getJavaScriptEnabled());
        assertEquals("file:///android_asset/library/index.html", shadowOf(view).getLastLoadedUrl());

        // The object registered on the view as libraryBridge. Calling out() plays the page's part:
        // a JSON array of two events, one naming window.lib as the bridge's location, one
        // reporting the API ready with version 2.0 and id page1.
        JsApiMediator bridge = (JsApiMediator) shadowOf(view).getJavascriptInterface("libraryBridge");
        bridge.out("[{\"event\":{\"type\":\"BridgeInitialized\",\"bridgeLocation\":\"window.lib\"}},"
                + "{\"event\":{\"type\":\"LibraryAPIReady\",\"version\":\"2.0\",\"id\":\"page1\"}}]");
        assertEquals("page1", bridge.getId());
        // The bridge answers by loading a javascript: URL, so the last loaded URL is its call into
        // window.lib.input.
        String initialized = shadowOf(view).getLastLoadedUrl();
        assertTrue(initialized.startsWith("javascript:window.lib.input("));
        // The library screen's own update filled the model before the page was ready.
        assertEquals(Set.of("f1"), TestSupport.get(LibraryModel.class).getFolios().keySet());
        // The URL is passed as the assertion message, so a failure prints what the page was sent.
        assertTrue(initialized, initialized.contains("\"folioMap\":[{") && initialized.contains("\"id\":\"f1\""));
    }

    @Test
    public void asksForTrackingOnlyWhenTheSettingSaysSoAndUntilAnswered() throws Exception {
        // Set before the activity is built; with false no dialog appears at all.
        TestSupport.setSetting("Analytics/ShowOptInDialog", "false");
        ActivityController<LibraryActivity> controller = Robolectric.buildActivity(LibraryActivity.class).setup();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        TestSupport.setSetting("Analytics/ShowOptInDialog", "true");
        // The prompt appears on this resume after the setting changed, without building a new
        // activity.
        controller.pause().resume();
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(prompt.isShowing());
        // Declines tracking.
        prompt.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Runs the work the click posted, including the dismissal.
        shadowOf(getMainLooper()).idle();

        assertFalse(prompt.isShowing());
        // The answer is stored as false under the ask key.
        assertEquals(Boolean.FALSE, TestSupport.get(PreferencesService.class).getBoolean(R.string.pref_key_track_ask));
        assertFalse(TestSupport.get(TrackerService.class).isTrackingAllowed());
        controller.pause().resume();
        // Still one dialog in total: the second resume, with the setting still true, does not ask
        // again.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }
}

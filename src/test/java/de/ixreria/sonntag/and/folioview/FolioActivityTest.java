/*
 * Drives FolioActivity under Robolectric to check how the reader opens a folio from a directory
 * Uri, a path string or a stored library id, and how it handles the table of contents, the menu,
 * taps, orientation limits, unreadable content and storage removal. Each test writes folio folders
 * into the temporary root with TestSupport.writeFolio and builds the activity through open. It
 * then finds the FolioDrawerLayout through view. assertShows and web depend on a fixed child
 * layout: the drawer's child 0 holds the title TextView at index 0 and the WebView at index 1, and
 * the drawer's child 1 is the table-of-contents ListView. install stores a Folio record so that
 * the folioId extra can find it.
 */
package de.ixreria.sonntag.and.folioview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import de.ixreria.sonntag.and.LibraryActivity;
import de.ixreria.sonntag.and.R;
import de.ixreria.sonntag.and.TestSupport;
import de.ixreria.sonntag.and.folioview.view.FolioDrawerLayout;
import de.ixreria.sonntag.and.jsapi.ReadingApiMediator;
import de.ixreria.sonntag.and.model.Folio;
import de.ixreria.sonntag.and.model.ScrollPosition;
import de.ixreria.sonntag.and.utils.ModificationKey;

import java.io.File;
import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FolioActivityTest {
    @Rule
    public TemporaryFolder _tmp = new TemporaryFolder();

    @Test
    public void readsAFolioFolderWithContentsBackAndHome() throws Exception {
        // Writes folio f1 with a magazine title and two articles; the checks below expect each
        // article's title to read "Title of <id>".
        File dir = TestSupport.writeFolio(_tmp.getRoot(), "f1", "magazineTitle=\"Sonntag\"", "a1", "a2");
        ActivityController<FolioActivity> controller = open("folio_dir", Uri.fromFile(dir), true);
        FolioActivity activity = controller.get();
        FolioDrawerLayout view = view(activity);
        // With no binding attribute, the reader starts on the first article.
        assertShows(view, dir, "a1");
        ListView toc = (ListView) view.getChildAt(1);
        assertEquals("Title of a2", toc.getAdapter().getItem(1));
        // The reader's WebView exposes a ReadingApiMediator to page scripts under the name
        // readingBridge.
        assertTrue(shadowOf(web(view)).getJavascriptInterface("readingBridge") instanceof ReadingApiMediator);

        // The PopupMenu only supplies a real Menu for onCreateOptionsMenu to fill; it is never
        // shown.
        Menu menu = new PopupMenu(activity, view).getMenu();
        activity.onCreateOptionsMenu(menu);
        MenuItem back = menu.findItem(R.id.action_back);
        // Back stays hidden until the reader has navigated away from the start article.
        assertFalse(back.isVisible());
        activity.onOptionsItemSelected(menu.findItem(R.id.action_toc));
        assertTrue(view.isDrawerOpen(Gravity.LEFT));
        // The menu key closes the drawer that action_toc just opened.
        activity.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        assertFalse(view.isDrawerOpen(Gravity.LEFT));

        // A tap the content did not take shows the HUD with the folio's title.
        activity.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        activity.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 5, 5, 0));
        // Tap handling is delayed, so the main looper has to run for 500 ms before the action bar
        // shows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(activity.getActionBar().isShowing());
        assertEquals("Sonntag", activity.getActionBar().getTitle());

        // Choosing item 1 loads a2 in the background; awaitIdle waits for that load before the
        // checks.
        toc.performItemClick(null, 1, 1);
        TestSupport.awaitIdle();
        assertShows(view, dir, "a2");
        // Navigating through the table of contents adds history, so back appears; taking it
        // returns to a1 and hides back again.
        assertTrue(back.isVisible());
        activity.onOptionsItemSelected(back);
        TestSupport.awaitIdle();
        assertShows(view, dir, "a1");
        assertFalse(back.isVisible());
        // Four seconds of idle time are enough for the action bar to hide again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertFalse(activity.getActionBar().isShowing());

        // A new intent without extras leaves the reader as it is.
        controller.newIntent(new Intent());
        // assertSame proves the layout was kept rather than rebuilt.
        assertSame(view, view(activity));

        // Home starts LibraryActivity and finishes the reader.
        activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        Intent library = shadowOf(activity).getNextStartedActivity();
        assertEquals(LibraryActivity.class.getName(), library.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void opensAtTheReadingPositionAndPersistsItOnPause() throws Exception {
        // The path goes in as a String extra, not a Uri; with binding="right" the reader opens on
        // the last article, a2.
        File right = TestSupport.writeFolio(_tmp.getRoot(), "r1", "binding=\"right\"", "a1", "a2");
        assertShows(view(open("folio_dir", right.getPath(), true).get()), right, "a2");

        File dir = TestSupport.writeFolio(_tmp.getRoot(), "lib", "", "a1", "a2", "a3");
        // Focus index 1 is stored, so opening by id starts on the second article, a2.
        install("lib", dir, "internal", 1);
        ActivityController<FolioActivity> controller = open("folioId", "lib", true);
        FolioDrawerLayout view = view(controller.get());
        assertShows(view, dir, "a2");
        ((ListView) view.getChildAt(1)).performItemClick(null, 2, 2);
        controller.pause();
        long deadline = System.currentTimeMillis() + 5000;
        // The write happens asynchronously, so the test polls the stored record every 10 ms for up
        // to 5 s before failing.
        while (Folio.getDao().queryForId("lib").getScrollPosition().getFocusIndex() != 2) {
            assertTrue("position not persisted", System.currentTimeMillis() < deadline);
            Thread.sleep(10);
        }
    }

    @Test
    public void closesOnMissingOrUnreadableFolios() throws Exception {
        // An empty folder and an unknown id both make the activity finish during onCreate.
        assertTrue(open("folio_dir", Uri.fromFile(_tmp.newFolder("empty")), true).get().isFinishing());
        assertTrue(open("folioId", "unknown", true).get().isFinishing());

        // A folio declared with orientation "none" cannot be shown; the reader finishes and shows
        // a toast.
        File none = TestSupport.writeFolio(_tmp.getRoot(), "n1", "orientation=\"none\"", "a1");
        assertTrue(open("folio_dir", Uri.fromFile(none), true).get().isFinishing());
        assertEquals("The content could not be opened.", ShadowToast.getTextOfLatestToast());

        File broken = TestSupport.writeFolio(_tmp.getRoot(), "b1", "", "a1", "a2");
        // Cutting a2's Folio.xml off mid-element makes the whole folio unreadable even though a1
        // is intact; the parse failure is logged under the LOGGING tag.
        TestSupport.write(new File(broken, "a2/Folio.xml"), "<article id=\"a2\"><page");
        // Resetting first ensures the toast checked below comes from this open, not the earlier
        // one.
        ShadowToast.reset();
        FolioActivity activity = open("folio_dir", Uri.fromFile(broken), true).get();
        assertTrue(activity.isFinishing());
        assertEquals("The content could not be opened.", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowLog.getLogsForTag("LOGGING").get(0).msg.contains("XML_PARSE"));
    }

    @Test
    public void landscapeOnlyFolioBuildsItsViewAfterTheRotation() throws Exception {
        File dir = TestSupport.writeFolio(_tmp.getRoot(), "l1", "orientation=\"landscape\"", "a1");
        // Not resumed: a resumed one would recreate itself until the device turned.
        ActivityController<FolioActivity> controller = open("folio_dir", Uri.fromFile(dir), false);
        // A landscape-only folio asks for sensor landscape and builds no layout while the device
        // is in portrait.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, controller.get().getRequestedOrientation());
        assertNull(view(controller.get()));

        // Adding the land qualifier and then sending the configuration change stands for turning
        // the device; after that the layout is built.
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange();
        TestSupport.awaitIdle();
        assertShows(view(controller.get()), dir, "a1");
    }

    @Test
    public void removingTheFoliosStorageClosesTheReader() throws Exception {
        File dir = TestSupport.writeFolio(_tmp.getRoot(), "e1", "", "a1");
        // The folio is recorded on the external volume with focus index -1.
        install("e1", dir, "external", -1);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        FolioActivity activity = open("folioId", "e1", true).get();
        // A mount broadcast while storage is mounted leaves the reader open.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file:///sdcard")));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());

        // The storage state is set before the removal broadcast so that it agrees with the
        // broadcast; the reader then finishes.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_MEDIA_REMOVED, Uri.parse("file:///sdcard")));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    /** Stores an installed folio as the downloads put it into the library. */
    private static void install(String id, File dir, String volumeId, int focusIndex) throws Exception {
        // Every setter that takes a key gets the same ModificationKey; setScrollPosition takes
        // none.
        ModificationKey key = new ModificationKey();
        Folio folio = new Folio(id, key);
        folio.setRootUri(key, Uri.fromFile(dir).toString());
        folio.setVolumeId(key, volumeId);
        folio.setInstalled(key, true);
        folio.setViewable(key, true);
        folio.setScrollPosition(new ScrollPosition(focusIndex));
        folio.persist();
    }

    private static ActivityController<FolioActivity> open(String key, Object value, boolean resume) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FolioActivity.class);
        // Uri values are put as Parcelable extras; any other value is cast to String, so a
        // non-String value would throw ClassCastException.
        if (value instanceof Uri) {
            intent.putExtra(key, (Uri) value);
        } else {
            intent.putExtra(key, (String) value);
        }
        // As on a device, an activity finished in onCreate is not started.
        ActivityController<FolioActivity> controller = Robolectric.buildActivity(FolioActivity.class, intent).create();
        if (resume && !controller.get().isFinishing()) {
            controller.start().postCreate(null).resume().visible();
        }
        // Both paths wait for background work, so a returned controller has finished loading or
        // closing.
        TestSupport.awaitIdle();
        return controller;
    }

    private static FolioDrawerLayout view(FolioActivity activity) {
        // Returns null when the content's first child is not the drawer layout, as with a
        // landscape-only folio before rotation.
        View view = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        return view instanceof FolioDrawerLayout ? (FolioDrawerLayout) view : null;
    }

    private static WebView web(FolioDrawerLayout view) {
        return (WebView) ((ViewGroup) view.getChildAt(0)).getChildAt(1);
    }

    private static void assertShows(FolioDrawerLayout view, File dir, String articleId) {
        // Checks both the title text and that the WebView last loaded the article's index.html
        // file Uri inside the folio folder.
        assertEquals("Title of " + articleId, ((TextView) ((ViewGroup) view.getChildAt(0)).getChildAt(0)).getText().toString());
        assertEquals(Uri.fromFile(new File(dir, articleId + "/index.html")).toString(), shadowOf(web(view)).getLastLoadedUrl());
    }
}

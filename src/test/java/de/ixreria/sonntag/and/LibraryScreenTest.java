/*
 * Runs the native library screen against a local PublisherStubServer, plus one database row from
 * an earlier install. One test checks which folios the cover grid shows, in what order and with
 * which labels. It also checks that tapping an installed folio opens FolioActivity and tapping a
 * free one downloads it. The other test checks that the activity takes its orientation from the
 * manifest record and finishes when it is not its task's root.
 */
package de.ixreria.sonntag.and;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.widget.TextView;

import de.ixreria.sonntag.and.folioview.FolioActivity;
import de.ixreria.sonntag.and.library.CoverGridView;
import de.ixreria.sonntag.and.library.CoverView;
import de.ixreria.sonntag.and.library.model.LibraryViewModel;
import de.ixreria.sonntag.and.model.Folio;

import java.io.File;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubs.PublisherStubServer;

@RunWith(RobolectricTestRunner.class)
public class LibraryScreenTest {
    @Rule
    public TemporaryFolder _tmp = new TemporaryFolder();

    @Test
    public void showsTheFoliosAsCoversAndOpensOrDownloadsATappedOne() throws Exception {
        // f1 is installed by an earlier run; the stand-in lists f2 and f3, and "Gamma" is neither
        // free, priced nor viewable.
        Folio.getDao().executeRaw("INSERT INTO folio (id, magazineTitle, folioNumber, viewable, installedVersion, persist)"
                + " VALUES ('f1', 'Beta', '2', 1, 1, 0)");
        // startServer writes users.properties into this folder's parent.
        File folios = _tmp.newFolder("folios");
        TestSupport.writeFolio(folios, "f2", "magazineTitle=\"alpha\" folioNumber=\"1\" free=\"true\"", "a1");
        TestSupport.writeFolio(folios, "f3", "magazineTitle=\"Gamma\" folioNumber=\"3\" free=\"false\"", "a1");
        // No accounts; nothing here signs in.
        PublisherStubServer server = TestSupport.startServer(folios, "");

        LibraryActivity activity = Robolectric.buildActivity(LibraryActivity.class).setup().get();
        NativeLibraryFragment fragment = (NativeLibraryFragment) activity.getFragmentManager().findFragmentById(R.id.libraryContainer);
        CoverGridView grid = (CoverGridView) fragment.getView();
        // After the operations end, the grid may fill a few main-looper tasks later. So the loop
        // idles the looper every 10 ms, for up to 10 s, until two covers show.
        TestSupport.awaitIdle();
        long deadline = System.currentTimeMillis() + 10000;
        while (grid.getCount() < 2 && System.currentTimeMillis() < deadline) {
            Thread.sleep(10);
            shadowOf(getMainLooper()).idle();
        }

        // Three folios are known, but only two are displayable.
        List<Folio> displayable = TestSupport.get(LibraryViewModel.class).getDisplayableFolios();
        assertEquals(2, grid.getCount());
        // Each row is title, folio number, state: alpha (number 1) comes first, and f2, not
        // installed, reads Download while installed f1 reads Open.
        String[][] expected = {{"alpha", "1", "Download"}, {"Beta", "2", "Open"}};
        for (int i = 0; i < 2; i++) {
            // assertSame: the grid holds the view model's own Folio objects.
            assertSame(displayable.get(i), grid.getItemAtPosition(i));
            // Builds each cover from the adapter directly, independent of what the grid has laid
            // out.
            CoverView cover = (CoverView) grid.getAdapter().getView(i, null, grid);
            assertEquals(expected[i][0], ((TextView) cover.findViewById(R.id.coverTitle)).getText().toString());
            assertEquals(expected[i][1], ((TextView) cover.findViewById(R.id.coverFolioNumber)).getText().toString());
            assertEquals(expected[i][2], ((TextView) cover.findViewById(R.id.coverState)).getText().toString());
        }

        // Position 1 is f1, installed and viewable, so the tap starts FolioActivity with its id
        // rather than a download.
        grid.performItemClick(null, 1, 1);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(FolioActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("f1", opened.getStringExtra("folioId"));

        // Position 0 is f2, free and not installed. The tap starts a download, which awaitIdle
        // waits out before the server stops.
        grid.performItemClick(null, 0, 0);
        TestSupport.awaitIdle();
        server.stop();
        // Both the displayed object and the database row are viewable after the download.
        assertTrue(displayable.get(0).isViewable());
        assertTrue(Folio.getDao().queryForId("f2").isViewable());
    }

    @Test
    public void takesTheManifestOrientationLockAndFinishesOutsideItsTaskRoot() throws Exception {
        PackageManager packageManager = RuntimeEnvironment.getApplication().getPackageManager();
        ActivityInfo info = packageManager.getActivityInfo(
                new ComponentName(RuntimeEnvironment.getApplication(), LibraryActivity.class), 0);
        // Rewrites the package manager's record for the activity as a manifest declaring landscape
        // would.
        info.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        shadowOf(packageManager).addOrUpdateActivity(info);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE,
                Robolectric.buildActivity(LibraryActivity.class).setup().get().getRequestedOrientation());

        // A second start in a new task, made to be not the task root.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LibraryActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ActivityController<LibraryActivity> second = Robolectric.buildActivity(LibraryActivity.class, intent);
        // Set before create() so that whatever runs at creation sees it.
        shadowOf(second.get()).setIsTaskRoot(false);
        second.create();
        assertTrue(second.get().isFinishing());
        // The activity finished before adding the library fragment.
        assertNull(second.get().getFragmentManager().findFragmentByTag("libraryFragmentTag"));
    }
}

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

import com.j256.ormlite.dao.Dao;

import de.ixreria.sonntag.and.folioview.FolioActivity;
import de.ixreria.sonntag.and.library.CoverGridView;
import de.ixreria.sonntag.and.library.CoverView;
import de.ixreria.sonntag.and.library.model.LibraryViewModel;
import de.ixreria.sonntag.and.library.operation.BaseFolioDownload;
import de.ixreria.sonntag.and.library.operation.DownloadManager;
import de.ixreria.sonntag.and.library.operation.FolioDownload;
import de.ixreria.sonntag.and.model.Folio;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LibraryScreenTest {

    @Test
    public void showsTheFoliosAsCoversAndOpensOrDownloadsATappedOne() throws Exception {
        // Folios stored by an earlier run; "Gamma" is neither free, priced nor viewable.
        Dao<Folio, String> dao = Folio.getDao();
        String insert = "INSERT INTO folio (id, magazineTitle, folioNumber, viewable, installedVersion, free, persist) VALUES (?,?,?,?,?,?,?)";
        dao.executeRaw(insert, "f1", "Beta", "2", "1", "1", "0", "1");
        dao.executeRaw(insert, "f2", "alpha", "1", "0", "-1", "1", "1");
        dao.executeRaw(insert, "f3", "Gamma", "3", "0", "-1", "0", "1");

        LibraryActivity activity = Robolectric.buildActivity(LibraryActivity.class).setup().get();
        NativeLibraryFragment fragment = (NativeLibraryFragment) activity.getFragmentManager().findFragmentById(R.id.libraryContainer);
        CoverGridView grid = (CoverGridView) fragment.getView();
        TestSupport.awaitIdle();
        long deadline = System.currentTimeMillis() + 10000;
        while (grid.getCount() < 2 && System.currentTimeMillis() < deadline) {
            Thread.sleep(10);
            shadowOf(getMainLooper()).idle();
        }

        List<Folio> displayable = TestSupport.get(LibraryViewModel.class).getDisplayableFolios();
        assertEquals(2, grid.getCount());
        String[][] expected = {{"alpha", "1", "Download"}, {"Beta", "2", "Open"}};
        for (int i = 0; i < 2; i++) {
            assertSame(displayable.get(i), grid.getItemAtPosition(i));
            CoverView cover = (CoverView) grid.getAdapter().getView(i, null, grid);
            assertEquals(expected[i][0], ((TextView) cover.findViewById(R.id.coverTitle)).getText().toString());
            assertEquals(expected[i][1], ((TextView) cover.findViewById(R.id.coverFolioNumber)).getText().toString());
            assertEquals(expected[i][2], ((TextView) cover.findViewById(R.id.coverState)).getText().toString());
        }

        grid.performItemClick(null, 1, 1);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(FolioActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("f1", opened.getStringExtra("folioId"));

        // The downloads branch writes StackDownloadManager; this checks what the tap hands it.
        final List<BaseFolioDownload<?>> monitored = new ArrayList<>();
        fragment._downloadManager = new DownloadManager() {
            public void monitor(BaseFolioDownload<?> download) {
                monitored.add(download);
            }

            public void informOfArchive(Folio folio) {
            }

            public void clearDownloadQueueExceptTop() {
            }
        };
        grid.performItemClick(null, 0, 0);
        assertEquals(1, monitored.size());
        assertTrue(monitored.get(0) instanceof FolioDownload);
        assertSame(displayable.get(0), monitored.get(0).getFolio());
    }

    @Test
    public void takesTheManifestOrientationLockAndFinishesOutsideItsTaskRoot() throws Exception {
        PackageManager packageManager = RuntimeEnvironment.getApplication().getPackageManager();
        ActivityInfo info = packageManager.getActivityInfo(
                new ComponentName(RuntimeEnvironment.getApplication(), LibraryActivity.class), 0);
        info.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        shadowOf(packageManager).addOrUpdateActivity(info);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE,
                Robolectric.buildActivity(LibraryActivity.class).setup().get().getRequestedOrientation());

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LibraryActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ActivityController<LibraryActivity> second = Robolectric.buildActivity(LibraryActivity.class, intent);
        shadowOf(second.get()).setIsTaskRoot(false);
        second.create();
        assertTrue(second.get().isFinishing());
        assertNull(second.get().getFragmentManager().findFragmentByTag("libraryFragmentTag"));
    }
}

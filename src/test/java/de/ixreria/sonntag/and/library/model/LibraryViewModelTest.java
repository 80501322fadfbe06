package de.ixreria.sonntag.and.library.model;

import static de.ixreria.sonntag.and.TestSupport.get;
import static de.ixreria.sonntag.and.TestSupport.writeFolio;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import de.ixreria.sonntag.and.TestSupport;
import de.ixreria.sonntag.and.model.Folio;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import stubs.PublisherStubServer;

@RunWith(RobolectricTestRunner.class)
public class LibraryViewModelTest {
    @Rule
    public TemporaryFolder _tmp = new TemporaryFolder();

    @Test
    public void displayableFoliosFollowAnUpdateSortedAndFiltered() throws Exception {
        File folios = _tmp.newFolder("folios");
        writeFolio(folios, "old", "magazineTitle=\"Sonntag\" date=\"2026-11-01\" free=\"true\"", "a1");
        writeFolio(folios, "new", "magazineTitle=\"Sonntag\" date=\"2026-12-01\" price=\"2.99\"", "a1");
        writeFolio(folios, "newStage", "magazineTitle=\"Sonntag\" date=\"2026-12-01\" price=\"2.99\" stage=\"true\"", "a1");
        writeFolio(folios, "undated", "magazineTitle=\"Extra\" entitlementType=\"purchase\"", "a1");
        writeFolio(folios, "unbuyable", "magazineTitle=\"Sonntag\" date=\"2026-12-02\"", "a1");
        PublisherStubServer server = TestSupport.startServer(folios, "");
        try {
            LibraryViewModel viewModel = get(LibraryViewModel.class);
            CountDownLatch published = new CountDownLatch(1);
            viewModel.getChangedSignal().add(nothing -> published.countDown());
            get(LibraryModel.class).update();
            assertTrue(published.await(10, TimeUnit.SECONDS));
            assertEquals(List.of("undated", "newStage", "new", "old"), ids(viewModel.getDisplayableFolios()));

            viewModel.setFilterConstraint("xtr");
            viewModel.updateDisplayableFolios();
            assertEquals(List.of("undated"), ids(viewModel.getDisplayableFolios()));

            viewModel.setFilterConstraint(null);
            TestSupport.setSetting("ContentViewer", "true");
            viewModel.updateDisplayableFolios();
            assertEquals(List.of("old"), ids(viewModel.getDisplayableFolios()));
        } finally {
            server.stop();
        }
    }

    private static List<String> ids(List<Folio> folios) {
        return folios.stream().map(Folio::getId).collect(Collectors.toList());
    }
}

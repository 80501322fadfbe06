/*
 * Tests LibraryModel against a PublisherStubServer that serves folio folders written into a
 * temporary folder. The tests cover updates that fill, merge and prune the folio map, failed
 * updates that leave it untouched, sign-out cancelling a running update, subscriptions that need a
 * paid purchase, and a newly built model reloading only persisted or installed folios. startWith
 * writes the folios and starts the server. runUpdate starts an update and waits for idle. rebuilt
 * builds a second model that shares the first one's authentication provider and is injected from
 * the application graph. keyOf reads a folio's private ModificationKey by reflection so tests can
 * change it.
 */
package de.ixreria.sonntag.and.library.model;

import static de.ixreria.sonntag.and.TestSupport.awaitIdle;
import static de.ixreria.sonntag.and.TestSupport.get;
import static org.junit.Assert.*;

import de.ixreria.sonntag.and.MainApplication;
import de.ixreria.sonntag.and.TestSupport;
import de.ixreria.sonntag.and.ViewerException;
import de.ixreria.sonntag.and.ViewerExceptionCode;
import de.ixreria.sonntag.and.configuration.SettingsService;
import de.ixreria.sonntag.and.library.operation.LibraryUpdate;
import de.ixreria.sonntag.and.library.operation.Operation;
import de.ixreria.sonntag.and.library.operation.OperationFactory;
import de.ixreria.sonntag.and.library.operation.OperationManager;
import de.ixreria.sonntag.and.library.operation.SignOut;
import de.ixreria.sonntag.and.library.operation.Subscribe;
import de.ixreria.sonntag.and.model.ContentImpl;
import de.ixreria.sonntag.and.model.Folio;
import de.ixreria.sonntag.and.purchasing.PurchasingService.PurchaseResponse;
import de.ixreria.sonntag.and.signal.SignalFactory;
import de.ixreria.sonntag.and.utils.ModificationKey;
import de.ixreria.sonntag.and.utils.concurrent.BackgroundExecutor;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import stubs.PublisherStubServer;

@RunWith(RobolectricTestRunner.class)
public class LibraryModelTest {
    @Rule
    public TemporaryFolder _tmp = new TemporaryFolder();
    private PublisherStubServer _server;
    private File _folios;

    @After
    public void stopServer() {
        // A test that stops the server itself sets _server to null, so it is not stopped twice.
        if (_server != null) {
            _server.stop();
        }
    }

    @Test
    public void updateFillsTheModelFromTheStandInAndDropsWhatLeftTheList() throws Exception {
        LibraryModel model = startWith("f1", "f2", "f3");
        LibraryUpdate update = get(OperationFactory.class).createUpdate(model);
        List<Object> events = new ArrayList<>();
        // The work-done signal records the model's state-changing operation and the removed signal
        // records whether the manager still lists the update; the expected [update, false] means
        // the update holds the model while it works and has left the manager when removed.
        update.getWorkDoneSignal().add(op -> events.add(model.getCurrentStateChangingOperation()));
        update.getRemovedSignal().add(op -> events.add(get(OperationManager.class).getCurrentOperations().contains(op)));
        update.start(get(BackgroundExecutor.class));
        try {
            // Starting an already started operation throws DoubleStartException.
            update.start(get(BackgroundExecutor.class));
            fail();
        } catch (Operation.DoubleStartException expected) {
        }
        awaitIdle();

        assertNull(update.getThrowable());
        assertEquals(List.of(update, false), events);
        assertEquals(Set.of("f1", "f2", "f3"), model.getFolios().keySet());
        Folio f1 = model.getFolios().get("f1");
        assertEquals(Date.from(Instant.parse("2026-12-01T00:00:00Z")), f1.getDate());
        // The free attribute makes the folio free and persistable, and its content URL is
        // content/<id>.
        assertTrue(f1.isFree() && f1.shouldPersist() && "content/f1".equals(f1.getContentUrl()));
        assertNotNull(model.getServerLastModifiedDate());

        // f2 is installed, so it stays when the server drops it; f3 goes; f1 takes its new listing.
        Folio f2 = model.getFolios().get("f2");
        f2.setInstalled(keyOf(f2), true);
        // Deleting a folio's Folio.xml takes it out of the server listing; f1 is rewritten with no
        // date attribute, so after the merge its date is null.
        assertTrue(new File(_folios, "f2/Folio.xml").delete() && new File(_folios, "f3/Folio.xml").delete());
        TestSupport.writeFolio(_folios, "f1", "magazineTitle=\"Renamed\"", "a1");
        runUpdate(model);
        assertEquals(Set.of("f1", "f2"), model.getFolios().keySet());
        // Merging updates the existing f1 object in place rather than replacing it.
        assertSame(f1, model.getFolios().get("f1"));
        assertEquals("Renamed", f1.getMagazineTitle());
        assertNull(f1.getDate());
        // A model built from storage sees the same two folios.
        assertEquals(Set.of("f1", "f2"), Set.copyOf(rebuilt().getFolios().keySet()));
    }

    @Test
    public void failedUpdatesEndWithTheirCodeAndLeaveTheModelAsItWas() throws Exception {
        LibraryModel model = startWith("f1");
        runUpdate(model);
        HashMap<String, Folio> before = new HashMap<>(model.getFolios());
        String lastModified = model.getServerLastModifiedDate();
        String endpoint = get(SettingsService.class).getString("Endpoints/Library");

        // Three failures in turn: a wrong endpoint gives NOT_FOUND, an unparseable date gives
        // PARSE_ERROR, and a stopped server gives NETWORK_UNAVAILABLE.
        TestSupport.setSetting("Endpoints/Library", endpoint + "/x");
        assertEquals(ViewerExceptionCode.NOT_FOUND, errorCode(runUpdate(model)));
        TestSupport.setSetting("Endpoints/Library", endpoint);
        TestSupport.writeFolio(_folios, "f2", "date=\"soon\"", "a1");
        assertEquals(ViewerExceptionCode.PARSE_ERROR, errorCode(runUpdate(model)));
        _server.stop();
        _server = null;
        assertEquals(ViewerExceptionCode.NETWORK_UNAVAILABLE, errorCode(runUpdate(model)));

        // None of the failed updates changed the folio map or the last-modified value.
        assertEquals(before, model.getFolios());
        assertEquals(lastModified, model.getServerLastModifiedDate());
    }

    @Test
    public void signOutDuringAnUpdateCancelsItAndSignsOutOnceItIsRemoved() throws Exception {
        _server = TestSupport.startServer(_folios = _tmp.newFolder("folios"), "u@example.com=pw|\n");
        LibraryModel model = get(LibraryModel.class);
        model.signIn("u@example.com", "pw");
        awaitIdle();
        assertTrue(model.isSignedIn());
        List<Object> signedIn = new CopyOnWriteArrayList<>();
        // Collects only the new values of isSignedIn changes, so the final check can require
        // exactly one change, to false.
        model.getChangedSignal().add(changes -> changes.stream()
                .filter(c -> c.getPropertyName().equals("isSignedIn")).forEach(c -> signedIn.add(c.getNewValue())));
        List<Operation<?>> started = new ArrayList<>();
        CountDownLatch twoStarted = new CountDownLatch(2);
        get(OperationManager.class).getCurrentOperations().getAddSignal().add(ops -> {
            started.addAll(ops);
            twoStarted.countDown();
        });
        LibraryUpdate update;
        // A library that takes connections but never answers holds the update until it is closed.
        try (ServerSocket library = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            // Port 0 picks a free port, and the backlog of 1 on loopback is enough for the
            // update's single connection.
            TestSupport.setSetting("Endpoints/Library", "http://127.0.0.1:" + library.getLocalPort() + "/library");
            update = model.update();
            // signOut returns null while the update runs and cancels the update at once; closing
            // the socket at the end of the try lets the update fail.
            assertNull(model.signOut());
            assertTrue(update.isCancelled());
        }
        assertTrue(twoStarted.await(10, TimeUnit.SECONDS));
        awaitIdle();

        assertNotNull(update.getThrowable());
        assertEquals(Set.of(), model.getFolios().keySet());
        assertSame(update, started.get(0));
        // The SignOut starts only after the update and completes without error.
        assertTrue(started.size() == 2 && started.get(1) instanceof SignOut);
        assertNull(started.get(1).getThrowable());
        assertFalse(model.isSignedIn());
        assertEquals(List.of(false), signedIn);
    }

    @Test
    public void subscribeAddsASubscriptionOnlyForAPaidPurchase() throws Exception {
        LibraryModel model = get(LibraryModel.class);
        // A response not marked paid fails with PURCHASING_EXCEPTION and adds no subscription.
        Subscribe unpaid = model.subscribe("sub1", new PurchaseResponse("sub1"));
        awaitIdle();
        assertEquals(ViewerExceptionCode.PURCHASING_EXCEPTION, errorCode(unpaid));
        assertFalse(model.isCurrentlySubscribed());

        PurchaseResponse response = new PurchaseResponse("sub1");
        response.setPaid(true);
        Subscribe paid = model.subscribe("sub1", response);
        awaitIdle();
        assertNull(paid.getThrowable());
        assertTrue(model.isCurrentlySubscribed());
        // The subscription is stored, so a rebuilt model sees it too.
        assertTrue(rebuilt().isCurrentlySubscribed());
    }

    @Test
    public void aRebuiltModelKeepsPersistedAndInstalledFoliosAndDropsTheRest() throws Exception {
        LibraryModel model = startWith("f1");
        runUpdate(model);
        // A folio that is persisted but neither listed by the server nor installed is dropped, and
        // its database row is deleted too.
        new Folio("dropped").persist();
        Folio installed = new Folio("installed");
        installed.setInstalled(keyOf(installed), true);
        installed.persist();

        assertEquals(Set.of("f1", "installed"), Set.copyOf(rebuilt().getFolios().keySet()));
        assertNull(Folio.getDao().queryForId("dropped"));
    }

    private LibraryModel startWith(String... ids) throws Exception {
        _folios = _tmp.newFolder("folios");
        for (String id : ids) {
            // Each folio gets a product id "p.<id>", a title, a date, a price and the free flag.
            TestSupport.writeFolio(_folios, id, "productId=\"p." + id + "\" magazineTitle=\"Title " + id
                    + "\" date=\"2026-12-01\" price=\"2.99\" free=\"true\"", "a1");
        }
        _server = TestSupport.startServer(_folios, "");
        return get(LibraryModel.class);
    }

    static LibraryUpdate runUpdate(LibraryModel model) throws Exception {
        LibraryUpdate update = model.update();
        awaitIdle();
        return update;
    }

    private static ViewerExceptionCode errorCode(Operation<?> operation) {
        return ((ViewerException) operation.getThrowable()).getErrorCode();
    }

    private static LibraryModel rebuilt() {
        // Shares the existing model's authentication provider and injects the rest from the
        // application graph, so the new model loads only from storage.
        LibraryModel model = new LibraryModel(get(SignalFactory.class), get(LibraryModel.class)._authenticationProvider);
        MainApplication.getApplication().getApplicationGraph().inject(model);
        return model;
    }

    private static ModificationKey keyOf(ContentImpl<?> content) throws Exception {
        // Reads the private modificationKey field by reflection.
        Field field = ContentImpl.class.getDeclaredField("modificationKey");
        field.setAccessible(true);
        return (ModificationKey) field.get(content);
    }
}

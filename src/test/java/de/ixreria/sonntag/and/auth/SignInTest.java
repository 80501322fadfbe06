/*
 * Exercises sign-in to the direct entitlement service against a local PublisherStubServer holding
 * one account with password "secret". It covers the sign-in dialog, the token and user name kept
 * across a new service and cleared by sign-out, and the error codes for refused, unreachable,
 * malformed and empty input. It also covers a second sign-in requested while one is running, and
 * both protocol versions of getToken. Each test gets its own server from @Before, which @After
 * stops; _endpoint keeps that server's entitlement URL so tests can point the setting elsewhere
 * and back.
 */
package de.ixreria.sonntag.and.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Fragment;
import android.widget.EditText;

import com.sun.net.httpserver.HttpServer;

import de.ixreria.sonntag.and.LibraryActivity;
import de.ixreria.sonntag.and.R;
import de.ixreria.sonntag.and.TestSupport;
import de.ixreria.sonntag.and.ViewerException;
import de.ixreria.sonntag.and.ViewerExceptionCode;
import de.ixreria.sonntag.and.entitlement.DirectEntitlementParserException;
import de.ixreria.sonntag.and.entitlement.DirectEntitlementService;
import de.ixreria.sonntag.and.entitlement.EntitlementService;
import de.ixreria.sonntag.and.library.model.LibraryModel;
import de.ixreria.sonntag.and.library.operation.Operation;
import de.ixreria.sonntag.and.library.operation.SignIn;
import de.ixreria.sonntag.and.model.PropertyChange;
import de.ixreria.sonntag.and.signal.SignalFactory;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.PublisherStubServer;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    private static final String USER = "reader@example.com";

    @Rule
    public TemporaryFolder _folder = new TemporaryFolder();
    private PublisherStubServer _server;
    private String _endpoint;

    @Before
    public void startServer() throws Exception {
        // One account, USER with password secret, for the tests that sign in.
        _server = TestSupport.startServer(_folder.newFolder("folios"), USER + "=secret|com.example.paid1\n");
        // Kept so a test can restore the setting after pointing it elsewhere.
        _endpoint = "http://127.0.0.1:" + _server.getPort() + "/entitlement";
    }

    @After
    public void stopServer() {
        // Null when the test already stopped the server itself.
        if (_server != null) {
            _server.stop();
        }
    }

    @Test
    public void knownUserSignsInThroughTheDialog() throws Exception {
        LibraryActivity activity = Robolectric.buildActivity(LibraryActivity.class).setup().get();
        LibraryModel model = TestSupport.get(LibraryModel.class);
        List<PropertyChange<LibraryModel>> changes = new CopyOnWriteArrayList<>();
        // Collects every reported change; a copy-on-write list because signals may fire on another
        // thread.
        model.getChangedSignal().add(changes::addAll);

        // Asked twice, to check that the dialog does not stack: exactly one AuthenticationFragment
        // afterwards.
        activity.showAuthentication();
        activity.showAuthentication();
        int dialogs = 0;
        for (Fragment fragment : activity.getFragmentManager().getFragments()) {
            dialogs += fragment instanceof AuthenticationFragment ? 1 : 0;
        }
        assertEquals(1, dialogs);
        Fragment dialog = activity.getFragmentManager().findFragmentByTag("authDialog");
        ((EditText) dialog.getView().findViewById(R.id.signInEmail)).setText(USER);
        ((EditText) dialog.getView().findViewById(R.id.signInPassword)).setText("secret");
        // The click starts a SignIn operation; awaitIdle returns once it is gone and the main
        // looper is idle.
        dialog.getView().findViewById(R.id.signInButton).performClick();
        TestSupport.awaitIdle();

        // Success dismisses the dialog.
        assertNull(activity.getFragmentManager().findFragmentByTag("authDialog"));
        assertTrue(model.isSignedIn());
        EntitlementService service = TestSupport.get(EntitlementService.class);
        assertEquals(USER, service.getUserName());
        boolean reported = false;
        for (PropertyChange<LibraryModel> change : changes) {
            // Looks through all changes, in any order, for isSignedIn becoming true.
            reported |= change.getPropertyName().equals("isSignedIn") && Boolean.TRUE.equals(change.getNewValue());
        }
        assertTrue(reported);
        // A new service, as after a restart, finds the token and user name kept; sign-out clears them.
        EntitlementService restarted = new EntitlementService(TestSupport.get(SignalFactory.class),
                TestSupport.get(DirectEntitlementService.class), RuntimeEnvironment.getApplication());
        // Non-null first, so the equality below cannot pass as two nulls.
        assertNotNull(service.getToken());
        assertEquals(service.getToken(), restarted.getToken());
        assertEquals(USER, restarted.getUserName());
        List<String> tokens = new CopyOnWriteArrayList<>();
        // String.valueOf turns a null token into "null", so clearing shows up in the list.
        service.getTokenChangedChangedSignal().add(token -> tokens.add(String.valueOf(token)));
        model.signOut();
        TestSupport.awaitIdle();
        assertFalse(model.isSignedIn());
        assertNull(restarted.getToken());
        assertNull(restarted.getUserName());
        // Exactly one token change, to null.
        assertEquals(List.of("null"), tokens);
    }

    @Test
    public void refusedOrFailedSignInsStaySignedOut() throws Exception {
        LibraryModel model = TestSupport.get(LibraryModel.class);
        // Wrong password: the server refuses it.
        assertEquals(ViewerExceptionCode.INVALID_CREDENTIALS, failure(model.signIn(USER, "wrong")));
        // A path the server does not serve gives SERVICE_UNAVAILABLE, not INVALID_CREDENTIALS.
        TestSupport.setSetting("Endpoints/DirectEntitlement", _endpoint + "/missing");
        assertEquals(ViewerExceptionCode.SERVICE_UNAVAILABLE, failure(model.signIn(USER, "secret")));
        TestSupport.setSetting("Endpoints/DirectEntitlement", _endpoint);
        _server.stop();
        _server = null;
        // With the server gone, a request that was sent would fail as NETWORK_UNAVAILABLE.
        assertEquals(ViewerExceptionCode.INVALID_ARGUMENTS, failure(model.signIn(USER, "")));
        assertEquals(ViewerExceptionCode.INVALID_ARGUMENTS, failure(model.signIn("", "secret")));
        // Valid input with no server: the connection fails.
        assertEquals(ViewerExceptionCode.NETWORK_UNAVAILABLE, failure(model.signIn(USER, "secret")));
        assertFalse(model.isSignedIn());
    }

    @Test
    public void signInWhileBusyRunsOnceTheRunningOperationIsRemoved() throws Exception {
        LibraryActivity activity = Robolectric.buildActivity(LibraryActivity.class).setup().get();
        LibraryModel model = TestSupport.get(LibraryModel.class);
        SignIn first;
        // Listens on loopback on a port the system picks, with a backlog of 1, and never answers.
        try (ServerSocket gate = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            // accept() throws after 10 s instead of hanging if the first sign-in never connects.
            gate.setSoTimeout(10000);
            TestSupport.setSetting("Endpoints/DirectEntitlement", "http://127.0.0.1:" + gate.getLocalPort() + "/entitlement");
            first = model.signIn(USER, "secret");
            // The first sign-in now waits for an answer that the gate never gives.
            Socket held = gate.accept();
            // Closing the listener keeps the accepted connection open.
            gate.close();
            // Later requests go to the real server again.
            TestSupport.setSetting("Endpoints/DirectEntitlement", _endpoint);

            // While the first SignIn runs, the activity hands back no operation; the request still
            // runs later, as the isSignedIn check at the end shows.
            assertNull(activity.signIn(USER, "secret"));
            CountDownLatch removed = new CountDownLatch(1);
            // Registered before the socket closes, so the removal cannot be missed.
            first.getRemovedSignal().addOnce(operation -> removed.countDown());
            // Closing the held connection without an answer makes the first request fail.
            held.close();
            assertTrue(removed.await(10, TimeUnit.SECONDS));
        }
        TestSupport.awaitIdle();
        // The first sign-in failed on the cut connection, yet the model is signed in: the second
        // request ran after the first was removed.
        assertEquals(ViewerExceptionCode.NETWORK_UNAVAILABLE, ((ViewerException) first.getThrowable()).getErrorCode());
        assertTrue(model.isSignedIn());
    }

    @Test
    public void getTokenSpeaksBothVersionsAndRejectsMalformedAnswers() throws Exception {
        // Calls the service directly and gets its parsed answer: token on success, errorCode on
        // refusal.
        DirectEntitlementService direct = TestSupport.get(DirectEntitlementService.class);
        // Protocol version 1.
        TestSupport.setSetting("Endpoints/DirectEntitlementVersion", "1");
        String v1 = direct.getToken(USER, "secret").token;
        assertEquals("InvalidCredentials", direct.getToken(USER, "wrong").errorCode);
        TestSupport.setSetting("Endpoints/DirectEntitlementVersion", "2");
        String v2 = direct.getToken(USER, "secret").token;
        assertNotNull(v1);
        assertNotNull(v2);
        // Different tokens per version show that the version setting reaches the server.
        assertNotEquals(v1, v2);

        // A server whose answers are cut off: empty under /empty, else ending inside the token.
        HttpServer malformed = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // Every path answers; "empty" is chosen by path prefix.
        malformed.createContext("/", exchange -> {
            boolean empty = exchange.getRequestURI().getPath().startsWith("/empty/");
            byte[] body = (empty ? "" : "<result httpResponseCode=\"200\"><authToken>t").getBytes("UTF-8");
            // Length -1 tells HttpServer that no body follows; 0 would mean a body of unknown
            // length.
            exchange.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        malformed.start();
        String base = "http://127.0.0.1:" + malformed.getAddress().getPort();
        try {
            // /cut gets the XML that stops inside the token.
            TestSupport.setSetting("Endpoints/DirectEntitlement", base + "/cut");
            try {
                direct.getToken(USER, "secret");
                // Reached only if getToken returned normally.
                fail("a cut-off answer was accepted");
            } catch (DirectEntitlementParserException expected) {
                // the answer is unusable
            }
            TestSupport.setSetting("Endpoints/DirectEntitlement", base + "/empty");
            // Through the model, the empty answer comes out as SERVICE_UNAVAILABLE.
            assertEquals(ViewerExceptionCode.SERVICE_UNAVAILABLE,
                    failure(TestSupport.get(LibraryModel.class).signIn(USER, "secret")));
        } finally {
            // Stops at once, with no delay, whether or not an assertion above failed.
            malformed.stop(0);
        }
    }

    /**
     * Waits for the operation to finish, then returns the error code of the ViewerException it
     * holds.
     */
    private static ViewerExceptionCode failure(Operation<?> operation) throws Exception {
        TestSupport.awaitIdle();
        return ((ViewerException) operation.getThrowable()).getErrorCode();
    }
}

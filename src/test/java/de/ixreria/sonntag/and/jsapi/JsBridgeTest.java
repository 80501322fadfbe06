/*
 * Tests the JavaScript bridge mediators against a WebView created in a LibraryActivity. Messages a
 * page would send are passed to mediator.out as JSON event strings. What the native side sends
 * back is read from the javascript: URLs the WebView loads. A handshake must come first:
 * BridgeInitialized names the page-side object, then an API-ready event follows. After that the
 * mediator sends an _initialize array of service states, and later changes arrive as _update
 * arrays whose entries carry a path and an update object. received decodes the last such URL,
 * byPath selects an entry, and KeyHolder obtains the ModificationKey needed to change a model or a
 * folio.
 */
package de.ixreria.sonntag.and.jsapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;

import de.ixreria.sonntag.and.LibraryActivity;
import de.ixreria.sonntag.and.R;
import de.ixreria.sonntag.and.TestSupport;
import de.ixreria.sonntag.and.entitlement.EntitlementService;
import de.ixreria.sonntag.and.folioview.model.FolioViewModel;
import de.ixreria.sonntag.and.library.model.LibraryModel;
import de.ixreria.sonntag.and.library.operation.Operation;
import de.ixreria.sonntag.and.library.operation.OperationOwner;
import de.ixreria.sonntag.and.model.Folio;
import de.ixreria.sonntag.and.utils.ModificationKey;
import de.ixreria.sonntag.and.utils.PreferencesService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import stubs.PublisherStubServer;

@RunWith(RobolectricTestRunner.class)
public class JsBridgeTest {
    @Rule
    public TemporaryFolder _tmp = new TemporaryFolder();
    private LibraryActivity _activity;
    private WebView _webView;
    /**
     * Records every loaded URL in order, because the shadow keeps only the latest and the sign-in
     * test needs earlier updates.
     */
    private final List<String> _loaded = new ArrayList<>();

    /** Registered on an owner as its state-changing operation, it holds the owner's key. */
    static class KeyHolder extends Operation<Void> {
        /**
         * Registering on the owner is what fills _key; no test here ever starts the operation, so
         * doWork stays empty.
         */
        KeyHolder(OperationOwner owner) {
            super(true);
            owner.registerOperation(this);
        }

        public void doWork() {
        }

        ModificationKey key() {
            return _key;
        }
    }

    @Before
    public void setUp() {
        _activity = Robolectric.buildActivity(LibraryActivity.class).setup().get();
        // The override records each URL and still delegates, so the shadow's last loaded URL stays
        // accurate.
        _webView = new WebView(_activity) {
            @Override
            public void loadUrl(String url) {
                _loaded.add(url);
                super.loadUrl(url);
            }
        };
    }

    private JsApiMediator libraryBridge() throws Exception {
        JsApiMediator mediator = new LibraryApiMediator(_webView);
        // The bridgeLocation "bridge" becomes the object the replies call, as in
        // javascript:bridge.input(...); the ready event with its version then triggers the
        // _initialize message.
        mediator.out("{\"event\":{\"type\":\"BridgeInitialized\",\"bridgeLocation\":\"bridge\"}}");
        mediator.out("{\"event\":{\"type\":\"LibraryAPIReady\",\"version\":\"1.1\",\"id\":\"x\"}}");
        return mediator;
    }

    private static void call(JsApiMediator mediator, String destination, String data) {
        // Wraps a single action, addressed to one service with action "call", in a
        // LibraryAPIActions event, then runs posted main-looper work so any reply is loaded.
        mediator.out("{\"event\":{\"type\":\"LibraryAPIActions\",\"actions\":[{\"destination\":\"" + destination
                + "\",\"action\":\"call\",\"data\":" + data + "}]}}");
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** What the page got last: the array passed to bridge.input with the given action. */
    private JSONArray received(String action) throws Exception {
        // The expected form is javascript:bridge.input(<array>,'<action>'); for action "_update"
        // the suffix ",'_update')" is cut off together with the prefix, leaving only the JSON
        // array.
        shadowOf(Looper.getMainLooper()).idle();
        String url = shadowOf(_webView).getLastLoadedUrl();
        String prefix = "javascript:bridge.input(";
        String suffix = ",'" + action + "')";
        assertTrue(url, url.startsWith(prefix) && url.endsWith(suffix));
        return new JSONArray(url.substring(prefix.length(), url.length() - suffix.length()));
    }

    private static JSONObject byPath(JSONArray array, String path) throws Exception {
        for (int i = 0; i < array.length(); i++) {
            // optString yields an empty string for an entry without a path, so such entries never
            // match; a missing path fails with the whole array in the message.
            if (path.equals(array.getJSONObject(i).optString("path"))) {
                return array.getJSONObject(i);
            }
        }
        throw new AssertionError("No " + path + " in " + array);
    }

    @Test
    public void libraryBridgeInitializesServicesAndServesCalls() throws Exception {
        // With this preference set, the analytics call below is logged; the bad-messages test
        // leaves it unset and expects no ANALYTICS log.
        TestSupport.get(PreferencesService.class).setBoolean(R.string.pref_key_track_ask, true);
        JsApiMediator mediator = libraryBridge();

        JSONArray init = received("_initialize");
        // Eight services are sent: four are only checked for presence, and the device,
        // configuration, authentication and library entries are also checked for content.
        assertEquals(8, init.length());
        for (String path : new String[]{"transactionService", "dialogService", "settingsService", "analyticsService"}) {
            byPath(init, path);
        }
        JSONObject device = byPath(init, "deviceService").getJSONObject("update");
        assertFalse(device.getString("deviceId").isEmpty());
        assertNotNull(device.getString("networkType"));
        assertTrue(device.has("isOnline"));
        JSONObject configuration = byPath(init, "configurationService").getJSONObject("update");
        assertEquals(_activity.getPackageName(), configuration.getString("applicationID"));
        assertTrue(configuration.has("applicationVersion") && configuration.has("adobeApplicationVersion"));
        JSONObject auth = byPath(init, "authenticationService").getJSONObject("update");
        // With nobody signed in, the authentication state is false with an empty token, and the
        // library's folio map is empty.
        assertFalse(auth.getBoolean("isUserAuthenticated"));
        assertEquals("", auth.getString("token"));
        assertEquals(0, byPath(init, "libraryService").getJSONObject("update").getJSONArray("folioMap").length());

        call(mediator, "authenticationService", "{\"method\":\"displaySignIn\"}");
        // displaySignIn shows a dialog fragment tagged authDialog.
        assertNotNull(_activity.getFragmentManager().findFragmentByTag("authDialog"));

        String url = "https://example.org/a";
        ResolveInfo viewer = new ResolveInfo();
        viewer.activityInfo = new ActivityInfo();
        viewer.activityInfo.packageName = "org.example.browser";
        viewer.activityInfo.name = "Browser";
        // Once an activity resolves ACTION_VIEW for the URL, canOpenURL answers true in an _update
        // that echoes the caller's callbackId.
        shadowOf(_activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(url)), viewer);
        call(mediator, "configurationService", "{\"method\":\"canOpenURL\",\"url\":\"" + url + "\",\"callbackId\":\"cb7\"}");
        JSONObject reply = byPath(received("_update"), "configurationService").getJSONObject("update");
        assertEquals("cb7", reply.getString("callbackId"));
        assertTrue(reply.getBoolean("urlCanBeOpened"));

        call(mediator, "analyticsService", "{\"method\":\"trackPurchaseComplete\",\"event\":{\"variables\":"
                + "{\"productId\":\"p1\",\"purchasePrice\":\"1.99\",\"customVariable3\":\"c3\"}}}");
        String logged = ShadowLog.getLogsForTag("ANALYTICS").get(0).msg;
        // The log line starts with the event name and carries the variables, with purchasePrice
        // logged as price.
        assertTrue(logged, logged.startsWith("FOLIO_PURCHASE_COMPLETE") && logged.contains("productId=p1")
                && logged.contains("price=1.99") && logged.contains("c3"));
    }

    @Test
    public void libraryAndSignInChangesReachThePage() throws Exception {
        libraryBridge();
        LibraryModel model = TestSupport.get(LibraryModel.class);
        // The model's key stays held by modelKey until operationComplete releases it before the
        // sign-in.
        KeyHolder modelKey = new KeyHolder(model);
        Folio folio = new Folio("f1");

        model.addFolios(modelKey.key(), Collections.singletonList(folio));
        // An added folio is reported at path libraryService.folioMap in an "add" array.
        JSONObject added = byPath(received("_update"), "libraryService.folioMap");
        assertEquals("f1", added.getJSONArray("add").getJSONObject(0).getString("id"));

        KeyHolder folioKey = new KeyHolder(folio);
        folio.setViewable(folioKey.key(), true);
        // A property change is sent at the folio's own map path and contains only the changed
        // property.
        JSONObject changed = byPath(received("_update"), "libraryService.folioMap['f1']").getJSONObject("update");
        assertEquals("{\"viewable\":true}", changed.toString());

        model.removeFolios(modelKey.key(), Collections.singletonList(folio));
        assertEquals("f1", byPath(received("_update"), "libraryService.folioMap").getJSONArray("remove").getString(0));
        // After removal, the folio's changes send nothing: the last loaded URL stays the same.
        String last = shadowOf(_webView).getLastLoadedUrl();
        folio.setInstalled(folioKey.key(), true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("a removed folio is no longer watched", last, shadowOf(_webView).getLastLoadedUrl());

        model.operationComplete(modelKey);
        // The stub server starts with one account; signing in and out should each send one
        // authentication update, found by scanning every URL recorded in _loaded.
        PublisherStubServer server = TestSupport.startServer(_tmp.newFolder("folios"), "u@example.com=pw|\n");
        model.signIn("u@example.com", "pw");
        TestSupport.awaitIdle();
        String token = TestSupport.get(EntitlementService.class).getToken();
        model.signOut();
        TestSupport.awaitIdle();
        server.stop();
        List<String> auth = new ArrayList<>();
        for (String url : _loaded) {
            if (url.contains("isUserAuthenticated") && url.endsWith("'_update')")) {
                // The array lies between the first '(' and the last ",'".
                JSONObject update = byPath(new JSONArray(url.substring(url.indexOf('(') + 1, url.lastIndexOf(",'"))), "authenticationService")
                        .getJSONObject("update");
                auth.add(update.getBoolean("isUserAuthenticated") + " " + update.getString("userName") + " " + update.getString("token"));
            }
        }
        // The signed-out state carries an empty user name and an empty token, which leaves two
        // spaces in the joined string.
        assertEquals(List.of("true u@example.com " + token, "false  "), auth);
    }

    @Test
    public void badMessagesAreLoggedAndChangeNothing() throws Exception {
        JsApiMediator mediator = libraryBridge();
        String initialized = shadowOf(_webView).getLastLoadedUrl();

        // Sends four bad messages: truncated JSON, an unknown method, canOpenURL without a
        // callbackId, and a custom event while tracking is off.
        mediator.out("{\"event\":{\"type\":\"LibraryAPIActions\",\"actions\":[");
        call(mediator, "configurationService", "{\"method\":\"openEverything\"}");
        call(mediator, "configurationService", "{\"method\":\"canOpenURL\",\"url\":\"https://example.org\"}");
        call(mediator, "analyticsService", "{\"method\":\"trackCustomEvent\",\"event\":{\"analyticsEvent\":"
                + "\"customEvent1\",\"variables\":{}}}");

        // Nothing reaches the page; the test expects exactly three JS_BRIDGE entries at WARN or
        // above and no ANALYTICS entry.
        assertEquals(initialized, shadowOf(_webView).getLastLoadedUrl());
        assertEquals(3, ShadowLog.getLogsForTag("JS_BRIDGE").stream().filter(l -> l.type >= android.util.Log.WARN).count());
        assertTrue("tracking not allowed", ShadowLog.getLogsForTag("ANALYTICS").isEmpty());
    }

    @Test
    public void readingBridgeSendsTheCurrentFolio() throws Exception {
        FolioViewModel viewModel = TestSupport.get(FolioViewModel.class);
        Folio first = new Folio("f1");
        Folio second = new Folio("f2");
        viewModel.setCurrentFolio(first);
        JsApiMediator mediator = new ReadingApiMediator(_webView);
        mediator.out("{\"event\":{\"type\":\"BridgeInitialized\",\"bridgeLocation\":\"bridge\"}}");
        // The reading bridge answers ReadingAPIReady and initializes only readingService, whose
        // state holds the current folio.
        mediator.out("{\"event\":{\"type\":\"ReadingAPIReady\",\"version\":\"1.0\",\"id\":\"r\"}}");
        JSONArray init = received("_initialize");
        assertEquals(1, init.length());
        assertEquals("f1", byPath(init, "readingService").getJSONObject("update").getJSONObject("currentFolio").getString("id"));

        // Replacing the current folio sends a new readingService update.
        viewModel.setCurrentFolio(second);
        assertEquals("f2", byPath(received("_update"), "readingService").getJSONObject("update")
                .getJSONObject("currentFolio").getString("id"));

        second.setInstalled(new KeyHolder(second).key(), true);
        // A change on the current folio is sent at path readingService.currentFolio.
        assertTrue(byPath(received("_update"), "readingService.currentFolio").getJSONObject("update").getBoolean("installed"));
    }
}

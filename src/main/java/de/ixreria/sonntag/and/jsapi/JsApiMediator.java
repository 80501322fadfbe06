/*
 * Connects a WebView's JavaScript side to a set of named JsApiService objects. JavaScript calls
 * out with JSON events, and processJson handles three kinds. The bridge initialization records the
 * bridge location. The ready event stores the API version and id and sends every registered
 * service's init JSON. The actions event routes each action to the service named by its
 * destination. Outbound messages go through sendToBridge, which depends on the bridge location and
 * version from those earlier events. Subclasses fill _services and name the ready and actions
 * event types.
 */
package de.ixreria.sonntag.and.jsapi;

import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import de.ixreria.sonntag.and.MainApplication;
import de.ixreria.sonntag.and.debug.log.DpsLog;
import de.ixreria.sonntag.and.debug.log.DpsLogCategory;
import de.ixreria.sonntag.and.utils.Version;
import de.ixreria.sonntag.and.utils.concurrent.ThreadUtils;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import javax.inject.Inject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class JsApiMediator {
    public static int MESSAGE_CHUNK_SIZE = 1048576; // 1 MB
    @Inject
    ThreadUtils _threadUtils;
    /**
     * Insertion-ordered, so the "_initialize" array lists services in registration order; keys are
     * service names that action destinations are matched against.
     */
    protected Map<String, JsApiService> _services = new LinkedHashMap<String, JsApiService>();
    private String _bridgeLocation = null;
    private Version _apiVersion = null;
    private String _apiId = null;
    private Boolean _canSendPartialInput = null;
    private WebView _webView = null;

    public JsApiMediator(WebView webView)
    {
        _webView = webView;
        MainApplication.getApplication().getApplicationGraph().inject(this);
    }

    /**
     * Entry point for JavaScript. It accepts one event object or an array of them and ignores any
     * other JSON value. A parse failure in any element stops the rest of the array and is only
     * logged, with the raw text.
     */
    @JavascriptInterface
    public void out(String data) {
        try {
            JSONTokener tokener = new JSONTokener(data);
            Object value = tokener.nextValue();
            if(value instanceof JSONArray) {
                JSONArray array = (JSONArray)value;
                final int length = array.length();
                for (int i = 0; i < length; ++i) {
                    processJson(array.getJSONObject(i));
                }
            }
            else if(value instanceof JSONObject) {
                processJson((JSONObject)value);
            }
        } catch (JSONException e) {
            DpsLog.e(DpsLogCategory.JS_BRIDGE, "Can't parse JSON data from bridge: %s", data);
        }
    }

    /**
     * Writes the path into the caller's own object, then sends it as a one-element array under the
     * "_update" action.
     */
    public void sendJsonUpdate(JSONObject json, String path)
    {
        try {
            json.put("path", path);

            JSONArray array = new JSONArray();
            array.put(json);

            sendToBridge(array, "_update");
        } catch (JSONException e) {
            DpsLog.e(DpsLogCategory.JS_BRIDGE, e);
        }
    }

    /**
     * The base versions return an empty string; subclasses return the event type names that
     * trigger initialization and action routing.
     */
    protected String getJsApiReadyEventType()
    {
        return "";
    }

    protected String getJsApiActionsEventType()
    {
        return "";
    }

    /**
     * Services whose activate returns null are left out of the array.
     */
    private void initializeServices()
    {
        JSONArray array = new JSONArray();

        for (JsApiService service : _services.values()) {
            JSONObject jsonService = service.activate(this);
            if (jsonService != null) array.put(jsonService);
        }

        sendToBridge(array, "_initialize");
    }

    private void processJson(JSONObject json) throws JSONException {
        JSONObject event = json.getJSONObject("event");
        String type = event.getString("type");

        // The stored location is the JavaScript object that every later sendToBridge call targets.
        if (type.equals("BridgeInitialized")) {
            _bridgeLocation = event.getString("bridgeLocation");
        }
        else if (type.equals(getJsApiReadyEventType())) {
            _apiVersion = Version.fromString(event.getString("version"));
            _apiId = event.getString("id");
            DpsLog.v(DpsLogCategory.JS_BRIDGE,"%s: version: %s id: %s", getJsApiReadyEventType(), _apiVersion, _apiId);
            initializeServices();
        }
        else if (type.equals(getJsApiActionsEventType())) {
            JSONArray actionsJson = event.getJSONArray("actions");
            final int actionCount = actionsJson.length();
            for (int i = 0; i < actionCount; ++i) {
                JsApiAction action = new JsApiAction(actionsJson.getJSONObject(i));
                // Actions whose destination has no registered service are dropped without logging.
                if (_services.containsKey(action.getDestination())) {
                    _services.get(action.getDestination()).processAction(action);
                }
            }
        }
    }

    /**
     * Computed on the first send and cached afterwards. It is true only when the API version is
     * above 1.0, so 1.1 gives true and 1.0 gives false.
     */
    private boolean canSendPartialInput()
    {
        if (_canSendPartialInput == null) {
            _canSendPartialInput = _apiVersion.compareTo(new Version(1, 0)) > 0;
        }

        return _canSendPartialInput;
    }

    private void sendToBridge(JSONArray array, final String action)
    {
        final String messageString = array.toString();

        if (canSendPartialInput() && messageString.length() > MESSAGE_CHUNK_SIZE) {
            // TODO: send messages in small chunks
        }

        // Posted because WebView must be driven from the UI thread, while JavaScript-interface
        // calls arrive on another thread. With bridge location "bridge" and action "_update", the
        // URL becomes javascript:bridge.input([...],'_update').
        _threadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                _webView.loadUrl(String.format(Locale.US, "javascript:%s.input(%s,'%s')",
                        _bridgeLocation,
                        messageString,
                        action));
            }
        });
    }

    /**
     * Null until the ready event has been processed.
     */
    public String getId() {
        return _apiId;
    }
}

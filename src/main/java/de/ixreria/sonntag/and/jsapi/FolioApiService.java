package de.ixreria.sonntag.and.jsapi;

import de.ixreria.sonntag.and.debug.log.DpsLog;
import de.ixreria.sonntag.and.debug.log.DpsLogCategory;
import de.ixreria.sonntag.and.model.Folio;
import de.ixreria.sonntag.and.model.PropertyChange;
import de.ixreria.sonntag.and.signal.Signal;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of the services that send folios to a page. A folio goes to the page as
 * {"id", "productId", "title", "folioNumber", "date" (milliseconds since 1970, UTC), "price",
 * "entitlementType", "free", "viewable", "installed"}; a missing value is null. A change of one of
 * these properties is sent as an object holding only the changed ones.
 */
public abstract class FolioApiService extends JsApiService {
    /** Folio property name (as in its changed signal) to JSON name. */
    private static final Map<String, String> JSON_NAMES = new HashMap<String, String>();

    static {
        String[] names = {"productId", "productId", "magazineTitle", "title", "folioNumber", "folioNumber",
                "date", "date", "price", "price", "entitlementType", "entitlementType", "free", "free",
                "viewable", "viewable", "installedVersion", "installed"};
        for (int i = 0; i < names.length; i += 2) {
            JSON_NAMES.put(names[i], names[i + 1]);
        }
    }

    private final Map<Folio, Signal.Handler<List<PropertyChange<Folio>>>> _folioHandlers =
            new ConcurrentHashMap<Folio, Signal.Handler<List<PropertyChange<Folio>>>>();

    protected void init() {
    }

    protected abstract void sendFolioUpdate(JSONObject json, Folio folio) throws JSONException;

    /**
     * Sends each change of the folio's page properties through sendFolioUpdate until
     * removeFolioSignals; a folio already listened to is left as it is.
     */
    protected void addFolioSignals(final Folio folio) {
        if (folio == null || _folioHandlers.containsKey(folio)) {
            return;
        }
        Signal.Handler<List<PropertyChange<Folio>>> handler = new Signal.Handler<List<PropertyChange<Folio>>>() {
            @Override
            public void onDispatch(List<PropertyChange<Folio>> changes) {
                try {
                    JSONObject all = getFolioJson(folio);
                    JSONObject changed = new JSONObject();
                    for (PropertyChange<Folio> change : changes) {
                        String name = JSON_NAMES.get(change.getPropertyName());
                        if (name != null) {
                            changed.put(name, all.get(name));
                        }
                    }
                    if (changed.length() > 0) {
                        sendFolioUpdate(changed, folio);
                    }
                } catch (JSONException e) {
                    DpsLog.e(DpsLogCategory.JS_BRIDGE, e);
                }
            }
        };
        _folioHandlers.put(folio, handler);
        folio.getChangedSignal().add(handler);
    }

    protected void removeFolioSignals(Folio folio) {
        if (folio == null) {
            return;
        }
        Signal.Handler<List<PropertyChange<Folio>>> handler = _folioHandlers.remove(folio);
        if (handler != null) {
            folio.getChangedSignal().remove(handler);
        }
    }

    /**
     * The folio as the page sees it (see the class comment); null for no folio.
     */
    protected JSONObject getFolioJson(Folio folio) throws JSONException {
        if (folio == null) {
            return null;
        }
        JSONObject json = new JSONObject();
        json.put("id", folio.getId());
        json.put("productId", JSONObject.wrap(folio.getProductId()));
        json.put("title", JSONObject.wrap(folio.getMagazineTitle()));
        json.put("folioNumber", JSONObject.wrap(folio.getFolioNumber()));
        json.put("date", folio.getDate() == null ? JSONObject.NULL : folio.getDate().getTime());
        json.put("price", JSONObject.wrap(folio.getPrice()));
        json.put("entitlementType", JSONObject.wrap(folio.getEntitlementType()));
        json.put("free", folio.isFree());
        json.put("viewable", folio.isViewable());
        json.put("installed", folio.getInstalledVersion() > -1);
        return json;
    }
}

/*
 * Publishes the library's folio collection to JavaScript as the "libraryService" service.
 * Activation creates the add and remove handlers, subscribes them to the model's folio map and
 * hooks the signals of every existing folio. The init JSON lists all folios under "folioMap".
 * Later additions and removals arrive as signal dispatches and go out as "add" or "remove" updates
 * on the folioMap path. Per-folio changes from FolioApiService go out on that folio's own entry.
 */
package de.ixreria.sonntag.and.jsapi;

import de.ixreria.sonntag.and.debug.log.DpsLog;
import de.ixreria.sonntag.and.debug.log.DpsLogCategory;
import de.ixreria.sonntag.and.library.model.LibraryModel;
import de.ixreria.sonntag.and.model.Folio;
import de.ixreria.sonntag.and.signal.Signal;
import de.ixreria.sonntag.and.signal.collection.SignalingMap;

import java.util.List;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Singleton
public class LibraryApi extends FolioApiService {
    private Signal.Handler<List<Folio>> _folioRemovedHandler = null;
    private Signal.Handler<List<Folio>> _folioAddedHandler = null;
    private LibraryModel _libraryModel = null;

    @Override
    public String getName() {
        return "libraryService";
    }

    @Inject
    LibraryApi(LibraryModel libraryModel)
    {
        _libraryModel = libraryModel;
    }

    @Override
    public JSONObject onActivate()
    {
        // init must come first, since it creates the handlers that are registered below; they are
        // null until then.
        init();

        SignalingMap<String, Folio> folioMap = _libraryModel.getFolios();
        if(folioMap != null) {
            folioMap.getAddSignal().add(_folioAddedHandler);
            folioMap.getRemoveSignal().add(_folioRemovedHandler);

            for (Folio folio : folioMap.values()) {
                addFolioSignals(folio);
            }
        }

        return super.onActivate();
    }

    /**
     * The result has the shape {"path":"libraryService","update":{"folioMap":[...]}}. A missing
     * folio map gives an empty array. A JSON error returns null, which the mediator's
     * initialization leaves out.
     */
    @Override
    protected JSONObject getInitJson() {
        JSONObject initJson = null;
        try {
            initJson = new JSONObject();
            initJson.put("path", getName());

            JSONObject update = new JSONObject();

            JSONArray folioJsonArray = new JSONArray();
            SignalingMap<String, Folio> folios = _libraryModel.getFolios();
            // Iterates the result of clone() rather than the live signaling map.
            Map<String, Folio> folioMap = folios != null ? folios.clone() : null;
            if(folioMap != null) {
                for (Folio folio : folioMap.values()) {
                    folioJsonArray.put(getFolioJson(folio));
                }
            }
            update.put("folioMap", folioJsonArray);

            initJson.put("update", update);

        } catch (JSONException e) {
            DpsLog.e(DpsLogCategory.JS_BRIDGE,e);
            initJson = null;
        }

        return initJson;
    }

    @Override
    protected void init() {
        super.init();

        _folioAddedHandler = new Signal.Handler<List<Folio>>() {
            @Override
            public void onDispatch(List<Folio> folios) {
                onFolioAdded(folios);
            }
        };

        _folioRemovedHandler = new Signal.Handler<List<Folio>>() {
            @Override
            public void onDispatch(List<Folio> folios) {
                onFolioRemoved(folios);
            }
        };
    }

    /**
     * Wraps the change as {"update": json} at folioMap['<id>'], so a folio with id "a1" updates
     * "libraryService.folioMap['a1']".
     */
    @Override
    protected void sendFolioUpdate(JSONObject json, Folio folio) throws JSONException {
        JSONObject update = new JSONObject();
        update.put("update", json);
        sendUpdate(update, "folioMap['" + folio.getId() + "']");
    }

    private void sendFolioMapUpdate(JSONObject json) throws JSONException {
        sendUpdate(json, "folioMap");
    }

    /**
     * Hooks signals on each new folio before serializing it, then sends {"add":[folio JSON, ...]}
     * to "libraryService.folioMap". A JSON error is logged and nothing is sent.
     */
    private void onFolioAdded(List<Folio> folios)
    {
        try {
            JSONObject json = new JSONObject();
            JSONArray jsonArray = new JSONArray();
            for (Folio folio : folios) {
                addFolioSignals(folio);
                jsonArray.put(getFolioJson(folio));
            }
            json.put("add", jsonArray);
            sendFolioMapUpdate(json);
        } catch (JSONException e) {
            DpsLog.e(DpsLogCategory.JS_BRIDGE,e);
        }
    }

    /**
     * Unhooks each folio's signals and sends only the ids, as {"remove":[id, ...]}, on the same
     * path.
     */
    private void onFolioRemoved(List<Folio> folios)
    {
        try {
            JSONObject json = new JSONObject();
            JSONArray jsonArray = new JSONArray();
            for (Folio folio : folios) {
                removeFolioSignals(folio);
                jsonArray.put(folio.getId());
            }
            json.put("remove", jsonArray);
            sendFolioMapUpdate(json);
        } catch (JSONException e) {
            DpsLog.e(DpsLogCategory.JS_BRIDGE,e);
        }
    }
}

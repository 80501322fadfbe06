/*
 * Publishes the folio currently open in the view model to JavaScript as the "readingService"
 * service. Activation creates the change handler, hooks signals on the current folio and
 * subscribes to the view model's current-folio change signal. Each switch moves the folio signals
 * to the new folio and sends its full JSON. Per-folio changes reported through sendFolioUpdate go
 * to "readingService.currentFolio".
 */
package de.ixreria.sonntag.and.jsapi;

import de.ixreria.sonntag.and.debug.log.DpsLog;
import de.ixreria.sonntag.and.debug.log.DpsLogCategory;
import de.ixreria.sonntag.and.folioview.model.FolioViewModel;
import de.ixreria.sonntag.and.model.Folio;
import de.ixreria.sonntag.and.signal.ChangeSignalMessage;
import de.ixreria.sonntag.and.signal.Signal;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.json.JSONException;
import org.json.JSONObject;

@Singleton
public class ReadingApi extends FolioApiService {
    private Signal.Handler<ChangeSignalMessage<Folio>> _currentFolioChangedHandler = null;

    private FolioViewModel _folioViewModel;

    @Override
    public String getName() {
        return "readingService";
    }

    @Inject
    public ReadingApi(FolioViewModel folioViewModel)
    {
        _folioViewModel = folioViewModel;
    }

    /**
     * Returns {"path":"readingService","update":{"currentFolio": folio JSON}}, or null after a
     * JSON error, which the mediator then leaves out of initialization.
     */
    @Override
    protected JSONObject getInitJson() {
        JSONObject folioInitJson = null;
        try {
            folioInitJson = getFolioUpdateJson(getCurrentFolio());
        } catch (JSONException e) {
            DpsLog.e(DpsLogCategory.JS_BRIDGE,e);
        }
        return folioInitJson;
    }

    @Override
    public JSONObject onActivate()
    {
        // init creates the change handler, so it must run before that handler is added to the
        // signal.
        init();

        Folio folio = getCurrentFolio();
        addFolioSignals(folio);

        _folioViewModel.getCurrentFolioChangedSignal().add(_currentFolioChangedHandler);

        return super.onActivate();
    }

    /**
     * The folio argument is not used: there is one current folio, so every change targets the
     * fixed "currentFolio" subpath.
     */
    @Override
    protected void sendFolioUpdate(JSONObject json, Folio folio) throws JSONException {
        JSONObject update = new JSONObject();
        update.put("update", json);
        sendUpdate(update, "currentFolio");
    }

    @Override
    protected void init() {
        super.init();

        _currentFolioChangedHandler = new Signal.Handler<ChangeSignalMessage<Folio>>() {
            @Override
            public void onDispatch(ChangeSignalMessage<Folio> folioChangeSignalMessage) {
                onCurrentFolioChanged(folioChangeSignalMessage.getOldValue(), folioChangeSignalMessage.getNewValue());
            }
        };
    }

    private Folio getCurrentFolio()
    {
        return _folioViewModel.getCurrentFolio();
    }

    /**
     * The old folio's signals are removed first, and a null new folio sends nothing. The update
     * goes out with no subpath, so its path is just "readingService".
     */
    private void onCurrentFolioChanged(Folio oldFolio, Folio newFolio)
    {
        removeFolioSignals(oldFolio);
        if(newFolio != null) {
            addFolioSignals(newFolio);

            try {
                JSONObject json = getFolioUpdateJson(newFolio);
                sendUpdate(json);
            } catch (JSONException e) {
                DpsLog.e(DpsLogCategory.JS_BRIDGE,e);
            }
        }
    }

    private JSONObject getFolioUpdateJson(Folio folio) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("path", getName());

        JSONObject update = new JSONObject();
        update.put("currentFolio", getFolioJson(folio));

        json.put("update", update);

        return json;
    }
}

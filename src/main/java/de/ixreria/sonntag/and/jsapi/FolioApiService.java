package de.ixreria.sonntag.and.jsapi;

import de.ixreria.sonntag.and.model.Folio;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of the services that send folios to a page.
 */
public abstract class FolioApiService extends JsApiService {

    protected void init() {
    }

    protected abstract void sendFolioUpdate(JSONObject json, Folio folio) throws JSONException;

    protected void addFolioSignals(Folio folio) {
        throw new UnsupportedOperationException("Folio signals are not written yet");
    }

    protected void removeFolioSignals(Folio folio) {
        throw new UnsupportedOperationException("Folio signals are not written yet");
    }

    protected JSONObject getFolioJson(Folio folio) throws JSONException {
        throw new UnsupportedOperationException("Folio JSON is not written yet");
    }
}

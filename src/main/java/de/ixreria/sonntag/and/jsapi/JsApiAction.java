package de.ixreria.sonntag.and.jsapi;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One action a page sends: {"destination": service name, "action": "add" or "call", "data": {…}}.
 */
public class JsApiAction {
    public final String action;
    public final JSONObject data;
    private final String _destination;

    public JsApiAction(JSONObject json) throws JSONException {
        _destination = json.getString("destination");
        action = json.getString("action");
        data = json.getJSONObject("data");
    }

    public String getDestination() {
        return _destination;
    }
}

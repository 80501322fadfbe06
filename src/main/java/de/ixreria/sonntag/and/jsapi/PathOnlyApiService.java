/*
 * Lets subclasses provide only a name, from which the init JSON is derived.
 */
package de.ixreria.sonntag.and.jsapi;

import de.ixreria.sonntag.and.debug.log.DpsLog;
import de.ixreria.sonntag.and.debug.log.DpsLogCategory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A service whose init JSON carries only its path.
 */
public abstract class PathOnlyApiService extends JsApiService {
    @Override
    protected JSONObject getInitJson() {
        try {
            // The service's getName() becomes the single "path" entry.
            return new JSONObject().put("path", getName());
        } catch (JSONException e) {
            // A failed put is logged and gives null instead of throwing.
            DpsLog.e(DpsLogCategory.JS_BRIDGE, e);
            return null;
        }
    }
}

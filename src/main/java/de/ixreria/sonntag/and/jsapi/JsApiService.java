/*
 * Base for services exposed over the JavaScript bridge. A mediator calls activate, which records
 * that mediator and returns init JSON. The first activation goes through onActivate so subclasses
 * can hook up their listeners once. processAction splits incoming actions into add and call hooks.
 * Once the service is active, sendUpdate pushes JSON under the service name to every recorded
 * mediator.
 */
package de.ixreria.sonntag.and.jsapi;

import com.google.common.base.Strings;

import de.ixreria.sonntag.and.debug.log.DpsLog;
import de.ixreria.sonntag.and.debug.log.DpsLogCategory;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import org.json.JSONObject;

public abstract class JsApiService {
    /**
     * Being a set, it records a mediator that activates twice only once, and copy-on-write
     * iteration in sendUpdate tolerates additions made meanwhile.
     */
    protected Set<JsApiMediator> _mediators = new CopyOnWriteArraySet<JsApiMediator>();
    protected boolean _active = false;

    public abstract String getName();

    public JSONObject onActivate() {
        return getInitJson();
    }

    public JSONObject activate(JsApiMediator mediator)
    {
        JSONObject result;
        _mediators.add(mediator);
        if(!_active) {
            _active = true;
            result = onActivate();
        }
        else {
            result = getInitJson();
        }
        return result;
    }

    public void processAction(JsApiAction action)
    {
        if (action.action.equals("add")) {
            add(action);
        }
        else if (action.action.equals("call")) {
            call(action);
        }
        else {
            DpsLog.w(DpsLogCategory.JS_BRIDGE,"Unknown JS action: %s", action.action);
        }
    }

    protected void add(JsApiAction action)
    {

    }

    protected void call(JsApiAction action)
    {

    }

    protected abstract JSONObject getInitJson();

    protected void sendUpdate(JSONObject json)
    {
        sendUpdate(json, null);
    }

    protected void sendUpdate(JSONObject json, String subPath)
    {
        if(_active) {
            String name = getName();
            // Name "libraryService" with subPath "folioMap" gives "libraryService.folioMap"; a
            // null or empty subPath gives just the name.
            String path = Strings.isNullOrEmpty(subPath) ? name : name + '.' + subPath;
            for(JsApiMediator mediator : _mediators) {
                mediator.sendJsonUpdate(json, path);
            }
        }
    }
}

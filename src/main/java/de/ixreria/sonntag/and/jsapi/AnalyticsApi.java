/*
 * Bridges analytics requests from the JavaScript side to the native TrackerService. Each request
 * arrives in call with a method name plus an event object whose variables are mapped onto a
 * trackFolioPurchaseExtra or trackCustom call. Both purchase methods pass the same arguments
 * except the event type and the purchase price. Custom events only go through when their
 * analyticsEvent name maps to one of the ten custom event types. The constructor receives the
 * tracker, and the service keeps no other state between calls.
 */
package de.ixreria.sonntag.and.jsapi;

import de.ixreria.sonntag.and.analytics.PurchaseType;
import de.ixreria.sonntag.and.analytics.TrackEventType;
import de.ixreria.sonntag.and.analytics.TrackerService;
import de.ixreria.sonntag.and.debug.log.DpsLog;
import de.ixreria.sonntag.and.debug.log.DpsLogCategory;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.json.JSONException;
import org.json.JSONObject;

@Singleton
public class AnalyticsApi extends JsApiService {

  /**
   * Set once by the injected constructor and read on every call.
   */
  TrackerService _trackerService;

  @Inject
  AnalyticsApi(TrackerService trackerService) {
    _trackerService = trackerService;
  }

  @Override
  public String getName() {
    return "analyticsService";
  }

  @Override
  protected JSONObject getInitJson() {
    // The init payload is only {"path":"analyticsService"}, and null if building it throws.
    JSONObject initJSON = null;
    try {
      initJSON = new JSONObject();
      initJSON.put("path", getName());
    } catch (JSONException e) {
      DpsLog.e(DpsLogCategory.JS_BRIDGE, e);
      initJSON = null;
    }
    return initJSON;
  }

  @SuppressWarnings("nls")
  @Override
  protected void call(JsApiAction action) {
    // A bad payload fails the whole call: a JSONException from any step ends in the warning in the
    // catch block, and nothing is tracked.
    try {

      // getString and getJSONObject throw when a key is missing, so every request needs method,
      // event and event.variables, even a method that turns out to be unsupported; optString below
      // instead yields "" for any missing variable.
      String methodName = action.data.getString("method");
      JSONObject event = action.data.getJSONObject("event");
      JSONObject eventVariables = event.getJSONObject("variables");

      if (methodName.equals("trackPurchaseStart")) {
        // The sixth argument, which trackPurchaseComplete fills from purchasePrice, is an empty
        // string here because no price is sent at purchase start.
        _trackerService.trackFolioPurchaseExtra(TrackEventType.FOLIO_PURCHASE_START,
            PurchaseType.fromString(eventVariables.optString("entitlementCategory")),
            eventVariables.optString("productId"),
            "",
            eventVariables.optString("folioManifestId"),
            "",
            null,
            null,
            eventVariables.optString("screenId"),
            eventVariables.optString("stackId"),
            eventVariables.optString("stackTitle"),
            eventVariables.optString("customVariable1"),
            eventVariables.optString("customVariable2"),
            eventVariables.optString("customVariable3"),
            eventVariables.optString("customVariable4"),
            eventVariables.optString("customVariable5"),
            eventVariables.optString("customVariable6"),
            eventVariables.optString("customVariable7"),
            eventVariables.optString("customVariable8"),
            eventVariables.optString("customVariable9"),
            eventVariables.optString("customVariable10")
            );
      }
      else if(methodName.equals("trackPurchaseComplete")) {
        // Same mapping as trackPurchaseStart except that the event type is FOLIO_PURCHASE_COMPLETE
        // and the sixth argument carries purchasePrice.
        _trackerService.trackFolioPurchaseExtra(TrackEventType.FOLIO_PURCHASE_COMPLETE,
            PurchaseType.fromString(eventVariables.optString("entitlementCategory")),
            eventVariables.optString("productId"),
            "",
            eventVariables.optString("folioManifestId"),
            eventVariables.optString("purchasePrice"),
            null,
            null,
            eventVariables.optString("screenId"),
            eventVariables.optString("stackId"),
            eventVariables.optString("stackTitle"),
            eventVariables.optString("customVariable1"),
            eventVariables.optString("customVariable2"),
            eventVariables.optString("customVariable3"),
            eventVariables.optString("customVariable4"),
            eventVariables.optString("customVariable5"),
            eventVariables.optString("customVariable6"),
            eventVariables.optString("customVariable7"),
            eventVariables.optString("customVariable8"),
            eventVariables.optString("customVariable9"),
            eventVariables.optString("customVariable10")
            );
      }
      else if(methodName.equals("trackCustomEvent")){
        // The custom event name is read from the event object itself, not from its variables, and
        // a missing key gives "".
        TrackEventType eventType = getCustomEventType(event.optString("analyticsEvent"));
        // An unrecognised name returns null, and the event is dropped without any log entry.
        if(eventType != null){
          _trackerService.trackCustom(eventType,
              eventVariables.optString("productId"),
              eventVariables.optString("folioManifestId"),
              eventVariables.optString("purchasePrice"),
              eventVariables.optString("screenId"),
              eventVariables.optString("stackId"),
              eventVariables.optString("stackTitle"),
              eventVariables.optString("customVariable1"),
              eventVariables.optString("customVariable2"),
              eventVariables.optString("customVariable3"),
              eventVariables.optString("customVariable4"),
              eventVariables.optString("customVariable5"),
              eventVariables.optString("customVariable6"),
              eventVariables.optString("customVariable7"),
              eventVariables.optString("customVariable8"),
              eventVariables.optString("customVariable9"),
              eventVariables.optString("customVariable10")
              );
        }
      }
      else
        DpsLog.w(DpsLogCategory.JS_BRIDGE, "Warning: the method received from javascript is not supported by native viewer");

    } catch (JSONException e) {
      // Logged as a warning rather than an error, and the call returns normally.
      DpsLog.w(DpsLogCategory.JS_BRIDGE, e, "Method not found on call action");
    }
  }

  /**
   * Exact, case-sensitive match: "customEvent3" gives CUSTOM_EVENT3, while "CustomEvent3",
   * "customEvent11" or "" match no branch.
   */
  private TrackEventType getCustomEventType(String event){
    if(event != null){
      if(event.equals("customEvent1"))
        return TrackEventType.CUSTOM_EVENT1;
      else if(event.equals("customEvent2"))
        return TrackEventType.CUSTOM_EVENT2;
      else if(event.equals("customEvent3"))
        return TrackEventType.CUSTOM_EVENT3;
      else if(event.equals("customEvent4"))
        return TrackEventType.CUSTOM_EVENT4;
      else if(event.equals("customEvent5"))
        return TrackEventType.CUSTOM_EVENT5;
      else if(event.equals("customEvent6"))
        return TrackEventType.CUSTOM_EVENT6;
      else if(event.equals("customEvent7"))
        return TrackEventType.CUSTOM_EVENT7;
      else if(event.equals("customEvent8"))
        return TrackEventType.CUSTOM_EVENT8;
      else if(event.equals("customEvent9"))
        return TrackEventType.CUSTOM_EVENT9;
      else if(event.equals("customEvent10"))
        return TrackEventType.CUSTOM_EVENT10;
    }
    // Reached for null and for any name outside customEvent1 to customEvent10.
    return null;
  }

}

/*
 * Tells the JavaScript side which application and viewer versions it runs in, and answers
 * canOpenURL queries. getInitJson builds the version payload once, while call replies through
 * sendUpdate with the callbackId the page supplied, so the page can match the answer to its
 * request. The URL check is handed to ExternalIntentHandler.
 */
package de.ixreria.sonntag.and.jsapi;

import android.net.Uri;

import com.google.common.base.Strings;

import de.ixreria.sonntag.and.MainApplication;
import de.ixreria.sonntag.and.debug.log.DpsLog;
import de.ixreria.sonntag.and.debug.log.DpsLogCategory;
import de.ixreria.sonntag.and.utils.DeviceUtils;
import de.ixreria.sonntag.and.utils.ExternalIntentHandler;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigurationApi extends JsApiService {

  @Inject
  public ConfigurationApi(DeviceUtils deviceUtils,
      ExternalIntentHandler externalIntentHandler) {
    _deviceUtils = deviceUtils;
    _externalIntentHandler = externalIntentHandler;
  }

  private DeviceUtils _deviceUtils;
  private ExternalIntentHandler _externalIntentHandler;

  @Override
  public String getName() {
    return "configurationService";
  }

  @Override
  protected JSONObject getInitJson() {
    JSONObject initJSON = null;

    try {
      initJSON = new JSONObject();
      JSONObject update = new JSONObject();
      initJSON.put("path", getName());
      update.put("applicationID", _deviceUtils.getApplicationId());
      update.put("applicationVersion", _deviceUtils.getMarketingVersion());
      // The viewer version comes from a static field on MainApplication, not from the injected
      // DeviceUtils.
      update.put("adobeApplicationVersion", MainApplication.VIEWER_VERSION.toString());
      initJSON.put("update", update);
    } catch (JSONException e) {
      DpsLog.e(DpsLogCategory.JS_BRIDGE, e);
      initJSON = null;
    }

    return initJSON;
  }

  @SuppressWarnings("nls")
  @Override
  protected void call(JsApiAction action) {
    try {

      String methodName = action.data.getString("method");

      if (methodName.equals("canOpenURL")) {
        // getString throws on a missing key, so a request without url or callbackId ends in the
        // catch warning.
        String url = action.data.getString("url");
        String callbackId = action.data.getString("callbackId");
        // Present but empty values are skipped with no reply at all, so the page's callback is
        // never answered.
        if (!Strings.isNullOrEmpty(url) && !Strings.isNullOrEmpty(callbackId)) {
          JSONObject json = new JSONObject();
          JSONObject update = new JSONObject();
          update.put("callbackId", callbackId);

          update.put("urlCanBeOpened", canUrlBeOpened(url));
          json.put("update", update);
          // The reply carries only callbackId and urlCanBeOpened, with no path.
          sendUpdate(json);
        }
      } else
        DpsLog.w(DpsLogCategory.JS_BRIDGE, "Warning: the method received from javascript is not supported by native viewer");

    } catch (JSONException e) {
      DpsLog.w(DpsLogCategory.JS_BRIDGE, e, "Method not found on call action");
    }
  }

  /**
   * Any exception while parsing or checking is swallowed and reported as false, so the page only
   * ever gets true or false.
   */
  private boolean canUrlBeOpened(String url) {
    boolean result = false;

    try {
      Uri uri = Uri.parse(url);
      result = _externalIntentHandler.canHandleUri(uri);
    } catch (Exception e) {
      // ignore exception
    }

    return result;
  }

}

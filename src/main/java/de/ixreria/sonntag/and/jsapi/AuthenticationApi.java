/*
 * Exposes sign-in state to the JavaScript side and lets it open the sign-in screen. The init
 * payload and the pushed updates come from getUpdateJson, which reads the token and user name only
 * when the provider is also an EntitlementService. onActivate subscribes to the provider's
 * authentication signal, and to the token signal when that cast holds, so state changes are pushed
 * without being polled. call handles only displaySignIn.
 */
package de.ixreria.sonntag.and.jsapi;

import android.app.Activity;

import de.ixreria.sonntag.and.LibraryActivity;
import de.ixreria.sonntag.and.MainApplication;
import de.ixreria.sonntag.and.auth.AuthenticationProvider;
import de.ixreria.sonntag.and.debug.log.DpsLog;
import de.ixreria.sonntag.and.debug.log.DpsLogCategory;
import de.ixreria.sonntag.and.entitlement.EntitlementService;
import de.ixreria.sonntag.and.signal.Signal;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.json.JSONException;
import org.json.JSONObject;

@Singleton
public class AuthenticationApi extends JsApiService {

  private AuthenticationProvider _authenticationProvider;

  /**
   * Both handlers are created in onActivate and stay null until then.
   */
  private Signal.Handler<Boolean> _authenticationChangedHandler = null;
  private Signal.Handler<String> _tokenChangedHandler = null;

  @Inject
  AuthenticationApi(AuthenticationProvider authProvider) {
    _authenticationProvider = authProvider;
  }

  @Override
  public String getName() {
    return "authenticationService";
  }

  @Override
  public JSONObject onActivate() {
    // Authentication changes send path null, which org.json drops, so the update carries
    // isUserAuthenticated, userName and token.
    _authenticationChangedHandler = new Signal.Handler<Boolean>() {

      @Override
      public void onDispatch(Boolean isUserAuthenticated) {

        try {
          JSONObject update = getUpdateJson(null, isUserAuthenticated);
          sendUpdate(update);
        } catch (JSONException e) {
          DpsLog.e(DpsLogCategory.JS_BRIDGE, e);
        }
      }
    };
    _authenticationProvider.getAuthenticationChangedSignal().add(_authenticationChangedHandler);

    // Token changes are only observable on an EntitlementService; other providers get no token
    // updates.
    if (_authenticationProvider instanceof EntitlementService) {
      _tokenChangedHandler = new Signal.Handler<String>() {

        @Override
        public void onDispatch(String accessToken) {

          try {
            JSONObject update = getTokenUpdateJson(null);
            sendUpdate(update);
          } catch (JSONException e) {
            DpsLog.e(DpsLogCategory.JS_BRIDGE, e);
          }
        }
      };
      ((EntitlementService) _authenticationProvider).getTokenChangedChangedSignal().add(_tokenChangedHandler);
    }

    return super.onActivate();
  }

  @Override
  protected JSONObject getInitJson() {
    JSONObject initJSON = null;
    try {
      // Unlike the pushed updates, the init payload carries the service path.
      initJSON = getUpdateJson(getName(), _authenticationProvider.isAuthenticated());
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

      // Any other method name is ignored with no warning.
      if (methodName.equals("displaySignIn")) {
        if (!_authenticationProvider.isAuthenticated()) {
          final Activity currentActivity = MainApplication.getCurrentActivity();
          // The sign-in screen is shown only when a LibraryActivity is in front; otherwise the
          // request does nothing.
          if (currentActivity instanceof LibraryActivity)
          {

            // showAuthentication is UI work, so it is posted to that activity's UI thread instead
            // of running on the caller's thread.
            currentActivity.runOnUiThread(new Runnable() {
              @Override
              public void run() {
                ((LibraryActivity) currentActivity).showAuthentication();
              }
            });

          }
        }
      }

    } catch (JSONException e) {
      DpsLog.w(DpsLogCategory.JS_BRIDGE, e, "Method not found on call action");
    }
  }

  /**
   * Passing null for the flag leaves out isUserAuthenticated and userName, giving
   * {"update":{"token":"..."}}.
   */
  private JSONObject getTokenUpdateJson(String path) throws JSONException {
    return getUpdateJson(path, null);
  }

  @SuppressWarnings("nls")
  private JSONObject getUpdateJson(String path, Boolean isUserAuthenticated) throws JSONException {
    JSONObject json = new JSONObject();

    String token = null;
    String userName = null;

    if (_authenticationProvider instanceof EntitlementService) {
      EntitlementService entitlementService = (EntitlementService) _authenticationProvider;
      token = entitlementService.getToken();
      userName = entitlementService.getUserName();
    }

    // org.json removes the key when the value is null, so the path only appears when given.
    json.put("path", path);

    JSONObject update = new JSONObject();

    // userName is sent only alongside the flag, and as "" when unknown.
    if (isUserAuthenticated != null) {
      update.put("isUserAuthenticated", isUserAuthenticated);

      if (userName == null)
        userName = "";

      update.put("userName", userName);
    }

    // The token key is always present, and is "" when the provider is not an EntitlementService or
    // has no token.
    if (token == null)
      token = "";

    update.put("token", token);

    json.put("update", update);

    return json;
  }

}

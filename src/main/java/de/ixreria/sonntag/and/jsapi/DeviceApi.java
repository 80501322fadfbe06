/*
 * Gives the JavaScript side device facts and live network state. getInitJson collects the device
 * ID, OS, device name, purchasing availability and current connectivity into one payload.
 * onActivate then subscribes to NetworkUtils' change signal and pushes each change as an update
 * holding only networkType and isOnline. The three injected helpers are kept for these two paths.
 */
package de.ixreria.sonntag.and.jsapi;

import android.net.NetworkInfo;
import android.os.Build;

import de.ixreria.sonntag.and.debug.log.DpsLog;
import de.ixreria.sonntag.and.debug.log.DpsLogCategory;
import de.ixreria.sonntag.and.purchasing.PurchasingServiceFactory;
import de.ixreria.sonntag.and.signal.Signal;
import de.ixreria.sonntag.and.utils.DeviceUtils;
import de.ixreria.sonntag.and.utils.NetworkType;
import de.ixreria.sonntag.and.utils.NetworkUtils;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.json.JSONException;
import org.json.JSONObject;

@Singleton
public class DeviceApi extends JsApiService {

  DeviceUtils _deviceUtils;
  PurchasingServiceFactory _purchasingServiceFactory;
  NetworkUtils _networkUtils;

  private Signal.Handler<NetworkInfo> _networkChangeHandler = null;

  @Inject
  DeviceApi(DeviceUtils deviceUtils, NetworkUtils networkUtils, PurchasingServiceFactory purchasingServiceFactory) {
    _deviceUtils = deviceUtils;
    _networkUtils = networkUtils;
    _purchasingServiceFactory = purchasingServiceFactory;
  }

  @Override
  public String getName() {
    return "deviceService";
  }

  @Override
  protected JSONObject getInitJson() {
    JSONObject initJSON = null;

    try {
      initJSON = new JSONObject();
      JSONObject update = new JSONObject();

      initJSON.put("path", getName());

      update.put("deviceId", _deviceUtils.getDeviceId());
      // Gives, for example, "Android 4.4" when the release string is 4.4.
      update.put("os", "Android " + Build.VERSION.RELEASE);
      update.put("deviceName", _deviceUtils.getDeviceName());
      // True only when the factory returns a purchasing service at init time; the value is not
      // pushed again later.
      update.put("isPurchasingEnabled", _purchasingServiceFactory.getPurchasingService() != null);
      update.put("isOnline", _networkUtils.isOnline());
      update.put("networkType", NetworkType.getNetworkType(_networkUtils.getNetworkInfo()).toString());
      // Reuses the device ID as the visitor ID, so both keys carry the same value.
      update.put("omnitureVisitorId", _deviceUtils.getDeviceId());

      initJSON.put("update", update);
    } catch (JSONException e) {
      DpsLog.e(DpsLogCategory.JS_BRIDGE, e);
      initJSON = null;
    }

    return initJSON;
  }

  @Override
  public JSONObject onActivate() {
    _networkChangeHandler = new Signal.Handler<NetworkInfo>() {

      @Override
      public void onDispatch(NetworkInfo info) {
        JSONObject json = new JSONObject();
        JSONObject update = new JSONObject();

        boolean isOnline = false;

        // A null NetworkInfo counts as offline, as does one that is not connected.
        if (info != null && info.isConnected())
          isOnline = true;

        try {
          // Offline updates report UNKNOWN instead of the type of the disconnected network.
          update.put("networkType", isOnline ? NetworkType.getNetworkType(info).toString() : NetworkType.UNKNOWN.toString());
          update.put("isOnline", isOnline);
          json.put("update", update);
        } catch (JSONException e) {
          DpsLog.e(DpsLogCategory.JS_BRIDGE, e);
        }

        // Sent even after a JSONException, in which case the update may be partial or missing.
        sendUpdate(json);
      }
    };

    // The handler keeps pushing network changes after onActivate for as long as it stays added to
    // the signal.
    _networkUtils.getNetworkChangedSignal().add(_networkChangeHandler);

    return super.onActivate();
  }

}

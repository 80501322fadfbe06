package de.ixreria.sonntag.and.jsapi;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.ixreria.sonntag.and.purchasing.PurchasingServiceFactory;
import de.ixreria.sonntag.and.utils.DeviceUtils;
import de.ixreria.sonntag.and.utils.NetworkUtils;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code Binder<DeviceApi>} implementation which satisfies Dagger's
 * infrastructure requirements including:
 * <ul>
 * <li>Injecting the DeviceApi while constructing
 * instances.
 * </ul>
 * @generated
 */
public final class DeviceApi$$InjectAdapter extends Binding<DeviceApi> implements MembersInjector<DeviceApi>, Provider<DeviceApi> {
  private Binding<DeviceUtils> deviceUtils;
  private Binding<NetworkUtils> networkUtils;
  private Binding<PurchasingServiceFactory> purchasingServiceFactory;
  private Binding<JsApiService> supertype;

  public DeviceApi$$InjectAdapter() {
    super("de.ixreria.sonntag.and.jsapi.DeviceApi", "members/de.ixreria.sonntag.and.jsapi.DeviceApi", true, DeviceApi.class);
  }
  @Override
  public void attach(Linker linker) {
    deviceUtils = (Binding<DeviceUtils>) linker.requestBinding("de.ixreria.sonntag.and.utils.DeviceUtils", DeviceApi.class);
    networkUtils = (Binding<NetworkUtils>) linker.requestBinding("de.ixreria.sonntag.and.utils.NetworkUtils", DeviceApi.class);
    purchasingServiceFactory = (Binding<PurchasingServiceFactory>) linker.requestBinding("de.ixreria.sonntag.and.purchasing.PurchasingServiceFactory", DeviceApi.class);
    supertype = (Binding<JsApiService>) linker.requestBinding("members/de.ixreria.sonntag.and.jsapi.JsApiService", DeviceApi.class, false, true);
  }
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(deviceUtils);
    getBindings.add(networkUtils);
    getBindings.add(purchasingServiceFactory);
    injectMembersBindings.add(supertype);
  }
  @Override
  public DeviceApi get() {
    DeviceApi result = new DeviceApi(deviceUtils.get(), networkUtils.get(), purchasingServiceFactory.get());
    injectMembers(result);
    return result;
  }
  @Override
  public void injectMembers(DeviceApi object) {
    supertype.injectMembers(object);
  }
}

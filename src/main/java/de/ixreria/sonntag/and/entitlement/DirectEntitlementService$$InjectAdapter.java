/*
 * Tells the dependency-injection container how to build a DirectEntitlementService through its
 * constructor. attach looks up one binding per constructor argument, getDependencies lists all
 * five as bindings needed to provide the service, and get resolves each binding and passes the
 * results to the constructor in its parameter order. attach must have run before get, since get
 * reads every binding field.
 */
package de.ixreria.sonntag.and.entitlement;

import dagger.internal.Binding;
import dagger.internal.Linker;

import de.ixreria.sonntag.and.configuration.SettingsService;
import de.ixreria.sonntag.and.signal.SignalFactory;
import de.ixreria.sonntag.and.utils.DeviceUtils;
import de.ixreria.sonntag.and.utils.HttpUtils;

import java.util.Set;

import javax.inject.Provider;

public final class DirectEntitlementService$$InjectAdapter extends Binding<DirectEntitlementService>
                                                           implements
                                                             Provider<DirectEntitlementService> {
  private Binding<SignalFactory> signalFactory;
  private Binding<HttpUtils> httpUtils;
  private Binding<SettingsService> settingsService;
  private Binding<DeviceUtils> deviceUtils;
  private Binding<DirectEntitlementParser> xmlParser;

  public DirectEntitlementService$$InjectAdapter() {
    // The true flag registers the service as a singleton.
    super("de.ixreria.sonntag.and.entitlement.DirectEntitlementService", "members/de.ixreria.sonntag.and.entitlement.DirectEntitlementService", true, DirectEntitlementService.class);
  }

  @Override public void attach(Linker linker) {
    signalFactory = (Binding<SignalFactory>) linker.requestBinding("de.ixreria.sonntag.and.signal.SignalFactory", DirectEntitlementService.class);
    httpUtils = (Binding<HttpUtils>) linker.requestBinding("de.ixreria.sonntag.and.utils.HttpUtils", DirectEntitlementService.class);
    settingsService = (Binding<SettingsService>) linker.requestBinding("de.ixreria.sonntag.and.configuration.SettingsService", DirectEntitlementService.class);
    deviceUtils = (Binding<DeviceUtils>) linker.requestBinding("de.ixreria.sonntag.and.utils.DeviceUtils", DirectEntitlementService.class);
    // The parser is requested by its provide key, without the members/ prefix, because the service
    // receives a constructed parser rather than injecting members into one.
    xmlParser = (Binding<DirectEntitlementParser>) linker.requestBinding("de.ixreria.sonntag.and.entitlement.DirectEntitlementParser", DirectEntitlementService.class);
  }

  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(signalFactory);
    getBindings.add(httpUtils);
    getBindings.add(settingsService);
    getBindings.add(deviceUtils);
    getBindings.add(xmlParser);
  }

  @Override public DirectEntitlementService get() {
    // Argument order here must match the constructor signature.
    return new DirectEntitlementService(signalFactory.get(), httpUtils.get(), settingsService.get(), deviceUtils.get(), xmlParser.get());
  }

}

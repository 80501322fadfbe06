/*
 * Dagger binding that creates LibraryActivity instances and fills their eight injected fields. It
 * then hands the same object to the binding for PurchasingActivity, so the inherited injected
 * fields are filled too. attach resolves every dependency binding by key and must run before get
 * or injectMembers. getDependencies reports all nine bindings, the supertype included, as
 * members-injection dependencies so the linker links them. Each get builds a new activity, because
 * the binding is not a singleton.
 */
package de.ixreria.sonntag.and;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.ixreria.sonntag.and.auth.AuthProgressDialogFactory;
import de.ixreria.sonntag.and.auth.AuthenticationHandlerFactory;
import de.ixreria.sonntag.and.configuration.SettingsService;
import de.ixreria.sonntag.and.library.model.LibraryModel;
import de.ixreria.sonntag.and.purchasing.PurchasingActivity;
import de.ixreria.sonntag.and.utils.AssetUtils;
import de.ixreria.sonntag.and.utils.DeviceUtils;
import de.ixreria.sonntag.and.utils.ExternalIntentHandler;
import de.ixreria.sonntag.and.utils.NetworkUtils;

import java.util.Set;

import javax.inject.Provider;

public final class LibraryActivity$$InjectAdapter extends Binding<LibraryActivity> implements MembersInjector<LibraryActivity>, Provider<LibraryActivity> {
  private Binding<AssetUtils> _assetUtils;
  private Binding<AuthProgressDialogFactory> _authProgressDialogFactory;
  private Binding<AuthenticationHandlerFactory> _authenticationHandlerFactory;
  private Binding<DeviceUtils> _deviceUtils;
  private Binding<ExternalIntentHandler> _externalIntentHandler;
  private Binding<LibraryModel> _libraryModel;
  private Binding<NetworkUtils> _networkUtils;
  private Binding<SettingsService> _settingsService;
  /**
   * Members-only binding for the superclass, used only to inject fields declared on
   * PurchasingActivity and never to construct anything.
   */
  private Binding<PurchasingActivity> supertype;

  public LibraryActivity$$InjectAdapter() {
    // The first key serves requests for the activity as a value, and the members/ key serves
    // requests to inject an existing instance.
    super("de.ixreria.sonntag.and.LibraryActivity", "members/de.ixreria.sonntag.and.LibraryActivity", NOT_SINGLETON, LibraryActivity.class);
  }

  @Override
  public void attach(Linker linker) {
    _deviceUtils = (Binding<DeviceUtils>) linker.requestBinding("de.ixreria.sonntag.and.utils.DeviceUtils", LibraryActivity.class);
    _libraryModel = (Binding<LibraryModel>) linker.requestBinding("de.ixreria.sonntag.and.library.model.LibraryModel", LibraryActivity.class);
    _externalIntentHandler = (Binding<ExternalIntentHandler>) linker.requestBinding("de.ixreria.sonntag.and.utils.ExternalIntentHandler", LibraryActivity.class);
    _authenticationHandlerFactory = (Binding<AuthenticationHandlerFactory>) linker.requestBinding("de.ixreria.sonntag.and.auth.AuthenticationHandlerFactory", LibraryActivity.class);
    _authProgressDialogFactory = (Binding<AuthProgressDialogFactory>) linker.requestBinding("de.ixreria.sonntag.and.auth.AuthProgressDialogFactory", LibraryActivity.class);
    _networkUtils = (Binding<NetworkUtils>) linker.requestBinding("de.ixreria.sonntag.and.utils.NetworkUtils", LibraryActivity.class);
    _settingsService = (Binding<SettingsService>) linker.requestBinding("de.ixreria.sonntag.and.configuration.SettingsService", LibraryActivity.class);
    _assetUtils = (Binding<AssetUtils>) linker.requestBinding("de.ixreria.sonntag.and.utils.AssetUtils", LibraryActivity.class);
    // The members/ prefix asks for field injection only. The false flag means the superclass need
    // not declare injections of its own, and the true flag marks the request as coming from a
    // library.
    supertype = (Binding<PurchasingActivity>) linker.requestBinding("members/de.ixreria.sonntag.and.purchasing.PurchasingActivity", LibraryActivity.class, false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(_deviceUtils);
    injectMembersBindings.add(_libraryModel);
    injectMembersBindings.add(_externalIntentHandler);
    injectMembersBindings.add(_authenticationHandlerFactory);
    injectMembersBindings.add(_authProgressDialogFactory);
    injectMembersBindings.add(_networkUtils);
    injectMembersBindings.add(_settingsService);
    injectMembersBindings.add(_assetUtils);
    // The supertype is listed so that the linker links it before injectMembers calls it.
    injectMembersBindings.add(supertype);
  }

  @Override
  public LibraryActivity get() {
    // The activity's constructor also injects through the application graph, so an instance
    // obtained here has its fields set twice.
    LibraryActivity result = new LibraryActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(LibraryActivity object) {
    // Fields are assigned directly, which requires them to be non-private and in this adapter's
    // package.
    object._deviceUtils = _deviceUtils.get();
    object._libraryModel = _libraryModel.get();
    object._externalIntentHandler = _externalIntentHandler.get();
    object._authenticationHandlerFactory = _authenticationHandlerFactory.get();
    object._authProgressDialogFactory = _authProgressDialogFactory.get();
    object._networkUtils = _networkUtils.get();
    object._settingsService = _settingsService.get();
    object._assetUtils = _assetUtils.get();
    // Runs after the subclass fields and fills the PurchasingActivity fields on the same object,
    // which this adapter would otherwise leave unset.
    supertype.injectMembers(object);
  }

}

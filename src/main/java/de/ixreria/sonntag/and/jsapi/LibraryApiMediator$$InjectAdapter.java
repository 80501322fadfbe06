/*
 * Gives LibraryApiMediator its field injection. attach resolves bindings for the eight service
 * types plus JsApiMediator's members binding. injectMembers assigns each service to its field,
 * then runs the superclass injection that sets _threadUtils. Every dependency is reported as a
 * members dependency because the mediator has no injectable constructor and only has its fields
 * filled.
 */
package de.ixreria.sonntag.and.jsapi;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class LibraryApiMediator$$InjectAdapter extends Binding<LibraryApiMediator> implements MembersInjector<LibraryApiMediator> {
	private Binding<AnalyticsApi> _analyticsApi;
	private Binding<AuthenticationApi> _authenticationApi;
	private Binding<ConfigurationApi> _configurationApi;
	private Binding<DeviceApi> _deviceApi;
	private Binding<DialogApi> _dialogApi;
	private Binding<LibraryApi> _libraryApi;
	private Binding<SettingsApi> _settingsApi;
	private Binding<TransactionApi> _transactionApi;
	private Binding<JsApiMediator> supertype;

	public LibraryApiMediator$$InjectAdapter() {
		// The null provide key means this binding can only inject an existing LibraryApiMediator
		// and never constructs one.
		super(null, "members/de.ixreria.sonntag.and.jsapi.LibraryApiMediator", false, LibraryApiMediator.class);
	}

	@Override
	@SuppressWarnings("unchecked")
	public void attach(Linker linker) {
		_authenticationApi = (Binding<AuthenticationApi>) linker.requestBinding("de.ixreria.sonntag.and.jsapi.AuthenticationApi", LibraryApiMediator.class);
		_libraryApi = (Binding<LibraryApi>) linker.requestBinding("de.ixreria.sonntag.and.jsapi.LibraryApi", LibraryApiMediator.class);
		_transactionApi = (Binding<TransactionApi>) linker.requestBinding("de.ixreria.sonntag.and.jsapi.TransactionApi", LibraryApiMediator.class);
		_dialogApi = (Binding<DialogApi>) linker.requestBinding("de.ixreria.sonntag.and.jsapi.DialogApi", LibraryApiMediator.class);
		_deviceApi = (Binding<DeviceApi>) linker.requestBinding("de.ixreria.sonntag.and.jsapi.DeviceApi", LibraryApiMediator.class);
		_settingsApi = (Binding<SettingsApi>) linker.requestBinding("de.ixreria.sonntag.and.jsapi.SettingsApi", LibraryApiMediator.class);
		_configurationApi = (Binding<ConfigurationApi>) linker.requestBinding("de.ixreria.sonntag.and.jsapi.ConfigurationApi", LibraryApiMediator.class);
		_analyticsApi = (Binding<AnalyticsApi>) linker.requestBinding("de.ixreria.sonntag.and.jsapi.AnalyticsApi", LibraryApiMediator.class);
		// Requested by its members key, so it injects JsApiMediator's fields into this object
		// rather than supplying a new instance.
		supertype = (Binding<JsApiMediator>) linker.requestBinding("members/de.ixreria.sonntag.and.jsapi.JsApiMediator", LibraryApiMediator.class, false, true);
	}

	@Override
	public void getDependencies(Set<Binding<?>> get, Set<Binding<?>> injectMembers) {
		injectMembers.add(_authenticationApi);
		injectMembers.add(_libraryApi);
		injectMembers.add(_transactionApi);
		injectMembers.add(_dialogApi);
		injectMembers.add(_deviceApi);
		injectMembers.add(_settingsApi);
		injectMembers.add(_configurationApi);
		injectMembers.add(_analyticsApi);
		injectMembers.add(supertype);
	}

	@Override
	public void injectMembers(LibraryApiMediator object) {
		object._authenticationApi = _authenticationApi.get();
		// LibraryApi's binding is a singleton, so every mediator receives the same instance; that
		// sharing is what lets one service record several mediators.
		object._libraryApi = _libraryApi.get();
		object._transactionApi = _transactionApi.get();
		object._dialogApi = _dialogApi.get();
		object._deviceApi = _deviceApi.get();
		object._settingsApi = _settingsApi.get();
		object._configurationApi = _configurationApi.get();
		object._analyticsApi = _analyticsApi.get();
		// Runs after the subclass fields, so _threadUtils ends up set the same way as for a plain
		// JsApiMediator.
		supertype.injectMembers(object);
	}

}

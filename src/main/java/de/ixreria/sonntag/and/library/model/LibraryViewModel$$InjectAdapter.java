/*
 * Dagger binding that builds the singleton LibraryViewModel and fills its injected fields. The
 * linker calls attach first, which looks up each dependency by its fully qualified type key.
 * getDependencies then reports two groups: the bindings needed to call the constructor and the
 * bindings needed for field injection. get calls the constructor with the first group and hands
 * the new object to injectMembers, which assigns the five package-private fields. So attach must
 * run before get or injectMembers, or every binding field is still null.
 */
package de.ixreria.sonntag.and.library.model;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.ixreria.sonntag.and.configuration.SettingsService;
import de.ixreria.sonntag.and.library.operation.OperationManager;
import de.ixreria.sonntag.and.signal.SignalFactory;
import de.ixreria.sonntag.and.utils.RenditionUtils;
import de.ixreria.sonntag.and.utils.concurrent.BackgroundExecutor;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding for {@link LibraryViewModel} that handles injection of the
 * annotated constructor, and fields.
 */
public final class LibraryViewModel$$InjectAdapter extends Binding<LibraryViewModel> implements MembersInjector<LibraryViewModel>, Provider<LibraryViewModel> {
	private Binding<BackgroundExecutor> _executorBinding;
	private Binding<LibraryModel> _libraryModelBinding;
	private Binding<OperationManager> _operationManagerBinding;
	private Binding<RenditionUtils> _renditionUtilsBinding;
	private Binding<SettingsService> _settingsServiceBinding;
	private Binding<LibraryModel> _libraryModelParamBinding;
	private Binding<SignalFactory> _signalFactoryParamBinding;

	public LibraryViewModel$$InjectAdapter() {
		// The first key serves get and the "members/" key serves injectMembers; true marks the
		// binding as a singleton.
		super("de.ixreria.sonntag.and.library.model.LibraryViewModel", "members/de.ixreria.sonntag.and.library.model.LibraryViewModel", true, LibraryViewModel.class);
	}

	@SuppressWarnings("unchecked")
	@Override public void attach(Linker linker) {
		_signalFactoryParamBinding = (Binding<SignalFactory>)linker.requestBinding("de.ixreria.sonntag.and.signal.SignalFactory", LibraryViewModel.class);
		// LibraryModel is requested twice under the same key: one binding feeds the constructor
		// parameter and the other the _libraryModel field.
		_libraryModelParamBinding = (Binding<LibraryModel>)linker.requestBinding("de.ixreria.sonntag.and.library.model.LibraryModel", LibraryViewModel.class);
		_libraryModelBinding = (Binding<LibraryModel>)linker.requestBinding("de.ixreria.sonntag.and.library.model.LibraryModel", LibraryViewModel.class);
		_executorBinding = (Binding<BackgroundExecutor>)linker.requestBinding("de.ixreria.sonntag.and.utils.concurrent.BackgroundExecutor", LibraryViewModel.class);
		_renditionUtilsBinding = (Binding<RenditionUtils>)linker.requestBinding("de.ixreria.sonntag.and.utils.RenditionUtils", LibraryViewModel.class);
		_settingsServiceBinding = (Binding<SettingsService>)linker.requestBinding("de.ixreria.sonntag.and.configuration.SettingsService", LibraryViewModel.class);
		_operationManagerBinding = (Binding<OperationManager>)linker.requestBinding("de.ixreria.sonntag.and.library.operation.OperationManager", LibraryViewModel.class);
	}

	/**
	 * getBindings collects the constructor parameters and injectMembersBindings the fields, so the
	 * linker can resolve both before the first get.
	 */
	@Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
		getBindings.add(_signalFactoryParamBinding);
		getBindings.add(_libraryModelParamBinding);
		injectMembersBindings.add(_libraryModelBinding);
		injectMembersBindings.add(_executorBinding);
		injectMembersBindings.add(_renditionUtilsBinding);
		injectMembersBindings.add(_settingsServiceBinding);
		injectMembersBindings.add(_operationManagerBinding);
	}

	@Override public LibraryViewModel get() {
		// Arguments follow the constructor's order, SignalFactory then LibraryModel; fields are
		// filled only after construction returns.
		LibraryViewModel result = new LibraryViewModel(_signalFactoryParamBinding.get(), _libraryModelParamBinding.get());
		injectMembers(result);
		return result;
	}

	/**
	 * Overwrites each field on every call, including fields already set on the object.
	 */
	@Override public void injectMembers(LibraryViewModel object) {
		object._libraryModel = _libraryModelBinding.get();
		object._executor = _executorBinding.get();
		object._renditionUtils = _renditionUtilsBinding.get();
		object._settingsService = _settingsServiceBinding.get();
		object._operationManager = _operationManagerBinding.get();
	}

}

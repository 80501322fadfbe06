package de.ixreria.sonntag.and.library.model;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.ixreria.sonntag.and.auth.AuthenticationProvider;
import de.ixreria.sonntag.and.configuration.SettingsService;
import de.ixreria.sonntag.and.library.operation.OperationFactory;
import de.ixreria.sonntag.and.model.FolioFactory;
import de.ixreria.sonntag.and.persistence.PersistenceManager;
import de.ixreria.sonntag.and.signal.SignalFactory;
import de.ixreria.sonntag.and.utils.AssetUtils;
import de.ixreria.sonntag.and.utils.concurrent.BackgroundExecutor;

import java.util.Set;

import javax.inject.Provider;

/**
 * Binds the dependency specified by the {@code @Inject}\-annotated constructor, fields and methods
 * in {@link LibraryModel}. Note that this ignores any {@link dagger.Module} methods.
 *
 * @see LibraryModel
 * @generated
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class LibraryModel$$InjectAdapter extends Binding<LibraryModel> implements Provider<LibraryModel>, MembersInjector<LibraryModel> {
  private Binding<SignalFactory> signalFactory;
  private Binding<AuthenticationProvider> _authenticationProvider;
  private Binding<PersistenceManager> _persistenceManager;
  private Binding<OperationFactory> _operationFactory;
  private Binding<BackgroundExecutor> _executor;
  private Binding<SignalFactory> _signalFactory;
  private Binding<FolioFactory> _folioFactory;
  private Binding<AssetUtils> _assetUtils;
  private Binding<SettingsService> _settingsService;

  public LibraryModel$$InjectAdapter() {
    super("de.ixreria.sonntag.and.library.model.LibraryModel", "members/de.ixreria.sonntag.and.library.model.LibraryModel", true, LibraryModel.class);
  }
  
  @Override
  public void attach(Linker linker) {
    signalFactory = (Binding<SignalFactory>) linker.requestBinding("de.ixreria.sonntag.and.signal.SignalFactory", LibraryModel.class);
    _authenticationProvider = (Binding<AuthenticationProvider>) linker.requestBinding("de.ixreria.sonntag.and.auth.AuthenticationProvider", LibraryModel.class);
    _persistenceManager = (Binding<PersistenceManager>) linker.requestBinding("de.ixreria.sonntag.and.persistence.PersistenceManager", LibraryModel.class);
    _operationFactory = (Binding<OperationFactory>) linker.requestBinding("de.ixreria.sonntag.and.library.operation.OperationFactory", LibraryModel.class);
    _executor = (Binding<BackgroundExecutor>) linker.requestBinding("de.ixreria.sonntag.and.utils.concurrent.BackgroundExecutor", LibraryModel.class);
    _signalFactory = (Binding<SignalFactory>) linker.requestBinding("de.ixreria.sonntag.and.signal.SignalFactory", LibraryModel.class);
    _folioFactory = (Binding<FolioFactory>) linker.requestBinding("de.ixreria.sonntag.and.model.FolioFactory", LibraryModel.class);
    _assetUtils = (Binding<AssetUtils>) linker.requestBinding("de.ixreria.sonntag.and.utils.AssetUtils", LibraryModel.class);
    _settingsService = (Binding<SettingsService>) linker.requestBinding("de.ixreria.sonntag.and.configuration.SettingsService", LibraryModel.class);
  }
  
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(signalFactory);
    getBindings.add(_authenticationProvider);
    injectMembersBindings.add(_persistenceManager);
    injectMembersBindings.add(_operationFactory);
    injectMembersBindings.add(_executor);
    injectMembersBindings.add(_signalFactory);
    injectMembersBindings.add(_folioFactory);
    injectMembersBindings.add(_assetUtils);
    injectMembersBindings.add(_settingsService);
  }
  
  @Override
  public LibraryModel get() {
    LibraryModel result = new LibraryModel(signalFactory.get(), _authenticationProvider.get());
    injectMembers(result);
    return result;
  }
  
  @Override
  public void injectMembers(LibraryModel object) {
    object._persistenceManager = _persistenceManager.get();
    object._operationFactory = _operationFactory.get();
    object._executor = _executor.get();
    object._signalFactory = _signalFactory.get();
    object._folioFactory = _folioFactory.get();
    object._assetUtils = _assetUtils.get();
    object._settingsService = _settingsService.get();
  }

}

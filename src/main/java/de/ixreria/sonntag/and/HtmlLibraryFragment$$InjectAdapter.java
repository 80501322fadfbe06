/*
 * Dagger binding that supplies HtmlLibraryFragment instances and fills their three injected
 * fields. The linker first calls attach to resolve a binding for each dependency by its fully
 * qualified key. getDependencies then reports those bindings as members-injection dependencies,
 * and get and injectMembers read them afterwards, so attach must run before either. Each get
 * builds a new fragment, since the binding is registered as not a singleton.
 */
package de.ixreria.sonntag.and;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.ixreria.sonntag.and.analytics.TrackerServiceUtils;
import de.ixreria.sonntag.and.configuration.SettingsService;
import de.ixreria.sonntag.and.utils.PreferencesService;

import java.util.Set;

import javax.inject.Provider;

public final class HtmlLibraryFragment$$InjectAdapter extends Binding<HtmlLibraryFragment> implements MembersInjector<HtmlLibraryFragment>, Provider<HtmlLibraryFragment> {
  private Binding<PreferencesService> _preferencesService;
  private Binding<SettingsService> _settingsService;
  private Binding<TrackerServiceUtils> _trackerServiceUtils;

  public HtmlLibraryFragment$$InjectAdapter() {
    // The first key serves requests for the fragment as a value, and the members/ key serves
    // requests to inject an existing instance.
    super("de.ixreria.sonntag.and.HtmlLibraryFragment", "members/de.ixreria.sonntag.and.HtmlLibraryFragment", NOT_SINGLETON, HtmlLibraryFragment.class);
  }

  @Override
  public void attach(Linker linker) {
    _preferencesService = (Binding<PreferencesService>) linker.requestBinding("de.ixreria.sonntag.and.utils.PreferencesService", HtmlLibraryFragment.class);
    _settingsService = (Binding<SettingsService>) linker.requestBinding("de.ixreria.sonntag.and.configuration.SettingsService", HtmlLibraryFragment.class);
    _trackerServiceUtils = (Binding<TrackerServiceUtils>) linker.requestBinding("de.ixreria.sonntag.and.analytics.TrackerServiceUtils", HtmlLibraryFragment.class);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(_preferencesService);
    injectMembersBindings.add(_settingsService);
    injectMembersBindings.add(_trackerServiceUtils);
  }

  @Override
  public HtmlLibraryFragment get() {
    HtmlLibraryFragment result = new HtmlLibraryFragment();
    // The fragment's constructor already injects itself through the application graph, so these
    // fields are assigned again here.
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(HtmlLibraryFragment object) {
    // Direct assignment relies on the fragment's fields being non-private and in this adapter's
    // package.
    object._preferencesService = _preferencesService.get();
    object._settingsService = _settingsService.get();
    object._trackerServiceUtils = _trackerServiceUtils.get();
  }

}

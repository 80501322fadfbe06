/*
 * Builds and injects ReadingApi. attach resolves the FolioViewModel binding and FolioApiService's
 * members binding. get constructs ReadingApi with the view model, then runs the superclass member
 * injection on the new instance. getDependencies lists the view model as a constructor dependency
 * and the superclass as a members dependency.
 */
package de.ixreria.sonntag.and.jsapi;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.ixreria.sonntag.and.folioview.model.FolioViewModel;

import java.util.Set;

import javax.inject.Provider;

public final class ReadingApi$$InjectAdapter extends Binding<ReadingApi> implements MembersInjector<ReadingApi>, Provider<ReadingApi> {
	private Binding<FolioViewModel> folioViewModel;
	private Binding<FolioApiService> supertype;

	public ReadingApi$$InjectAdapter() {
		// The true flag makes this a singleton binding, so all requesters share one ReadingApi.
		super("de.ixreria.sonntag.and.jsapi.ReadingApi", "members/de.ixreria.sonntag.and.jsapi.ReadingApi", true, ReadingApi.class);
	}

	@Override
	@SuppressWarnings("unchecked")
	public void attach(Linker linker) {
		folioViewModel = (Binding<FolioViewModel>) linker.requestBinding("de.ixreria.sonntag.and.folioview.model.FolioViewModel", ReadingApi.class);
		supertype = (Binding<FolioApiService>) linker.requestBinding("members/de.ixreria.sonntag.and.jsapi.FolioApiService", ReadingApi.class, false, true);
	}

	@Override
	public void getDependencies(Set<Binding<?>> get, Set<Binding<?>> injectMembers) {
		get.add(folioViewModel);
		injectMembers.add(supertype);
	}

	@Override
	public ReadingApi get() {
		ReadingApi result = new ReadingApi(folioViewModel.get());
		injectMembers(result);
		return result;
	}

	@Override
	public void injectMembers(ReadingApi object) {
		supertype.injectMembers(object);
	}

}

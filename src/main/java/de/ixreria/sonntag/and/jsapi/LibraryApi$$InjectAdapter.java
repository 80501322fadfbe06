/*
 * Builds and injects LibraryApi. attach resolves the LibraryModel binding and FolioApiService's
 * members binding. get constructs LibraryApi with the model, then runs the superclass member
 * injection on the new instance. getDependencies reports the model as a constructor dependency and
 * the superclass as a members dependency.
 */
package de.ixreria.sonntag.and.jsapi;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.ixreria.sonntag.and.library.model.LibraryModel;

import java.util.Set;

import javax.inject.Provider;

public final class LibraryApi$$InjectAdapter extends Binding<LibraryApi> implements MembersInjector<LibraryApi>, Provider<LibraryApi> {
	private Binding<LibraryModel> libraryModel;
	private Binding<FolioApiService> supertype;

	public LibraryApi$$InjectAdapter() {
		// The true flag makes this a singleton binding, so every requester shares one LibraryApi.
		super("de.ixreria.sonntag.and.jsapi.LibraryApi", "members/de.ixreria.sonntag.and.jsapi.LibraryApi", true, LibraryApi.class);
	}

	@Override
	@SuppressWarnings("unchecked")
	public void attach(Linker linker) {
		libraryModel = (Binding<LibraryModel>) linker.requestBinding("de.ixreria.sonntag.and.library.model.LibraryModel", LibraryApi.class);
		supertype = (Binding<FolioApiService>) linker.requestBinding("members/de.ixreria.sonntag.and.jsapi.FolioApiService", LibraryApi.class, false, true);
	}

	@Override
	public void getDependencies(Set<Binding<?>> get, Set<Binding<?>> injectMembers) {
		get.add(libraryModel);
		injectMembers.add(supertype);
	}

	@Override
	public LibraryApi get() {
		LibraryApi result = new LibraryApi(libraryModel.get());
		injectMembers(result);
		return result;
	}

	@Override
	public void injectMembers(LibraryApi object) {
		supertype.injectMembers(object);
	}

}

/*
 * Dagger binding that only performs field injection on ArticleParse, which the graph never
 * constructs itself. attach looks up the five service dependencies by type key and also the
 * members binding of the Operation superclass. getDependencies reports all six as injection
 * dependencies, so the linker resolves them before use. injectMembers sets the subclass fields
 * first and then delegates to the superclass binding, so fields declared on Operation are filled
 * as well. attach must run before injectMembers.
 */
package de.ixreria.sonntag.and.library.operation;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.ixreria.sonntag.and.foliomodel.parser.FolioXmlReader;
import de.ixreria.sonntag.and.logging.LoggingService;
import de.ixreria.sonntag.and.persistence.PersistenceManager;
import de.ixreria.sonntag.and.utils.FileUtils;
import de.ixreria.sonntag.and.utils.factories.StreamFactory;

import java.util.Set;

/**
 * A binding for {@link ArticleParse} that handles injection of fields.
 */
public final class ArticleParse$$InjectAdapter extends Binding<ArticleParse> implements MembersInjector<ArticleParse> {
	private Binding<FileUtils> _fileUtils;
	private Binding<FolioXmlReader> _folioXmlReader;
	private Binding<LoggingService> _loggingService;
	private Binding<PersistenceManager> _persistenceManager;
	private Binding<StreamFactory> _streamFactory;
	private Binding<Operation> supertype;

	public ArticleParse$$InjectAdapter() {
		// A null provide key means no provider exists for ArticleParse, only members injection,
		// and false means it is not a singleton.
		super(null, "members/de.ixreria.sonntag.and.library.operation.ArticleParse", false, ArticleParse.class);
	}

	@SuppressWarnings("unchecked")
	@Override public void attach(Linker linker) {
		_folioXmlReader = (Binding<FolioXmlReader>)linker.requestBinding("de.ixreria.sonntag.and.foliomodel.parser.FolioXmlReader", ArticleParse.class);
		_streamFactory = (Binding<StreamFactory>)linker.requestBinding("de.ixreria.sonntag.and.utils.factories.StreamFactory", ArticleParse.class);
		_fileUtils = (Binding<FileUtils>)linker.requestBinding("de.ixreria.sonntag.and.utils.FileUtils", ArticleParse.class);
		_persistenceManager = (Binding<PersistenceManager>)linker.requestBinding("de.ixreria.sonntag.and.persistence.PersistenceManager", ArticleParse.class);
		_loggingService = (Binding<LoggingService>)linker.requestBinding("de.ixreria.sonntag.and.logging.LoggingService", ArticleParse.class);
		// Requested by the "members/" key, so it injects Operation's own fields onto the same
		// object.
		supertype = (Binding<Operation>)linker.requestBinding("members/de.ixreria.sonntag.and.library.operation.Operation", ArticleParse.class, false, true);
	}

	@Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
		injectMembersBindings.add(_folioXmlReader);
		injectMembersBindings.add(_streamFactory);
		injectMembersBindings.add(_fileUtils);
		injectMembersBindings.add(_persistenceManager);
		injectMembersBindings.add(_loggingService);
		injectMembersBindings.add(supertype);
	}

	@Override public void injectMembers(ArticleParse object) {
		object._folioXmlReader = _folioXmlReader.get();
		object._streamFactory = _streamFactory.get();
		object._fileUtils = _fileUtils.get();
		object._persistenceManager = _persistenceManager.get();
		object._loggingService = _loggingService.get();
		// Runs after the subclass fields, completing injection of the inherited ones.
		supertype.injectMembers(object);
	}

}

/*
 * Builds each operation from its constructor arguments, then lets the Dagger object graph fill its
 * @Inject fields. That way the operation has its services and the OperationManager before start is
 * called.
 */
package de.ixreria.sonntag.and.library.operation;

import android.app.Activity;

import de.ixreria.sonntag.and.library.model.LibraryModel;
import de.ixreria.sonntag.and.model.Folio;
import de.ixreria.sonntag.and.purchasing.PurchasingService;

import dagger.ObjectGraph;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Creates operations with their members injected from the application graph.
 */
@Singleton
public class OperationFactory {
    private final ObjectGraph _graph;

    @Inject
    public OperationFactory(ObjectGraph graph) {
        _graph = graph;
    }

    public LibraryUpdate createUpdate(LibraryModel libraryModel) {
        // ObjectGraph.inject returns the same instance it was given, with its fields filled.
        return _graph.inject(new LibraryUpdate(libraryModel));
    }

    public SignIn createSignIn(String username, String password, Activity activity) {
        // The sign-in gets the LibraryModel from the graph rather than from a parameter.
        return _graph.inject(new SignIn(_graph.get(LibraryModel.class), username, password));
    }

    public SignOut createSignOut() {
        // The sign-out also takes the LibraryModel from the graph.
        return _graph.inject(new SignOut(_graph.get(LibraryModel.class)));
    }

    public Subscribe createSubscribe(LibraryModel libraryModel, String productId,
                                     PurchasingService.PurchaseResponse purchaseResponse) {
        return _graph.inject(new Subscribe(libraryModel, productId, purchaseResponse));
    }

    /**
     * firstArticleIndex chooses the article parsed first; an index outside 1 to size minus 1 keeps
     * the folio's order.
     */
    public FolioParse createFolioParse(Folio folio, int firstArticleIndex) {
        return _graph.inject(new FolioParse(folio, firstArticleIndex));
    }

    public FolioDownload createFolioDownload(Folio folio) {
        return _graph.inject(new FolioDownload(folio));
    }

    public FolioArchive createFolioArchive(Folio folio) {
        return _graph.inject(new FolioArchive(folio));
    }

    public ArticleParse createArticleParse(de.ixreria.sonntag.and.model.Article article, boolean isRightBinding) {
        return _graph.inject(new ArticleParse(article, isRightBinding));
    }
}

/*
 * Creates the HUD and folio view controllers for an activity and folio. It hands each one the
 * NavigationController and ThreadUtils it was injected with.
 */
package de.ixreria.sonntag.and.folioview.controller;

import de.ixreria.sonntag.and.folioview.FolioActivity;
import de.ixreria.sonntag.and.model.Folio;
import de.ixreria.sonntag.and.utils.concurrent.ThreadUtils;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * A single instance, so every folio controller navigates through the same NavigationController.
 */
@Singleton
public class ViewControllerFactory {
    private final NavigationController _navigationController;
    private final ThreadUtils _threadUtils;

    @Inject
    public ViewControllerFactory(NavigationController navigationController, ThreadUtils threadUtils) {
        _navigationController = navigationController;
        _threadUtils = threadUtils;
    }

    public HudViewController createHudViewController(FolioActivity activity, Folio folio) {
        return new HudViewController(activity, folio, _threadUtils);
    }

    public FolioViewController createFolioController(Folio folio, FolioActivity activity) {
        return new FolioViewController(folio, activity, _navigationController, _threadUtils);
    }
}

package de.ixreria.sonntag.and.folioview.controller;

import de.ixreria.sonntag.and.folioview.FolioActivity;
import de.ixreria.sonntag.and.model.Folio;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class ViewControllerFactory {
    @Inject
    public ViewControllerFactory() {
    }

    public HudViewController createHudViewController(FolioActivity activity, Folio folio) {
        return new HudViewController(activity, folio);
    }

    public FolioViewController createFolioController(Folio folio, FolioActivity activity) {
        return new FolioViewController(folio, activity);
    }
}

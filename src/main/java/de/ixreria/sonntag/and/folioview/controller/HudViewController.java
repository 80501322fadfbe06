package de.ixreria.sonntag.and.folioview.controller;

import de.ixreria.sonntag.and.folioview.FolioActivity;
import de.ixreria.sonntag.and.model.Folio;

/**
 * The heads-up display over the folio.
 */
public class HudViewController {
    HudViewController(FolioActivity activity, Folio folio) {
    }

    public void hideHud() {
        throw new UnsupportedOperationException("The HUD is not written yet");
    }

    public void showHud() {
        throw new UnsupportedOperationException("The HUD is not written yet");
    }

    public boolean hudIsVisible() {
        throw new UnsupportedOperationException("The HUD is not written yet");
    }

    public void startHudTimer() {
        throw new UnsupportedOperationException("The HUD is not written yet");
    }
}

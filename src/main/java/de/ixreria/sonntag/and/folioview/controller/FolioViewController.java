package de.ixreria.sonntag.and.folioview.controller;

import android.view.View;

import de.ixreria.sonntag.and.folioview.FolioActivity;
import de.ixreria.sonntag.and.model.Folio;

/**
 * Builds and owns the folio's view.
 */
public class FolioViewController {
    private final View _view;

    FolioViewController(Folio folio, FolioActivity activity) {
        throw new UnsupportedOperationException("The folio view is not written yet");
    }

    public View getView() {
        return _view;
    }

    public void onDestroy() {
    }
}

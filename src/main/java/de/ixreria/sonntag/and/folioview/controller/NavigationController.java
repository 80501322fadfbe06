package de.ixreria.sonntag.and.folioview.controller;

import de.ixreria.sonntag.and.model.Folio;
import de.ixreria.sonntag.and.signal.Signal;
import de.ixreria.sonntag.and.signal.SignalFactory;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Moves the reader between articles and keeps the reading positions it can go back to.
 */
@Singleton
public class NavigationController {
    private final SignalFactory.SignalImpl<Void> _newPositionSavedSignal;
    private final SignalFactory.SignalImpl<Void> _navigatedBackSignal;

    @Inject
    public NavigationController(SignalFactory signalFactory) {
        _newPositionSavedSignal = signalFactory.createSignal();
        _navigatedBackSignal = signalFactory.createSignal();
    }

    public void setCurrentFolio(Folio folio) {
        throw new UnsupportedOperationException("Navigation is not written yet");
    }

    public boolean canGoToPreviousReadingPosition() {
        throw new UnsupportedOperationException("Navigation is not written yet");
    }

    public Signal<Void> getNewPositionSavedSignal() {
        return _newPositionSavedSignal;
    }

    public Signal<Void> getNavigatedBackSignal() {
        return _navigatedBackSignal;
    }

    public void gotoLibrary() {
        throw new UnsupportedOperationException("Navigation is not written yet");
    }

    public void goToLastSavedPosition() {
        throw new UnsupportedOperationException("Navigation is not written yet");
    }
}

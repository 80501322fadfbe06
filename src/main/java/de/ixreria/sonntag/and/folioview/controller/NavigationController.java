package de.ixreria.sonntag.and.folioview.controller;

import android.app.Activity;
import android.content.Intent;

import de.ixreria.sonntag.and.LibraryActivity;
import de.ixreria.sonntag.and.MainApplication;
import de.ixreria.sonntag.and.model.Folio;
import de.ixreria.sonntag.and.model.ScrollPosition;
import de.ixreria.sonntag.and.signal.Signal;
import de.ixreria.sonntag.and.signal.SignalFactory;

import java.util.ArrayDeque;
import java.util.Deque;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Moves the reader between articles and keeps the reading positions it can go back to. The
 * positions belong to the current folio; another folio starts without any.
 */
@Singleton
public class NavigationController {
    private final SignalFactory.SignalImpl<Void> _newPositionSavedSignal;
    private final SignalFactory.SignalImpl<Void> _navigatedBackSignal;
    private final Deque<ScrollPosition> _savedPositions = new ArrayDeque<>();
    private Folio _currentFolio;

    @Inject
    public NavigationController(SignalFactory signalFactory) {
        _newPositionSavedSignal = signalFactory.createSignal();
        _navigatedBackSignal = signalFactory.createSignal();
    }

    public synchronized void setCurrentFolio(Folio folio) {
        if (folio != _currentFolio) {
            _savedPositions.clear();
            _currentFolio = folio;
        }
    }

    /**
     * Moves the reading position to the article, saving the position it leaves.
     */
    public void goToArticle(int index) {
        synchronized (this) {
            if (index == FolioViewController.getCurrentArticleIndex(_currentFolio)) {
                return;
            }
            _savedPositions.push(_currentFolio.getScrollPosition());
            _currentFolio.setScrollPosition(new ScrollPosition(index));
        }
        _newPositionSavedSignal.dispatch(null);
    }

    public synchronized boolean canGoToPreviousReadingPosition() {
        return !_savedPositions.isEmpty();
    }

    public Signal<Void> getNewPositionSavedSignal() {
        return _newPositionSavedSignal;
    }

    public Signal<Void> getNavigatedBackSignal() {
        return _navigatedBackSignal;
    }

    /**
     * Opens the library and closes the reader, the application's current activity.
     */
    public void gotoLibrary() {
        Activity reader = MainApplication.getCurrentActivity();
        Intent intent = new Intent(reader, LibraryActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        reader.startActivity(intent);
        reader.finish();
    }

    /**
     * Returns to the last saved reading position, if there is one.
     */
    public void goToLastSavedPosition() {
        synchronized (this) {
            if (_savedPositions.isEmpty()) {
                return;
            }
            _currentFolio.setScrollPosition(_savedPositions.pop());
        }
        _navigatedBackSignal.dispatch(null);
    }
}

package de.ixreria.sonntag.and.folioview.model;

import de.ixreria.sonntag.and.foliomodel.SupportedOrientations;
import de.ixreria.sonntag.and.model.Folio;
import de.ixreria.sonntag.and.model.Orientation;
import de.ixreria.sonntag.and.signal.ChangeSignalMessage;
import de.ixreria.sonntag.and.signal.Signal;
import de.ixreria.sonntag.and.signal.SignalFactory;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * The reader's state: the current folio and the orientation it is shown in.
 */
@Singleton
public class FolioViewModel {
    private final SignalFactory.SignalImpl<ChangeSignalMessage<Folio>> _currentFolioChangedSignal;
    private Folio _currentFolio;
    private Orientation _currentOrientation;

    @Inject
    public FolioViewModel(SignalFactory signalFactory) {
        _currentFolioChangedSignal = signalFactory.createSignal();
    }

    public Folio getCurrentFolio() {
        return _currentFolio;
    }

    /**
     * Fires the changed signal with the old and the new folio when the folio changes.
     */
    public void setCurrentFolio(Folio folio) {
        Folio old;
        synchronized (this) {
            old = _currentFolio;
            _currentFolio = folio;
        }
        if (old != folio) {
            _currentFolioChangedSignal.dispatch(new ChangeSignalMessage<>(old, folio));
        }
    }

    public Signal<ChangeSignalMessage<Folio>> getCurrentFolioChangedSignal() {
        return _currentFolioChangedSignal;
    }

    public Orientation getCurrentOrientation() {
        return _currentOrientation;
    }

    public void setCurrentOrientation(Orientation orientation) {
        _currentOrientation = orientation;
    }

    /**
     * The current folio's supported orientations; NONE without a folio.
     */
    public SupportedOrientations getOrientationToRequest() {
        return _currentFolio == null ? SupportedOrientations.NONE : _currentFolio.getSupportedOrientations();
    }
}

/*
 * Keeps the sorted, filtered list of folios the library shows and signals listeners when that list
 * changes. A change to the library model's currentStateChangingOperation property hooks the
 * running LibraryUpdate or SignOut operation. If that operation finishes without an error, the
 * folios are recomputed on the background executor. updateDisplayableFolios copies the model's
 * folios, drops those that are not shown or do not match the filter text, and sorts the rest. It
 * replaces the cached list and dispatches the changed signal only when the result differs. The
 * filter text is shared between threads through synchronized accessors.
 */
package de.ixreria.sonntag.and.library.model;

import com.google.common.base.Strings;

import de.ixreria.sonntag.and.MainApplication;
import de.ixreria.sonntag.and.configuration.SettingsService;
import de.ixreria.sonntag.and.library.operation.FolioArchive;
import de.ixreria.sonntag.and.library.operation.FolioDownload;
import de.ixreria.sonntag.and.library.operation.FolioDownloadProgress;
import de.ixreria.sonntag.and.library.operation.LibraryUpdate;
import de.ixreria.sonntag.and.library.operation.Operation;
import de.ixreria.sonntag.and.library.operation.OperationManager;
import de.ixreria.sonntag.and.library.operation.SignOut;
import de.ixreria.sonntag.and.model.Folio;
import de.ixreria.sonntag.and.model.PropertyChange;
import de.ixreria.sonntag.and.signal.Signal;
import de.ixreria.sonntag.and.signal.SignalFactory;
import de.ixreria.sonntag.and.utils.RenditionUtils;
import de.ixreria.sonntag.and.utils.concurrent.BackgroundExecutor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class LibraryViewModel {

    @Inject
    BackgroundExecutor _executor;
    @Inject
    LibraryModel _libraryModel;
    @Inject
    OperationManager _operationManager;
    @Inject
    RenditionUtils _renditionUtils;
    @Inject
    SettingsService _settingsService;

    /**
     * Dispatched with a null payload whenever _displayableFolios is replaced; listeners read the
     * new list through getDisplayableFolios.
     */
    private final SignalFactory.SignalImpl<Void> _changedSignal;
    /**
     * Stays null until the first update, so that first update always dispatches, even when its
     * list is empty.
     */
    private List<Folio> _displayableFolios = null;

    /**
     * Null or empty means no filtering; read and written only through the synchronized accessors.
     */
    private String _filterConstraint = null;

    private final Signal.Handler<List<PropertyChange<LibraryModel>>> _changeHandler = new Signal.Handler<List<PropertyChange<LibraryModel>>>() {
        @Override
        public void onDispatch(List<PropertyChange<LibraryModel>> list) {
            for (PropertyChange<LibraryModel> change : list) {
                // Only this property matters here; other property changes in the same batch are
                // skipped.
                if (change.getPropertyName().equals("currentStateChangingOperation")) {
                    Operation currentOp = _libraryModel.getCurrentStateChangingOperation();

                    if (currentOp instanceof LibraryUpdate || currentOp instanceof SignOut) {
                        // addOnce limits the handler to that operation's next work-done dispatch,
                        // so each refresh comes from one finished operation.
                        currentOp.getWorkDoneSignal().addOnce(_updateDoneHandler);
                    }
                }
            }
        }
    };

    private final Signal.Handler<Operation<Void>> _updateDoneHandler = new Signal.Handler<Operation<Void>>() {
        @Override
        public void onDispatch(Operation<Void> operation) {
            // A failed update or sign-out leaves the current list unchanged.
            if (operation.getThrowable() == null) {
                updateDisplayableFoliosAsync();
            }
        }
    };

    private final Signal.Handler<Operation<FolioDownloadProgress>> _folioDownloadDoneHandler = new Signal.Handler<Operation<FolioDownloadProgress>>() {
        @Override
        public void onDispatch(Operation<FolioDownloadProgress> operation) {
        }
    };

    private final Signal.Handler<Operation<Void>> _folioArchiveDoneHandler = new Signal.Handler<Operation<Void>>() {
        @Override
        public void onDispatch(Operation<Void> operation) {
        }
    };

    private final Signal.Handler<List<Operation<?>>> _operationAddedHandler = new Signal.Handler<List<Operation<?>>>() {
        @Override
        public void onDispatch(List<Operation<?>> t) {
            // Only the first element of the added batch is examined.
            Operation<?> operation = t.get(0);

            if (operation != null) {
                if (operation instanceof FolioDownload) {
                    ((FolioDownload) operation).getRemovedSignal().add(_folioDownloadDoneHandler);
                } else if (operation instanceof FolioArchive) {
                    ((FolioArchive) operation).getRemovedSignal().add(_folioArchiveDoneHandler);
                }
            }
        }
    };

    /**
     * Orders folios newest first, with null dates ahead of any date. Ties fall back to magazine
     * title, then folio number, each compared case-insensitively with nulls first, and finally to
     * the stage flag.
     */
    public final Comparator<Folio> _folioComparator = new Comparator<Folio>() {
        @Override
        public int compare(Folio o1, Folio o2) {
            int comparison;
            Date o1Date = o1.getDate();
            Date o2Date = o2.getDate();

            // Since a null date should sort first,
            // keep checking for nullity until we find a value that is not null
            if (o1Date == null && o2Date == null) {
                comparison = 0;
            } else if (o1Date == null) {
                comparison = -1;
            } else if (o2Date == null) {
                comparison = 1;
            } else {
                // Sort most recent date first
                comparison = -o1Date.compareTo(o2Date);
            }
            if (comparison == 0) {
                String o1Magazine = o1.getMagazineTitle();
                String o2Magazine = o2.getMagazineTitle();

                // Same process as above
                if (o1Magazine == null && o2Magazine == null) {
                    comparison = 0;
                } else if (o1Magazine == null) {
                    comparison = -1;
                } else if (o2Magazine == null) {
                    comparison = 1;
                } else {
                    comparison = o1Magazine.compareToIgnoreCase(o2Magazine);
                }

                if (comparison == 0) {
                    String o1FolioNumber = o1.getFolioNumber();
                    String o2FolioNumber = o2.getFolioNumber();
                    if (o1FolioNumber == null && o2FolioNumber == null) {
                        comparison = 0;
                    } else if (o1FolioNumber == null) {
                        comparison = -1;
                    } else if (o2FolioNumber == null) {
                        comparison = 1;
                    } else {
                        comparison = o1FolioNumber.compareToIgnoreCase(o2FolioNumber);
                    }

                    if (comparison == 0) {
                        // Puts staged folios first: if o1 is staged and o2 is not,
                        // false.compareTo(true) is negative, so o1 sorts ahead.
                        comparison = Boolean.valueOf(o2.isStage()).compareTo(o1.isStage());
                    }
                }
            }
            return comparison;
        }
    };

    @Inject
    public LibraryViewModel(SignalFactory signalFactory, LibraryModel libraryModel) {
        // Must run before the next line, because _operationManager is only set by this graph
        // injection.
        MainApplication.getApplication().getApplicationGraph().inject(this);
        _operationManager.getCurrentOperations().getAddSignal().add(_operationAddedHandler);
        _changedSignal = signalFactory.createSignal();
        // Subscribes on the constructor argument, while later reads in the handlers use the
        // injected _libraryModel field.
        libraryModel.getChangedSignal().add(_changeHandler);
    }

    public SignalFactory.SignalImpl<Void> getChangedSignal() {
        return _changedSignal;
    }

    /**
     * Queues the recomputation on the background executor and returns at once; listeners hear of
     * the result through the changed signal.
     */
    public void updateDisplayableFoliosAsync() {
        _executor.execute(new Runnable() {
            @Override
            public void run() {
                updateDisplayableFolios();
            }
        });
    }

    public void updateDisplayableFolios() {
        // Read once so the whole pass filters by one value, even if setFilterConstraint runs on
        // another thread meanwhile.
        final String constraint = getFilterConstraint();

        // A copy, so removing entries below does not touch the model's map.
        List<Folio> folios = new ArrayList<>(_libraryModel.getFolios().values());

        Iterator<Folio> foliosIterator = folios.iterator();
        Folio folio;
        while (foliosIterator.hasNext()) {
            folio = foliosIterator.next();
            // In this mode a folio is kept only if it is free or viewable and matches the filter.
            if (_settingsService.isAdobeContentViewer()) {
                if ((folio.isFree() || folio.isViewable()) && folioMatchesConstraint(folio, constraint)) {
                    continue;
                }

            } else {
                // Otherwise a folio is also kept while it has a state-changing operation, or when
                // it has a non-empty entitlement type or price; it must still match the filter.
                if ((folio.isViewable() || folio.getCurrentStateChangingOperation() != null || folio.isFree() ||
                        !Strings.isNullOrEmpty(folio.getEntitlementType()) || !Strings.isNullOrEmpty(folio.getPrice())) &&
                        folioMatchesConstraint(folio, constraint)) {
                    continue;
                }
            }
            // Reached only by folios that failed the check for the active mode.
            foliosIterator.remove();
        }

        Collections.sort(folios, _folioComparator);

        // Compares element by element with the previous list, so re-sorting identical content does
        // not signal listeners.
        if (!folios.equals(_displayableFolios)) {
            _displayableFolios = folios;
            _changedSignal.dispatch(null);
        }
    }

    public List<Folio> getDisplayableFolios() {
        return _displayableFolios;
    }

    /**
     * An empty or null constraint matches everything; otherwise a case-insensitive substring in
     * the magazine title, folio number or product id is enough.
     */
    private boolean folioMatchesConstraint(Folio folio, CharSequence constraint) {
        boolean matches = true;
        if (constraint != null && constraint.length() != 0) {
            // Both sides are upper-cased, so "spr" matches a title such as "Spring Issue" through
            // "SPR".
            constraint = constraint.toString().toUpperCase();

            if ((folio.getMagazineTitle() == null || !folio.getMagazineTitle().toUpperCase().contains(constraint))
                    && (folio.getFolioNumber() == null || !folio.getFolioNumber().toUpperCase().contains(constraint))
                    && (folio.getProductId() == null || !folio.getProductId().toUpperCase().contains(constraint))) {
                matches = false;
            }
        }
        return matches;
    }

    /**
     * Only stores the value; it takes effect on the next updateDisplayableFolios call.
     */
    public synchronized void setFilterConstraint(String constraint) {
        _filterConstraint = constraint;
    }

    public synchronized String getFilterConstraint() {
        return _filterConstraint;
    }
}

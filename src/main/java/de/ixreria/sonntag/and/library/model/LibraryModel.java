/*
 * Keeps the device's folios and subscriptions in signaling maps, which are loaded from the
 * database once on first access and then held in memory. Changes to those maps and to the server
 * date require the modification key. The current state-changing operation receives that key when
 * it registers with this model through registerOperation, and operationComplete replaces the key.
 * update, signIn, signOut and subscribe start a new operation on the background executor only
 * while no state-changing operation is active. Changes to the running operation, the subscription
 * state and the sign-in state are announced on the changed signal as PropertyChange lists.
 */
package de.ixreria.sonntag.and.library.model;

import de.ixreria.sonntag.and.auth.AuthenticationProvider;
import de.ixreria.sonntag.and.configuration.SettingsService;
import de.ixreria.sonntag.and.debug.log.DpsLog;
import de.ixreria.sonntag.and.debug.log.DpsLogCategory;
import de.ixreria.sonntag.and.library.operation.LibraryUpdate;
import de.ixreria.sonntag.and.library.operation.Operation;
import de.ixreria.sonntag.and.library.operation.OperationFactory;
import de.ixreria.sonntag.and.library.operation.OperationOwner;
import de.ixreria.sonntag.and.library.operation.SignIn;
import de.ixreria.sonntag.and.library.operation.SignOut;
import de.ixreria.sonntag.and.library.operation.Subscribe;
import de.ixreria.sonntag.and.model.Folio;
import de.ixreria.sonntag.and.model.FolioFactory;
import de.ixreria.sonntag.and.model.PropertyChange;
import de.ixreria.sonntag.and.model.Subscription;
import de.ixreria.sonntag.and.persistence.PersistenceManager;
import de.ixreria.sonntag.and.purchasing.PurchasingService;
import de.ixreria.sonntag.and.signal.Signal;
import de.ixreria.sonntag.and.signal.SignalFactory;
import de.ixreria.sonntag.and.signal.collection.SignalingHashMap;
import de.ixreria.sonntag.and.signal.collection.SignalingMap;
import de.ixreria.sonntag.and.utils.AssetUtils;
import de.ixreria.sonntag.and.utils.ModificationKey;
import de.ixreria.sonntag.and.utils.concurrent.BackgroundExecutor;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * The LibraryModel handles the user's state for the folios on the device and syncing with the server.
 * Additional information is stored in the Folio object.
 */
@Singleton
public class LibraryModel implements OperationOwner {
    /**
     * Carries every PropertyChange list this model dispatches; listeners reach it through
     * getChangedSignal.
     */
    private final SignalFactory.SignalImpl<List<PropertyChange<LibraryModel>>> _changedSignal;

    @Inject SignalFactory _signalFactory;
    @Inject FolioFactory _folioFactory;
    @Inject PersistenceManager _persistenceManager;
    @Inject BackgroundExecutor _executor;
    @Inject OperationFactory _operationFactory;
    @Inject AssetUtils _assetUtils;
    @Inject SettingsService _settingsService;

    /**
     * The modificationKey is used to ensure that only certain entities can modify the state of the model
     * This is usually, the Operation that is tracked by the currentStateChangingOperation
     */
    protected ModificationKey _modificationKey = new ModificationKey();

    /**
     * Tracks the currently running operations
     */
    protected final SignalingHashMap<String, Operation<?>> _currentOperations = new SignalingHashMap<>();

    /**
     * Operations that change the state of the model are only allowed to have one instance. Once
     * the operation is active, it is marked as the currentStateChangingOperation
     */
    protected Operation<?> _currentStateChangingOperation = null;


    /**
     * Flipped the first time _getFolios runs, and also used as the lock, so only one thread
     * performs the initial database read.
     */
    private AtomicBoolean _haveLoadedFolios = new AtomicBoolean(false);
    /**
     * Same one-time role for subscriptions; isCurrentlySubscribed reads it to decide whether the
     * lazy load still has to run.
     */
    protected AtomicBoolean _haveLoadedSubscriptions = new AtomicBoolean(false);

    /**
     * Folios keyed by folio id; getFolios and _getFolios return this same instance rather than a
     * copy.
     */
    private final SignalingHashMap<String, Folio> _folios = new SignalingHashMap<>();
    /**
     * Keyed by subscription hash key, so adding a subscription with an equal key replaces the
     * earlier entry.
     */
    private final SignalingHashMap<Subscription.SubscriptionHashKey, Subscription> _subscriptions =
          new SignalingHashMap<>();
    /**
     * Null until an operation holding the key calls setServerLastModifiedDate.
     */
    private String _serverLastModifiedDate = null;

    /**
     * The first subscription found with no end date; its changed signal is watched, and null means
     * not currently subscribed.
     */
    private Subscription _activeSubscription = null;

    /**
     * Its authentication-changed signal is forwarded to listeners of this model as isSignedIn
     * changes.
     */
    final AuthenticationProvider _authenticationProvider;


    @Inject
    public LibraryModel(SignalFactory signalFactory, AuthenticationProvider authenticationProvider) {
        _changedSignal = signalFactory.createSignal();
        _authenticationProvider = authenticationProvider;
        // Field initializers run before the constructor body, so _authenticationChangedHandler is
        // already set when it is added here.
        _authenticationProvider.getAuthenticationChangedSignal().add(_authenticationChangedHandler);
    }

    /**
     * Database errors are not thrown: they are logged, and the in-memory map is returned, which
     * may then be empty or only partly filled.
     */
    public SignalingMap<String, Folio> getFolios() {
        SignalingHashMap<String, Folio> folios;

        try {
            folios = _getFolios();
        }
        catch (SQLException e) {
            DpsLog.e(DpsLogCategory.DATABASE, e, "There was a problem accessing the Database");
            //just return whatever is in _folios
            folios = _folios;
        }

        return folios;
    }

    /**
     * getAndSet(true) flips the flag before the read, so concurrent and later callers go straight
     * to returning _folios, and a load that failed part way is not repeated; errors inside the
     * loop are logged here.
     */
    private SignalingHashMap<String, Folio> _getFolios() throws SQLException {
        synchronized (_haveLoadedFolios) {
            if (!_haveLoadedFolios.getAndSet(true)) {
                synchronized (this) {
                    try {
                        for (Folio folio : Folio.getDao()) {
                            // Folios that are not meant to persist are kept only if an installed
                            // version exists (above -1, e.g. 0 or more); otherwise unpersist is
                            // called and they stay out of the map.
                            if (!folio.shouldPersist()) {
                                if (folio.getInstalledVersion() > -1) {
                                    _folios.put(folio.getId(), folio);
                                }
                                else {
                                    folio.unpersist();
                                }
                            }
                            else {
                                _folios.put(folio.getId(), folio);
                            }
                        }
                    }
                    catch (SQLException e) {
                        DpsLog.e(DpsLogCategory.DATABASE, e, "There was a problem accessing the Database");
                    }
                }
            }
        }
        return _folios;
    }

    /**
     * Returns the live model map after the lazy load, not a copy.
     */
    public SignalingMap<Subscription.SubscriptionHashKey, Subscription> getSubscriptions() {
        return _getSubscriptions();
    }

    /**
     * Uses the same one-time loading scheme as _getFolios, with database errors logged rather than
     * thrown; once loaded, the active subscription is computed from the stored rows.
     */
    private SignalingHashMap<Subscription.SubscriptionHashKey, Subscription> _getSubscriptions() {
        synchronized (_haveLoadedSubscriptions) {
            if (!_haveLoadedSubscriptions.getAndSet(true)) {
                try {
                    synchronized (this) {
                        for (Subscription subscription : Subscription.getDao()) {
                            _subscriptions.put(subscription.getHashKey(), subscription);
                        }
                        // refreshIsCurrentlySubscribed calls _getSubscriptions again. Because the
                        // flag is already true and Java monitors are reentrant, that inner call
                        // just returns the map.
                        refreshIsCurrentlySubscribed();
                    }
                }
                catch (SQLException e) {
                    DpsLog.e(DpsLogCategory.DATABASE, e, "There was a problem accessing the Database");
                }
            }
        }

        return _subscriptions;
    }

    /**
     * The property names this class dispatches are currentStateChangingOperation,
     * isCurrentlySubscribed and isSignedIn.
     */
    public Signal<List<PropertyChange<LibraryModel>>> getChangedSignal() {
        return _changedSignal;
    }


    /**
     * Only the key held by the current state-changing operation is accepted; any other key,
     * including null or one from a finished operation, throws IllegalArgumentException. Folios are
     * merged by id: an existing id is replaced, and duplicates within the list keep the last one.
     */
    public void addFolios(ModificationKey modificationKey, List<Folio> folios) {
        if (!validateKey(modificationKey)) {
            throw new IllegalArgumentException("You must have the modificationKey in order to modify this " +
                                                     "item");
        }


        try {
            // The batch is collected in a plain map first, so the shared map is touched by a
            // single putAll under the lock.
            Map<String, Folio> folioMap = new HashMap<>();
            for (Folio folio : folios) {
                folioMap.put(folio.getId(), folio);
            }

            // Fetched outside synchronized(this), so locks are taken in the same order as inside
            // _getFolios: the load flag first, then this.
            SignalingHashMap<String, Folio> folioPersistenceMap = _getFolios();
            synchronized (this) {
                folioPersistenceMap.putAll(folioMap);
            }
        }
        catch (SQLException e) {
            DpsLog.e(DpsLogCategory.DATABASE, e, "There was a problem accessing the Database");
        }
    }

    /**
     * Accepted if the caller holds the model's key, or else if every listed folio accepts the key.
     * Example: with a foreign key and folios A (accepts) and B (rejects), the loop stops at B and
     * the call throws. An empty list with a foreign key also throws, because validKey stays false.
     */
    public void removeFolios(ModificationKey modificationKey, List<Folio> folios) {

        boolean validKey = validateKey(modificationKey);

        // Without the model's key, every folio has to accept the key
        if (!validKey) {
            for (Folio folio : folios) {
                validKey = folio.validateKey(modificationKey);
                if (!validKey) {
                    break;
                }
            }
        }

        if (!validKey) {
            throw new IllegalArgumentException("You must have the modificationKey in order to modify this " +
                                                     "item");
        }

        try {
            List<String> folioIds = new ArrayList<>();
            for (Folio folio : folios) {
                folioIds.add(folio.getId());
            }

            SignalingHashMap<String, Folio> folioMap = _getFolios();
            synchronized (this) {
                folioMap.removeAll(folioIds);
            }
        }
        catch (SQLException e) {
            DpsLog.e(DpsLogCategory.DATABASE, e, "There was a problem accessing the Database");
        }
    }

    /**
     * Uses the same key rule as addFolios. After merging by hash key, the active subscription is
     * recomputed inside the same lock, so the map and _activeSubscription change together.
     */
    public void addSubscriptions(ModificationKey modificationKey, List<Subscription> subscriptions) {
        if (!validateKey(modificationKey)) {
            throw new IllegalArgumentException("You must have the modificationKey in order to modify this " +
                                                     "item");
        }

        Map<Subscription.SubscriptionHashKey, Subscription> subscriptionMap = new HashMap<>();
        for (Subscription subscription : subscriptions) {
            subscriptionMap.put(subscription.getHashKey(), subscription);
        }

        SignalingHashMap<Subscription.SubscriptionHashKey, Subscription> subscriptionPersistenceMap = _getSubscriptions();
        synchronized (this) {
            subscriptionPersistenceMap.putAll(subscriptionMap);
            refreshIsCurrentlySubscribed();
        }
    }

    /**
     * Removes subscriptions by hash key, then recomputes the active one. If the removed
     * subscription was active and no other has a null end date, the active one is cleared and
     * isCurrentlySubscribed is dispatched.
     */
    public void removeSubscriptions(ModificationKey modificationKey, List<Subscription> subscriptions) {
        if (!validateKey(modificationKey)) {
            throw new IllegalArgumentException("You must have the modificationKey in order to modify this " +
                                                     "item");
        }

        List<Subscription.SubscriptionHashKey> subscriptionKeys = new ArrayList<>();
        for (Subscription subscription : subscriptions) {
            subscriptionKeys.add(subscription.getHashKey());
        }

        SignalingHashMap<Subscription.SubscriptionHashKey, Subscription> subscriptionMap = _getSubscriptions();
        synchronized (this) {
            subscriptionMap.removeAll(subscriptionKeys);
            refreshIsCurrentlySubscribed();
        }
    }


    /**
     * Returns null while another state-changing operation is active, or if start reports a double
     * start. The update is created with this model as owner and runs on the background executor.
     */
    public LibraryUpdate update() {
        LibraryUpdate operation = null;
        if (getCurrentStateChangingOperation() == null) {
            operation = _operationFactory.createUpdate(this);
            try {
                operation.start(_executor);
            }
            catch (Operation.DoubleStartException e) {
                operation = null;
                DpsLog.w(DpsLogCategory.MODEL, e, "Unexpected double start");
            }
        }
        return operation;
    }

    /**
     * Follows the same pattern as update; the third argument to createSignIn is always null here.
     */
    public SignIn signIn(String email, String password) {
        SignIn operation = null;
        if (getCurrentStateChangingOperation() == null) {
            operation = _operationFactory.createSignIn(email, password, null);
            try {
                operation.start(_executor);
            }
            catch (Operation.DoubleStartException e) {
                operation = null;
                DpsLog.w(DpsLogCategory.MODEL, e, "Unexpected double start");
            }
        }
        return operation;
    }

    /**
     * With nothing running, sign-out starts at once. If an update is running, it is cancelled and
     * sign-out is set to start when the update's removed signal fires; null is returned even so.
     * If any other state-changing operation is running, nothing happens and null is returned.
     */
    public SignOut signOut() {
        SignOut operation = null;
        Operation<?> currentStateChangingOperation = getCurrentStateChangingOperation();
        if (currentStateChangingOperation == null) {
            operation = _signOut();
        }
        else {
            if (currentStateChangingOperation instanceof LibraryUpdate) {
                ((LibraryUpdate) currentStateChangingOperation).getRemovedSignal().addOnce(_chainedSignOutHandler);
                currentStateChangingOperation.cancel();
            }
        }

        return operation;
    }

    /**
     * Also reached from _chainedSignOutHandler, so the check runs again at that moment; if a
     * state-changing operation is still registered, no sign-out starts and null is returned.
     */
    private SignOut _signOut() {
        SignOut operation = null;
        if (getCurrentStateChangingOperation() == null) {
            operation = _operationFactory.createSignOut();
            try {
                operation.start(_executor);
            }
            catch (Operation.DoubleStartException e) {
                operation = null;
                DpsLog.w(DpsLogCategory.MODEL, e, "Unexpected double start");
            }
        }
        return operation;
    }

    /**
     * Same guard as update, but a double start is only logged and the created operation is still
     * returned.
     */
    public Subscribe subscribe(String productId, PurchasingService.PurchaseResponse purchaseResponse) {
        Subscribe operation = null;
        if (getCurrentStateChangingOperation() == null) {
            operation = _operationFactory.createSubscribe(this, productId, purchaseResponse);
            try {
                operation.start(_executor);
            }
            catch (Operation.DoubleStartException e) {
                DpsLog.w(DpsLogCategory.MODEL, e, "Unexpected double start");
            }
        }

        return operation;
    }


    /**
     * Compares identity, so only the exact instance currently held passes; a key from an earlier
     * operation fails once operationComplete has replaced it.
     */
    public synchronized boolean validateKey(ModificationKey modificationKey) {
        return (modificationKey == _modificationKey);
    }

    public synchronized Operation<?> getCurrentStateChangingOperation() {
        return _currentStateChangingOperation;
    }


    /**
     * Every operation is recorded by id. A state-changing one must be the only one: it receives
     * the current key, and a change from null to the operation is dispatched while this monitor is
     * still held. A second state-changing operation throws IllegalArgumentException and leaves the
     * first in place.
     */
    @Override
    public synchronized void registerOperation(Operation<?> operation) {
        List<PropertyChange<LibraryModel>> changes = null;

        if (operation.isStateChanging()) {
            if (_currentStateChangingOperation != null) {
                throw new IllegalArgumentException("Cannot add a StateChanging Operation when one already exists");
            }

            _currentStateChangingOperation = operation;
            _currentStateChangingOperation.provideKey(_modificationKey);
            changes =
                  PropertyChange.createList(this, "currentStateChangingOperation", null, _currentStateChangingOperation);
        }

        // A later operation with the same id replaces the earlier entry.
        _currentOperations.put(operation.getId(), operation);

        if (changes != null) {
            _changedSignal.dispatch(changes);
        }
    }

    /**
     * If the finished operation was the state-changing one, it is cleared and the key is swapped
     * for a new instance, so the key that operation held no longer validates. Completing any other
     * operation only removes it from the map.
     */
    @Override
    public synchronized void operationComplete(Operation<?> operation) {
        _currentOperations.remove(operation.getId());

        if (_currentStateChangingOperation == operation) {
            _currentStateChangingOperation = null;
            _modificationKey = new ModificationKey();

            List<PropertyChange<LibraryModel>> changes =
                  PropertyChange.createList(this, "currentStateChangingOperation", operation, null);

            _changedSignal.dispatch(changes);
        }
    }

    public synchronized String getServerLastModifiedDate() {
        return _serverLastModifiedDate;
    }

    /**
     * The key is checked before taking the lock; the write happens under this so that the
     * synchronized getter sees it.
     */
    public void setServerLastModifiedDate(ModificationKey key, String serverLastModifiedDate) {
        if (!validateKey(key)) {
            throw new IllegalArgumentException("You must have the modificationKey in order to modify this " +
                                                     "item");
        }
        synchronized (this) {
            _serverLastModifiedDate = serverLastModifiedDate;
        }
    }

    /**
     * Read from the authentication provider each time, not cached in this model.
     */
    public boolean isSignedIn() {
        return _authenticationProvider.isAuthenticated();
    }

    /**
     * Triggers the lazy subscription load on first use, so the answer reflects stored
     * subscriptions.
     */
    public boolean isCurrentlySubscribed() {
        if (!_haveLoadedSubscriptions.get()) {
            _getSubscriptions();
        }

        return _activeSubscription != null;
    }

    /**
     * Takes the first subscription, in map iteration order, whose end date is null as active,
     * moves the handler onto it if it differs, or drops the old one if none qualifies. Example: no
     * active subscription, then one with a null end date is found, so changed becomes true and
     * false→true is dispatched.
     */
    private void refreshIsCurrentlySubscribed() {
        boolean isCurrentlySubscribed = false;
        boolean changed = false;
        // When called from code that already holds this, the load flag is already set, so this
        // call only returns the map.
        SignalingHashMap<Subscription.SubscriptionHashKey, Subscription> subscriptionMap = _getSubscriptions();
        synchronized (this) {
            for (Subscription subscription : subscriptionMap.values()) {
                if (subscription.getEndDate() == null) {
                    isCurrentlySubscribed = true;
                    if (_activeSubscription != subscription) {
                        if (_activeSubscription != null) {
                            _activeSubscription.getChangedSignal().remove(_subscriptionChangedHandler);
                        }
                        _activeSubscription = subscription;
                        _activeSubscription.getChangedSignal().add(_subscriptionChangedHandler);
                        changed = true;
                    }
                    break;
                }
            }
            if (!isCurrentlySubscribed && _activeSubscription != null) {
                _activeSubscription.getChangedSignal().remove(_subscriptionChangedHandler);
                _activeSubscription = null;
                changed = true;
            }
        }

        // Dispatched after leaving the lock, once _activeSubscription has its final value.
        if (changed) {
            _changedSignal.dispatch(PropertyChange.createList(this, "isCurrentlySubscribed",
                                                              !isCurrentlySubscribed,
                                                              isCurrentlySubscribed));
        }
    }

    /**
     * Loads both maps if needed, then writes every subscription and then every folio. The first
     * SQLException ends the pass, so items after it are not written.
     */
    public void persist() {
        try {
            for (Subscription subscription : _getSubscriptions().values()) {
                subscription.persist();
            }
            for (Folio folio : _getFolios().values()) {
                folio.persist();
            }
        }
        catch (SQLException e) {
            DpsLog.e(DpsLogCategory.DATABASE, e, "Error when trying to persist LibraryModel state to database");
        }
    }

    /**
     * Runs once, when the cancelled update is removed, and then starts the deferred sign-out; the
     * passed value is ignored.
     */
    private final Signal.Handler<Operation<Void>> _chainedSignOutHandler = new Signal.Handler<Operation<Void>>() {
        @Override
        public void onDispatch(Operation<Void> value) {
            _signOut();
        }
    };

    /**
     * Attached only to the active subscription. An endDate change re-runs the active-subscription
     * check, which can clear the active subscription or switch to another one.
     */
    private final Signal.Handler<List<PropertyChange<Subscription>>> _subscriptionChangedHandler =
          new Signal.Handler<List<PropertyChange<Subscription>>>() {
              @Override
              public void onDispatch(List<PropertyChange<Subscription>> value) {
                  for (PropertyChange<Subscription> change : value) {
                      if (change.getPropertyName().equals("endDate")) {
                          refreshIsCurrentlySubscribed();
                      }
                  }
              }
          };


    /**
     * Turns each authentication change into an isSignedIn change, taking the opposite of the new
     * value as the old value.
     */
    private final Signal.Handler<Boolean> _authenticationChangedHandler = new Signal.Handler<Boolean>() {
        @Override
        public void onDispatch(Boolean isAuthenticated) {
            boolean oldValue = !isAuthenticated;
            boolean newValue = isAuthenticated;
            _changedSignal.dispatch(PropertyChange.createList(LibraryModel.this, "isSignedIn", oldValue, newValue));
        }
    };
}

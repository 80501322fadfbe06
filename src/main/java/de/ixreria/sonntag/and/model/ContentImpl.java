/*
 * registerOperation hands the current key to the single state-changing operation, under the
 * object's lock. operationComplete clears that operation and puts a fresh key in place, so the old
 * key stops passing validateKey. Operations that are not state-changing are ignored. Both methods
 * report the change of currentStateChangingOperation after the lock is released.
 */
package de.ixreria.sonntag.and.model;

import de.ixreria.sonntag.and.library.operation.Operation;
import de.ixreria.sonntag.and.library.operation.OperationOwner;
import de.ixreria.sonntag.and.signal.Signal;
import de.ixreria.sonntag.and.signal.SignalFactory;
import de.ixreria.sonntag.and.utils.ModificationKey;

import java.util.List;

/**
 * Base of the library's content objects. Only the holder of modificationKey may change them: the
 * state-changing operation running on the object gets the key, and the key is replaced when that
 * operation completes. Changes are reported on the changed signal.
 */
public abstract class ContentImpl<T> implements OperationOwner {
    /**
     * This is protected so that subclasses can set it; for example, a Folio constructor takes the
     * caller's key. It is replaced in operationComplete.
     */
    protected ModificationKey modificationKey = new ModificationKey();

    /**
     * At most one operation is held here; registering a second one throws.
     */
    private Operation<?> _currentStateChangingOperation = null;

    protected final transient SignalFactory.SignalImpl<List<PropertyChange<T>>> _changedSignal = new SignalFactory.SignalImpl<>();

    public Signal<List<PropertyChange<T>>> getChangedSignal() {
        return _changedSignal;
    }

    public synchronized boolean validateKey(ModificationKey key) {
        // Keys are compared by identity. A key kept from an operation that has completed fails,
        // because operationComplete has swapped the field.
        return key == modificationKey;
    }

    protected void checkKey(ModificationKey key) {
        if (!validateKey(key)) {
            throw new IllegalArgumentException("You must have the modificationKey in order to modify this item");
        }
    }

    /**
     * Reports a change of the named property when the value differs.
     */
    @SuppressWarnings("unchecked")
    protected void changed(String propertyName, Object oldValue, Object newValue) {
        // The comparison handles null: null to null reports nothing, and null to "x" reports a
        // change. Boxed values use equals, so changed("free", false, false) reports nothing.
        if (oldValue == null ? newValue != null : !oldValue.equals(newValue)) {
            // The cast assumes each subclass passes itself as T, as Folio does with
            // ContentImpl<Folio>.
            _changedSignal.dispatch(PropertyChange.createList((T) this, propertyName, oldValue, newValue));
        }
    }

    public synchronized Operation<?> getCurrentStateChangingOperation() {
        return _currentStateChangingOperation;
    }

    @Override
    public void registerOperation(Operation<?> operation) {
        synchronized (this) {
            if (!operation.isStateChanging()) {
                return;
            }
            if (_currentStateChangingOperation != null) {
                throw new IllegalArgumentException("Cannot add a StateChanging Operation when one already exists");
            }
            _currentStateChangingOperation = operation;
            // The operation gets the key that is current now, and the key stays valid until this
            // operation completes.
            operation.provideKey(modificationKey);
        }
        changed("currentStateChangingOperation", null, operation);
    }

    @Override
    public void operationComplete(Operation<?> operation) {
        synchronized (this) {
            // A completion from an operation that is not the current one is ignored and keeps the
            // key.
            if (_currentStateChangingOperation != operation) {
                return;
            }
            _currentStateChangingOperation = null;
            modificationKey = new ModificationKey();
        }
        changed("currentStateChangingOperation", operation, null);
    }
}

/*
 * Keeps a signaling list of running operations. Operation.start adds each one and runWork removes
 * it when it ends, both under this manager's lock.
 */
package de.ixreria.sonntag.and.library.operation;

import de.ixreria.sonntag.and.signal.collection.SignalingArrayList;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Tracks the running operations.
 */
@Singleton
public class OperationManager {
    private final SignalingArrayList<Operation<?>> _currentOperations = new SignalingArrayList<>();

    @Inject
    public OperationManager() {
    }

    /**
     * This returns the live list, not a copy; reads from it aren't synchronized with add and
     * remove.
     */
    public SignalingArrayList<Operation<?>> getCurrentOperations() {
        return _currentOperations;
    }

    synchronized void add(Operation<?> operation) {
        _currentOperations.add(operation);
    }

    synchronized void remove(Operation<?> operation) {
        _currentOperations.remove(operation);
    }
}

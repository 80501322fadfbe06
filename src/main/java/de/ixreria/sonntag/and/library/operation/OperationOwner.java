package de.ixreria.sonntag.and.library.operation;

/**
 * The object an operation works on: it is told when the operation starts and when it completes.
 */
public interface OperationOwner {
    void registerOperation(Operation<?> operation);

    void operationComplete(Operation<?> operation);
}

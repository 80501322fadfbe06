package de.ixreria.sonntag.and.signal;

/**
 * A typed notification that handlers subscribe to.
 */
public interface Signal<T> {

    interface Handler<T> {
        void onDispatch(T value);
    }

    void add(Handler<T> handler);

    /**
     * The handler is removed before its first dispatch runs.
     */
    void addOnce(Handler<T> handler);

    void remove(Handler<T> handler);
}

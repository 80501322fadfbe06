/*
 * Creates signals that keep their handlers in a synchronized, insertion-ordered map. A dispatch
 * copies that map under its lock and removes once-handlers from the live map. It then calls the
 * copied handlers outside the lock. So a handler may add or remove handlers without changing the
 * dispatch in progress; such changes apply from the next dispatch.
 */
package de.ixreria.sonntag.and.signal;

import java.util.Map;
import java.util.Collections;
import java.util.LinkedHashMap;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class SignalFactory {

    @Inject
    public SignalFactory() {
    }

    public <T> SignalImpl<T> createSignal() {
        return new SignalImpl<>();
    }

    /**
     * Dispatches on the caller's thread to the handlers registered at the time of the dispatch, in
     * the order they were added.
     */
    public static class SignalImpl<T> implements Signal<T> {
        // Value true marks a handler added with addOnce.
        private final Map<Handler<T>, Boolean> _handlers = Collections.synchronizedMap(new LinkedHashMap<Handler<T>, Boolean>());

        @Override
        public void add(Handler<T> handler) {
            // Re-adding an existing handler keeps its position but makes it permanent again.
            _handlers.put(handler, false);
        }

        @Override
        public void addOnce(Handler<T> handler) {
            // Re-adding an existing handler keeps its position but turns it into a once-handler.
            _handlers.put(handler, true);
        }

        @Override
        public void remove(Handler<T> handler) {
            _handlers.remove(handler);
        }

        public void dispatch(T value) {
            Map<Handler<T>, Boolean> handlers;
            synchronized (_handlers) {
                handlers = new LinkedHashMap<>(_handlers);
                for (Map.Entry<Handler<T>, Boolean> entry : handlers.entrySet()) {
                    if (entry.getValue()) {
                        _handlers.remove(entry.getKey());
                    }
                }
            }
            // Runs outside the lock, so a handler that adds, removes or dispatches does not block
            // other threads on this map.
            for (Handler<T> handler : handlers.keySet()) {
                handler.onDispatch(value);
            }
        }
    }
}

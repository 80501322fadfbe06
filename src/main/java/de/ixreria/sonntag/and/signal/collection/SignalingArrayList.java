/*
 * An ArrayList whose single add and remove-by-object calls each dispatch a one-element list on
 * their signal. The signals come from a statically injected SignalFactory. Other mutators, such as
 * addAll, remove by index or clear, are inherited unchanged and dispatch nothing.
 */
package de.ixreria.sonntag.and.signal.collection;

import de.ixreria.sonntag.and.signal.Signal;
import de.ixreria.sonntag.and.signal.SignalFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

/**
 * An ArrayList whose add signal carries each element added and whose remove signal each element
 * removed, one list per call.
 */
public class SignalingArrayList<E> extends ArrayList<E> {
    @Inject
    static SignalFactory _signalFactory;

    /**
     * Field initializers read the static factory, so static injection must have run before any
     * instance is built; otherwise construction throws a NullPointerException.
     */
    private final transient SignalFactory.SignalImpl<List<E>> _addSignal = _signalFactory.createSignal();
    private final transient SignalFactory.SignalImpl<List<E>> _removeSignal = _signalFactory.createSignal();

    public Signal<List<E>> getAddSignal() {
        return _addSignal;
    }

    public Signal<List<E>> getRemoveSignal() {
        return _removeSignal;
    }

    @Override
    public boolean add(E element) {
        super.add(element);
        _addSignal.dispatch(Collections.singletonList(element));
        return true;
    }

    @Override
    public boolean remove(Object element) {
        // Looks up the index first so the element actually removed, not the argument, is
        // dispatched; an absent element returns false and signals nothing.
        int index = indexOf(element);
        if (index < 0) {
            return false;
        }
        E removed = super.remove(index);
        _removeSignal.dispatch(Collections.singletonList(removed));
        return true;
    }
}

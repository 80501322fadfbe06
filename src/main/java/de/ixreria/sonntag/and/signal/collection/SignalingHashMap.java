/*
 * Overrides put, putAll and remove, and adds a removeAll over a key collection. Changes dispatch
 * lists of values on two signals taken from a statically injected factory. A put reports a value
 * only when it is not the same reference as the value it replaced. A removal reports only keys
 * that were present. The batch methods gather their values and dispatch once, or not at all when
 * the list is empty.
 */
package de.ixreria.sonntag.and.signal.collection;

import de.ixreria.sonntag.and.signal.Signal;
import de.ixreria.sonntag.and.signal.SignalFactory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

/**
 * A HashMap whose add signal carries the values put (new or replacing) and whose remove signal
 * carries the values removed; nothing is dispatched when a call changes nothing.
 */
public class SignalingHashMap<K, V> extends HashMap<K, V> implements SignalingMap<K, V> {
    @Inject
    static SignalFactory _signalFactory;

    private final transient SignalFactory.SignalImpl<List<V>> _addSignal = _signalFactory.createSignal();
    private final transient SignalFactory.SignalImpl<List<V>> _removeSignal = _signalFactory.createSignal();

    @Override
    public Signal<List<V>> getAddSignal() {
        return _addSignal;
    }

    @Override
    public Signal<List<V>> getRemoveSignal() {
        return _removeSignal;
    }

    @Override
    public V put(K key, V value) {
        V old = super.put(key, value);
        // Compares references: re-putting the same object is silent, while an equal but distinct
        // object dispatches. Putting null under an absent key is also silent, because old is null
        // too.
        if (old != value) {
            _addSignal.dispatch(list(value));
        }
        return old;
    }

    @Override
    public void putAll(Map<? extends K, ? extends V> map) {
        List<V> added = new ArrayList<>();
        for (Map.Entry<? extends K, ? extends V> entry : map.entrySet()) {
            // Same reference test as put, applied per entry; only changed values join the single
            // batch dispatch.
            if (super.put(entry.getKey(), entry.getValue()) != entry.getValue()) {
                added.add(entry.getValue());
            }
        }
        if (!added.isEmpty()) {
            _addSignal.dispatch(added);
        }
    }

    @Override
    public V remove(Object key) {
        // Checked before removing because a key mapped to null and an absent key both make remove
        // return null.
        boolean present = containsKey(key);
        V old = super.remove(key);
        if (present) {
            _removeSignal.dispatch(list(old));
        }
        return old;
    }

    public void removeAll(Collection<K> keys) {
        List<V> removed = new ArrayList<>();
        for (K key : keys) {
            // Absent keys are skipped, so a present key mapped to null still contributes a null to
            // the list.
            if (containsKey(key)) {
                removed.add(super.remove(key));
            }
        }
        if (!removed.isEmpty()) {
            _removeSignal.dispatch(removed);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public Map<K, V> clone() {
        // Returns a plain HashMap copy, so the clone has no signals and mutating it dispatches
        // nothing.
        return new HashMap<>(this);
    }

    private List<V> list(V value) {
        List<V> values = new ArrayList<>();
        values.add(value);
        return values;
    }
}

package de.ixreria.sonntag.and.signal.collection;

import de.ixreria.sonntag.and.signal.Signal;

import java.util.List;
import java.util.Map;

/**
 * A map that reports the values put into it and removed from it.
 */
public interface SignalingMap<K, V> extends Map<K, V> {

    Signal<List<V>> getAddSignal();

    Signal<List<V>> getRemoveSignal();

    Map<K, V> clone();
}

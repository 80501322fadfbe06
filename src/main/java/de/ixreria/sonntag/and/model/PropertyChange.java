/*
 * Each instance holds one change and is fixed once built. createList wraps one instance in a new
 * ArrayList, which is the list type that ContentImpl dispatches on its changed signal. Getters
 * expose the property name and the old and new values.
 */
package de.ixreria.sonntag.and.model;

import java.util.ArrayList;
import java.util.List;

/**
 * One changed property of a source object, with its old and new value.
 */
public class PropertyChange<T> {
    private final T _source;
    private final String _propertyName;
    private final Object _oldValue;
    private final Object _newValue;

    public PropertyChange(T source, String propertyName, Object oldValue, Object newValue) {
        _source = source;
        _propertyName = propertyName;
        _oldValue = oldValue;
        _newValue = newValue;
    }

    /**
     * Each call makes a new list that holds exactly one change.
     */
    public static <T> List<PropertyChange<T>> createList(T source, String propertyName, Object oldValue, Object newValue) {
        List<PropertyChange<T>> changes = new ArrayList<>();
        changes.add(new PropertyChange<>(source, propertyName, oldValue, newValue));
        return changes;
    }

    public String getPropertyName() {
        return _propertyName;
    }

    public Object getOldValue() {
        return _oldValue;
    }

    public Object getNewValue() {
        return _newValue;
    }
}

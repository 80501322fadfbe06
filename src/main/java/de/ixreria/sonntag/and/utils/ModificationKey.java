package de.ixreria.sonntag.and.utils;

/**
 * A token whose identity grants the right to modify an object.
 */
public class ModificationKey {
}

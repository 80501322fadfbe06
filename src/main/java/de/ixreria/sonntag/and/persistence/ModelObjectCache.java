/*
 * Declares an empty class with no fields, methods or state.
 */
package de.ixreria.sonntag.and.persistence;

public class ModelObjectCache {
}

/*
 * Declares an empty class with no fields or methods.
 */
package de.ixreria.sonntag.and.utils.factories;

public class ViewFactory {
}

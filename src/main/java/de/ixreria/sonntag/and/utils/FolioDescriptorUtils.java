/*
 * Declares an empty class with no fields, methods or state.
 */
package de.ixreria.sonntag.and.utils;

public class FolioDescriptorUtils {
}

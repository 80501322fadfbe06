/*
 * Declares the class StorageSelectorFragment in the settings package, with no members.
 */
package de.ixreria.sonntag.and.library.settings;

public class StorageSelectorFragment {
}

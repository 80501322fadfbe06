/*
 * Enumerates two constants, PORTRAIT and LANDSCAPE, with no fields or methods.
 */
package de.ixreria.sonntag.and.model;

public enum Orientation {
    PORTRAIT, LANDSCAPE
}

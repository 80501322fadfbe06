/*
 * Declares an empty class with no fields or methods.
 */
package de.ixreria.sonntag.and.folioview.model;

public class VideoOverlayViewModel {
}

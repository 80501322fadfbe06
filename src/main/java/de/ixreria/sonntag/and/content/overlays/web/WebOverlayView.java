/*
 * Declares an empty public class with no fields, constructors or methods.
 */
package de.ixreria.sonntag.and.content.overlays.web;

public class WebOverlayView {
}

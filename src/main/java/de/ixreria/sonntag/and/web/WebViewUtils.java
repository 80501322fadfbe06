/*
 * Declares an empty class with no fields or methods.
 */
package de.ixreria.sonntag.and.web;

public class WebViewUtils {
}

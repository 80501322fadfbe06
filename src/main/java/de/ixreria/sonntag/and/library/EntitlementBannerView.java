/*
 * Declares an empty public class in the library package, with no members.
 */
package de.ixreria.sonntag.and.library;

public class EntitlementBannerView {
}

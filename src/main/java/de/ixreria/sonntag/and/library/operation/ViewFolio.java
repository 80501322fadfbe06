/*
 * Declares the class ViewFolio in the operation package, with no members.
 */
package de.ixreria.sonntag.and.library.operation;

public class ViewFolio {
}

/*
 * Declares four marketplace constants: three named stores and NONE.
 */
package de.ixreria.sonntag.and.library.model;

public enum Marketplace {
    AMAZON, GOOGLE, SAMSUNG, NONE
}

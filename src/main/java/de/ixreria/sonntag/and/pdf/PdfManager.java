/*
 * Declares a stateless class whose only member is an injectable no-argument constructor.
 */
package de.ixreria.sonntag.and.pdf;

import javax.inject.Inject;

public class PdfManager {
    @Inject
    public PdfManager() {
    }
}

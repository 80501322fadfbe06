package de.ixreria.sonntag.and.pdf;

import javax.inject.Inject;

public class MuPdfLibrary {
    // ApplicationModule lists this class for static injection, which needs a static @Inject field.
    @Inject
    static PdfManager _pdfManager;
}

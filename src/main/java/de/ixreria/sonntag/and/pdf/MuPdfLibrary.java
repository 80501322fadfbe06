package de.ixreria.sonntag.and.pdf;

import javax.inject.Inject;

public class MuPdfLibrary {
    @Inject
    static PdfManager _pdfManager;

}

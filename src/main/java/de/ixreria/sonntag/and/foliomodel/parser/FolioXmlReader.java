package de.ixreria.sonntag.and.foliomodel.parser;

import android.net.Uri;

import de.ixreria.sonntag.and.model.Folio;
import de.ixreria.sonntag.and.model.vo.ArticleDescriptor;
import de.ixreria.sonntag.and.utils.BaseXmlParser;

import java.io.File;
import java.io.InputStream;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Reads folio manifests.
 */
@Singleton
public class FolioXmlReader extends BaseXmlParser {
    @Inject
    public FolioXmlReader() {
    }

    public Folio readTopLevelFolioXml(InputStream input, Uri root) throws FolioReaderException {
        throw new FolioReaderException("Reading Folio.xml is not written yet");
    }

    public ArticleDescriptor readArticleFolioXml(InputStream input, File root, boolean isRightBinding) throws FolioReaderException {
        throw new FolioReaderException("Reading an article's Folio.xml is not written yet");
    }
}

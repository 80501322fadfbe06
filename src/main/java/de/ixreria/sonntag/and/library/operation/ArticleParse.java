/*
 * An operation that reads an article's Folio.xml manifest and applies the parsed descriptor to
 * that article. doWork opens the manifest inside the article's root folder and parses it with the
 * right-binding flag given at construction. It then passes the result to the article together with
 * the operation's _key. A missing manifest or a parse failure sends a logging event and an error
 * log entry, then rethrows. The input stream is closed in every case where it was opened.
 */
package de.ixreria.sonntag.and.library.operation;

import de.ixreria.sonntag.and.debug.log.DpsLog;
import de.ixreria.sonntag.and.debug.log.DpsLogCategory;
import de.ixreria.sonntag.and.foliomodel.parser.FolioReaderException;
import de.ixreria.sonntag.and.foliomodel.parser.FolioXmlReader;
import de.ixreria.sonntag.and.logging.LoggingService;
import de.ixreria.sonntag.and.model.Article;
import de.ixreria.sonntag.and.model.vo.ArticleDescriptor;
import de.ixreria.sonntag.and.persistence.PersistenceManager;
import de.ixreria.sonntag.and.utils.FileUtils;
import de.ixreria.sonntag.and.utils.factories.StreamFactory;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.net.URISyntaxException;

import javax.inject.Inject;

public class ArticleParse extends Operation<Void> {

	@Inject
	FileUtils _fileUtils;

	@Inject
	FolioXmlReader _folioXmlReader;

	@Inject
	LoggingService _loggingService;

	@Inject
	PersistenceManager _persistenceManager;

	@Inject
	StreamFactory _streamFactory;

	/**
	 * Passed through to the XML reader and fixed at construction.
	 */
	boolean _isRightBinding = false;

	private Article _article;

	public ArticleParse(final Article article, final boolean isRightBinding) {

		super(true);

		_article = article;
		_isRightBinding = isRightBinding;
		// Makes the parsed article the owner of this operation.
		setOwner(article);
	}

	@Override
	public void doWork() throws FileNotFoundException, URISyntaxException, FolioReaderException, Throwable {
		Throwable throwable = null;
		InputStream metadataInputStream = null;

		try {
			final File articleRoot = _article.getRoot();
			// For an article root at "/data/a1" on a system whose separator is '/', this gives
			// "/data/a1/Folio.xml".
			final String folioXmlPath = articleRoot.getAbsolutePath() + File.separatorChar + "Folio.xml";
			final File folioXmlFile = _fileUtils.createFile(folioXmlPath);
			metadataInputStream = _streamFactory.createFileInputStream(folioXmlFile);
			final ArticleDescriptor articleDescriptor = _folioXmlReader.readArticleFolioXml(metadataInputStream, articleRoot, _isRightBinding);
			// Runs only after a successful parse, so a failure leaves the article without new
			// data.
			_article.updateWith(_key, articleDescriptor);

		} catch (final FileNotFoundException e) {
			// Missing manifest: reported as MISSING_DATA for this folio and article before
			// rethrowing, so callers still see the original exception.
			_loggingService.createLogBuilder().setIssueId(_article.getFolio().getId())
			.setClientEvent(LoggingService.ClientEvent.VIEWER_ARTICLE_ERROR)
			.setClientEventErrorType(LoggingService.ClientEventErrorType.MISSING_DATA)
			.setArticleId(_article.getId())
			.setClientEventUnderlyingReason(LoggingService.ClientEventUnderlyingReason.CANNOT_LOAD_ARTICLE).send();
			DpsLog.e(DpsLogCategory.FOLIO_PROCESSING, e, "Article manifest was not found %s", throwable);
			throw e;
		} catch (final FolioReaderException e) {
			// Parse failure: reported the same way but tagged XML_PARSE.
			_loggingService.createLogBuilder().setIssueId(_article.getFolio().getId())
			.setClientEvent(LoggingService.ClientEvent.VIEWER_ARTICLE_ERROR)
			.setClientEventErrorType(LoggingService.ClientEventErrorType.XML_PARSE).setArticleId(_article.getId())
			.setClientEventUnderlyingReason(LoggingService.ClientEventUnderlyingReason.CANNOT_LOAD_ARTICLE).send();
			DpsLog.e(DpsLogCategory.FOLIO_PROCESSING, e, "Exception thrown while reading folio.");
			throw e;
		} finally {
			// Null when creating the file or stream failed, in which case there is nothing to
			// close; close can itself throw from doWork.
			if (metadataInputStream != null) {
				metadataInputStream.close();
			}
		}
	}
}

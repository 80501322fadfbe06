package de.ixreria.sonntag.and.library.operation;

import de.ixreria.sonntag.and.OperationFailedException;
import de.ixreria.sonntag.and.ViewerExceptionCode;
import de.ixreria.sonntag.and.configuration.SettingsService;
import de.ixreria.sonntag.and.debug.log.DpsLog;
import de.ixreria.sonntag.and.debug.log.DpsLogCategory;
import de.ixreria.sonntag.and.library.model.LibraryModel;
import de.ixreria.sonntag.and.model.Folio;
import de.ixreria.sonntag.and.model.FolioFactory;
import de.ixreria.sonntag.and.utils.BaseXmlParser;
import de.ixreria.sonntag.and.utils.HttpUtils;
import de.ixreria.sonntag.and.utils.UriUtils;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.sql.SQLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.CancellationException;

import javax.inject.Inject;

/**
 * Brings the library model up to the publisher's folio list, read with
 * {@code GET <Endpoints/Library>/folios}. The list is UTF-8 XML:
 * <pre>
 * &lt;folios&gt;
 *   &lt;folio id="f1" productId="com.example.f1" magazineTitle="Sonntag" folioNumber="Ausgabe 1"
 *          date="2026-12-01" price="2.99" entitlementType="purchase" free="false" stage="false"
 *          contentUrl="content/f1"/&gt;
 * &lt;/folios&gt;
 * </pre>
 * id is required; any other attribute is left out when it has no value (free and stage then read
 * false). date is yyyy-MM-dd (UTC); contentUrl is relative to the library endpoint. Other elements
 * are skipped. The response's Last-Modified header becomes the model's server last-modified date.
 * <p>
 * Listed folios the model lacks are added and marked to persist, the others get the new listing;
 * folios no longer listed are removed unless installed. Errors leave the model as it was:
 * NETWORK_UNAVAILABLE when the server can't be reached, NOT_FOUND for HTTP 404,
 * SERVICE_UNAVAILABLE for any other HTTP error, PARSE_ERROR for a list that can't be read.
 */
public class LibraryUpdate extends Operation<Void> {
    @Inject
    SettingsService _settingsService;
    @Inject
    HttpUtils _httpUtils;
    @Inject
    FolioFactory _folioFactory;

    private final LibraryModel _libraryModel;

    LibraryUpdate(LibraryModel libraryModel) {
        super(true);
        _libraryModel = libraryModel;
        setOwner(libraryModel);
    }

    @Override
    public void doWork() throws Throwable {
        String url = UriUtils.combinePathParts(_settingsService.getString("Endpoints/Library"), "folios");
        HttpURLConnection connection = _httpUtils.createConnection(url, null, null, null, null, "GET", 0L);
        if (connection == null) {
            throw new OperationFailedException(ViewerExceptionCode.NETWORK_UNAVAILABLE, "Can't connect to " + url);
        }
        List<Folio> listing;
        String lastModified;
        try {
            int status = connection.getResponseCode();
            if (!HttpUtils.isHttpSuccessful(status)) {
                throw new OperationFailedException(status == HttpURLConnection.HTTP_NOT_FOUND
                        ? ViewerExceptionCode.NOT_FOUND : ViewerExceptionCode.SERVICE_UNAVAILABLE,
                        "The library answered HTTP " + status);
            }
            lastModified = connection.getHeaderField("Last-Modified");
            try (InputStream input = connection.getInputStream()) {
                listing = new FolioListParser().parse(input);
            } catch (XmlPullParserException | ParseException e) {
                throw new OperationFailedException(ViewerExceptionCode.PARSE_ERROR, "Can't read the folio list", e);
            }
        } catch (IOException e) {
            throw new OperationFailedException(ViewerExceptionCode.NETWORK_UNAVAILABLE, "Can't reach " + url, e);
        } finally {
            connection.disconnect();
        }
        if (isCancelled()) {
            throw new CancellationException();
        }
        apply(listing, lastModified);
    }

    private void apply(List<Folio> listing, String lastModified) {
        Map<String, Folio> folios = _libraryModel.getFolios();
        List<Folio> listed = new ArrayList<>();
        Set<String> listedIds = new HashSet<>();
        for (Folio entry : listing) {
            Folio folio = folios.get(entry.getId());
            if (folio == null) {
                folio = entry;
            } else {
                _folioFactory.updateListing(_libraryModel, _key, folio, entry);
            }
            listed.add(folio);
            listedIds.add(folio.getId());
        }
        List<Folio> unlisted = new ArrayList<>();
        for (Folio folio : folios.values()) {
            if (!listedIds.contains(folio.getId()) && folio.getInstalledVersion() == -1) {
                unlisted.add(folio);
            }
        }
        _libraryModel.addFolios(_key, listed);
        if (!unlisted.isEmpty()) {
            _libraryModel.removeFolios(_key, unlisted);
            for (Folio folio : unlisted) {
                try {
                    folio.unpersist();
                } catch (SQLException e) {
                    DpsLog.e(DpsLogCategory.DATABASE, e, "Can't delete folio %s", folio.getId());
                }
            }
        }
        _libraryModel.setServerLastModifiedDate(_key, lastModified);
        _libraryModel.persist();
    }

    /**
     * Reads the folio list format described above.
     */
    private class FolioListParser extends BaseXmlParser {
        private final SimpleDateFormat _dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

        List<Folio> parse(InputStream input) throws IOException, XmlPullParserException, ParseException {
            _dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            XmlPullParser parser = createParser(input);
            parser.nextTag();
            parser.require(XmlPullParser.START_TAG, null, "folios");
            List<Folio> folios = new ArrayList<>();
            while (parser.nextTag() == XmlPullParser.START_TAG) {
                if (parser.getName().equals("folio")) {
                    folios.add(readFolio(parser));
                }
                skipTag(parser);
            }
            return folios;
        }

        private Folio readFolio(XmlPullParser parser) throws XmlPullParserException, ParseException {
            String id = parser.getAttributeValue(null, "id");
            if (id == null || id.isEmpty()) {
                throw new XmlPullParserException("A folio without id", parser, null);
            }
            String date = parser.getAttributeValue(null, "date");
            return _folioFactory.createFolio(id, parser.getAttributeValue(null, "productId"),
                    parser.getAttributeValue(null, "magazineTitle"), parser.getAttributeValue(null, "folioNumber"),
                    date == null ? null : _dateFormat.parse(date), parser.getAttributeValue(null, "price"),
                    parser.getAttributeValue(null, "entitlementType"),
                    Boolean.parseBoolean(parser.getAttributeValue(null, "free")),
                    Boolean.parseBoolean(parser.getAttributeValue(null, "stage")),
                    parser.getAttributeValue(null, "contentUrl"));
        }
    }
}

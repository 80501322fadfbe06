/*
 * Downloads a folio's content zip from the library endpoint and unpacks it into the folio's
 * install folder on the internal volume. It then marks the folio and each of its parts installed
 * and viewable with the operation's key. doWork drives the steps: download streams the response
 * into a temporary zip, the old folder is removed, extract unpacks the entries, and the zip is
 * deleted whatever happens. Progress is published as fresh FolioDownloadProgress copies through
 * report. Cancellation surfaces as a CancellationException, checked between buffers or entries.
 */
package de.ixreria.sonntag.and.library.operation;

import android.net.Uri;

import com.google.common.io.CountingInputStream;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import de.ixreria.sonntag.and.OperationFailedException;
import de.ixreria.sonntag.and.ViewerExceptionCode;
import de.ixreria.sonntag.and.auth.AuthenticationProvider;
import de.ixreria.sonntag.and.configuration.SettingsService;
import de.ixreria.sonntag.and.entitlement.EntitlementService;
import de.ixreria.sonntag.and.model.Folio;
import de.ixreria.sonntag.and.model.FolioPart;
import de.ixreria.sonntag.and.utils.HttpUtils;
import de.ixreria.sonntag.and.utils.StorageUtils;
import de.ixreria.sonntag.and.utils.UriUtils;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.inject.Inject;

/**
 * Fetches a folio's content and installs it. The library server serves the content as a zip of the
 * folio folder at the folio's contentUrl (relative to the library endpoint); a folio that is not
 * free is asked for with the signed-in user's token and the server decides. The zip is unpacked
 * into folios/&lt;folioId&gt;/ on the "internal" volume, which becomes the folio's root.
 */
@DatabaseTable(tableName = "foliodownload")
public class FolioDownload extends BaseFolioDownload<FolioDownloadProgress> {
    /**
     * This is the primary key of the foliodownload table, kept apart because the ORMLite
     * constructor has no folio.
     */
    @DatabaseField(id = true)
    private String folioId;

    @Inject
    SettingsService _settingsService;
    @Inject
    HttpUtils _httpUtils;
    @Inject
    StorageUtils _storageUtils;
    @Inject
    AuthenticationProvider _authenticationProvider;

    /** For ORMLite. */
    FolioDownload() {
        super(null);
    }

    FolioDownload(Folio folio) {
        super(folio);
        folioId = folio.getId();
    }

    /**
     * The folder an installed folio occupies on the volume with the given root.
     */
    static File installFolder(File volumeRoot, String folioId) {
        // For example, root /data/x and id f1 give /data/x/folios/f1; FolioArchive deletes the
        // same path.
        return new File(new File(volumeRoot, "folios"), folioId);
    }

    @Override
    public void doWork() throws Throwable {
        File folder = installFolder(_storageUtils.getLocation(StorageUtils.INTERNAL).getRoot(), folioId);
        // Creating the folios parent folder lets the zip be written beside the install folder.
        folder.getParentFile().mkdirs();
        // The zip sits outside the install folder, so deleting the old folder before extraction
        // leaves it alone.
        File zip = new File(folder.getParentFile(), folioId + ".zip");
        try {
            download(zip);
            // Old content is cleared only after a complete download, so a failed download leaves
            // the earlier install in place.
            FolioArchive.delete(folder);
            try {
                extract(zip, folder);
            } catch (Throwable t) {
                // A failed or cancelled extraction removes the half-written folder; the folio's
                // state stays as it was because the marking below is never reached.
                FolioArchive.delete(folder);
                throw t;
            }
        } finally {
            // The temporary zip is deleted on success and on every failure.
            zip.delete();
        }
        _folio.setInstalled(_key, true);
        _folio.setViewable(_key, true);
        _folio.setVolumeId(_key, StorageUtils.INTERNAL);
        // The root URI is the file: URI of the install folder.
        _folio.setRootUri(_key, Uri.fromFile(folder).toString());
        for (FolioPart<?> part : _folio.getPartsMap().values()) {
            part.setInstalled(_key, true);
        }
        _folio.persist();
    }

    private void download(File zip) throws Exception {
        String url = UriUtils.combinePathParts(_settingsService.getString("Endpoints/Library"), _folio.getContentUrl());
        List<NameValuePair> params = new ArrayList<>();
        // A token is sent only for a folio that isn't free, and only when the auth provider is an
        // EntitlementService that holds a token; otherwise the request has no parameters.
        if (!_folio.isFree() && _authenticationProvider instanceof EntitlementService) {
            String token = ((EntitlementService) _authenticationProvider).getToken();
            if (token != null) {
                params.add(new BasicNameValuePair("authToken", token));
            }
        }
        HttpURLConnection connection = _httpUtils.createConnection(url, params, null, null, null, "GET", 0);
        if (connection == null) {
            throw new OperationFailedException(ViewerExceptionCode.NETWORK_UNAVAILABLE, "Cannot open " + url);
        }
        try {
            int code;
            try {
                code = connection.getResponseCode();
            } catch (IOException e) {
                throw new OperationFailedException(ViewerExceptionCode.NETWORK_UNAVAILABLE, "No answer from " + url, e);
            }
            // 401 and 403 are tested before the general success check, so they map to an
            // entitlement failure rather than SERVICE_UNAVAILABLE.
            if (code == HttpURLConnection.HTTP_UNAUTHORIZED || code == HttpURLConnection.HTTP_FORBIDDEN) {
                throw new OperationFailedException(ViewerExceptionCode.ENTITLEMENT_VERIFICATION_FAILED,
                        "The server refused folio " + folioId + " (HTTP " + code + ")");
            }
            if (!HttpUtils.isHttpSuccessful(code)) {
                throw new OperationFailedException(ViewerExceptionCode.SERVICE_UNAVAILABLE, "HTTP " + code + " for " + url);
            }
            // getContentLengthLong gives -1 when the server sends no length; the total is then set
            // from the byte count after the loop.
            long total = connection.getContentLengthLong();
            setProgress(new FolioDownloadProgress(total));
            long done = 0;
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(zip)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    // Cancellation is checked once per buffer of up to 8192 bytes; the
                    // CancellationException passes through the IOException catch below.
                    checkCancelled();
                    out.write(buffer, 0, n);
                    done += n;
                    // Each buffer publishes a new progress with the running count; a 20000-byte
                    // body read in full buffers reports 8192, 16384 and 20000.
                    report(null, done, null);
                }
            } catch (IOException e) {
                throw new OperationFailedException(ViewerExceptionCode.NETWORK_UNAVAILABLE, "Download of " + url + " broke off", e);
            }
            if (total < 0) {
                report(done, null, null);
            }
        } finally {
            // Disconnect runs on every path, including refused, failed and cancelled downloads.
            connection.disconnect();
        }
    }

    private void extract(File zip, File folder) throws Exception {
        boolean hasManifest = false;
        // Counting the compressed stream reports extraction in zip bytes, so the count can be
        // measured against the zip's length.
        try (CountingInputStream counted = new CountingInputStream(new FileInputStream(zip));
             ZipInputStream in = new ZipInputStream(counted)) {
            byte[] buffer = new byte[8192];
            for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
                checkCancelled();
                File file = new File(folder, entry.getName());
                // Only a Folio.xml at the archive's top level counts; one in a subfolder doesn't.
                hasManifest |= entry.getName().equals("Folio.xml");
                if (entry.isDirectory()) {
                    file.mkdirs();
                    continue;
                }
                file.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(file)) {
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        out.write(buffer, 0, n);
                    }
                }
                // After each file, the extracted count is the compressed bytes read so far, which
                // rises toward the zip's length.
                report(null, null, counted.getCount());
            }
        } catch (IOException e) {
            throw new OperationFailedException(ViewerExceptionCode.EXTRACTION_EXCEPTION, "Cannot unpack folio " + folioId, e);
        }
        // This check comes after everything is unpacked, so the files already written are removed
        // by the catch in doWork.
        if (!hasManifest) {
            throw new OperationFailedException(ViewerExceptionCode.EXTRACTION_EXCEPTION,
                    "The archive of folio " + folioId + " holds no Folio.xml");
        }
        // The final report sets extracted to the zip's full length, so it ends equal to the zip's
        // size.
        report(null, null, zip.length());
    }

    private void checkCancelled() {
        if (isCancelled()) {
            throw new CancellationException();
        }
    }

    /**
     * Publishes a copy of the current progress with the given counts changed (null keeps a count).
     */
    private void report(Long total, Long downloaded, Long extracted) {
        // The placeholder total of 0 is replaced by override, which copies the current counts into
        // next; getProgress is non-null here because download sets it before any report.
        FolioDownloadProgress next = new FolioDownloadProgress(0);
        getProgress().override(next, total, downloaded, extracted, null);
        setProgress(next);
    }
}

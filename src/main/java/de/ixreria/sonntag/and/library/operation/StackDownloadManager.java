/*
 * Keeps pending downloads in a deque that is used as a stack, and keeps the started download in
 * _running. Every path into startNext and removed is synchronized, so the queue, _running and the
 * executor are touched only under the manager's lock. The background executor is fetched from the
 * application graph on the first start, not in the constructor. informOfArchive and
 * clearDownloadQueueExceptTop cancel and drop queued downloads only; the download in _running is
 * left to finish.
 */
package de.ixreria.sonntag.and.library.operation;

import de.ixreria.sonntag.and.MainApplication;
import de.ixreria.sonntag.and.debug.log.DpsLog;
import de.ixreria.sonntag.and.debug.log.DpsLogCategory;
import de.ixreria.sonntag.and.model.Folio;
import de.ixreria.sonntag.and.signal.Signal;
import de.ixreria.sonntag.and.utils.concurrent.BackgroundExecutor;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Iterator;

/**
 * Runs the monitored folio downloads one at a time, the newest first. A monitored download is
 * started by the manager; the next one starts when the running one has been removed. A folio whose
 * download is queued or running gets no second one.
 */
public class StackDownloadManager implements DownloadManager {
    private final MainApplication _application;
    /**
     * push and pop both work at the head. With B running, monitoring A and then C gives [C, A], so
     * C starts next.
     */
    private final Deque<BaseFolioDownload<?>> _queue = new ArrayDeque<>();
    private BaseFolioDownload<?> _running;
    private BackgroundExecutor _executor;

    public StackDownloadManager(MainApplication application) {
        _application = application;
    }

    @Override
    public synchronized void monitor(BaseFolioDownload<?> download) {
        String folioId = download.getFolio().getId();
        // Duplicates are matched by folio id. A second download object for the same folio is
        // dropped without a handler and is never started.
        for (BaseFolioDownload<?> monitored : _queue) {
            if (monitored.getFolio().getId().equals(folioId)) {
                return;
            }
        }
        if (_running != null && _running.getFolio().getId().equals(folioId)) {
            return;
        }
        // The removed handler is attached before the download can start, so its removal cannot go
        // unseen and leave _running set.
        watch(download);
        _queue.push(download);
        startNext();
    }

    @Override
    public synchronized void informOfArchive(Folio folio) {
        for (Iterator<BaseFolioDownload<?>> it = _queue.iterator(); it.hasNext(); ) {
            BaseFolioDownload<?> download = it.next();
            if (download.getFolio().getId().equals(folio.getId())) {
                download.cancel();
                it.remove();
            }
        }
    }

    @Override
    public synchronized void clearDownloadQueueExceptTop() {
        for (BaseFolioDownload<?> download : _queue) {
            download.cancel();
        }
        _queue.clear();
    }

    private synchronized void removed(Operation<?> download) {
        // This is an identity check. The removal of a download that is not running, such as a
        // cancelled queued one, changes nothing.
        if (_running == download) {
            _running = null;
            startNext();
        }
    }

    /** Called with the lock held. */
    private void startNext() {
        if (_executor == null) {
            _executor = _application.getApplicationGraph().get(BackgroundExecutor.class);
        }
        // A download whose start throws is logged and dropped, and the loop tries the next one, so
        // one bad download does not stall the queue.
        while (_running == null && !_queue.isEmpty()) {
            BaseFolioDownload<?> next = _queue.pop();
            _running = next;
            try {
                next.start(_executor);
            } catch (Operation.DoubleStartException | IllegalArgumentException e) {
                DpsLog.w(DpsLogCategory.MODEL, e, "The download of %s could not start", next.getFolio());
                _running = null;
            }
        }
    }

    private <T extends DownloadProgress> void watch(BaseFolioDownload<T> download) {
        download.getRemovedSignal().addOnce(new Signal.Handler<Operation<T>>() {
            @Override
            public void onDispatch(Operation<T> operation) {
                // Goes through the synchronized removed method, so _running is cleared under the
                // manager's lock.
                removed(operation);
            }
        });
    }
}

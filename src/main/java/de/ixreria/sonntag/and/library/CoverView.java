/*
 * Keeps a cover in sync with one folio. bind subscribes a single shared handler to the folio's
 * changed signal. refresh also subscribes that handler, through watch, to the progress signal of
 * the folio's current state-changing operation. Every dispatch posts refresh to the view's thread.
 * unbind drops both subscriptions, and it runs on detach and before setFolio switches folios, so
 * the old folio stops redrawing this view.
 */
package de.ixreria.sonntag.and.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.ixreria.sonntag.and.R;
import de.ixreria.sonntag.and.library.operation.BaseFolioDownload;
import de.ixreria.sonntag.and.library.operation.DownloadProgress;
import de.ixreria.sonntag.and.library.operation.Operation;
import de.ixreria.sonntag.and.model.Folio;
import de.ixreria.sonntag.and.signal.Signal;

/**
 * One folio's cover (layout cover_view): placeholder art, title, folio number and state: the
 * percentage of a running download, else "Open" for a viewable folio, "Download" for one not
 * installed. While attached it redraws when the folio changes or its download progresses.
 */
public class CoverView extends LinearLayout {
    private TextView _title;
    private TextView _folioNumber;
    private TextView _state;
    private Folio _folio;
    /**
     * The operation whose progress signal the handler is currently subscribed to, or null.
     */
    private Operation<?> _operation;

    /**
     * A single Runnable is reused for every post.
     */
    private final Runnable _refresh = new Runnable() {
        @Override
        public void run() {
            refresh();
        }
    };

    // Folio changes and download progress arrive on any thread.
    @SuppressWarnings("rawtypes")
    private final Signal.Handler _changeHandler = new Signal.Handler() {
        @Override
        public void onDispatch(Object value) {
            // post moves the redraw onto the UI thread, whatever thread dispatched the change.
            post(_refresh);
        }
    };

    public CoverView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        _title = (TextView) findViewById(R.id.coverTitle);
        _folioNumber = (TextView) findViewById(R.id.coverFolioNumber);
        _state = (TextView) findViewById(R.id.coverState);
    }

    public void setFolio(Folio folio) {
        // Unbinds before replacing _folio, so the handler is removed from the old folio rather
        // than the new one.
        unbind();
        _folio = folio;
        bind();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        bind();
    }

    @Override
    protected void onDetachedFromWindow() {
        unbind();
        super.onDetachedFromWindow();
    }

    @SuppressWarnings("unchecked")
    private void bind() {
        if (_folio != null) {
            _folio.getChangedSignal().add(_changeHandler);
            refresh();
        }
    }

    @SuppressWarnings("unchecked")
    private void unbind() {
        if (_folio != null) {
            _folio.getChangedSignal().remove(_changeHandler);
        }
        // Also drops the download-progress subscription.
        watch(null);
    }

    @SuppressWarnings("unchecked")
    private void watch(Operation<?> operation) {
        // Re-subscribes only when the operation changes, so repeated refreshes keep a single
        // subscription to the same operation.
        if (operation != _operation) {
            if (_operation != null) {
                _operation.getProgressSignal().remove(_changeHandler);
            }
            _operation = operation;
            if (operation != null) {
                operation.getProgressSignal().add(_changeHandler);
            }
        }
    }

    private void refresh() {
        if (_folio == null) {
            return;
        }
        // Read on each refresh, so a download started later gets watched on the next folio change.
        Operation<?> operation = _folio.getCurrentStateChangingOperation();
        watch(operation);
        _title.setText(_folio.getMagazineTitle());
        _folioNumber.setText(_folio.getFolioNumber());
        if (operation instanceof BaseFolioDownload) {
            DownloadProgress progress = ((BaseFolioDownload<?>) operation).getProgress();
            long total = progress == null ? 0 : progress.getTotalBytes();
            // For example, 250 of 1000 bytes gives 25. Missing progress or a total of 0 shows 0.
            long percent = total > 0 ? progress.getBytesDownloaded() * 100 / total : 0;
            _state.setText(getResources().getString(R.string.cover_downloading, percent));
        } else if (_folio.isViewable()) {
            _state.setText(R.string.cover_open);
        } else {
            // A folio that is not viewable shows Download only when its installed version is below
            // 0; otherwise the state is empty.
            _state.setText(_folio.getInstalledVersion() < 0 ? getResources().getString(R.string.cover_download) : "");
        }
    }
}

/*
 * Keeps a private copy of the view model's displayable folios in _folios, which the adapter serves
 * to the grid and which showFolios refills on the UI thread. The change handler is registered in
 * onStart before the first showFolios and before the async update is requested, so a list
 * published during start-up still causes a redraw. onStop removes the handler again. Clicks index
 * into the same copy the adapter serves, so a tapped position matches the cover the user sees.
 */
package de.ixreria.sonntag.and;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import de.ixreria.sonntag.and.folioview.FolioActivity;
import de.ixreria.sonntag.and.library.CoverGridView;
import de.ixreria.sonntag.and.library.CoverView;
import de.ixreria.sonntag.and.library.PreviewCachingStrategyFactory;
import de.ixreria.sonntag.and.library.model.LibraryViewModel;
import de.ixreria.sonntag.and.library.operation.DownloadManager;
import de.ixreria.sonntag.and.library.operation.OperationFactory;
import de.ixreria.sonntag.and.model.Folio;
import de.ixreria.sonntag.and.signal.Signal;
import de.ixreria.sonntag.and.utils.concurrent.ThreadUtils;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * The library screen built from native views: LibraryViewModel's displayable folios as covers in a
 * CoverGridView, in the view model's order. Starting it shows the folios the model already holds
 * (LibraryActivity updates the library); it redraws whenever the view model publishes a new list.
 * Tapping a viewable folio opens it in FolioActivity (extra "folioId"); tapping one that is not
 * installed and has no operation running hands a new FolioDownload to the DownloadManager.
 */
public class NativeLibraryFragment extends Fragment implements AdapterView.OnItemClickListener {
    @Inject
    LibraryViewModel _libraryViewModel;
    @Inject
    OperationFactory _operationFactory;
    @Inject
    DownloadManager _downloadManager;
    @Inject
    PreviewCachingStrategyFactory _previewCachingStrategyFactory;
    @Inject
    ThreadUtils _threadUtils;

    /**
     * Snapshot that the adapter and onItemClick both read. showFolios refills it, called directly
     * from onStart or through the UI-thread post, and then notifies the adapter.
     */
    private final List<Folio> _folios = new ArrayList<>();

    private final BaseAdapter _adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return _folios.size();
        }

        @Override
        public Folio getItem(int position) {
            return _folios.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, so ids shift whenever the list is refilled in a
            // different order.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses the recycled view when the grid offers one; otherwise it inflates cover_view
            // without attaching it, since the grid attaches it. Either way the view must be a
            // CoverView, or the cast fails.
            CoverView cover = (CoverView) (convertView != null ? convertView
                    : LayoutInflater.from(parent.getContext()).inflate(R.layout.cover_view, parent, false));
            cover.setFolio(getItem(position));
            return cover;
        }
    };

    // The view model publishes on its background thread.
    private final Signal.Handler<Void> _displayableFoliosChangedHandler = new Signal.Handler<Void>() {
        @Override
        public void onDispatch(Void value) {
            // Hops to the UI thread because showFolios changes the adapter's list and notifies it,
            // and that has to happen on the thread that draws the grid.
            _threadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showFolios();
                }
            });
        }
    };

    public NativeLibraryFragment() {
        // Injection runs in the constructor, so every @Inject field is set before any lifecycle
        // callback, including when the framework re-creates the fragment through this no-argument
        // constructor.
        MainApplication.getApplication().getApplicationGraph().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        CoverGridView grid = (CoverGridView) inflater.inflate(R.layout.native_library_fragment, container, false);
        // The caching strategy is built for this grid instance, so a new one is made each time the
        // view is created.
        grid.setPreviewCachingStrategy(_previewCachingStrategyFactory.create(grid));
        grid.setAdapter(_adapter);
        grid.setOnItemClickListener(this);
        return grid;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Subscribing before showFolios and the async update means a list published in between
        // still triggers a redraw. The first showFolios shows whatever the model already holds,
        // possibly nothing.
        _libraryViewModel.getChangedSignal().add(_displayableFoliosChangedHandler);
        showFolios();
        _libraryViewModel.updateDisplayableFoliosAsync();
    }

    @Override
    public void onStop() {
        // Removing the handler before super.onStop stops further redraw posts once the fragment
        // stops. A post already queued may still run.
        _libraryViewModel.getChangedSignal().remove(_displayableFoliosChangedHandler);
        super.onStop();
    }

    private void showFolios() {
        List<Folio> folios = _libraryViewModel.getDisplayableFolios();
        // Clears first, so a null list from the model leaves the grid empty rather than showing
        // stale covers.
        _folios.clear();
        if (folios != null) {
            _folios.addAll(folios);
        }
        _adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes the same list the adapter served, so the folio here is the one on the
        // tapped cover.
        Folio folio = _folios.get(position);
        if (folio.isViewable()) {
            Intent intent = new Intent(getActivity(), FolioActivity.class);
            intent.putExtra("folioId", folio.getId());
            startActivity(intent);
        } else if (folio.getInstalledVersion() < 0 && folio.getCurrentStateChangingOperation() == null) {
            _downloadManager.monitor(_operationFactory.createFolioDownload(folio));
        }
    }
}

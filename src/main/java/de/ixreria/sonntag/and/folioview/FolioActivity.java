/*
 * Hosts the reading view for a single folio. onCreate resolves the folio, either by library id or
 * by parsing a manifest from a directory passed in the intent, and stores it in the shared view
 * model. It then requests the folio's orientation and, only when no rotation is pending, builds
 * the folio view, links navigation signals to the back menu item and starts a background lazy
 * parse. The parse operation field is shared by onCreate, onDestroy and the parse completion
 * handler, so every access to it happens under a lock. Later callbacks persist the folio on pause,
 * recreate the activity when the displayed orientation no longer matches the device, and on
 * destroy cancel the parse, release view resources and detach the signal handlers.
 */
package de.ixreria.sonntag.and.folioview;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.KeyguardManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import de.ixreria.sonntag.and.MainApplication;
import de.ixreria.sonntag.and.R;
import de.ixreria.sonntag.and.content.ContentFactory;
import de.ixreria.sonntag.and.content.MediaPlaybackManager;
import de.ixreria.sonntag.and.content.RendererFactory;
import de.ixreria.sonntag.and.debug.log.DpsLog;
import de.ixreria.sonntag.and.debug.log.DpsLogCategory;
import de.ixreria.sonntag.and.foliomodel.SupportedOrientations;
import de.ixreria.sonntag.and.foliomodel.parser.FolioReaderException;
import de.ixreria.sonntag.and.foliomodel.parser.FolioXmlReader;
import de.ixreria.sonntag.and.folioview.controller.FolioViewController;
import de.ixreria.sonntag.and.folioview.controller.HudViewController;
import de.ixreria.sonntag.and.folioview.controller.NavigationController;
import de.ixreria.sonntag.and.folioview.controller.ViewControllerFactory;
import de.ixreria.sonntag.and.folioview.gesture.FolioViewGestureDetector;
import de.ixreria.sonntag.and.folioview.gesture.FolioViewGestureListener;
import de.ixreria.sonntag.and.folioview.model.FolioViewModel;
import de.ixreria.sonntag.and.folioview.view.FolioDrawerLayout;
import de.ixreria.sonntag.and.image.BitmapFactory;
import de.ixreria.sonntag.and.image.BitmapPool;
import de.ixreria.sonntag.and.library.model.LibraryModel;
import de.ixreria.sonntag.and.library.operation.FolioParse;
import de.ixreria.sonntag.and.library.operation.Operation;
import de.ixreria.sonntag.and.library.operation.OperationFactory;
import de.ixreria.sonntag.and.model.ContentImpl;
import de.ixreria.sonntag.and.model.Folio;
import de.ixreria.sonntag.and.model.FolioPart;
import de.ixreria.sonntag.and.model.Orientation;
import de.ixreria.sonntag.and.model.ScrollPosition;
import de.ixreria.sonntag.and.pdf.PdfManager;
import de.ixreria.sonntag.and.persistence.PersistenceManager;
import de.ixreria.sonntag.and.signal.Signal;
import de.ixreria.sonntag.and.utils.DeviceUtils;
import de.ixreria.sonntag.and.utils.DpsActivity;
import de.ixreria.sonntag.and.utils.ModificationKey;
import de.ixreria.sonntag.and.utils.StorageLocation;
import de.ixreria.sonntag.and.utils.StorageUtils;
import de.ixreria.sonntag.and.utils.concurrent.BackgroundExecutor;
import de.ixreria.sonntag.and.utils.concurrent.ThreadUtils;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.sql.SQLException;

import javax.inject.Inject;

/**
 * An activity for hosting a Folio view.
 */
public class FolioActivity extends DpsActivity {

    @Inject
    LibraryModel _libraryModel;

    @Inject
    DeviceUtils _deviceUtils;

    @Inject
    FolioViewModel _viewModel;

    @Inject
    NavigationController _navigationController;

    @Inject
    FolioXmlReader _folioXmlReader;

    @Inject
    ContentFactory _contentFactory;

    @Inject
    PdfManager _pdfManager;

    @Inject
    ViewControllerFactory _controllerFactory;

    @Inject
    OperationFactory _operationFactory;

    @Inject
    BackgroundExecutor _executor;

    @Inject
    MediaPlaybackManager _mediaPlaybackManager;

    @Inject
    RendererFactory _rendererFactory;

    @Inject
    BitmapPool _bitmapPool;

    @Inject
    BitmapFactory _bitmapFactory;

    @Inject
    FolioViewGestureDetector _gestureDetector;

    @Inject
    FolioViewGestureListener _gestureListener;

    @Inject
    PersistenceManager _persistenceManager;

    @Inject
    ThreadUtils _threadUtils;

    @Inject
    StorageUtils _storageUtils;

    /**
     * Monitor for _folioParseOperation; every read and write of that field in this class happens
     * inside a synchronized block on this object.
     */
    private final Object _folioParseOperationLock = new Object();
    /**
     * The lazy parse started by onCreate. It is null before it starts, after its completion
     * handler runs, and after onCreate or onDestroy cancels it.
     */
    private FolioParse _folioParseOperation;

    private FolioViewController _folioViewController;
    private HudViewController _hudController;

    /**
     * Registered with addOnce, so it runs at most once per parse. It clears the stored operation
     * under the lock before logging, so onDestroy will not cancel a parse that has already
     * finished. A throwable left on the operation becomes a toast and a finish through
     * postParseError.
     */
    private final Signal.Handler<Operation<FolioParse.Progress>> _folioParseHandler = new Signal.Handler<Operation<FolioParse.Progress>>() {
        @Override
        public void onDispatch(Operation<FolioParse.Progress> operation) {
            String folioId = null;

            synchronized (_folioParseOperationLock) {
                if (_folioParseOperation != null) {
                    folioId = _folioParseOperation.getFolioId();
                }

                _folioParseOperation = null;
            }

            DpsLog.d(DpsLogCategory.FOLIO_VIEW, "Lazy parse of %s completed!", folioId == null ? "<unknown>" : folioId);

            // No throwable means the parse succeeded and nothing else is needed.
            Throwable throwable = operation.getThrowable();
            if (throwable != null) {
                postParseError(throwable);
            }
        }
    };

    /**
     * Set in onCreateOptionsMenu only when the folio view exists. It is null until the menu is
     * built, which is why both navigation handlers check it before use.
     */
    private MenuItem _backButton = null;

    /**
     * True when onCreate finds the device in the one orientation the folio cannot use. The view,
     * navigation signals and parse are then not set up in this instance, and onDestroy reads the
     * same flag to skip removing handlers that were never added.
     */
    private boolean _activityNeedsRotation = false;

    /**
     * Root view of the folio controller. It stays null when setup was skipped, and toggleToc
     * checks for that.
     */
    private FolioDrawerLayout _contentView = null;

    /**
     * Makes the back item visible once a new reading position is saved. The menu item is only
     * touched inside _threadUtils.runOnUiThread, because menu changes belong on the UI thread.
     */
    private final Signal.Handler<Void> _backStackSavedHandler = new Signal.Handler<Void>() {
        @Override
        public void onDispatch(Void notUsed) {
            _threadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (_backButton != null) {
                        if (!_backButton.isVisible()) {
                            _backButton.setVisible(true);
                        }
                    }
                }
            });
        }
    };

    /**
     * After a back navigation, hides the back item once no earlier reading position remains and
     * restarts the HUD timer. _hudController is assigned in onCreate before this handler is
     * registered.
     */
    private final Signal.Handler<Void> _navigatedBackHandler = new Signal.Handler<Void>() {
        @Override
        public void onDispatch(Void unused) {
            _threadUtils.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    if (_backButton != null && !_navigationController.canGoToPreviousReadingPosition()) {
                        _backButton.setVisible(false);
                    }
                    _hudController.startHudTimer();
                }
            });
        }

    };

    /**
     * Assigned only in onCreate's branch for a viewable folio. It stays null otherwise, and
     * onDestroy passes it to remove in every case.
     */
    private Signal.Handler<Void> _storageChangedHandler = null;

    /**
     * Constructs a new {@code FolioActivity} object.
     */
    public FolioActivity() {
        //
        // Inject dependencies
        //
        MainApplication.getApplication().getApplicationGraph().inject(this);
    }

    /**
     * Android activity life-cycle method.<br/>
     * <br/>
     * Started the activity.
     *
     * @param savedInstanceState The saved state.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Standard activity initialisation
        super.onCreate(savedInstanceState);

        // A null result means the folio id was not found, or the manifest could not be read or
        // marked installed.
        Folio startingFolio = getFolioFromExtras(getIntent().getExtras());

        //Validate folio
        if (startingFolio == null || !startingFolio.isViewable()) {
            DpsLog.e(DpsLogCategory.FOLIO_VIEW, "Failed to load a folio from the Activity extras");
            finish();
        } else {
            //Set the new folio
            _viewModel.setCurrentFolio(startingFolio);

            // On any storage change, looks up the storage location for the current folio's volume
            // id. A folio built from a manifest gets the volume id "internal" in
            // getFolioFromExtras.
            _storageChangedHandler = new Signal.Handler<Void>() {
                @Override
                public void onDispatch(Void aVoid) {
                    Folio currentFolio = _viewModel.getCurrentFolio();
                    if (currentFolio != null) {
                        StorageLocation storageLocation = _storageUtils.getLocation(currentFolio.getVolumeId());
                        if (storageLocation == null || !storageLocation.canWrite()) {
                            DpsLog.e(DpsLogCategory.FOLIO_VIEW, "Storage location removed");
                            //The storage location is gone or read-only, so the running view
                            //cannot recover and has to be shut down
                            FolioActivity.this.finish();
                        }
                    }
                }
            };

            _storageUtils.getStorageChangedSignal().add(_storageChangedHandler);

            // The HUD controller is created before the orientation checks, so it exists even when
            // setup stops for a rotation. onResume, onWindowFocusChanged and toggleToc call it
            // without a null check.
            _hudController = _controllerFactory.createHudViewController(this, startingFolio);
            _hudController.hideHud();

            // NONE is treated like unopenable content: a toast, then finish.
            SupportedOrientations supportedOrientations = _viewModel.getOrientationToRequest();

            if (supportedOrientations == SupportedOrientations.NONE) {
                DpsLog.toast(DpsLogCategory.FOLIO_VIEW, getString(R.string.opening_content_failed));
                finish();
            } else {

                // Rotation is needed only for a single-orientation folio whose orientation differs
                // from the current one. For example, PORTRAIT_ONLY on a landscape device sets the
                // flag to true. For any other supported value the flag stays false.
                Orientation currentOrientation = _deviceUtils.getCurrentOrientation();

                if (supportedOrientations == SupportedOrientations.PORTRAIT_ONLY) {
                    this._activityNeedsRotation = (currentOrientation == Orientation.LANDSCAPE);
                } else if (supportedOrientations == SupportedOrientations.LANDSCAPE_ONLY) {
                    this._activityNeedsRotation = (currentOrientation == Orientation.PORTRAIT);
                }

                // The orientation request is applied whether or not a rotation is needed.
                _deviceUtils.setRequestedOrientation(this, supportedOrientations, true);

                // Everything below runs only when the device is already in an acceptable
                // orientation.
                if (!_activityNeedsRotation) {
                    // While this activity is in front, the hardware volume keys adjust media
                    // volume.
                    setVolumeControlStream(AudioManager.STREAM_MUSIC);

                    //Set the current folio for the back stack controller
                    _navigationController.setCurrentFolio(startingFolio);

                    //register observer to update back button when new navigation point is saved
                    _navigationController.getNewPositionSavedSignal().add(_backStackSavedHandler);

                    //register observer to update back button when navigating back is finished
                    _navigationController.getNavigatedBackSignal().add(_navigatedBackHandler);

                    //
                    // Construct the Folio view.
                    //
                    _folioViewController = _controllerFactory.createFolioController(startingFolio, this);

                    // The cast assumes the controller's view is a FolioDrawerLayout. toggleToc
                    // depends on this to open the left drawer.
                    _contentView = (FolioDrawerLayout) _folioViewController.getView();

                    setContentView(_contentView);

                    // Records the orientation the view was built for. shouldRecreate later
                    // compares it with the device orientation.
                    _viewModel.setCurrentOrientation(currentOrientation);

                    _gestureListener.setRoot(_contentView);
                    // Receives taps that the content did not handle. Only the confirmed single tap
                    // acts; both double-tap callbacks return false so those events go unhandled.
                    _gestureListener.setUnhandledOnDoubleTapListener(new GestureDetector.OnDoubleTapListener() {

                        @Override
                        public boolean onDoubleTapEvent(MotionEvent e) {
                            return false;
                        }

                        @Override
                        public boolean onDoubleTap(MotionEvent e) {
                            return false;
                        }

                        @Override
                        public boolean onSingleTapConfirmed(MotionEvent e) {
                            boolean handled = false;

                            // Hides the soft keyboard and clears focus before toggling the HUD, so
                            // a tap outside a text field also dismisses input.
                            InputMethodManager inputManager = (InputMethodManager) getSystemService(
                                    Context.INPUT_METHOD_SERVICE);
                            // In touch mode no view need have focus.
                            if (getCurrentFocus() != null) {
                                inputManager.hideSoftInputFromWindow(getCurrentFocus()
                                        .getWindowToken(), 0);
                                getCurrentFocus().clearFocus();
                            }

                            if (_hudController != null) {
                                if (_hudController.hudIsVisible()) {
                                    _hudController.hideHud();
                                } else {
                                    _hudController.showHud();
                                }
                                // The tap counts as handled only when a HUD controller exists to
                                // toggle.
                                handled = true;
                            }

                            return handled;
                        }
                    });

                    String folioId = startingFolio.getId();

                    // Picks the article index the lazy parse loads first. At the beginning of a
                    // left-bound folio it is 0. At the beginning of a right-bound folio with 12
                    // articles it is 11. When the scroll position is not at the beginning, the
                    // saved focus index is used.
                    int loadIndex = 0;
                    if (startingFolio.getScrollPosition().equals(
                            ScrollPosition.BEGINNING)) {
                        if (startingFolio.isRightBinding()) {
                            loadIndex = startingFolio.getArticles().size() - 1;
                        }
                    } else {
                        loadIndex = startingFolio.getScrollPosition().getFocusIndex();
                    }

                    // Any earlier parse is cancelled before it is replaced. The completion handler
                    // is added before start, so a parse that finishes quickly still reaches it.
                    synchronized (_folioParseOperationLock) {
                        if (_folioParseOperation != null) {
                            _folioParseOperation.cancel();
                            _folioParseOperation = null;
                        }
                        _folioParseOperation = _operationFactory.createFolioParse(startingFolio, loadIndex);
                        _folioParseOperation.getWorkDoneSignal().addOnce(_folioParseHandler);

                        DpsLog.d(DpsLogCategory.FOLIO_VIEW, "Kicking off lazy parse of %s...", folioId);

                        try {
                            // A DoubleStartException is only logged. The field still holds the
                            // operation, so onDestroy will cancel it.
                            _folioParseOperation.start(_executor);
                        } catch (Operation.DoubleStartException e) {
                            DpsLog.e(DpsLogCategory.FOLIO_VIEW, e);
                        }
                    }
                }
            }
        }
    }

    /**
     * Android activity life-cycle method.<br/>
     * <br/>
     * Resumed the activity.
     */
    @Override
    protected void onResume() {
        super.onResume();

        // The HUD is hidden on every resume, before the recreation check.
        _hudController.hideHud();

        // Recreates only when the screen is on, the keyguard is not restricting input, and the
        // view's orientation differs from the device's.
        if (shouldRecreate()) {
            recreateActivity();
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touch events that reach the activity itself go to the injected folio gesture detector,
        // and its result is returned unchanged.
        return _gestureDetector.onTouchEvent(event);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // Fullscreen is requested only when the window gains focus while the HUD is hidden.
        if (hasFocus && !_hudController.hudIsVisible()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /**
     * Android activity life-cycle method.<br/>
     * <br/>
     * Paused the activity.
     */
    @Override
    protected void onPause() {
        super.onPause();

        // The folio is captured in a final local, so the folio saved is the one current at pause
        // time, even if the view model changes before the task runs.
        final Folio folio = _viewModel.getCurrentFolio();

        if (folio != null) {
            // The database write runs on the background executor. An SQLException is only logged.
            _executor.execute(new Runnable() {
                @Override
                public void run() {
                    DpsLog.d(DpsLogCategory.FOLIO_VIEWMODEL, "Persisting folio model for folio view: id = %s", folio.getId());

                    try {
                        folio.persist();
                    } catch (SQLException ex) {
                        DpsLog.e(DpsLogCategory.DATABASE, ex);
                    }
                }
            });
        }
    }

    /**
     * Android activity life-cycle method.<br/>
     * <br/>
     * Destroyed the activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        // This instance's parse and handlers are released however it is destroyed, also when the
        // system destroys it without finishing it.
        synchronized (_folioParseOperationLock) {
            if (_folioParseOperation != null) {
                _folioParseOperation.cancel();
                _folioParseOperation = null;
            }
        }

        // Null when setup was skipped for rotation or the folio was invalid.
        if (_folioViewController != null) {
            _folioViewController.onDestroy();
            _folioViewController = null;
        }

        // The shared renderer, bitmaps and view model are released only when the activity finishes
        // or is rebuilt for a configuration change.
        if (this.isFinishing() || this.isChangingConfigurations()) {
            _rendererFactory.releaseResources();
            _bitmapFactory.releaseResources(false);

            // Explicitly clear view model state
            _viewModel.setCurrentFolio(null);
            _viewModel.setCurrentOrientation(null);
        }

        // Mirrors onCreate, which added these handlers only when no rotation was needed.
        if (!_activityNeedsRotation) {
            _navigationController.getNewPositionSavedSignal().remove(_backStackSavedHandler);
            _navigationController.getNavigatedBackSignal().remove(_navigatedBackHandler);
        }

        _storageUtils.getStorageChangedSignal().remove(_storageChangedHandler);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // The menu is inflated only once the folio view exists. The help item is removed, so the
        // action_help case below is not reached from this menu.
        if (_folioViewController != null) {

            MenuInflater inflater = getMenuInflater();
            inflater.inflate(R.menu.actionbar_menu, menu);
            menu.removeItem(R.id.action_help);

            _backButton = menu.findItem(R.id.action_back);
            // The initial back visibility comes from the navigation controller. The two signal
            // handlers update it after that.
            _backButton.setVisible(_navigationController.canGoToPreviousReadingPosition());
        }

        return true;
    }

    /**
     * Event delegate method.<br/>
     * <br/>
     * Handles an item being selected.
     *
     * @param item The selected item.
     * @return {@code true} if the selection was handled, {@code false} if it was not.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;

        // Home returns to the library, back returns to the last saved reading position, and the
        // TOC item toggles the left drawer. Any other item goes to the default handling.
        switch (item.getItemId()) {
            case android.R.id.home:
                _navigationController.gotoLibrary();
                handled = true;
                break;

            case R.id.action_back:
                _navigationController.goToLastSavedPosition();
                handled = true;
                break;
            case R.id.action_help:
                showAboutDialog();
                handled = true;
                break;
            case R.id.action_toc:
                toggleToc();
                handled = true;
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }

        return handled;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        DpsLog.d(DpsLogCategory.ACTIVITY, "%s@%s - onNewIntent()", getClass().getSimpleName(), Integer.toHexString(hashCode()));

        Bundle extras = intent.getExtras();

        // This may parse a manifest, but the resulting folio is only used for the comparison
        // below. The recreated instance resolves the folio again from the stored intent.
        Folio folio = getFolioFromExtras(extras);

        // Missing extras or a missing key read as false.
        boolean isResetActivity = extras != null && extras.getBoolean("isResetActivity");

        // && binds tighter than ||, so recreation happens either when a different folio object was
        // resolved (compared by reference) or when the reset flag is set, whatever the folio.
        if (folio != null && folio != _viewModel.getCurrentFolio() || isResetActivity) {
            // The intent is stored first so the recreated onCreate reads these extras through
            // getIntent.
            setIntent(intent);
            recreate();
        }
    }

    /**
     * Shows the failure toast and finishes on the UI thread, since the parse handler that calls
     * this is driven by the operation's signal.
     */
    private void postParseError(final Throwable throwable) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DpsLog.toast(DpsLogCategory.FOLIO_VIEW, getString(R.string.opening_content_failed));
                finish();
            }
        });
    }

    /**
     * Resolves by "folioId" when that extra is present. Otherwise it builds the folio from
     * "folio_dir", with "folio_scheme" defaulting to "file" and "folio_manifest" defaulting to
     * "Folio.xml". Every failure path returns null, and onCreate then finishes.
     */
    private Folio getFolioFromExtras(Bundle extras) {

        Folio startingFolio = null;

        if (extras == null) {
            DpsLog.e(DpsLogCategory.FOLIO_CONTROLLER,
                    "Bundle extras are null. Arguments are required to start the folio activity");
        } else {
            String folioId = extras.getString("folioId");

            if (folioId != null) {
                //
                // Search for a folio in our library
                //
                startingFolio = _libraryModel.getFolios().get(folioId);
            } else {
                //
                // Build a new folio from the parameters passed in
                //
                Object folioRootDirObj = extras.get("folio_dir");

                if (folioRootDirObj == null) {
                    DpsLog.e(DpsLogCategory.FOLIO_CONTROLLER, "Folio root directory was null");
                } else {
                    Object folioSchemeObj = extras.get("folio_scheme");
                    String folioScheme;

                    if (folioSchemeObj instanceof String) {
                        folioScheme = (String) folioSchemeObj;
                    } else {
                        folioScheme = "file";
                    }

                    Object folioManifestNameObj = extras.get("folio_manifest");
                    String folioManifestName;
                    if (folioManifestNameObj instanceof String) {
                        folioManifestName = (String) folioManifestNameObj;
                    } else {
                        folioManifestName = "Folio.xml";
                    }

                    //noinspection TypeMayBeWeakened
                    Uri folioRootDir;
                    if (folioRootDirObj instanceof Uri) {
                        folioRootDir = (Uri) folioRootDirObj;
                    } else {
                        folioRootDir = Uri.parse(folioScheme + "://" + folioRootDirObj.toString());
                    }
                    Uri folioManifestUri = Uri.withAppendedPath(folioRootDir, folioManifestName);
                    ContentResolver resolver = getApplicationContext().getContentResolver();

                    // The try-with-resources block closes the manifest stream after parsing, on
                    // success and on failure.
                    try (InputStream input = resolver.openInputStream(folioManifestUri)) {
                        startingFolio = _folioXmlReader.readTopLevelFolioXml(input, folioRootDir);

                        try {
                            //set to install

                            // The modification key is not accessible from here, so it is read via reflection.
                            Field modificationKeyField = ContentImpl.class.getDeclaredField("modificationKey");
                            // Any exception while marking the folio, such as a missing field or a
                            // wrong type, discards the folio.
                            modificationKeyField.setAccessible(true);
                            ModificationKey key = (ModificationKey) modificationKeyField.get(startingFolio);
                            startingFolio.setInstalled(key, true);
                            // Viewable must be true to pass onCreate's check. The volume id is
                            // what the storage-change handler looks up.
                            startingFolio.setViewable(key, true);
                            startingFolio.setVolumeId(key, "internal");

                            //Make sure all of the parts are set to installed too
                            for (String partId : startingFolio.getPartsMap().keySet()) {
                                FolioPart part = startingFolio.getPartsMap().get(partId);
                                part.setInstalled(key, true);
                            }

                        } catch (Exception ex) {
                            DpsLog.e(DpsLogCategory.FOLIO_VIEW, ex);
                            startingFolio = null;
                        }
                    } catch (FolioReaderException ex) {
                        // Verification of the Folio structure failed.
                        startingFolio = null;
                    } catch (IOException ex) {
                        DpsLog.e(DpsLogCategory.FOLIO_VIEW, ex);
                        startingFolio = null;
                    }
                }
            }
        }

        return startingFolio;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Called when the screen rotation, font size, etc change
        DpsLog.d(DpsLogCategory.ACTIVITY, "%s@%s - onConfigurationChanged()", getClass().getSimpleName(), Integer.toHexString(hashCode()));

        super.onConfigurationChanged(newConfig);

        // Uses the same recreation check as onResume, so a rotation that leaves the displayed
        // orientation stale rebuilds the activity.
        if (shouldRecreate()) {
            recreateActivity();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = true;
        // The menu key toggles the table of contents and always reports the key as handled; all
        // other keys use the default handling.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            toggleToc();
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    /**
     * Toggles the left drawer when the view exists. The HUD is hidden in either case.
     */
    private void toggleToc() {
        if (_contentView != null) {
            if (_contentView.isDrawerOpen(Gravity.LEFT)) {
                _contentView.closeDrawer(Gravity.LEFT);
            } else {
                _contentView.openDrawer(Gravity.LEFT);
            }
        }

        _hudController.hideHud();
    }

    private void showAboutDialog() {
        // Shows the folio's local storage id and the id of the article at the current focus index.
        Folio folio = _viewModel.getCurrentFolio();
        if (folio != null) {
            StringBuilder builder = new StringBuilder();
            builder.append("Folio ID: ").append(
                    folio.getLocalStorageId()).append("\n");
            builder.append("Article ID: ").append(
                    folio.getArticles().get(folio.getScrollPosition().getFocusIndex()).getLocalStorageId());

            // The dialog is attached to the application's current activity rather than to this
            // one, and it is skipped with an error log when there is none.
            Activity context = MainApplication.getCurrentActivity();
            if (context != null) {
                AlertDialog.Builder aboutDialog = new AlertDialog.Builder(context).setMessage(builder.toString()).setPositiveButton(R.string.ok,
                        null);
                aboutDialog.show();
            } else {
                DpsLog.e(DpsLogCategory.ACTIVITY, "Cannot show about dialog because the currentActivity is null");
            }
        }
    }

    private boolean isDisplayedFolioOrientationMatchDeviceOrientation() {
        // This is the orientation recorded in onCreate. onDestroy sets it to null when finishing
        // or changing configuration.
        Orientation displayedFolioOrientation = _viewModel.getCurrentOrientation();

        return _deviceUtils.getCurrentOrientation() == displayedFolioOrientation;
    }

    /**
     * For example, a view built in portrait, with the device now in landscape, the screen on and
     * no keyguard restriction, returns true.
     */
    private boolean shouldRecreate() {
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);

        return !isActivityPaused() && pm.isScreenOn() && !isDisplayedFolioOrientationMatchDeviceOrientation();
    }

    private void recreateActivity() {
        // Recreation is posted to the UI thread instead of being called inside the current
        // callback.
        _threadUtils.postOnUiThread(new Runnable() {
            @Override
            public void run() {
                recreate();
            }
        }, 1L, false);
    }

    /**
     * Here "paused" means the keyguard is restricting input, not the activity's lifecycle state,
     * so a locked screen blocks recreation.
     */
    private boolean isActivityPaused() {
        KeyguardManager keyguardManager = (KeyguardManager) MainApplication.getAppContext().getSystemService(Context.KEYGUARD_SERVICE);
        //noinspection deprecation
        return keyguardManager.inKeyguardRestrictedInputMode();
    }
}

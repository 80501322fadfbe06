/*
 * Main library screen that picks between an HTML and a native library fragment and refreshes the
 * library model each time it starts. It also shows the sign-in dialog on request and routes
 * sign-in calls to the fragment when that fragment handles them. Injected services come from the
 * application graph in the constructor, before any lifecycle call. onCreate and signIn both find
 * the library fragment by the tag libraryFragmentTag, so they must use the same tag.
 */
package de.ixreria.sonntag.and;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;

import de.ixreria.sonntag.and.auth.AuthProgressDialogFactory;
import de.ixreria.sonntag.and.auth.AuthenticationFragment;
import de.ixreria.sonntag.and.auth.AuthenticationHandlerFactory;
import de.ixreria.sonntag.and.auth.ISignInHandler;
import de.ixreria.sonntag.and.configuration.SettingsService;
import de.ixreria.sonntag.and.debug.log.DpsLog;
import de.ixreria.sonntag.and.debug.log.DpsLogCategory;
import de.ixreria.sonntag.and.library.model.LibraryModel;
import de.ixreria.sonntag.and.library.operation.SignIn;
import de.ixreria.sonntag.and.purchasing.PurchasingActivity;
import de.ixreria.sonntag.and.signal.Signal;
import de.ixreria.sonntag.and.utils.AssetUtils;
import de.ixreria.sonntag.and.utils.DeviceUtils;
import de.ixreria.sonntag.and.utils.ExternalIntentHandler;
import de.ixreria.sonntag.and.utils.NetworkUtils;

import javax.inject.Inject;

public class LibraryActivity extends PurchasingActivity implements ISignInHandler {

    @Inject
    LibraryModel _libraryModel;
    @Inject
    SettingsService _settingsService;
    @Inject
    AuthenticationHandlerFactory _authenticationHandlerFactory;
    @Inject
    AuthProgressDialogFactory _authProgressDialogFactory;
    @Inject
    DeviceUtils _deviceUtils;
    @Inject
    ExternalIntentHandler _externalIntentHandler;
    @Inject
    NetworkUtils _networkUtils;
    @Inject
    AssetUtils _assetUtils;

    public LibraryActivity() {
        MainApplication.getApplication().getApplicationGraph().inject(this);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A copy that is not the task root but was started with FLAG_ACTIVITY_NEW_TASK finishes at
        // once and skips the rest of setup.
        if (!isTaskRoot() && (getIntent().getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) == Intent.FLAG_ACTIVITY_NEW_TASK) {
            DpsLog.w(DpsLogCategory.ACTIVITY, "FolioActivity should only launch as the root activity. Finishing.");
            finish();
            return;
        }

        _deviceUtils.setOrientationFromManifestLock(this);

        super.setContentView(R.layout.library);

        // Pick the library fragment to show
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        Fragment fragment = getFragmentManager().findFragmentByTag("libraryFragmentTag");

        // An existing fragment found by tag is reused after recreation. Otherwise the HTML
        // fragment is chosen when HTML library assets are available, and the native one when they
        // are not.
        if (fragment == null) {
            if (this.isHTMLLibraryEnabled()) {
                fragment = new HtmlLibraryFragment();
            } else {
                fragment = new NativeLibraryFragment();
            }
        }

        // Replacing with the same tag keeps exactly one library fragment in the container, even
        // when the existing one is passed back in.
        fragmentTransaction.replace(R.id.libraryContainer, fragment, "libraryFragmentTag");
        fragmentTransaction.commit();
    }

    /**
     * Updates the library whenever the screen starts, whichever library fragment it shows.
     */
    @Override
    protected void onStart() {
        super.onStart();
        _libraryModel.update();
    }

    public void showAuthentication() {
        Fragment fragment = getFragmentManager().findFragmentByTag("authDialog");

        // The tag check stops a second dialog from being stacked. executePendingTransactions makes
        // the new dialog findable by tag at once, so an immediate second call also sees it.
        if (fragment == null) {
            AuthenticationFragment authenticationFragment = new AuthenticationFragment();
            authenticationFragment.show(getFragmentManager(), "authDialog");
            getFragmentManager().executePendingTransactions();
        }
    }

    public boolean shouldDisableNativeAlert() {
        // Returns true exactly when HTML library assets are available.
        return this.isHTMLLibraryEnabled();
    }

    private boolean isHTMLLibraryEnabled() {
        return _assetUtils.isHtmlLibraryAvailable();
    }

    @Override
    public SignIn signIn(final String username, final String password) {
        // Forward to the library fragment if it handles sign-in
        final Fragment fragment = getFragmentManager().findFragmentByTag("libraryFragmentTag");

        SignIn signIn;
        if (fragment instanceof ISignInHandler) {
            signIn = ((ISignInHandler) fragment).signIn(username, password);
        } else {
            signIn = _libraryModel.signIn(username, password);
        }

            // A null result means no sign-in started. A one-shot handler retries with the same
            // credentials once the current state-changing operation is removed, and this call
            // still returns null to its caller.
            if (signIn==null) {
            _libraryModel.getCurrentStateChangingOperation().getRemovedSignal().addOnce(new Signal.Handler() {
                public void onDispatch(Object notification) {
                    signIn(username, password);
                }
            });
        }

            return signIn;
    }
}

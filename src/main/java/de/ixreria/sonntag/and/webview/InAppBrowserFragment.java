package de.ixreria.sonntag.and.webview;

import android.support.v4.app.Fragment;

/**
 * A browser for web pages inside the app.
 */
public class InAppBrowserFragment extends Fragment {
}

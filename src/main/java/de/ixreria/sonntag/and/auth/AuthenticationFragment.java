package de.ixreria.sonntag.and.auth;

import android.app.DialogFragment;

/**
 * The sign-in dialog.
 */
public class AuthenticationFragment extends DialogFragment {
}

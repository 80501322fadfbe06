/*
 * Inflates the dialog's layout, reads both text fields only when the button is tapped, and passes
 * them to the hosting activity, which must implement ISignInHandler or the cast fails.
 */
package de.ixreria.sonntag.and.auth;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import de.ixreria.sonntag.and.R;

/**
 * The sign-in dialog: e-mail address and password, handed to the activity's signIn by the
 * sign-in button, which then closes the dialog.
 */
public class AuthenticationFragment extends DialogFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getDialog is null when the fragment is embedded as an ordinary view, so the title is set
        // only when a dialog exists.
        if (getDialog() != null) {
            getDialog().setTitle(R.string.sign_in_title);
        }
        final View view = inflater.inflate(R.layout.authentication_dialog, container, false);
        view.findViewById(R.id.signInButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View button) {
                // The fields are read at click time, so the text typed up to the tap is what gets
                // sent.
                String email = ((EditText) view.findViewById(R.id.signInEmail)).getText().toString();
                String password = ((EditText) view.findViewById(R.id.signInPassword)).getText().toString();
                ((ISignInHandler) getActivity()).signIn(email, password);
                // The dialog closes at once, whatever signIn goes on to do with the credentials.
                dismiss();
            }
        });
        return view;
    }
}

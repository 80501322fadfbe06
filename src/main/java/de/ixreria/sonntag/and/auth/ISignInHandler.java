/*
 * Lets a dialog hand an e-mail address and password to its host activity, getting a SignIn back.
 */
package de.ixreria.sonntag.and.auth;

import de.ixreria.sonntag.and.library.operation.SignIn;

public interface ISignInHandler {
    SignIn signIn(String username, String password);
}

package de.ixreria.sonntag.and.auth;

import de.ixreria.sonntag.and.signal.Signal;

/**
 * Signs the user in and out of the publisher's service.
 */
public interface AuthenticationProvider {
    /**
     * Fires with the new authenticated state.
     */
    Signal<Boolean> getAuthenticationChangedSignal();

    boolean isAuthenticated();

    /**
     * Blocks; throws a ViewerException that says why when the user is not signed in afterwards.
     */
    void signIn(String username, String password) throws Exception;

    void signOut();
}

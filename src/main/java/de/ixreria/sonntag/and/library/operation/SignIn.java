/*
 * When run, doWork hands the stored username and password to the field-injected
 * AuthenticationProvider. The owner is set at construction, and anything signIn throws leaves
 * doWork unchanged.
 */
package de.ixreria.sonntag.and.library.operation;

import de.ixreria.sonntag.and.auth.AuthenticationProvider;

import javax.inject.Inject;

/**
 * Signs the authentication provider in with the given credentials.
 */
public class SignIn extends Operation<Void> {
    /**
     * Filled by the injector, so it must be injected before doWork runs.
     */
    @Inject
    AuthenticationProvider _authenticationProvider;

    private final String _username;
    private final String _password;

    SignIn(OperationOwner owner, String username, String password) {
        super(true);
        setOwner(owner);
        _username = username;
        _password = password;
    }

    @Override
    public void doWork() throws Throwable {
        _authenticationProvider.signIn(_username, _password);
    }
}

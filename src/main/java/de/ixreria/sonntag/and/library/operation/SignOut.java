/*
 * When run, doWork calls signOut on the field-injected AuthenticationProvider, which must be
 * injected first. Anything signOut throws leaves doWork unchanged.
 */
package de.ixreria.sonntag.and.library.operation;

import de.ixreria.sonntag.and.auth.AuthenticationProvider;

import javax.inject.Inject;

/**
 * Signs the authentication provider out.
 */
public class SignOut extends Operation<Void> {
    @Inject
    AuthenticationProvider _authenticationProvider;

    SignOut(OperationOwner owner) {
        super(true);
        setOwner(owner);
    }

    @Override
    public void doWork() throws Throwable {
        _authenticationProvider.signOut();
    }
}

package de.ixreria.sonntag.and.distribution;

import de.ixreria.sonntag.and.OperationFailedException;
import de.ixreria.sonntag.and.ViewerExceptionCode;
import de.ixreria.sonntag.and.auth.AuthenticationProvider;
import de.ixreria.sonntag.and.signal.Signal;
import de.ixreria.sonntag.and.signal.SignalFactory;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Stand-in for the content viewer's sign-in service, which can't be had here and whose protocol
 * nothing in the app tells: it is never signed in and refuses every sign-in with
 * SERVICE_UNAVAILABLE.
 */
@Singleton
public class DistributionService implements AuthenticationProvider {
    private final SignalFactory.SignalImpl<Boolean> _authenticationChangedSignal;

    @Inject
    public DistributionService(SignalFactory signalFactory) {
        _authenticationChangedSignal = signalFactory.createSignal();
    }

    @Override
    public Signal<Boolean> getAuthenticationChangedSignal() {
        return _authenticationChangedSignal;
    }

    @Override
    public boolean isAuthenticated() {
        return false;
    }

    @Override
    public void signIn(String username, String password) throws Exception {
        throw new OperationFailedException(ViewerExceptionCode.SERVICE_UNAVAILABLE, "The content viewer's sign-in service can't be reached");
    }

    @Override
    public void signOut() {
    }
}

package de.ixreria.sonntag.and.entitlement;

import de.ixreria.sonntag.and.auth.AuthenticationProvider;
import de.ixreria.sonntag.and.signal.Signal;
import de.ixreria.sonntag.and.signal.SignalFactory;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * The authentication provider that signs in through direct entitlement.
 */
@Singleton
public class EntitlementService implements AuthenticationProvider {
    private final SignalFactory.SignalImpl<Boolean> _authenticationChangedSignal;
    private final SignalFactory.SignalImpl<String> _tokenChangedSignal;
    private final DirectEntitlementService _directEntitlementService;

    @Inject
    public EntitlementService(SignalFactory signalFactory, DirectEntitlementService directEntitlementService) {
        _authenticationChangedSignal = signalFactory.createSignal();
        _tokenChangedSignal = signalFactory.createSignal();
        _directEntitlementService = directEntitlementService;
    }

    @Override
    public Signal<Boolean> getAuthenticationChangedSignal() {
        return _authenticationChangedSignal;
    }

    public Signal<String> getTokenChangedChangedSignal() {
        return _tokenChangedSignal;
    }

    @Override
    public boolean isAuthenticated() {
        return getToken() != null;
    }

    public String getToken() {
        return null;
    }

    public String getUserName() {
        return null;
    }

    @Override
    public void signIn(String username, String password) throws Exception {
        throw new UnsupportedOperationException("Sign-in is not written yet");
    }

    @Override
    public void signOut() {
        throw new UnsupportedOperationException("Sign-out is not written yet");
    }
}

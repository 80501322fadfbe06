/*
 * Holds only an empty injectable constructor, so the dependency graph can create it.
 */
package de.ixreria.sonntag.and.auth;

import javax.inject.Inject;

public class AuthenticationHandlerFactory {
    @Inject
    public AuthenticationHandlerFactory() {
    }
}

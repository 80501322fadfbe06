package de.ixreria.sonntag.and.model;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class FolioFactory {
    @Inject
    public FolioFactory() {
    }
}

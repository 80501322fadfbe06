package de.ixreria.sonntag.and.folioview.controller;

import de.ixreria.sonntag.and.utils.DeviceUtils;

import javax.inject.Inject;

public class FolioViewUtils {
    // ApplicationModule lists this class for static injection, which needs a static @Inject field.
    @Inject
    static DeviceUtils _deviceUtils;
}

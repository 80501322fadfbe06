package de.ixreria.sonntag.and.folioview.controller;

import javax.inject.Inject;
import de.ixreria.sonntag.and.utils.DeviceUtils;

public class FolioViewUtils {
    @Inject
    static DeviceUtils _deviceUtils;

}

/*
 * A JavaScript service named settingsService; its init JSON is {"path": "settingsService"}.
 */
package de.ixreria.sonntag.and.jsapi;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class SettingsApi extends PathOnlyApiService {
    @Inject
    public SettingsApi() {
    }

    @Override
    public String getName() {
        return "settingsService";
    }
}

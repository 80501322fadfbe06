/*
 * A JavaScript service named dialogService; its init JSON is {"path": "dialogService"}.
 */
package de.ixreria.sonntag.and.jsapi;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class DialogApi extends PathOnlyApiService {
    @Inject
    public DialogApi() {
    }

    @Override
    public String getName() {
        return "dialogService";
    }
}

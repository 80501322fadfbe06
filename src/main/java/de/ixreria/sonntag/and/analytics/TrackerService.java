/*
 * Each public track method lays its arguments out as alternating name/value pairs and passes them
 * to track. track checks the stored consent before building one line per event. Consent is read
 * from preferences on every call, so an answer given at the prompt affects the very next event.
 */
package de.ixreria.sonntag.and.analytics;

import de.ixreria.sonntag.and.R;
import de.ixreria.sonntag.and.debug.log.DpsLog;
import de.ixreria.sonntag.and.debug.log.DpsLogCategory;
import de.ixreria.sonntag.and.utils.PreferencesService;

import java.util.Arrays;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Records tracked events while the user allows usage tracking. The analytics server can't be had:
 * each event goes to the log under ANALYTICS, which is this stand-in's whole output.
 */
@Singleton
public class TrackerService {
    private final PreferencesService _preferencesService;

    @Inject
    public TrackerService(PreferencesService preferencesService) {
        _preferencesService = preferencesService;
    }

    public boolean isTrackingAllowed() {
        // Boolean.TRUE.equals turns an unset (null) or false preference into false, so nothing is
        // recorded until the user has answered yes.
        return Boolean.TRUE.equals(_preferencesService.getBoolean(R.string.pref_key_track_ask));
    }

    public void trackFolioPurchaseExtra(TrackEventType eventType, PurchaseType purchaseType, String productId,
                                        String folioId, String folioManifestId, String price, Object extra1,
                                        Object extra2, String screenId, String stackId, String stackTitle,
                                        String cv1, String cv2, String cv3, String cv4, String cv5, String cv6,
                                        String cv7, String cv8, String cv9, String cv10) {
        // The ten custom variables are recorded as one list, so an unset variable shows as "null"
        // at its position, for example [a, null, ...].
        track(eventType, "purchaseType", purchaseType, "productId", productId, "folioId", folioId,
                "folioManifestId", folioManifestId, "price", price, "screenId", screenId, "stackId", stackId,
                "stackTitle", stackTitle, "customVariables", Arrays.asList(cv1, cv2, cv3, cv4, cv5, cv6, cv7, cv8, cv9, cv10));
    }

    public void trackCustom(TrackEventType eventType, String productId, String folioManifestId, String price,
                            String screenId, String stackId, String stackTitle, String cv1, String cv2, String cv3,
                            String cv4, String cv5, String cv6, String cv7, String cv8, String cv9, String cv10) {
        track(eventType, "productId", productId, "folioManifestId", folioManifestId, "price", price,
                "screenId", screenId, "stackId", stackId, "stackTitle", stackTitle,
                "customVariables", Arrays.asList(cv1, cv2, cv3, cv4, cv5, cv6, cv7, cv8, cv9, cv10));
    }

    /**
     * The event with its variables as name/value pairs.
     */
    private void track(TrackEventType eventType, Object... variables) {
        if (isTrackingAllowed()) {
            StringBuilder record = new StringBuilder(eventType.name());
            // Walks the pairs two at a time, so variables must hold an even number of entries. For
            // example, ("price", "2.99") appends " price=2.99", and a null value appends "
            // price=null".
            for (int i = 0; i < variables.length; i += 2) {
                record.append(' ').append(variables[i]).append('=').append(variables[i + 1]);
            }
            // The record is passed as the argument to "%s", so any '%' inside a value is not read
            // as a format directive.
            DpsLog.d(DpsLogCategory.ANALYTICS, "%s", record);
        }
    }
}

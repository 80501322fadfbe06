package de.ixreria.sonntag.and.debug.log;

/**
 * Log categories; each one is used as the android.util.Log tag.
 */
public enum DpsLogCategory {
    ACTIVITY, ANALYTICS, DATABASE, ENTITLEMENT, FOLIO_CONTROLLER, FOLIO_PROCESSING, FOLIO_VIEW, FOLIO_VIEWMODEL, JS_BRIDGE,
    LOGGING, MODEL
}

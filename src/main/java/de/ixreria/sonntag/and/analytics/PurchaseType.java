package de.ixreria.sonntag.and.analytics;

/**
 * How a folio is bought, from the entitlement category the page reports.
 */
public enum PurchaseType {
    SINGLE, SUBSCRIPTION, FREE, UNKNOWN;

    /**
     * UNKNOWN for an empty or unrecognised category.
     */
    public static PurchaseType fromString(String category) {
        for (PurchaseType type : values()) {
            if (type.name().equalsIgnoreCase(category)) {
                return type;
            }
        }
        return UNKNOWN;
    }
}

package de.ixreria.sonntag.and;

/**
 * The list of all defined {@code ViewerException} codes, grouped by category. Numbers go up in
 * steps of 10 within a category, and each category starts at a multiple of 200.
 */
public enum ViewerExceptionCode {
    // A - Client Exceptions
    NETWORK_UNAVAILABLE(1000),

    // B - Server Exceptions
    UNKNOWN_ERROR(1200),
    INVALID_TICKET(1210),

    INVALID_ARGUMENTS(1400),

    NOT_FOUND(1410),

    SERVICE_UNAVAILABLE(1420),

    UNAUTHORIZED(1430),

    INVALID_PURCHASE (1440),
    INVALID_BROKER (1450),
    STORE_DOWN(1460),
    PUBLICATION_CONFIGURATION(1470),
    VERIFICATION_FAILED(1480),
    INVALID_CREDENTIALS(1490),

    BAD_RESPONSE(1600),

    UNEXPECTED_CONTENT_TYPE(1610),

    INTERNAL_SERVER_ERROR(1800),

    // BG - Parser Exceptions
    PARSE_ERROR(1810),

    // C - Operation Exceptions
    DOUBLE_COMPLETION(2000),
    INVALID_OPERATION_STATE(2010),

    // D - Download Exceptions
    APP_VERSION_NOT_SUPPORTED(2200),
    DOWNLOAD_COMPLETE_NOT_ACCEPTED(2210),
    DOWNLOAD_VERIFICATION_FAILED(2220),
    ENTITLEMENT_VERIFICATION_FAILED(2230),
    NOT_ENOUGH_SPACE_TO_DOWNLOAD(2240),
    SD_FILESYSTEM_ERROR(2250),
    EXTERNAL_STORAGE_ERROR(2260),
    FOLIO_FORMAT_VERSION_NOT_SUPPORTED(2270),
    DOWNLOAD_ARTICLE_ASSETS_FAILED(2280),

    // E - Storage Exceptions
    NO_FREE_DISK_SPACE(2400),
    FULFILLMENT_ERROR(2410),
    ENTITLEMENT_ERROR(2420),

    // F - Archive Manager
    INTERNAL_FILESYSTEM_EXCEPTION(2600),
    EXTRACTION_EXCEPTION(2610),
    INVALID_MD5(2620),

    // G - Other stuff
    PURCHASING_EXCEPTION(2800);

    /**
     * A fixed numeric value, independent of declaration order. Reordering the constants does not
     * change any code.
     */
    private final int _code;

    private ViewerExceptionCode(int code) {
        this._code = code;
    }

    public int getCode() {
        return this._code;
    }
}

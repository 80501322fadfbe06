package de.ixreria.sonntag.and.utils;

public final class UriUtils {
    private UriUtils() {
    }

    /**
     * Joins two parts with exactly one slash: "a/" and "/b" give "a/b".
     */
    public static String combinePathParts(String first, String second) {
        String head = first.endsWith("/") ? first.substring(0, first.length() - 1) : first;
        String tail = second.startsWith("/") ? second.substring(1) : second;
        return head + "/" + tail;
    }
}

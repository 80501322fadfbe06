/*
 * Holds three integers ordered by major, then minor, then patch. equals uses that same comparison,
 * and hashCode mixes the same three fields, so versions that compare equal hash alike.
 */
package de.ixreria.sonntag.and.utils;

/**
 * A major.minor.patch version; a missing part counts as 0.
 */
public class Version implements Comparable<Version> {
    private final int _major;
    private final int _minor;
    private final int _patch;

    public Version(int major, int minor) {
        this(major, minor, 0);
    }

    public Version(int major, int minor, int patch) {
        _major = major;
        _minor = minor;
        _patch = patch;
    }

    /**
     * Parses "1", "1.2" or "1.2.3"; anything after a third part is ignored.
     *
     * @throws NumberFormatException when a part is not a number
     */
    public static Version fromString(String version) {
        // split takes a regex, hence the escaped dot; for example " 2.5 " trims to "2.5" and
        // yields the parts 2 and 5, giving 2.5.0.
        String[] parts = version.trim().split("\\.");
        // Slots the input does not fill stay 0, which supplies the missing parts.
        int[] numbers = new int[3];
        for (int i = 0; i < Math.min(parts.length, 3); i++) {
            numbers[i] = Integer.parseInt(parts[i]);
        }
        return new Version(numbers[0], numbers[1], numbers[2]);
    }

    @Override
    public int compareTo(Version other) {
        int result = Integer.compare(_major, other._major);
        if (result == 0) {
            result = Integer.compare(_minor, other._minor);
        }
        if (result == 0) {
            result = Integer.compare(_patch, other._patch);
        }
        return result;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof Version && compareTo((Version) other) == 0;
    }

    @Override
    public int hashCode() {
        // Example: 1.2.3 hashes to (1*31+2)*31+3 = 1026.
        return (_major * 31 + _minor) * 31 + _patch;
    }

    @Override
    public String toString() {
        // Always prints three parts, so fromString("1") prints as 1.0.0.
        return _major + "." + _minor + "." + _patch;
    }
}

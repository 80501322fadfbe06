package de.ixreria.sonntag.and.model;

/**
 * A reading position: the index of the article in focus. BEGINNING is the folio's start, before
 * any article was read.
 */
public class ScrollPosition {
    public static final ScrollPosition BEGINNING = new ScrollPosition(-1);

    private final int _focusIndex;

    public ScrollPosition(int focusIndex) {
        _focusIndex = focusIndex;
    }

    /**
     * 0 for BEGINNING.
     */
    public int getFocusIndex() {
        return Math.max(_focusIndex, 0);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof ScrollPosition && ((ScrollPosition) other)._focusIndex == _focusIndex;
    }

    @Override
    public int hashCode() {
        return _focusIndex;
    }
}

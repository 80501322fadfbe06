package de.ixreria.sonntag.and.folioview.gesture;

import android.view.MotionEvent;

import javax.inject.Inject;

/**
 * Detects gestures in the touches the folio's content did not consume.
 */
public class FolioViewGestureDetector {
    @Inject
    public FolioViewGestureDetector() {
    }

    public boolean onTouchEvent(MotionEvent event) {
        throw new UnsupportedOperationException("Gestures are not written yet");
    }
}

package de.ixreria.sonntag.and.folioview.gesture;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

import javax.inject.Inject;

/**
 * Detects gestures in the touches the folio's content did not consume and hands them to the
 * FolioViewGestureListener. Made on the UI thread.
 */
public class FolioViewGestureDetector {
    private final GestureDetector _detector;

    @Inject
    public FolioViewGestureDetector(Context context, FolioViewGestureListener listener) {
        _detector = new GestureDetector(context, listener);
        _detector.setOnDoubleTapListener(listener);
    }

    public boolean onTouchEvent(MotionEvent event) {
        return _detector.onTouchEvent(event);
    }
}

package de.ixreria.sonntag.and.folioview.gesture;

import android.view.GestureDetector;
import android.view.View;

import javax.inject.Inject;

/**
 * Handles the gestures on the folio view; taps it does not handle go to the unhandled listener.
 */
public class FolioViewGestureListener {
    private View _root;
    private GestureDetector.OnDoubleTapListener _unhandledListener;

    @Inject
    public FolioViewGestureListener() {
    }

    public void setRoot(View root) {
        _root = root;
    }

    public void setUnhandledOnDoubleTapListener(GestureDetector.OnDoubleTapListener listener) {
        _unhandledListener = listener;
    }
}

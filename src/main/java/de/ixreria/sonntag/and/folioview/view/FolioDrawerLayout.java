package de.ixreria.sonntag.and.folioview.view;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * The folio view: the content with the table of contents as its left drawer.
 */
public class FolioDrawerLayout extends FrameLayout {
    public FolioDrawerLayout(Context context) {
        super(context);
    }

    public boolean isDrawerOpen(int gravity) {
        throw new UnsupportedOperationException("The drawer is not written yet");
    }

    public void openDrawer(int gravity) {
        throw new UnsupportedOperationException("The drawer is not written yet");
    }

    public void closeDrawer(int gravity) {
        throw new UnsupportedOperationException("The drawer is not written yet");
    }
}

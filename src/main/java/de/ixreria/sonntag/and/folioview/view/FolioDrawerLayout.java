package de.ixreria.sonntag.and.folioview.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

/**
 * The folio view: the content with the table of contents as its left drawer, shown over the
 * content while open. Only Gravity.LEFT has a drawer.
 */
public class FolioDrawerLayout extends FrameLayout {
    private final View _drawer;

    public FolioDrawerLayout(Context context, View content, View drawer, int drawerWidth) {
        super(context);
        _drawer = drawer;
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(drawer, new LayoutParams(drawerWidth, LayoutParams.MATCH_PARENT, Gravity.LEFT));
        drawer.setVisibility(GONE);
    }

    public boolean isDrawerOpen(int gravity) {
        return drawer(gravity).getVisibility() == VISIBLE;
    }

    public void openDrawer(int gravity) {
        drawer(gravity).setVisibility(VISIBLE);
    }

    public void closeDrawer(int gravity) {
        drawer(gravity).setVisibility(GONE);
    }

    private View drawer(int gravity) {
        if (gravity != Gravity.LEFT) {
            throw new IllegalArgumentException("No drawer with gravity " + gravity);
        }
        return _drawer;
    }
}

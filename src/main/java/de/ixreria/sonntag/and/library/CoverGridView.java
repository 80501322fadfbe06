package de.ixreria.sonntag.and.library;

import android.content.Context;
import android.widget.GridView;

/**
 * The grid of folio covers.
 */
public class CoverGridView extends GridView {
    public CoverGridView(Context context) {
        super(context);
    }
}

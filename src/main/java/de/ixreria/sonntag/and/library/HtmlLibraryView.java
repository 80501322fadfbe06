package de.ixreria.sonntag.and.library;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The web view that shows the publisher's HTML library.
 */
public class HtmlLibraryView extends WebView {
    public HtmlLibraryView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

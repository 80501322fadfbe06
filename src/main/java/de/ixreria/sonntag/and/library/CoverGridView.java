/*
 * Reads the grid's spacing from its styleable once at inflation. It also stores a
 * PreviewCachingStrategy that callers hand it.
 */
package de.ixreria.sonntag.and.library;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.GridView;

import de.ixreria.sonntag.and.R;

/**
 * The grid of folio covers, spaced by its styleable's android:horizontalSpacing and
 * android:verticalSpacing. It holds the PreviewCachingStrategy it was given.
 */
public class CoverGridView extends GridView {
    /**
     * Set only through setPreviewCachingStrategy.
     */
    private PreviewCachingStrategy _previewCachingStrategy;

    public CoverGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CoverGridView);
        // Each spacing defaults to 0 px when the attribute is absent.
        setHorizontalSpacing(a.getDimensionPixelSize(R.styleable.CoverGridView_android_horizontalSpacing, 0));
        setVerticalSpacing(a.getDimensionPixelSize(R.styleable.CoverGridView_android_verticalSpacing, 0));
        // Returns the TypedArray to the system; it must not be read after this.
        a.recycle();
    }

    public void setPreviewCachingStrategy(PreviewCachingStrategy previewCachingStrategy) {
        _previewCachingStrategy = previewCachingStrategy;
    }
}

package de.ixreria.sonntag.and.library;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import de.ixreria.sonntag.and.jsapi.LibraryApiMediator;
import de.ixreria.sonntag.and.utils.AssetUtils;

/**
 * The web view that shows the publisher's HTML library. JavaScript is on; the page gets a
 * LibraryApiMediator made for this view as its JavaScript interface under the name
 * {@value #JAVASCRIPT_INTERFACE_NAME} (the page calls {@code libraryBridge.out(json)}), and the
 * view loads the library's start page from the app's assets
 * ({@value #START_PAGE_URL}). Pages the library links to open in this view.
 */
public class HtmlLibraryView extends WebView {
    public static final String JAVASCRIPT_INTERFACE_NAME = "libraryBridge";
    public static final String START_PAGE_URL = "file:///android_asset/" + AssetUtils.HTML_LIBRARY_START_PAGE;

    public HtmlLibraryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        setWebViewClient(new WebViewClient());
        addJavascriptInterface(new LibraryApiMediator(this), JAVASCRIPT_INTERFACE_NAME);
        loadUrl(START_PAGE_URL);
    }
}

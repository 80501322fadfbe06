package de.ixreria.sonntag.and.webview;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * A browser for web pages inside the app: a web view, JavaScript on, that loads the URI its
 * activity was started with (the intent's data); the pages it links to open in it too.
 */
public class InAppBrowserFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        WebView webView = new WebView(getActivity());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getActivity().getIntent().getDataString());
        return webView;
    }
}

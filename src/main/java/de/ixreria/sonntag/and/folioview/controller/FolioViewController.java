/*
 * Builds the reader's folio screen once in the constructor: a title and web view stacked as
 * content, and a table-of-contents list as the left drawer of a FolioDrawerLayout. A folio handler
 * and one handler per article, all subscribed in the constructor, call update when the reading
 * position changes or an article finishes parsing. update rebuilds the whole table of contents and
 * shows the current article, using _shownUrl to avoid reloading a page already shown. onDestroy
 * must be called when the screen goes away, to unsubscribe those handlers and release the web
 * view.
 */
package de.ixreria.sonntag.and.folioview.controller;

import android.graphics.Color;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import de.ixreria.sonntag.and.folioview.FolioActivity;
import de.ixreria.sonntag.and.folioview.view.FolioDrawerLayout;
import de.ixreria.sonntag.and.jsapi.ReadingApiMediator;
import de.ixreria.sonntag.and.model.Article;
import de.ixreria.sonntag.and.model.Folio;
import de.ixreria.sonntag.and.model.PropertyChange;
import de.ixreria.sonntag.and.model.ScrollPosition;
import de.ixreria.sonntag.and.signal.Signal;
import de.ixreria.sonntag.and.utils.concurrent.ThreadUtils;

import java.io.File;
import java.util.List;

/**
 * Builds and owns the folio's view, a FolioDrawerLayout. Its content is the article at the
 * folio's reading position: the article's title and its first page in a web view, which the page
 * can reach ReadingApiMediator through as the JavaScript object {@value #JS_BRIDGE_NAME}. Its
 * left drawer is the table of contents, one row per article (its title, or its id until it is
 * parsed); a tap goes there through the NavigationController. The view follows the reading
 * position and the articles' parsing.
 */
public class FolioViewController {
    /**
     * Pages must use exactly this name to reach the ReadingApiMediator.
     */
    public static final String JS_BRIDGE_NAME = "readingBridge";

    private final Folio _folio;
    private final ThreadUtils _threadUtils;
    private final FolioDrawerLayout _view;
    private final TextView _title;
    private final WebView _webView;
    private final ArrayAdapter<String> _toc;
    /**
     * The last URL loaded into the web view. It is only read and written inside update's UI-thread
     * runnable.
     */
    private String _shownUrl;

    private final Signal.Handler<List<PropertyChange<Folio>>> _folioChangedHandler = new Signal.Handler<List<PropertyChange<Folio>>>() {
        @Override
        public void onDispatch(List<PropertyChange<Folio>> changes) {
            // Only the first change of each batch is checked: update runs when that change's
            // property is scrollPosition.
            if (changes.get(0).getPropertyName().equals("scrollPosition")) {
                update();
            }
        }
    };
    private final Signal.Handler<List<PropertyChange<Article>>> _articleChangedHandler = new Signal.Handler<List<PropertyChange<Article>>>() {
        @Override
        public void onDispatch(List<PropertyChange<Article>> changes) {
            // A parsed article can gain a title, so the table-of-contents row and the heading
            // change from its id to that title.
            if (changes.get(0).getPropertyName().equals("parsed")) {
                update();
            }
        }
    };

    FolioViewController(Folio folio, FolioActivity activity, NavigationController navigationController, ThreadUtils threadUtils) {
        _folio = folio;
        _threadUtils = threadUtils;
        _title = new TextView(activity);
        _title.setTextSize(20);
        _webView = new WebView(activity);
        // JavaScript is needed for the bridge, and file access is needed because update loads
        // pages as file URIs.
        _webView.getSettings().setJavaScriptEnabled(true);
        _webView.getSettings().setAllowFileAccess(true);
        _webView.addJavascriptInterface(new ReadingApiMediator(_webView), JS_BRIDGE_NAME);
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.addView(_title);
        // A height of 0 with weight 1 lets the web view fill all the height left below the title.
        content.addView(_webView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));

        ListView toc = new ListView(activity);
        toc.setBackgroundColor(Color.WHITE);
        _toc = new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1);
        toc.setAdapter(_toc);
        // Converts 280 density-independent pixels to pixels; for example, a density of 2.0 gives a
        // 560 px wide drawer.
        int drawerWidth = (int) (280 * activity.getResources().getDisplayMetrics().density);
        _view = new FolioDrawerLayout(activity, content, toc, drawerWidth);
        toc.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View row, int position, long id) {
                // The row position is used as the article index, because update adds one row per
                // article in the folio's article order.
                _view.closeDrawer(Gravity.LEFT);
                navigationController.goToArticle(position);
            }
        });

        // These subscriptions must be undone in onDestroy. Only the articles in the list at this
        // moment get the handler.
        folio.getChangedSignal().add(_folioChangedHandler);
        for (Article article : folio.getArticles()) {
            article.getChangedSignal().add(_articleChangedHandler);
        }
        // Fills the table of contents and the content for the starting position.
        update();
    }

    public View getView() {
        return _view;
    }

    /**
     * Unsubscribes the folio handler and the handlers of the articles listed now, then destroys
     * the web view. After this, the view must not be used again.
     */
    public void onDestroy() {
        _folio.getChangedSignal().remove(_folioChangedHandler);
        for (Article article : _folio.getArticles()) {
            article.getChangedSignal().remove(_articleChangedHandler);
        }
        _webView.destroy();
    }

    /**
     * The article at the folio's reading position; at the beginning the first one, or the last one
     * for right binding.
     */
    static int getCurrentArticleIndex(Folio folio) {
        ScrollPosition position = folio.getScrollPosition();
        // At the beginning, a right-bound folio of 5 articles starts at index 4, and any other
        // folio starts at 0. With no articles, right binding gives -1, which update rejects.
        if (ScrollPosition.BEGINNING.equals(position)) {
            return folio.isRightBinding() ? folio.getArticles().size() - 1 : 0;
        }
        // The focus index is returned unchecked, so update has to test its range.
        return position.getFocusIndex();
    }

    private void update() {
        // All view work goes through runOnUiThread, because Android views may only be touched on
        // the UI thread.
        _threadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                List<Article> articles = _folio.getArticles();
                // The list is cleared and refilled each time, so a changed title replaces the old
                // row text.
                _toc.clear();
                for (Article article : articles) {
                    _toc.add(titleOf(article));
                }
                int index = getCurrentArticleIndex(_folio);
                // For an out-of-range index, the table of contents is still refreshed, but the
                // title and page keep showing the previous article.
                if (index < 0 || index >= articles.size()) {
                    return;
                }
                Article article = articles.get(index);
                _title.setText(titleOf(article));
                String url = article.getPages().isEmpty() ? null
                        : Uri.fromFile(new File(article.getRoot(), article.getPages().get(0))).toString();
                // Skipping an equal URL keeps the page's state when update runs for an unrelated
                // change, such as another article being parsed.
                if (url != null && !url.equals(_shownUrl)) {
                    _shownUrl = url;
                    _webView.loadUrl(url);
                }
            }
        });
    }

    /**
     * Uses the article's id when it has no title.
     */
    private static String titleOf(Article article) {
        return article.getTitle() != null ? article.getTitle() : article.getId();
    }
}

package de.ixreria.sonntag.and.folioview.controller;

import android.app.ActionBar;

import de.ixreria.sonntag.and.folioview.FolioActivity;
import de.ixreria.sonntag.and.model.Folio;
import de.ixreria.sonntag.and.utils.concurrent.ThreadUtils;

/**
 * The heads-up display over the folio: the activity's action bar, showing the folio's title and
 * the reader's menu. Showing or hiding it stops a running timer.
 */
public class HudViewController {
    static final long HUD_TIMEOUT_MILLIS = 3000;

    private final ActionBar _actionBar;
    private final ThreadUtils _threadUtils;
    private int _timerGeneration = 0;

    HudViewController(FolioActivity activity, Folio folio, ThreadUtils threadUtils) {
        _threadUtils = threadUtils;
        _actionBar = activity.getActionBar();
        String title = folio.getMagazineTitle() == null ? folio.getId() : folio.getMagazineTitle();
        _actionBar.setTitle(folio.getFolioNumber() == null ? title : title + " " + folio.getFolioNumber());
        _actionBar.setDisplayHomeAsUpEnabled(true);
    }

    public void hideHud() {
        _timerGeneration++;
        _actionBar.hide();
    }

    public void showHud() {
        _timerGeneration++;
        _actionBar.show();
    }

    public boolean hudIsVisible() {
        return _actionBar.isShowing();
    }

    /**
     * Hides the HUD after HUD_TIMEOUT_MILLIS unless it is shown or hidden before.
     */
    public void startHudTimer() {
        final int generation = ++_timerGeneration;
        _threadUtils.postOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (generation == _timerGeneration) {
                    hideHud();
                }
            }
        }, HUD_TIMEOUT_MILLIS, false);
    }
}

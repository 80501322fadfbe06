package de.ixreria.sonntag.and.analytics;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import de.ixreria.sonntag.and.R;
import de.ixreria.sonntag.and.utils.PreferencesService;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Asks the user whether usage may be tracked.
 */
@Singleton
public class TrackerServiceUtils {
    private final PreferencesService _preferencesService;

    @Inject
    public TrackerServiceUtils(PreferencesService preferencesService) {
        _preferencesService = preferencesService;
    }

    /**
     * Shows a dialog that only an answer closes; either answer is stored under pref_key_track_ask
     * (true = tracking allowed), which TrackerService reads and which keeps the prompt from coming
     * back.
     */
    public void showEnableUsageTrackerPrompt(Activity activity) {
        DialogInterface.OnClickListener answer = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                _preferencesService.setBoolean(R.string.pref_key_track_ask, which == DialogInterface.BUTTON_POSITIVE);
            }
        };
        new AlertDialog.Builder(activity)
                .setTitle(R.string.track_prompt_title)
                .setMessage(R.string.track_prompt_message)
                .setCancelable(false)
                .setPositiveButton(R.string.track_prompt_allow, answer)
                .setNegativeButton(R.string.track_prompt_deny, answer)
                .show();
    }
}

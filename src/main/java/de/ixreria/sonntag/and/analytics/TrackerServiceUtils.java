package de.ixreria.sonntag.and.analytics;

import android.app.Activity;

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

    public void showEnableUsageTrackerPrompt(Activity activity) {
        throw new UnsupportedOperationException("The opt-in prompt is not written yet");
    }
}

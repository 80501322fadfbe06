/*
 * Fragment that shows the library layout and, on every resume, may prompt the user to enable usage
 * tracking. Its services are injected from the application graph in the constructor, and the
 * instance is retained across configuration changes.
 */
package de.ixreria.sonntag.and;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.ixreria.sonntag.and.analytics.TrackerServiceUtils;
import de.ixreria.sonntag.and.configuration.SettingsService;
import de.ixreria.sonntag.and.utils.PreferencesService;

import javax.inject.Inject;

public class HtmlLibraryFragment extends Fragment {

    @Inject
    TrackerServiceUtils _trackerServiceUtils;
    @Inject
    SettingsService _settingsService;
    @Inject
    PreferencesService _preferencesService;

    public HtmlLibraryFragment() {
        MainApplication.getApplication().getApplicationGraph().inject(this);
        setRetainInstance(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The prompt needs the setting to be exactly true, with null treated as off, and needs
        // getBoolean to return null for the ask preference.
        Boolean isOptInDialogEnabled = _settingsService.getBoolean("Analytics/ShowOptInDialog");
        if(isOptInDialogEnabled != null && isOptInDialogEnabled && _preferencesService.getBoolean(R.string.pref_key_track_ask) == null) {
            _trackerServiceUtils.showEnableUsageTrackerPrompt(getActivity());
        }
    }

     @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing false leaves attaching the inflated view to the fragment framework.
        return inflater.inflate(R.layout.library_fragment, container, false);
    }
}

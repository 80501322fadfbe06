package de.ixreria.sonntag.and;

import com.j256.ormlite.android.apptools.OpenHelperManager;

/**
 * The app as tests run it (robolectric.properties). ORMLite keeps its helper in a static; released
 * when Robolectric ends a test, so no test sees another's database.
 */
public class TestMainApplication extends MainApplication {
    @Override
    public void onTerminate() {
        OpenHelperManager.releaseHelper();
        super.onTerminate();
    }
}

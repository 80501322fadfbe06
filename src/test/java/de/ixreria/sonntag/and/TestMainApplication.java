package de.ixreria.sonntag.and;

import com.j256.ormlite.android.apptools.OpenHelperManager;

/**
 * The app as tests run it (robolectric.properties): ORMLite keeps its open helper in a static, which
 * would carry one test's database into the next; Robolectric ends each test with onTerminate, which
 * releases it.
 */
public class TestMainApplication extends MainApplication {
    @Override
    public void onTerminate() {
        OpenHelperManager.releaseHelper();
        super.onTerminate();
    }
}

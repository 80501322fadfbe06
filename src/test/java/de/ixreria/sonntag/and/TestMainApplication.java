package de.ixreria.sonntag.and;

import com.j256.ormlite.android.apptools.OpenHelperManager;

/**
 * The app as tests run it (robolectric.properties). Its endpoints point at a port where nothing
 * listens, so no test reaches the shipped ones; a test that needs a server starts its own
 * (TestSupport.startServer). ORMLite keeps its helper in a static; released when Robolectric ends
 * a test, so no test sees another's database.
 */
public class TestMainApplication extends MainApplication {
    /** Nothing listens on port 9 (discard) of this machine. */
    public static final String NO_SERVER = "http://127.0.0.1:9";

    @Override
    public void onCreate() {
        super.onCreate();
        try {
            TestSupport.pointEndpointsAt(NO_SERVER);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void onTerminate() {
        OpenHelperManager.releaseHelper();
        super.onTerminate();
    }
}

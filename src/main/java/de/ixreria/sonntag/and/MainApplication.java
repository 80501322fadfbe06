/*
 * Application subclass that builds the Dagger object graph at startup and runs viewer upgrades
 * from it. It exposes the application, its context, the graph and the current activity through
 * static accessors. onCreate stores the static context and instance before init, so code reached
 * from the graph during startup can already use getApplication and getAppContext.
 */
package de.ixreria.sonntag.and;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import dagger.ObjectGraph;

import de.ixreria.sonntag.and.debug.log.DpsLog;
import de.ixreria.sonntag.and.debug.log.DpsLogCategory;
import de.ixreria.sonntag.and.persistence.UpgradeHelper;
import de.ixreria.sonntag.and.utils.Version;

import java.util.Arrays;
import java.util.List;

public class MainApplication extends Application {
    /**
     * Constant version for this viewer build of major, minor, and patchlevel.
     */
    public final static Version VIEWER_VERSION = new Version(32,4,0);
    /**
     * Minimum content format version that the current viewer can safely parse.
     */
    public final static Version MINIMUM_PARSEABLE_FORMAT_VERSION = new Version(1,7);

    private ObjectGraph _graph;

    private static Context _context;
    /**
     * Set only by setCurrentActivity, and null until that is first called.
     */
    private static Activity _currentActivity;

    private static MainApplication _application;

    @Override
    public void onCreate() {
        _context = getApplicationContext();
        _application = this;

        init();

        super.onCreate();
    }

    protected void init() {
        // Creating the graph and running injectStatics must come before the upgrade, because
        // UpgradeHelper is obtained from the graph.
        _graph = ObjectGraph.create(getModules().toArray());
        _graph.injectStatics();

        getApplicationGraph().get(UpgradeHelper.class).upgradeViewer();
    }

    /**
     * Returns a single ApplicationModule, and subclasses can override this to supply other or
     * additional modules.
     */
    protected List<Object> getModules() {
        return Arrays.<Object>asList(new ApplicationModule(this));
    }

    public static Context getAppContext() {
        return _context;
    }

    public static Activity getCurrentActivity() {
        return _currentActivity;
    }

    public static void setCurrentActivity(Activity currentActivity) {
        DpsLog.d(DpsLogCategory.ACTIVITY, "MainApplication.setCurrentActivity(): %s", currentActivity);
        MainApplication._currentActivity = currentActivity;
    }

    public static MainApplication getApplication() {
        return _application;
    }

    public static String getResourceString(int resourceId) {
        // Throws NullPointerException if it is called before onCreate has stored the context.
        return getAppContext().getResources().getString(resourceId);
    }

    public ObjectGraph getApplicationGraph() {
        return _graph;
    }
}

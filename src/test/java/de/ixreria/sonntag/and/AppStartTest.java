/*
 * Starts the app as the launcher would, with the manifest's MainApplication instead of the test
 * application. It checks that the launch intent leads to LibraryActivity with its library model
 * injected, that the viewer version is stored in the "viewer" preferences, and that a
 * NativeLibraryFragment fills the library container.
 */
package de.ixreria.sonntag.and;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import com.j256.ormlite.android.apptools.OpenHelperManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
public class AppStartTest {

    @After
    public void releaseDatabase() {
        // Unlike TestMainApplication, the manifest's application keeps ORMLite's static helper;
        // released here so that the next test opens its own database.
        OpenHelperManager.releaseHelper();
    }

    @Test
    public void startsThroughTheManifestIntoTheLibrary() throws Exception {
        // Must come before the activity is built, so any request it starts goes to the unreachable
        // NO_SERVER.
        TestSupport.pointEndpointsAt(TestMainApplication.NO_SERVER);
        Context context = RuntimeEnvironment.getApplication();
        // Shows that the @Config override took effect; with TestMainApplication in use this test
        // would check nothing.
        assertEquals(MainApplication.class, context.getClass());
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());

        LibraryActivity activity = Robolectric.buildActivity(LibraryActivity.class, launch).setup().get();

        assertNotNull(activity._libraryModel);
        assertEquals(MainApplication.VIEWER_VERSION.toString(),
                context.getSharedPreferences("viewer", Context.MODE_PRIVATE).getString("viewerVersion", null));
        Fragment fragment = activity.getFragmentManager().findFragmentById(R.id.libraryContainer);
        // Native here; HtmlLibraryTest gets the HTML fragment only after adding the start page to
        // the assets.
        assertTrue(fragment instanceof NativeLibraryFragment);
    }
}

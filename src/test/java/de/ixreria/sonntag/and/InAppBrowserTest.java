/*
 * Checks that InAppBrowserActivity shows exactly one InAppBrowserFragment whose web view loads the
 * URI given as the intent's data. It checks this on first start and again after the activity is
 * recreated, as on a rotation.
 */
package de.ixreria.sonntag.and;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.webkit.WebView;

import de.ixreria.sonntag.and.webview.InAppBrowserFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class InAppBrowserTest {

    @Test
    public void showsOneBrowserLoadingThePageAlsoAfterRotation() {
        // Nothing listens on loopback port 9 (see TestMainApplication.NO_SERVER), so only the
        // requested URL is checked.
        String page = "http://127.0.0.1:9/page.html";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InAppBrowserActivity.class).setData(Uri.parse(page));
        ActivityController<InAppBrowserActivity> controller = Robolectric.buildActivity(InAppBrowserActivity.class, intent).setup();

        // Round 0 checks the first start, round 1 the recreated activity.
        for (int round = 0; round < 2; round++) {
            if (round == 1) {
                controller.recreate();
            }
            InAppBrowserActivity activity = controller.get();
            // Exactly one child would catch a second fragment added beside the restored one on
            // recreation.
            assertEquals(1, ((ViewGroup) activity.findViewById(R.id.browser_fragment_container)).getChildCount());
            Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag("browser_fragment");
            assertTrue(fragment instanceof InAppBrowserFragment);
            // support-v4 r7 wraps a fragment's view; the web view is its child.
            WebView webView = (WebView) ((ViewGroup) fragment.getView()).getChildAt(0);
            assertEquals(page, shadowOf(webView).getLastLoadedUrl());
        }
    }
}

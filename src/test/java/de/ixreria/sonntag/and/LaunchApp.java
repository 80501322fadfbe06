/*
 * Boots the app under Robolectric through the manifest: MainApplication, then the activity named
 * by its launch intent. It prints the application class, whether the graph exists, the stored
 * viewer version and the launcher activity, then the window's view tree with ids, bounds and text.
 * main runs the single test through JUnitCore and turns its result into the process exit code.
 */
package de.ixreria.sonntag.and;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as Android does (the manifest's application, then the launcher activity) and
 * prints what its window shows; -Dscreenshot=FILE also writes a PNG of it. Not part of the test
 * suite: run it with "mvn -B -q test-compile exec:java".
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = MainApplication.class)
public class LaunchApp {

    public static void main(String[] args) {
        // Exit code 0 on success and 1 on any failure, so a script can check it.
        System.exit(new JUnitCore().run(LaunchApp.class).wasSuccessful() ? 0 : 1);
    }

    @Test
    public void launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        System.out.println("Application: " + context.getClass().getName());
        // Printed as true or false rather than asserted, so the launch carries on either way.
        System.out.println("Graph built: " + (((MainApplication) context).getApplicationGraph() != null));
        System.out.println("Stored data belongs to viewer " + context.getSharedPreferences("viewer", Context.MODE_PRIVATE)
                .getString("viewerVersion", null));
        System.out.println("Launcher activity: " + intent.getComponent().getClassName());
        // The launch intent names the activity only as a string; it is loaded and cast so
        // Robolectric can build it.
        @SuppressWarnings("unchecked")
        Class<? extends Activity> activityClass = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(activityClass, intent).setup().get();
        // Runs the main looper's pending tasks, so the printed tree includes what posted work set
        // up.
        shadowOf(Looper.getMainLooper()).idle();

        View decor = activity.getWindow().getDecorView();
        print(decor, "");
        String screenshot = System.getProperty("screenshot");
        if (screenshot != null) {
            // A view not yet laid out has width or height 0, which createBitmap rejects, so each
            // side is at least 1.
            Bitmap bitmap = Bitmap.createBitmap(Math.max(decor.getWidth(), 1), Math.max(decor.getHeight(), 1), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream(screenshot)) {
                // PNG is lossless; the quality argument is ignored for it.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screenshot: " + screenshot);
        }
    }

    private static void print(View view, String indent) {
        // Views without an id print nothing here; others print " #" and their resource entry name.
        String id = view.getId() == View.NO_ID ? "" : " #" + view.getResources().getResourceEntryName(view.getId());
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + id + " [" + view.getLeft() + "," + view.getTop() + ","
                + view.getRight() + "," + view.getBottom() + "]" + text);
        // Depth-first, with each level indented two more spaces than its parent.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}

/*
 * Static helpers, each of which builds its message through format and passes it to
 * android.util.Log at a fixed level. toast also posts a Toast to the main looper. format falls
 * back to the raw pattern instead of throwing, so a bad pattern never makes a logging call fail.
 */
package de.ixreria.sonntag.and.debug.log;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import de.ixreria.sonntag.and.MainApplication;

/**
 * Writes to android.util.Log under the category's name, with the format applied to the arguments.
 */
public final class DpsLog {

    private DpsLog() {
    }

    public static void v(DpsLogCategory category, String format, Object... args) {
        Log.v(category.name(), format(format, args));
    }

    public static void d(DpsLogCategory category, String format, Object... args) {
        Log.d(category.name(), format(format, args));
    }

    public static void w(DpsLogCategory category, String format, Object... args) {
        Log.w(category.name(), format(format, args));
    }

    public static void w(DpsLogCategory category, Throwable throwable, String format, Object... args) {
        Log.w(category.name(), format(format, args), throwable);
    }

    public static void e(DpsLogCategory category, String format, Object... args) {
        Log.e(category.name(), format(format, args));
    }

    public static void e(DpsLogCategory category, Throwable throwable, String format, Object... args) {
        Log.e(category.name(), format(format, args), throwable);
    }

    public static void e(DpsLogCategory category, Throwable throwable) {
        // With no format given, the throwable's toString becomes the message and its stack trace
        // is attached.
        Log.e(category.name(), String.valueOf(throwable), throwable);
    }

    /**
     * Logs the message and shows it as a short toast on the UI thread.
     */
    public static void toast(DpsLogCategory category, final String message) {
        Log.i(category.name(), message);
        // Posting to the main looper lets toast be called from any thread; the message is logged
        // at once, and the toast appears later.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(MainApplication.getAppContext(), message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private static String format(String format, Object... args) {
        // With no arguments the pattern is returned unformatted, so a literal '%' in a plain
        // message is left as it is, and a null format logs "null".
        if (format == null || args == null || args.length == 0) {
            return String.valueOf(format);
        }
        try {
            return String.format(format, args);
        } catch (java.util.IllegalFormatException e) {
            // A pattern that does not fit its arguments is logged raw. For example, format("%d",
            // "x") returns "%d" instead of throwing an IllegalFormatConversionException.
            return format;
        }
    }
}

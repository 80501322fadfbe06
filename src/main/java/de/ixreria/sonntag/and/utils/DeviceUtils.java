/*
 * Reads device and installation facts from the injected Context, its package manager and the Build
 * constants, and sets an activity's requested screen orientation. The only state it keeps is the
 * device id: a UUID made on first request and stored in the private "device" preferences, so the
 * same id comes back until the app's data is cleared.
 */
package de.ixreria.sonntag.and.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;

import de.ixreria.sonntag.and.foliomodel.SupportedOrientations;
import de.ixreria.sonntag.and.model.Orientation;

import java.util.UUID;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Facts about this device and installation.
 */
@Singleton
public class DeviceUtils {
    private final Context _context;

    @Inject
    public DeviceUtils(Context context) {
        _context = context;
    }

    /** The package name. */
    public String getApplicationId() {
        return _context.getPackageName();
    }

    /** The version name. */
    public String getMarketingVersion() {
        try {
            return _context.getPackageManager().getPackageInfo(_context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Rethrown unchecked, so callers need not handle a lookup of the app's own package
            // failing.
            throw new IllegalStateException(e);
        }
    }

    /**
     * A random id made on first use and kept for this installation.
     */
    public synchronized String getDeviceId() {
        // Synchronized so two concurrent first calls cannot each generate and store a different
        // id.
        SharedPreferences preferences = _context.getSharedPreferences("device", Context.MODE_PRIVATE);
        String id = preferences.getString("deviceId", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            // commit writes synchronously, so the id is persisted before it is returned.
            preferences.edit().putString("deviceId", id).commit();
        }
        return id;
    }

    /** Manufacturer and model. */
    public String getDeviceName() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    public Orientation getCurrentOrientation() {
        // Every configuration value other than landscape, including undefined or square, maps to
        // PORTRAIT.
        return _context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
                ? Orientation.LANDSCAPE : Orientation.PORTRAIT;
    }

    /**
     * Holds the activity to the supported orientations; with sensor, either way round.
     */
    public void setRequestedOrientation(Activity activity, SupportedOrientations orientations, boolean sensor) {
        int requested;
        switch (orientations) {
            case PORTRAIT_ONLY:
                // With sensor, the device may flip between normal and upside-down portrait;
                // without it, only normal portrait is allowed.
                requested = sensor ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                break;
            case LANDSCAPE_ONLY:
                requested = sensor ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                break;
            // Any other SupportedOrientations value lifts the lock and lets the system choose,
            // whatever sensor is.
            default:
                requested = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
                break;
        }
        activity.setRequestedOrientation(requested);
    }

    /**
     * Applies the orientation that the activity's manifest entry locks, if it locks one.
     */
    public void setOrientationFromManifestLock(Activity activity) {
        try {
            // Reads the screenOrientation the manifest declares for this exact activity component.
            int locked = activity.getPackageManager().getActivityInfo(activity.getComponentName(), 0).screenOrientation;
            // UNSPECIFIED means the manifest sets no lock, so the activity's current request is
            // left as it is.
            if (locked != ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) {
                activity.setRequestedOrientation(locked);
            }
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}

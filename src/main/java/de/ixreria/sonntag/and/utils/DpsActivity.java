/*
 * Base activity that records itself as MainApplication's current activity each time it resumes.
 */
package de.ixreria.sonntag.and.utils;

import android.app.Activity;

import de.ixreria.sonntag.and.MainApplication;

/**
 * Base of the app's plain activities.
 */
public class DpsActivity extends Activity {
    @Override
    protected void onResume() {
        super.onResume();
        MainApplication.setCurrentActivity(this);
    }
}

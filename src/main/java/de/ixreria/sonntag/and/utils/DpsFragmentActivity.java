/*
 * Support-library FragmentActivity base that registers itself with MainApplication as the current
 * activity on every resume.
 */
package de.ixreria.sonntag.and.utils;

import android.support.v4.app.FragmentActivity;

import de.ixreria.sonntag.and.MainApplication;

/**
 * Base of the app's support-fragment activities.
 */
public class DpsFragmentActivity extends FragmentActivity {
    @Override
    protected void onResume() {
        super.onResume();
        MainApplication.setCurrentActivity(this);
    }
}

package de.ixreria.sonntag.and.purchasing;

import android.app.Activity;

import de.ixreria.sonntag.and.MainApplication;

/**
 * Base of the activities that can make purchases.
 */
public class PurchasingActivity extends Activity {
    @Override
    protected void onResume() {
        super.onResume();
        MainApplication.setCurrentActivity(this);
    }
}

/*
 * Activity that hosts one InAppBrowserFragment in its browser container and keeps a reference to
 * it across recreation. The reference is saved into the state bundle under the key
 * browser_fragment and read back with the same key in onCreate. If nothing comes back, a new
 * fragment is added.
 */
package de.ixreria.sonntag.and;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import de.ixreria.sonntag.and.utils.DpsFragmentActivity;
import de.ixreria.sonntag.and.webview.InAppBrowserFragment;

public class InAppBrowserActivity extends DpsFragmentActivity {

    private Fragment _fragment = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.inappbrowser);
        // A fresh launch always adds the fragment, while recreation first looks up the existing
        // one so a second copy is not added.
        if (savedInstanceState==null) {
            addFragment();
        } else {
            this._fragment = getSupportFragmentManager().getFragment(savedInstanceState, "browser_fragment");
            if (this._fragment == null) {
                addFragment();
            }
        }
    }

    private void addFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        this._fragment = new InAppBrowserFragment();
        _fragment.setRetainInstance(true);
        transaction.add(R.id.browser_fragment_container,_fragment,"browser_fragment");
        transaction.commit();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saving is skipped when no fragment exists, and onCreate handles the resulting null by
        // adding one.
        if (this._fragment !=null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            fragmentManager.putFragment(outState, "browser_fragment", this._fragment);
        }
    }


}

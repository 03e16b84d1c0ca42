/*
 * Stand-in for appcompat's android.support.v7.app.ActionBarActivity, which no registry here serves:
 * a plain platform Activity whose support action bar hands on to the platform's action bar.
 */
package android.support.v7.app;

import android.app.Activity;

public class ActionBarActivity extends Activity {

    public ActionBar getSupportActionBar() {
        // Never null here, unlike appcompat, and a new wrapper is made on each call.
        return new ActionBar(getActionBar());
    }
}

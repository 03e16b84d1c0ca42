/*
 * Stand-in for appcompat's android.support.v7.app.ActionBar, which no registry here serves:
 * each call hands on to the platform's android.app.ActionBar.
 */
package android.support.v7.app;

import android.graphics.drawable.Drawable;
import android.view.View;

public class ActionBar {

    /**
     * Calls pass on to this platform action bar, whereas appcompat's own ActionBar is an abstract
     * class.
     */
    private final android.app.ActionBar bar;

    ActionBar(android.app.ActionBar bar) {
        this.bar = bar;
    }

    public void setElevation(float elevation) {
        bar.setElevation(elevation);
    }

    public void setDisplayHomeAsUpEnabled(boolean enabled) {
        bar.setDisplayHomeAsUpEnabled(enabled);
    }

    public void setDisplayShowCustomEnabled(boolean enabled) {
        bar.setDisplayShowCustomEnabled(enabled);
    }

    public void setDisplayShowTitleEnabled(boolean enabled) {
        bar.setDisplayShowTitleEnabled(enabled);
    }

    public void setIcon(int resId) {
        bar.setIcon(resId);
    }

    public void setCustomView(View view) {
        bar.setCustomView(view);
    }

    public void setBackgroundDrawable(Drawable drawable) {
        bar.setBackgroundDrawable(drawable);
    }
}

/*
 * Plain stand-in for the Play services ad banner, which is not served here: an empty view that shows no ad.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {

    public AdView(Context context) {
        super(context);
    }
}

/*
 * Activity that only shows the activity_play_list layout.
 */
package tech.obmetia.music.player;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;

public class PlayList extends ActionBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_list);
    }
}

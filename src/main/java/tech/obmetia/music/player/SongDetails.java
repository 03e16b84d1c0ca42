/*
 * Fills one text view with five labelled lines from the string extras songName, artist, album,
 * year and composer. It loads the art for the long "albumid" extra through Player.getBitMapUri and
 * Picasso, which shows a progress drawable until the image arrives.
 */
package tech.obmetia.music.player;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

/**
 * Shows the details of one song, as sent in the extras, with its album art.
 */
public class SongDetails extends ActionBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.song_details);
        Bundle b = getIntent().getExtras();
        ((TextView) findViewById(R.id.detailsText)).setText("Name: " + b.getString("songName")
                + "\nArtist: " + b.getString("artist") + "\nAlbum: " + b.getString("album")
                + "\nYear: " + b.getString("year") + "\nComposer: " + b.getString("composer"));
        // A missing albumid reads as 0.
        Picasso.with(this).load(Player.getBitMapUri(b.getLong("albumid")))
                .placeholder(R.drawable.progress_animation)
                .into((ImageView) findViewById(R.id.detailsArt));
    }
}

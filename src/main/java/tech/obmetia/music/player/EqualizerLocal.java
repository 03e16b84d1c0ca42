/*
 * Attaches an Equalizer to the service's MediaPlayer and builds a label and a SeekBar for each
 * band at runtime. Moving a bar sets that band's level directly.
 */
package tech.obmetia.music.player;

import android.media.audiofx.Equalizer;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * An equalizer on the playing song's audio session: one bar per band, labelled with its centre
 * frequency.
 */
public class EqualizerLocal extends ActionBarActivity {

    Equalizer equalizer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_equalizer);
        LinearLayout bands = (LinearLayout) findViewById(R.id.equalizerBands);

        // Uses priority 0; when no player is loaded, the session id passed is 0.
        equalizer = new Equalizer(0, EgineBackground.mp == null ? 0 : EgineBackground.mp.getAudioSessionId());
        equalizer.setEnabled(true);
        final short minLevel = equalizer.getBandLevelRange()[0];
        short maxLevel = equalizer.getBandLevelRange()[1];
        for (short band = 0; band < equalizer.getNumberOfBands(); band++) {
            TextView label = new TextView(this);
            // getCenterFreq returns milliHertz, so 1000000 is shown as "1000 Hz".
            label.setText(equalizer.getCenterFreq(band) / 1000 + " Hz");
            bands.addView(label);

            // A final copy, so each listener keeps its own band.
            final short thisBand = band;
            SeekBar bar = new SeekBar(this);
            // Progress runs from 0 to the span of the level range, and level = progress +
            // minLevel. With a range of -1500..1500 mB, the max is 3000 and progress 2000 sets 500
            // mB.
            bar.setMax(maxLevel - minLevel);
            // A new equalizer starts flat, at 0 mB.
            bar.setProgress(-minLevel);
            // The listener is attached after setProgress, so setting the starting position does
            // not call setBandLevel.
            bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    equalizer.setBandLevel(thisBand, (short) (progress + minLevel));
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
            bands.addView(bar);
        }
    }
}

/*
 * Checks three screens opened from the player. A theme chosen in Themes shows once the player
 * comes back, each equalizer bar drives its band, and the search list filters titles and plays a
 * tapped result.
 */
package tech.obmetia.music.player;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;

public class ScreensTest extends AppTest {

    @Test
    public void aChosenThemeShowsOnThePlayerWhenItShowsAgain() {
        Player player = play(0);
        // open() replaces opened, so the player's controller is kept here.
        org.robolectric.android.controller.ActivityController<?> playerController = opened;
        shadowOf(player).clickMenuItem(R.id.themes);
        Themes themes = open(Themes.class);
        tap((ListView) themes.findViewById(R.id.listView), 1);
        ((CheckBox) themes.findViewById(R.id.inverted)).setChecked(true);
        // The player goes through restart, start and resume, as it would when coming back into
        // view, and the saved theme must then be applied.
        playerController.pause().stop().restart().start().resume();
        // Row 1 of the theme list gives the text colour #2196f3, and inverted gives the control
        // base a #99000000 background.
        assertEquals(Color.parseColor("#2196f3"), ((TextView) player.findViewById(R.id.songInfo)).getCurrentTextColor());
        assertEquals(Color.parseColor("#99000000"),
                ((ColorDrawable) player.findViewById(R.id.controlBase).getBackground()).getColor());
    }

    @Test
    public void eachEqualizerBarSetsItsBand() {
        Player player = play(0);
        player.findViewById(R.id.stat).performClick();
        EqualizerLocal equalizer = open(EqualizerLocal.class);
        LinearLayout bands = (LinearLayout) equalizer.findViewById(R.id.equalizerBands);
        short bandCount = equalizer.equalizer.getNumberOfBands();
        // Each band has two children, a label and then its bar, so band b's bar is child 2b + 1.
        assertEquals(bandCount * 2, bands.getChildCount());
        short[] range = equalizer.equalizer.getBandLevelRange();
        for (short band = 0; band < bandCount; band++) {
            SeekBar bar = (SeekBar) bands.getChildAt(band * 2 + 1);
            // The bar's length is the width of the band's level range, and moving it to its end
            // must give the top level range[1].
            assertEquals(range[1] - range[0], bar.getMax());
            // The host's equalizer has the range 0 to 0, so the bar is moved to its end through its listener.
            shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, bar.getMax(), true);
            assertEquals(range[1], equalizer.equalizer.getBandLevel(band));
        }
    }

    @Test
    public void searchListsMatchingTitlesAndPlaysATappedOne() {
        Player player = play(0);
        player.findViewById(R.id.listViewSearch).performClick();
        DataBase search = open(DataBase.class);
        ListView results = (ListView) search.findViewById(R.id.listView);
        EditText text = (EditText) search.findViewById(R.id.searchText);
        assertEquals(7, results.getAdapter().getCount());
        // Matching ignores case, as "blue" finding Blue Train shows, and only one sample title
        // contains "ro".
        text.setText("RO");
        assertEquals(1, results.getAdapter().getCount());
        // Clearing the text shows all seven songs again.
        text.setText("");
        assertEquals(7, results.getAdapter().getCount());
        text.setText("blue");
        tap(results, 0);
        player = open(Player.class);
        // A tapped result opens Player on that song.
        idle(1000);
        assertEquals("Blue Train", ((TextView) player.findViewById(R.id.songInfo)).getText().toString());
    }
}

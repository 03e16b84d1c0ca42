/*
 * Checks how the sample library fills the main tabs and the screens reached from them, and which
 * list becomes the play queue. A tap on the Songs tab queues the whole library, and a tap on an
 * album screen queues only that album. theQueueOutlivesTheProcess clears the queue as a new
 * process would and has loadSongsForWidget restore it.
 */
package tech.obmetia.music.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;

public class LibraryTest extends AppTest {

    @Test
    public void appStartsWithTheLibraryInItsTabs() {
        main();
        assertTrue(app instanceof GoogleAnalyticsApp);
        ListView songs = tab(0);
        assertEquals(7, songs.getAdapter().getCount());
        TextView first = (TextView) songs.getAdapter().getView(0, null, songs).findViewById(R.id.songTitle);
        assertEquals("Black Dog", first.getText().toString());
        TextView duration = (TextView) songs.getAdapter().getView(0, null, songs).findViewById(R.id.songDuration);
        // The duration reads as minutes and seconds, so 296 seconds shows as 4:56.
        assertEquals("4:56", duration.getText().toString());
        ListView artists = tab(1);
        assertEquals(3, artists.getAdapter().getCount());
        assertEquals("Led Zeppelin", artists.getAdapter().getItem(1));
        assertEquals(Arrays.asList("Blue Train", "Kind of Blue", "Led Zeppelin IV", "Physical Graffiti"), MainActivity.albumNameSorted);
        // The counts align with albumNameSorted, and 2 + 1 + 3 + 1 adds up to the seven songs.
        assertEquals(Arrays.asList(2, 1, 3, 1), MainActivity.albumNameTotalItem);
        assertEquals(2, tab(2).getAdapter().getCount());
    }

    @Test
    public void anEmptyLibraryOpensWithEmptyLists() throws Exception {
        // An empty list of lines loads a library with no songs before main reads it.
        MediaLibrary.load(Collections.<String>emptyList());
        main();
        assertEquals(0, tab(0).getAdapter().getCount());
        assertEquals(0, tab(1).getAdapter().getCount());
    }

    @Test
    public void artistShowsItsAlbumsAndAnAlbumItsSongs() {
        main();
        tap(tab(1), 1);
        ArtistAlbum artistAlbum = open(ArtistAlbum.class);
        GridView albums = (GridView) artistAlbum.findViewById(R.id.artistAlbumGridView);
        assertEquals(2, albums.getAdapter().getCount());
        TextView count = (TextView) albums.getAdapter().getView(0, null, albums).findViewById(R.id.albumCount);
        // The first album of the artist at row 1 holds three songs.
        assertEquals("3 songs", count.getText().toString());

        albums.getAdapter().getView(0, null, albums).performClick();
        open(SearchAlbum.class);
        // SearchAlbum keeps its rows in static lists, so they are read from the class.
        assertEquals(Arrays.asList("Black Dog", "Rock and Roll", "Stairway to Heaven"), SearchAlbum.songs);
        tap(SearchAlbum.lv, 1);
        Player player = open(Player.class);
        idle(0);
        assertEquals("Rock and Roll", ((TextView) player.findViewById(R.id.songInfo)).getText().toString());
        // Playing from an album makes the queue that album's songs only.
        assertEquals(SearchAlbum.songs, MainActivity.fullTitleList);
    }

    @Test
    public void tappingASongPlaysItWithTheLibraryAsQueue() {
        Player player = play(2);
        assertEquals("Kashmir", ((TextView) player.findViewById(R.id.songInfo)).getText().toString());
        assertTrue(EgineBackground.mp.isPlaying());
        assertEquals(7, MainActivity.fullPathList.size());
        // The duration view shows the song's full length.
        assertEquals("8:28", ((TextView) player.findViewById(R.id.duration)).getText().toString());
    }

    @Test
    public void theQueueOutlivesTheProcess() {
        main();
        tap(tab(1), 0);
        GridView albums = (GridView) open(ArtistAlbum.class).findViewById(R.id.artistAlbumGridView);
        albums.getAdapter().getView(0, null, albums).performClick();
        open(SearchAlbum.class);
        tap(SearchAlbum.lv, 0);
        // Dropping the in-memory queue imitates a fresh process, so loadSongsForWidget must
        // rebuild it from what the tap saved.
        MainActivity.fullPathList = null;
        MainActivity.loadSongsForWidget(app);
        assertEquals(Arrays.asList("Blue Train", "Moment's Notice"), MainActivity.fullTitleList);
        // Album ids come back as Long values, 11 for the second song.
        assertEquals(Long.valueOf(11), MainActivity.fullalbumIdList.get(1));
    }
}

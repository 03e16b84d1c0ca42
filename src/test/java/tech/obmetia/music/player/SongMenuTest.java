/*
 * Drives the popup menu on the song rows of one album screen and checks what each item does to
 * files, dialogs and the app's shared song lists. openAlbum walks from the main screen to the
 * album. menu then builds a row's view from the SearchAlbum adapter and fires one popup item on
 * it. The checks read static fields of SearchAlbum and MainActivity, the app's private folders,
 * and Robolectric's records of dialogs, toasts, started intents and media scans.
 */
package tech.obmetia.music.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;

/** The row menu of an album's songs, on Led Zeppelin IV (three songs) opened from the Artists tab. */
public class SongMenuTest extends AppTest {

    /**
     * Text that follows the song's path on the single line written for row 2 into a playlist or
     * the favourites file; the underscore runs separate its fields, and each check compares the
     * whole line.
     */
    private static final String STAIRWAY = "  _ _ _ _  482000  _ _ _ _  Stairway to Heaven  _ _ _ _  Led Zeppelin  _ _ _ _  21  _ _ _ _  ";

    /** Opens Led Zeppelin IV, after playing John Coltrane's album if playedBefore. */
    private void openAlbum(boolean playedBefore) {
        main();
        // With playedBefore set, the first artist's first song is started and the player screen
        // opened before the album is reached, so the menu then runs while a song is loaded.
        if (playedBefore) {
            album(0);
            tap(SearchAlbum.lv, 0);
            open(Player.class);
        }
        album(1);
    }

    /**
     * Taps the artist at that index in the Artists tab, clicks the first cell of that artist's
     * album grid and ends on the SearchAlbum screen, whose static lv and path the tests read.
     */
    private void album(int artist) {
        tap(tab(1), artist);
        GridView albums = (GridView) open(ArtistAlbum.class).findViewById(R.id.artistAlbumGridView);
        albums.getAdapter().getView(0, null, albums).performClick();
        open(SearchAlbum.class);
    }

    private void menu(int row, int item) {
        // A fresh row view is built from the adapter and its menu button is clicked, which shows a
        // PopupMenu; the item is then chosen by calling the popup's listener, as a tap on it
        // would.
        SearchAlbum.lv.getAdapter().getView(row, null, SearchAlbum.lv).findViewById(R.id.menu).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(item));
    }

    /**
     * The delete and details checks show that row 1 is the rock_and_roll.mp3 song, and that
     * deleting it leaves the other two in order, so index 2 is the file of the song titled in
     * STAIRWAY.
     */
    private String stairwayPath() {
        return SearchAlbum.path.get(2);
    }

    @Test
    public void shareSendsTheRowsFile() {
        openAlbum(false);
        menu(1, R.id.share);
        // The started intent is a chooser; the send intent inside it must carry row 1's file as a
        // file Uri.
        Intent send = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.fromFile(new File(SearchAlbum.path.get(1))), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void detailsDescribeTheRowsSong() {
        openAlbum(true);
        menu(1, R.id.details);
        SongDetails details = open(SongDetails.class);
        String text = ((TextView) details.findViewById(R.id.detailsText)).getText().toString();
        assertTrue(text, text.startsWith("Name: rock_and_roll.mp3\nArtist: Led Zeppelin\nAlbum: Led Zeppelin IV\nYear: 1971"));
    }

    @Test
    public void addToPlaylistAppendsTheRowsSong() throws Exception {
        openAlbum(true);
        // Exactly one empty playlist file is made first, so the list in the dialog holds one
        // entry.
        File playlists = app.getDir("Playlists", 0);
        new File(playlists, "Road").createNewFile();
        menu(2, R.id.addtoplaylist);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Stairway to Heaven", shadowOf(dialog).getTitle());
        ListView list = (ListView) dialog.findViewById(R.id.listView4);
        assertEquals(1, list.getAdapter().getCount());
        tap(list, 0);
        assertFalse(dialog.isShowing());
        assertEquals(Collections.singletonList(stairwayPath() + STAIRWAY), Files.readAllLines(new File(playlists, "Road").toPath()));

        // Second pass: the new-playlist dialog rejects an empty name with a toast, its other
        // button returns to the list dialog, which is still open, and the name Mix creates that
        // playlist holding the same single line.
        menu(2, R.id.addtoplaylist);
        dialog.findViewById(R.id.button2).performClick();
        Dialog add = ShadowDialog.getLatestDialog();
        add.findViewById(R.id.imageButton31).performClick();
        assertEquals("Empty name can not be added", ShadowToast.getTextOfLatestToast());
        add.findViewById(R.id.imageButton30).performClick();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.button2).performClick();
        add = ShadowDialog.getLatestDialog();
        ((EditText) add.findViewById(R.id.editText2)).setText("Mix");
        add.findViewById(R.id.imageButton31).performClick();
        assertEquals(Collections.singletonList(stairwayPath() + STAIRWAY), Files.readAllLines(new File(playlists, "Mix").toPath()));
    }

    @Test
    public void deleteAsksThenRemovesExactlyTheRowsSong() {
        openAlbum(false);
        String path = SearchAlbum.path.get(1);
        menu(1, R.id.delete);
        // Cancelling must change nothing: the file stays and the library keeps its 7 titles.
        AlertDialog no = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are You Sure?", shadowOf(no).getMessage());
        no.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(0);
        assertTrue(new File(path).exists());
        assertEquals(7, MainActivity.title.size());

        menu(1, R.id.delete);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        assertFalse(new File(path).exists());
        // After confirming, the file is gone, its path has gone to the media scanner, the album
        // list drops to 2 rows, and the library drops to 6 both in its lists and in the first tab.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(path));
        assertEquals(Arrays.asList("Black Dog", "Stairway to Heaven"), SearchAlbum.songs);
        assertEquals(2, SearchAlbum.lv.getAdapter().getCount());
        assertFalse(MainActivity.songsPath.contains(path));
        assertEquals(6, MainActivity.title.size());
        assertEquals(6, tab(0).getAdapter().getCount());
        // title and songs must lose the same index, so a later song's title and its file name
        // still share one position.
        assertEquals(MainActivity.title.indexOf("So What"), MainActivity.songs.indexOf("so_what.mp3"));
    }

    @Test
    public void addToQueueAppendsTheRowsSongToFavourites() throws Exception {
        openAlbum(false);
        menu(2, R.id.addtoqueue);
        // Add to queue writes into the Favourite file under the Favourites folder.
        File favourite = new File(app.getDir("Favourites", 0), "Favourite");
        assertEquals(Collections.singletonList(stairwayPath() + STAIRWAY), Files.readAllLines(favourite.toPath()));
    }
}

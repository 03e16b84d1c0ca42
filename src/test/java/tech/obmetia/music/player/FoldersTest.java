/*
 * Checks the folder screens reached from the main screen's third tab: which folders the phone and
 * card screens list, and that a folder's songs play as their own queue. Each call to folders opens
 * main anew and returns the list of the screen it opened.
 */
package tech.obmetia.music.player;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

public class FoldersTest extends AppTest {

    private ListView folders(int row) {
        main();
        tap(tab(2), row);
        // Row 0 of the tab leads to PhoneMemory, and any other row leads to CardMemory.
        Class<? extends PhoneMemory> screen = row == 0 ? PhoneMemory.class : CardMemory.class;
        return (ListView) open(screen).findViewById(R.id.listView);
    }

    @Test
    public void phoneAndCardEachListTheirFolders() throws Exception {
        List<String> lines = Files.readAllLines(new File("example/songs.tsv").toPath());
        File card = Files.createTempDirectory("card").toFile();
        // The temp directory lies outside the storage directory, so this song should appear only
        // on the card screen.
        lines.add("Card Song\tCard Artist\tCard Album\t31\t" + card + "/Music/card.mp3\t100000\t2000\tNone");
        MediaLibrary.load(lines);
        ListView phone = folders(0);
        assertEquals(2, phone.getAdapter().getCount());
        // Folders appear in the order in which their first song appears in the sample.
        assertEquals(Arrays.asList("Rock", "Jazz"), Arrays.asList(
                new File((String) phone.getAdapter().getItem(0)).getName(), new File((String) phone.getAdapter().getItem(1)).getName()));
        ListView onCard = folders(1);
        assertEquals(1, onCard.getAdapter().getCount());
        assertEquals(card + "/Music", onCard.getAdapter().getItem(0));
    }

    @Test
    public void theCardScreenOpensEmptyWithNoSongOnACard() {
        assertEquals(0, folders(1).getAdapter().getCount());
    }

    @Test
    public void aFolderListsItsSongsAndPlaysWithinIt() {
        ListView phone = folders(0);
        tap(phone, 0);
        ListView songs = (ListView) open(MyFolders.class).findViewById(R.id.listView);
        // Four of the seven sample songs sit in the first folder.
        assertEquals(4, songs.getAdapter().getCount());
        tap(songs, 1);
        Player player = open(Player.class);
        services();
        idle(0);
        assertEquals("Kashmir", ((TextView) player.findViewById(R.id.songInfo)).getText().toString());
        assertEquals("Led Zeppelin    Physical Graffiti", ((TextView) player.findViewById(R.id.text_left)).getText().toString());
        assertEquals(Arrays.asList("Black Dog", "Kashmir", "Rock and Roll", "Stairway to Heaven"), MainActivity.fullTitleList);
        // From Kashmir at queue index 1, three nexts go to 2, then 3, then wrap to 0, which is
        // Black Dog.
        for (int i = 0; i < 3; i++) {
            player.findViewById(R.id.next).performClick();
        }
        assertEquals("Black Dog", ((TextView) player.findViewById(R.id.songInfo)).getText().toString());
        assertEquals("Led Zeppelin    Led Zeppelin IV", ((TextView) player.findViewById(R.id.text_left)).getText().toString());
    }
}

/*
 * Starts the app under Robolectric, its host here, on the song list named by the system property
 * "songs" (example/songs.tsv by default), and prints what the main screen's tabs list. Not part of the app.
 */
package tech.obmetia.music.player;

import android.view.View;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class StartApp {

    public static void main(String[] args) {
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        // Runs the single test below, so that the Robolectric runner hosts the app.
        Result result = new JUnitCore().run(StartApp.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        // Picasso's and the host's threads would keep the JVM up.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        // The library is loaded before the activity is set up, because MainActivity's onCreate
        // reads it.
        MediaLibrary.load(new File(System.getProperty("songs", "example/songs.tsv")).getAbsoluteFile());
        Robolectric.setupActivity(MainActivity.class);
        String[] tabs = {"Songs", "Artists", "Folders"};
        for (int tab = 0; tab < tabs.length; tab++) {
            System.out.println("== " + tabs[tab]);
            // This relies on MainActivity tagging each page "pos" plus its index and keeping all
            // three pages built.
            ListView list = (ListView) MainActivity.pager.findViewWithTag("pos" + tab);
            Adapter adapter = list.getAdapter();
            for (int row = 0; row < adapter.getCount(); row++) {
                // A null convertView makes each call inflate a fresh row.
                System.out.println("  " + text(adapter.getView(row, null, list)));
            }
        }
    }

    /** The texts of a row, joined. */
    private static String text(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder texts = new StringBuilder();
        // A view that is neither a TextView nor a ViewGroup yields "".
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            String text = text(((android.view.ViewGroup) view).getChildAt(i));
            if (!text.isEmpty()) {
                texts.append(texts.length() == 0 ? "" : "  |  ").append(text);
            }
        }
        return texts.toString();
    }
}

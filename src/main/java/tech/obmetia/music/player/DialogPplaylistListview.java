/*
 * Lists playlist files by name. A tap appends one line for the song at pos in SearchAlbum's static
 * lists to that file, in the app's private "Playlists" directory, then closes the dialog held by
 * SearchAlbum's list adapter.
 */
package tech.obmetia.music.player;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Lists the playlists in the "add to playlist" dialog; tapping one appends the song at pos of
 * the shown album to it and closes the dialog.
 */
public class DialogPplaylistListview extends BaseAdapter {

    private Context context;
    private ArrayList<String> playlists;
    /**
     * The index into SearchAlbum's parallel lists, fixed when the dialog is built.
     */
    private int pos;

    public DialogPplaylistListview(Context context, ArrayList<String> playlists, int pos) {
        this.context = context;
        this.playlists = playlists;
        this.pos = pos;
    }

    @Override
    public int getCount() {
        return playlists.size();
    }

    @Override
    public Object getItem(int position) {
        return playlists.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call; convertView is not reused.
        View vi = LayoutInflater.from(context).inflate(R.layout.initilize_storage, null);
        ((TextView) vi.findViewById(R.id.textView23)).setText(playlists.get(position));
        vi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The file takes the playlist's name and is created on the first append if it does
                // not exist.
                File playlist = new File(context.getDir("Playlists", Context.MODE_PRIVATE), playlists.get(position));
                // The same line as the album adapter's getMusicInformation writes.
                String line = SearchAlbum.path.get(pos) + "  _ _ _ _  " + SearchAlbum.duration.get(pos) + "  _ _ _ _  "
                        + SearchAlbum.songs.get(pos) + "  _ _ _ _  " + SearchAlbum.artist.get(pos) + "  _ _ _ _  "
                        + SearchAlbum.albumIds.get(pos) + "  _ _ _ _  \n";
                try {
                    // Append mode adds the line after earlier entries instead of overwriting the
                    // playlist. getBytes uses the platform's default charset.
                    FileOutputStream fos = new FileOutputStream(playlist, true);
                    fos.write(line.getBytes());
                    fos.close();
                } catch (IOException e) {
                    // A failed write is only logged, and the dialog still closes afterwards.
                    e.printStackTrace();
                }
                ((CustomListViewSongsAlbum) SearchAlbum.lv.getAdapter()).dg.dismiss();
            }
        });
        return vi;
    }
}

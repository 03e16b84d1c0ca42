/*
 * Shows one grid cell per album of an artist, built from four parallel lists, and opens that
 * album's songs when a cell is tapped. getView reuses a recycled cell when it gets one and loads
 * the album art for the id in the background. It then fills in the name and song count and sets a
 * new tap handler that carries the cell's position.
 */
package tech.obmetia.music.player;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Grid adapter for the albums of one artist: art, name and song count; tapping one opens its
 * songs. The lists are parallel.
 */
public class CustomListViewAlbumFromArtist extends BaseAdapter {

    private Context context;
    private ArrayList albumNames;
    /**
     * getView and onClick cast each element to Long, so this list must hold Long values at the
     * same indexes as albumNames.
     */
    private ArrayList albumIds;
    private ArrayList artistTitles;
    /**
     * The song count of each album; the cell adds " songs" to it, so 4 is shown as "4 songs".
     */
    private ArrayList totalItems;

    public CustomListViewAlbumFromArtist(Context context, ArrayList albumNames, ArrayList albumIds,
            ArrayList artistTitles, ArrayList totalItems) {
        this.context = context;
        this.albumNames = albumNames;
        this.albumIds = albumIds;
        this.artistTitles = artistTitles;
        this.totalItems = totalItems;
    }

    @Override
    public int getCount() {
        return albumNames.size();
    }

    @Override
    public Object getItem(int position) {
        return albumNames.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.album_cell, parent, false);
        }
        // Player.getBitMapUri gives the art URI for this album's id, and the progress animation
        // shows until Picasso has loaded the image.
        Picasso.with(context).load(Player.getBitMapUri((Long) albumIds.get(position)))
                .placeholder(R.drawable.progress_animation)
                .into((ImageView) convertView.findViewById(R.id.albumArt));
        ((TextView) convertView.findViewById(R.id.albumTitle)).setText(albumNames.get(position) + "");
        ((TextView) convertView.findViewById(R.id.albumCount)).setText(totalItems.get(position) + " songs");

        // The handler is set again on every bind, so a recycled cell opens the album it now shows
        // and not the one it was first built for.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(context, SearchAlbum.class);
                i.putExtra("albumName", albumNames.get(position) + "");
                i.putExtra("albumId", (Long) albumIds.get(position));
                i.putExtra("artistTitle", artistTitles.get(position) + "");
                context.startActivity(i);
            }
        });
        return convertView;
    }
}

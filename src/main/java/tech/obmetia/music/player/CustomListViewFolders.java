/*
 * Adapter that shows each entry of the given list as one labelled row. Tapping a row whose text is
 * exactly "Phone Memory" starts PhoneMemory, and "Micro SD Card" starts CardMemory. Rows with any
 * other text do nothing when tapped.
 */
package tech.obmetia.music.player;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class CustomListViewFolders extends BaseAdapter
{

    public static final String DEFAULT_SONGNAME = "N/A";
    public static final long DEFAULT_CURRENTPOSITION = 0;
    public static final long DEFAULT_TOTALPLAYTIME = 0;
    public static final String qrySongname = "songName";
    public static final String qryCurrentPosition = "currentPosition";
    public static final String qryTotalPlayTime = "totalPlayTime";

    public ArrayList folder = new ArrayList();
    private static MainActivity mainActivity = new MainActivity();
    private static LayoutInflater inflater = null;
    private Context context;
    private SharedPreferences.Editor editor;
    private SharedPreferences sp;
    private ArrayList songs;
    private ArrayList artist;
    private ArrayList songduration;

    public CustomListViewFolders(Context context, ArrayList songs)
    {
        this.context = context;
        this.songs = songs;
        // Opens the same preferences file that ArtistAlbum reads.
        sp = this.context.getSharedPreferences("setPrefernces", Context.MODE_PRIVATE);
        editor = sp.edit();
    }

    @Override
    public int getCount()
    {
        // One row per entry, so songs must not be null.
        return songs.size();
    }

    @Override
    public Object getItem(int position)
    {
        return songs.get(position);
    }

    @Override
    public long getItemId(final int position)
    {
        // The position doubles as the id, so an id changes whenever the list order changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A fresh row is inflated on every call rather than reusing convertView. With a null root,
        // the layout parameters of the XML root are not applied.
        View vi = inflater.inflate(R.layout.initilize_storage, null);
        vi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both checks run, but the two labels differ, so at most one activity starts per
                // tap.
                if (songs.get(position).equals("Phone Memory")) {
                    Intent i = new Intent(context, PhoneMemory.class);
                    // REORDER_TO_FRONT brings an existing instance of the activity to the top of
                    // the task instead of stacking a second one.
                    i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    context.startActivity(i);
                }

                if (songs.get(position).equals("Micro SD Card")) {
                    Intent i = new Intent(context, CardMemory.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    context.startActivity(i);
                }
            }
        });


        TextView label = (TextView) vi.findViewById(R.id.textView23);

        // Appending "" turns any element into a String, so a null element shows as "null".
        label.setText(songs.get(position) + "");

        return vi;
    }




}

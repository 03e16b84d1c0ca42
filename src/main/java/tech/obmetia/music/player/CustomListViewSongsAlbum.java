/*
 * Adapter that lists one album's songs from five parallel lists and handles each row's taps.
 * Tapping a row copies the album lists into MainActivity's queue lists, stores the chosen index
 * and path in shared preferences, starts Player and refreshes the home-screen widget. The row menu
 * shares the file, opens SongDetails, appends the song's record to a playlist or favourites file,
 * or asks to delete it. Deletion records the row in the field pos and shows a confirmation whose
 * yes button reaches onClick. That handler removes the file and the song from these lists and from
 * MainActivity's library lists, then rebuilds both list views.
 */
package tech.obmetia.music.player;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.RemoteViews;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 * The adapter is its own dialog listener, so the delete confirmation built in deleteSong calls
 * back into onClick below.
 */
public class CustomListViewSongsAlbum extends BaseAdapter implements DialogInterface.OnClickListener {

	
	private Context context;
	public static final long	DEFAULT_TOTALPLAYTIME			= 0;
	public static final long	DEFAULT_CURRENTPOSITION			= 0;
	public static final String	DEFAULT_SONGNAME							= "N/A";
	public static final String	qrySongname								= "songName";
	public static final String	qryTotalPlayTime					= "totalPlayTime";
	public static final String	qryCurrentPosition				= "currentPosition";
	/**
	 * These five lists are parallel: one index names the same song in each, so any removal must
	 * hit all five at that index.
	 */
	private ArrayList songs;
	private ArrayList artist;
	private ArrayList path;
	private ArrayList albumIdInner;
	private ArrayList songduration;
	/**
	 * Holds the playlist list inside the add-to-playlist dialog; it is reassigned each time that
	 * dialog opens.
	 */
	static ListView lv=null;
	private static LayoutInflater inflater = null;
	/**
	 * The library lists and the play queue are read and written through this instance's fields.
	 */
	private static MainActivity mainActivity=new MainActivity();
	private static EgineBackground engineBackground=new EgineBackground();

	/**
	 * A single dialog is created per adapter and reused each time the add-to-playlist item is
	 * chosen.
	 */
	final Dialog dg;
	private SharedPreferences sp;
	private SharedPreferences.Editor editor;

	// position of the song the pending delete refers to
	int pos;
	
	/**
	 * Only the yes button acts; "No" falls to default and leaves everything unchanged.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		
		
		switch (which) {
		case DialogInterface.BUTTON_POSITIVE:
		
			String p = path.get(pos) + "";
			File file = new File(p);
			// The song is dropped only if delete succeeds or the file is already gone; if the file
			// still exists, a toast is shown and nothing is removed.
			if (!file.delete() && file.exists()) {
				Toast.makeText(context, "Can not delete " + songs.get(pos), Toast.LENGTH_LONG).show();
				break;
			}
			// Rescanning the deleted path lets the media store drop its entry.
			MediaScannerConnection.scanFile(context, new String[]{p}, null, null);

			
			// The library index must be found before path.remove, because afterwards path.get(pos)
			// names the next song; this assumes the path is present in songsPath.
			int index=mainActivity.songsPath.indexOf(path.get(pos));
			// remove from lists present here in album

			path.remove(pos);
			songs.remove(pos);
			albumIdInner.remove(pos);
			artist.remove(pos);
			songduration.remove(pos);
			

			
			// remove from parent lists
			mainActivity.title.remove(index);
            mainActivity.albumId.remove(index);
            mainActivity.albumName.remove(index);
            mainActivity.songs.remove(index);
            mainActivity.artist.remove(index);
            mainActivity.songsPath.remove(index);
            mainActivity.songsDuration.remove(index);
            mainActivity.year.remove(index);
            mainActivity.composer.remove(index);
           
           

            
            // set adapter for album
			// A fresh adapter is set so the list redraws from the shortened lists; the selection
			// then returns near the deleted row, which now holds the following song.
			SearchAlbum.lv.setAdapter(new CustomListViewSongsAlbum(context,
					songs,artist,songduration,path,albumIdInner));
			SearchAlbum.lv.setSelection(pos);
			SearchAlbum.lv.smoothScrollToPosition(pos);
			
			//set adapter for songs
			ListView lva=(ListView)mainActivity.pager.findViewWithTag("pos0").findViewById(R.id.listView);
			 // The main songs tab, found by its "pos0" tag, is rebuilt so the deleted song
			 // disappears there as well.
			 lva.setAdapter(new CustomListViewSongs(context,mainActivity.title,mainActivity.artist,mainActivity.songsDuration,mainActivity.songsPath));
  			
			
			break;
		default:
			break;
		}
	}

	public CustomListViewSongsAlbum(Context context, ArrayList songs, ArrayList artist, ArrayList songDuration,
			ArrayList path,ArrayList albumIdInner) {
		dg = new Dialog(context);
		this.context = context;
		this.songs = songs;
		this.artist = artist;
		this.path = path;
		this.albumIdInner=albumIdInner;
		this.songduration = songDuration;

		// Shared preferences carry the chosen song to Player: "uri", "songId" and "from folder to
		// player" are written on a row tap.
		sp = this.context.getSharedPreferences("setPrefernces", Context.MODE_PRIVATE);
		editor = sp.edit();
	
	}
	
	

	@Override
	public int getCount() {
		return songs.size();
	}

	@Override
	public Object getItem(int position) {
		
		return songs.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		final Holder holder;

		// A final copy lets the anonymous listeners below capture this row's index.
		final int pos = position;
		
		// Recycled rows reuse the Holder stored in their tag, so views are looked up only when a
		// row is first inflated.
		if (convertView == null) {

			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(
					R.layout.customlistviewsongssinglerow, null);
			holder = new Holder();

			holder.songTitle = (TextView) convertView.findViewById(R.id.songTitle);
			holder.songTitleArtist = (TextView) convertView.findViewById(R.id.songTitleArtist);
			holder.songDuration = (TextView) convertView.findViewById(R.id.songDuration);
			holder.menu=(ImageButton)convertView.findViewById(R.id.menu);
			convertView.setTag(holder);

		} else {
			holder = (Holder) convertView.getTag();
		}

		
			holder.songTitle.setText(songs.get(pos) + "");
			holder.songTitleArtist.setText(artist.get(pos) + "");
			
			// The duration is held in milliseconds. For example, 185000 gives second = 185 % 60 =
			// 5, durationAfterSeconds = 184995 and min = 184995 / 1000 / 60 = 3, which is shown as
			// "3:05". A non-numeric value makes parseLong throw.
			long duration=Long.parseLong(songduration.get(pos) + "");
			int second=(int) (duration / 1000 % 60);
			long durationAfterSeconds=duration-second;
			long min=durationAfterSeconds/1000/60;
			// Seconds below ten get a leading zero, so 5 prints as ":05".
			if(second<10){
				holder.songDuration.setText(min + ":0" + second);
			}else{
				holder.songDuration.setText(min + ":" + second);
			}

       convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				
				// Remembering the row here keeps the field pos in step with the last song played.
				CustomListViewSongsAlbum.this.pos = position;
				// The queue becomes copies of this album's lists, so a queue index equals a row
				// index here and "songId" below points into it.
				mainActivity.fullPathList=new ArrayList<String>(path);
				mainActivity.fullSongDurationList=new ArrayList<String>(songduration);
				mainActivity.fullTitleList=new ArrayList<String>(songs);
				mainActivity.fullArtistList=new ArrayList<String>(artist);
				mainActivity.fullalbumIdList=new ArrayList<Long>(albumIdInner);
				mainActivity.saveSongForWidget();
				
					
					editor.putString("uri", path.get(position) + "");
					editor.putString("from folder to player", "no");
					// The row position is stored as an index into the queue just set above.
					editor.putInt("songId", position);
					
					Intent player = new Intent(context, Player.class);
					player.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					player.putExtra("canStart", true);
					Log.e("latest position checking", position+"");
					// commit writes synchronously, so the values are in place before Player
					// starts.
					editor.commit();
					context.startActivity(player);
					// for widget
					AppWidgetManager awm = AppWidgetManager.getInstance(context);
	               
				    
				    RemoteViews rv=new RemoteViews(context.getPackageName(),R.layout.new_app_widget);
				
					ComponentName thisWidget = new ComponentName(context, NewAppWidget.class);
					rv.setImageViewResource(R.id.imageButton29, R.drawable.widgetpause);
					rv.setTextViewText(R.id.textView22,""+mainActivity.fullTitleList.get(position));
					
					rv.setImageViewResource(R.id.imageButton29, R.drawable.widgetpause);
					rv.setTextViewText(R.id.textView22,""+mainActivity.fullTitleList.get(position));
					rv.setTextViewText(R.id.textView67,""+mainActivity.fullArtistList.get(position));
					
					
					// The album art is loaded only when the background engine has a notification;
					// Picasso receives it along with the widget views.
					if(engineBackground.notification!=null){
						Uri path = Uri.parse("android.resource://prime.beatbox/2130837728");
						Picasso.with(context).load(path).into(rv, R.id.imageView11, 1, engineBackground.notification);
					Picasso.with(context).load(getBitMapUri(mainActivity.fullalbumIdList.get(position))).into(rv, R.id.imageView11, 1, engineBackground.notification);
					
					}
					
					
					 // A partial update merges only the fields set on rv into every placed widget.
					 awm.partiallyUpdateAppWidget(awm.getAppWidgetIds(thisWidget),rv );
					
				
			}
		});
		
       
       holder.menu.setOnClickListener(new View.OnClickListener() {
         
    	   @TargetApi(Build.VERSION_CODES.HONEYCOMB)
		@Override
       	public void onClick(View vi) {
									
			   PopupMenu pm=new PopupMenu(context,vi);
			  
			   MenuInflater mi=pm.getMenuInflater();
			   
			   mi.inflate(R.menu.menu_songlist, pm.getMenu());
			   
			   pm.show();
			   
			   pm.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
				
				
				@TargetApi(Build.VERSION_CODES.KITKAT)
				@Override
				public boolean onMenuItemClick(MenuItem item) {
					 // For a share, the file path is resolved from the song title and sent as an
					 // EXTRA_STREAM file URI to the system chooser.
					 if(item.getItemId()==R.id.share){
						 
							
			               Intent sendIntent = new Intent();
			               sendIntent.setAction(Intent.ACTION_SEND);
			               ShareMusicFile smf=new ShareMusicFile();
			               
			               String tit=songs.get(pos) + "";
			               sendIntent.putExtra(Intent.EXTRA_STREAM,
			               Uri.fromFile(new File(smf.getMusicFilePath(tit))));
			               sendIntent.setType("*/*");
			               context.startActivity(Intent.createChooser(sendIntent, "Share Via"));
			    			   
					 }else if(item.getItemId()==R.id.details){
						 
						 Intent i=new Intent(context,SongDetails.class);
						 i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
						// These extras index the parent lists at the library index of the tapped
						// row's path, so they describe the tapped song.
						int index=mainActivity.songsPath.indexOf(path.get(pos));
						i.putExtra("songName", ""+mainActivity.songs.get(index));
						i.putExtra("albumid", mainActivity.albumId.get(index));
						i.putExtra("artist", ""+mainActivity.artist.get(index));
						i.putExtra("year", ""+mainActivity.year.get(index));
						i.putExtra("composer", ""+mainActivity.composer.get(index));
						i.putExtra("album", ""+mainActivity.albumName.get(index));
						context.startActivity(i);
						 
					 
					 }else if(item.getItemId()==R.id.addtoplaylist){
						 
						 LayoutInflater inflator = (LayoutInflater) context
	                                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	                        final View popupView = inflator.inflate(
	                                R.layout.activity_play_list, null);
	                       
	    				// The dialog is titled with the song name; its content view is replaced on
	    				// each use.
	    				dg.setTitle(""+songs.get(pos));
	    				dg.setContentView(popupView);		
	    				dg.show();
	    				
                  lv = (ListView) dg.findViewById(R.id.listView4);
  				  ArrayList<String> ary = new ArrayList<String>();
  				  
                   // Each regular file in the private Playlists directory is one playlist, and its
                   // name is listed as the playlist name.
                   File mydir = context.getDir("Playlists",
                            Context.MODE_PRIVATE);
                    if (!mydir.exists()) {
                        mydir.mkdir();
                    }
  		            File[] listPlaylist = mydir.listFiles();

  		            for (File file : listPlaylist) {
  		                if (file.isFile()) {
  		                    ary.add(file.getName());
  		                }
  		            }
  		        // This only logs each line of the bundled asset test.txt.
  		        showAssets();    
		  		lv.setAdapter(new DialogPplaylistListview(context,ary,pos));     
		  		
		  	//button function ;start here	
		  		
		  		Button addNew = (Button) dg.findViewById(R.id.button2);
		  		
		  		addNew.setOnClickListener(new View.OnClickListener() {
		  			
		  			@Override
		  			public void onClick(View v) {
		  				
		  				
		  				final Dialog newPlaylist=new Dialog(context);
		  				newPlaylist.setContentView(R.layout.addnewplaylist);
		  				newPlaylist.setTitle("Add New Playlist");
		  				// The picker closes while the name dialog is open; cancel reopens it.
		  				dg.dismiss();
		  				newPlaylist.show();
		  				final ImageButton add=(ImageButton)newPlaylist.findViewById(R.id.imageButton31);
		  				
		  				final ImageButton cancel=(ImageButton)newPlaylist.findViewById(R.id.imageButton30);
		  				final EditText et=(EditText)newPlaylist.findViewById(R.id.editText2);
		  				
		  				//add function
		  				add.setOnClickListener(new View.OnClickListener() {
		  					
		  					@Override
		  					public void onClick(View v) {
		  						
		  						// Only a non-empty name creates or extends a playlist; otherwise a
		  						// toast is shown and the dialog stays open.
		  						if(!et.getText().toString().equals("") && !et.getText().toString().equals(null)){
		  						
		  							String listName=et.getText().toString();
		  							
		  							
		  							   File mydir = context.getDir("Playlists",
		  							                  Context.MODE_PRIVATE);

		  							          if(!mydir.exists()) {
		  							              mydir.mkdir();
		  							           }

		  							          // The file is named by the user's text and opened in
		  							          // append mode, so an existing name gets the song
		  							          // added as a new line.
		  							          File f = new File(mydir, listName);
		  						 

		  							          try {
		  							              FileOutputStream fos = new FileOutputStream(f,true);
		  							              String s = getMusicInformation(position) + "\n";

		  							              fos.write(s.getBytes());

		  							              fos.close();
		  							           } catch (FileNotFoundException e) {

		  							              e.printStackTrace();

		  							         } catch (IOException e) {

		  							              e.printStackTrace();

		  							         } 

		  							         newPlaylist.dismiss();
		  								
		  						}else{
		  					         Toast.makeText(context, "Empty name can not be added", Toast.LENGTH_LONG).show();
		  						}
		  					
		  					}
		  				});
		  				
		  				//cancel function start here
		  				cancel.setOnClickListener(new View.OnClickListener() {
		  					
		  					@Override
		  					public void onClick(View v) {
		  					
		  						
		  						newPlaylist.dismiss();
		  								dg.show();
		  						
		  					}
		  				});
		  			}
		  		});
						 
					 }
					 else if(item.getItemId()==R.id.delete){
						 
						 // The field pos tells onClick which row to delete after the user
						 // confirms.
						 CustomListViewSongsAlbum.this.pos = pos;
						 deleteSong(songs.get(pos)+"");
						 
					 }
					
					else if(item.getItemId()==R.id.addtoqueue){
						
		        	   // This item appends the song's record to the single file "Favourite" in the
		        	   // private Favourites directory.
		        	   File mydir = context.getDir("Favourites",
		                            Context.MODE_PRIVATE);
		  				
		                        if (!mydir.exists()) {
		                            mydir.mkdir();
		                        }

		                        File f = new File(mydir, "Favourite");

		                        try {
		                            FileOutputStream fos = new FileOutputStream(f, true);
		                            String s = getMusicInformation(pos) + "\n";

		                            fos.write(s.getBytes());

		                            fos.close();
		                         } catch (FileNotFoundException e) {

		                            e.printStackTrace();

		                       } catch (IOException e) {

		                            e.printStackTrace();

		                       }
		  				
		  				
					}
					// Returning false reports the click as not consumed by this listener.
					return false;
				}
			});
			   
		}
	});
       
		return convertView;
	}

	
	/**
	 * The dialog is not cancelable, so it closes only through yes or No; both route to this
	 * adapter's onClick.
	 */
	private void deleteSong(String string) {
		AlertDialog ad=new AlertDialog.Builder(context)
		 .setMessage("Are You Sure?")
		 .setIcon(R.drawable.ic_action_discard)
		 .setTitle("Delete "+string+"?")
		 .setPositiveButton("yes", this)
		 .setNegativeButton("No", this)
		 .setCancelable(false)
		 .create();
		 ad.show();
		
	}

	
	private Uri getBitMapUri(Long album_id) {
		
		Uri sArtworkUri = Uri
				.parse("content://media/external/audio/albumart");

		Uri uri = ContentUris.withAppendedId(sArtworkUri, album_id);

		return uri;
	}
	
	/**
	 * Caches one row's child views so a rebind only sets text.
	 */
	public static class Holder {
		TextView songTitle, songDuration,songTitleArtist;
		ImageButton menu;
		int position;
	}
	
	
/**
 * The record holds path, duration, title, artist and album id, each followed by the separator "  _
 * _ _ _  ", including the last one.
 */
private String getMusicInformation(int i) {
        
        return path.get(i) + "  _ _ _ _  "
                + songduration.get(i) + "  _ _ _ _  "
                + songs.get(i) + "  _ _ _ _  " + artist.get(i)
                + "  _ _ _ _  " +  albumIdInner.get(i) + "  _ _ _ _  ";
        
    }


private  void showAssets(){
    BufferedReader reader = null;
    // Read the file
    String mLine = "";
    try {
        reader = new BufferedReader(
                new InputStreamReader(context.getAssets().open("test.txt")));
        while ((mLine = reader.readLine()) != null) {
            Log.e("reading", mLine);
        }
    } catch (IOException e) {
    e.printStackTrace();
    }
    finally {
        if (reader != null){
            try {
               reader.close();
            } catch (IOException e) {
              e.printStackTrace();
            }
        }
    }

}

public void filte(){
	
	
	
}
	
}

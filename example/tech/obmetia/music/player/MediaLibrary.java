/*
 * The device's part under Robolectric: the media library that MediaStore would hold, read from a
 * tab-separated song list (title, artist, album, album id, path, duration ms, year, composer), and
 * a media file and a ShadowMediaPlayer media info for each song. Not part of the app.
 */
package tech.obmetia.music.player;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

public class MediaLibrary extends ContentProvider {

    private static SQLiteDatabase db;

    /**
     * Registers the songs as the device's media library; a relative path is taken as below the
     * device's storage.
     */
    public static void load(List<String> lines) throws IOException {
        // A second load replaces the library, so the previous in-memory database is closed first.
        if (db != null) {
            db.close();
        }
        // A null path gives an in-memory database, which lasts only as long as the process.
        db = SQLiteDatabase.create(null);
        // The column names are those of MediaStore.Audio.Media, so the app's own query runs here
        // unchanged.
        db.execSQL("CREATE TABLE audio (title TEXT, _display_name TEXT, artist TEXT, album TEXT, album_id INTEGER,"
                + " _data TEXT, duration INTEGER, year TEXT, composer TEXT, is_music INTEGER)");
        for (String line : lines) {
            // Every line needs all eight fields. Fewer throw ArrayIndexOutOfBoundsException, and a
            // non-numeric album id or duration throws NumberFormatException.
            String[] f = line.split("\t");
            // A relative path such as "Music/a.mp3" is placed under the external storage
            // directory.
            File file = f[4].startsWith("/") ? new File(f[4]) : new File(Environment.getExternalStorageDirectory(), f[4]);
            file.getParentFile().mkdirs();
            // This makes an empty file exist at the path. A file that already exists is left as it
            // is.
            file.createNewFile();
            ContentValues row = new ContentValues();
            row.put("title", f[0]);
            row.put("_display_name", file.getName());
            row.put("artist", f[1]);
            row.put("album", f[2]);
            row.put("album_id", Long.parseLong(f[3]));
            row.put("_data", file.getPath());
            row.put("duration", Long.parseLong(f[5]));
            row.put("year", f[6]);
            row.put("composer", f[7]);
            // Every row counts as music, so the app's "is_music != 0" selection keeps all songs.
            row.put("is_music", 1);
            db.insert("audio", null, row);
            // The shadow player reports the listed duration for this path and prepares with no
            // delay.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()),
                    new ShadowMediaPlayer.MediaInfo(Integer.parseInt(f[5]), 0));
        }
        // The authority is "media", the one MediaStore's content URIs use, so the app's resolver
        // queries reach query() here.
        Robolectric.setupContentProvider(MediaLibrary.class, "media");
    }

    public static void load(File tsv) throws IOException {
        load(Files.readAllLines(tsv.toPath(), StandardCharsets.UTF_8));
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // The URI is ignored, and every query reads the one audio table.
        return db.query("audio", projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}

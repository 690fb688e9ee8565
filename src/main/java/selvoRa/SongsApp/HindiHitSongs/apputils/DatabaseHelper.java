/*
 * Keeps favourite videos in a SQLite table whose columns match the fields of LatestModel. Rows are
 * added and removed by songId. Reading rebuilds full models already marked as favourites, so the
 * favourites tab needs no network. Every query closes its cursor before returning.
 */
package selvoRa.SongsApp.HindiHitSongs.apputils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import selvoRa.SongsApp.HindiHitSongs.model.LatestModel;

import java.util.ArrayList;

/**
 * The favourites, one row a video, keyed by songId.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    private static final String TABLE_FAVOURITE = "favourite";

    public DatabaseHelper(Context context) {
        // Version 1. Raising the version runs onUpgrade, which drops the table and loses every
        // saved favourite.
        super(context, "favourite.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // songId as the primary key allows at most one row per song. Every column holds text.
        db.execSQL("CREATE TABLE " + TABLE_FAVOURITE + " (songId TEXT PRIMARY KEY, id TEXT, title TEXT,"
                + " image TEXT, path TEXT, description TEXT, short_desc TEXT, imageurl TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_FAVOURITE);
        onCreate(db);
    }

    /**
     * Returns the stored songId, or an empty string when the song is not a favourite.
     */
    public String isAvalable(String songId) {
        // songId goes in as a bound argument, not as part of the SQL text.
        Cursor cursor = getReadableDatabase().query(TABLE_FAVOURITE, new String[]{"songId"}, "songId = ?",
                new String[]{songId}, null, null, null);
        // A song is a favourite exactly when the result is non-empty. Because songId is the key,
        // at most one row comes back.
        String stored = cursor.moveToFirst() ? cursor.getString(0) : "";
        cursor.close();
        return stored;
    }

    public void insertMessage(LatestModel model) {
        ContentValues values = new ContentValues();
        values.put("songId", model.songId);
        values.put("id", model.id);
        values.put("title", model.title);
        values.put("image", model.image);
        values.put("path", model.path);
        values.put("description", model.description);
        values.put("short_desc", model.short_desc);
        values.put("imageurl", model.imageurl);
        // CONFLICT_REPLACE makes a second insert of the same songId overwrite the row, so adding a
        // song twice still leaves one row.
        getWritableDatabase().insertWithOnConflict(TABLE_FAVOURITE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void deleteMessage(String songId) {
        // Deleting a songId that is not stored changes nothing.
        getWritableDatabase().delete(TABLE_FAVOURITE, "songId = ?", new String[]{songId});
    }

    public ArrayList<LatestModel> getAllMessages() {
        ArrayList<LatestModel> favourites = new ArrayList<>();
        Cursor cursor = getReadableDatabase().query(TABLE_FAVOURITE, new String[]{"songId", "id", "title",
                "image", "path", "description", "short_desc", "imageurl"}, null, null, null, null, null);
        while (cursor.moveToNext()) {
            LatestModel model = new LatestModel();
            model.songId = cursor.getString(0);
            model.id = cursor.getString(1);
            model.title = cursor.getString(2);
            model.image = cursor.getString(3);
            model.path = cursor.getString(4);
            model.description = cursor.getString(5);
            model.short_desc = cursor.getString(6);
            model.imageurl = cursor.getString(7);
            // Every stored row is a favourite, so the flag is set here instead of being read from
            // a column.
            model.isFavourite = "1";
            favourites.add(model);
        }
        cursor.close();
        return favourites;
    }
}

/*
 * Keeps a SQLite table of recently played videos, one row per title and path with size and
 * duration stored as text. Each public operation first opens the writable database into the shared
 * db field, then does its work, reports through a callback and calls close(), so no handle stays
 * open between calls. insertIfMissing moves an existing title/path pair to a fresh row:
 * removeRecord deletes it, then ReinsertCallback inserts it again while removeRecord's handle is
 * still open. AUTOINCREMENT gives the new row an ID larger than any used before, and a new pair is
 * inserted directly.
 */
package app.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.view.View;
import android.widget.Toast;

import android.database.SQLException;

import app.model.VideoModel;
import videoplayer.maxplayer.hdmaxplayer.MainActivity;

public class RecentFilesDb extends SQLiteOpenHelper {
    /**
     * Used in the schema and in every query.
     */
    public String tableName = "Recent_Files_T";
    public static String DATABASE_NAME = "SampleVideoPlayer.db";
    /**
     * Assigned by openWritableDb. close() closes it but leaves the field pointing at the closed
     * object, so every operation reopens before use.
     */
    public SQLiteDatabase db;

    public interface ResultCallback {
        void onFailure(String message);

        void onSuccess(String message);
    }

    public interface CursorConsumer {
        void onCursor(Cursor cursor);
    }

    /**
     * Version 1 with no cursor factory. Raising the version makes onUpgrade run, which discards
     * all stored rows.
     */
    public RecentFilesDb(Context context) {
        super(context, DATABASE_NAME, null, 1);
    }

    @Override
    public synchronized void close() {
        if (db != null) {
            db.close();
        }
        super.close();
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        // ID autoincrements, so a re-inserted row never reuses an earlier ID. The other columns
        // are NOT NULL, so a model with any null field fails the insert.
        String createTableQuery = "CREATE TABLE " +
                tableName +
                " (" +
                "ID" +
                " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "video_title" +
                " TEXT NOT NULL," +
                "video_path" +
                " TEXT NOT NULL," +
                "video_size" +
                " TEXT NOT NULL," +
                "video_duration" +
                " TEXT NOT NULL);";
        database.execSQL(createTableQuery);
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        // Drops the table with every row before recreating it with the same schema as onCreate.
        database.execSQL("DROP TABLE IF EXISTS " + tableName);
        String createTableQuery = "CREATE TABLE " +
                tableName +
                " (" +
                "ID" +
                " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "video_title" +
                " TEXT NOT NULL," +
                "video_path" +
                " TEXT NOT NULL," +
                "video_size" +
                " TEXT NOT NULL," +
                "video_duration" +
                " TEXT NOT NULL);";
        database.execSQL(createTableQuery);
    }

    /**
     * The first call may create or upgrade the file, running onCreate or onUpgrade. It throws
     * SQLException if the database cannot be opened.
     */
    public final void openWritableDb() throws SQLException {
        db = getWritableDatabase();
    }

    /**
     * On failure consumer must be a MainActivity.RecentCursorConsumer. close() runs right after
     * onCursor, so the cursor must be fully read inside that call.
     */
    public void queryAll(CursorConsumer consumer) {
        // Reads every column of every row with no ORDER BY, so row order is whatever SQLite
        // returns.
        try {
            openWritableDb();
            consumer.onCursor(db.rawQuery(
                    "Select * from " + tableName,
                    null
            ));
        } catch (Throwable th) {
            th.printStackTrace();
            String errorMessage = th.getMessage();
            MainActivity.RecentCursorConsumer recentConsumer = (MainActivity.RecentCursorConsumer) consumer;
            Toast.makeText(recentConsumer.activity, errorMessage, Toast.LENGTH_SHORT).show();
            recentConsumer.activity.loadingLayout.setVisibility(View.GONE);
        }
        close();
    }

    /**
     * Example: a video already stored as ID 3 is played again. Row 3 is deleted and a new row gets
     * the next ID, such as 8 if 7 was the highest used. Both paths report the same success text.
     */
    public void insertIfMissing(VideoModel videoModel, ResultCallback resultCallback) {
        Cursor cursor = null;
        try {
            openWritableDb();
            String title = videoModel.title;
            String path = videoModel.path;
            cursor = db.rawQuery(
                    "Select * from " + tableName + " WHERE " + "video_title" + " = ? AND " + "video_path" + " = ?;",
                    new String[]{title, path}
            );
        } catch (SQLException e) {
            e.printStackTrace();
            resultCallback.onFailure(e.getMessage());
            if (cursor != null) {
                cursor.close();
            }
            close();
            close();
            return;
        }
        try {
            // Only the count is used. A nonzero count means every matching row is removed before
            // the single re-insert.
            if (cursor.getCount() != 0) {
                removeRecord(videoModel, new ReinsertCallback(this, videoModel, resultCallback));
            } else if (insertRecord(videoModel)) {
                resultCallback.onSuccess("Record Inserted successfully");
            }
            cursor.close();
        } catch (Exception e) {
            try {
                e.printStackTrace();
                resultCallback.onFailure(e.getMessage());
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
                close();
            }
        } catch (Throwable th) {
            if (cursor != null) {
                cursor.close();
            }
            close();
            throw th;
        }
        close();
    }

    /**
     * Does not open or close anything: db must already be open, as it is inside insertIfMissing
     * and inside ReinsertCallback during removeRecord.
     */
    public final boolean insertRecord(VideoModel videoModel) {
        ContentValues values = new ContentValues();
        values.put("video_title", videoModel.title);
        values.put("video_path", videoModel.path);
        values.put("video_size", videoModel.size);
        values.put("video_duration", videoModel.duration);
        long rowId = db.insert(
                tableName,
                null,
                values
        );
        if (rowId != -1) {
            return true;
        }
        // unboxing null throws when the insert fails
        return (Boolean) null;
    }

    /**
     * Deletes every row matching both title and path. onSuccess runs only when at least one row
     * went, and it runs before close(), so a callback can still write through db.
     */
    public void removeRecord(VideoModel videoModel, ResultCallback resultCallback) {
        try {
            openWritableDb();
            if (db.delete(
                    tableName,
                    "video_title" + " = ? AND " + "video_path" + " = ?",
                    new String[]{
                            videoModel.title,
                            videoModel.path
                    }
            ) > 0) {
                resultCallback.onSuccess("Pending Data Removed Successfully");
            } else {
                resultCallback.onFailure("Unable to remove pending data from LocalDB.");
            }
        } catch (Exception e) {
            e.printStackTrace();
            resultCallback.onFailure(e.getMessage());
        } catch (Throwable th) {
            close();
        }
        close();
    }

    /**
     * A null where clause deletes all rows and returns how many, so an already empty table is
     * reported through onFailure.
     */
    public void clearAll(ResultCallback resultCallback) {
        try {
            openWritableDb();
            if (db.delete(tableName, null, null) > 0) {
                resultCallback.onSuccess("Pending Data Removed Successfully");
            } else {
                resultCallback.onFailure("Unable to remove pending data from LocalDB.");
            }
        } catch (Throwable th) {
            th.printStackTrace();
            resultCallback.onFailure(th.getMessage());
        }
        close();
    }

    /**
     * Used by ReinsertCallback and needs db to be open already.
     */
    public static boolean insertRecordWith(RecentFilesDb recentFilesDb, VideoModel videoModel) {
        return recentFilesDb.insertRecord(videoModel);
    }
}

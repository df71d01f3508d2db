// Stand-in for the device's media index (Android's MediaStore provider, authority "media"), a host
// part Robolectric lacks. It indexes the video files under one folder (set with setFolder) and
// answers MediaStore.Video.Media / MediaStore.Files queries, deletes (removing the file) and updates
// (of the index only, as the app renames the file itself). Runs and tests register it with
// Robolectric.setupContentProvider(MediaStoreStandIn.class, "media").
package videoplayer.stubs;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class MediaStoreStandIn extends ContentProvider {
    private static final String[] VIDEO_EXTENSIONS = {
            "mp4", "mkv", "avi", "3gp", "webm", "mov", "m4v", "flv", "ts", "wmv", "mpg", "mpeg"};

    private static File folder;

    private final Map<String, Long> ids = new HashMap<>();
    private final Map<Long, String> titles = new HashMap<>();
    private long nextId = 1;
    private SQLiteDatabase db;

    /** Sets the folder whose video files (in it and below it) form the index. */
    public static void setFolder(File dir) {
        folder = dir;
    }

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE video (_id INTEGER PRIMARY KEY, _data TEXT, title TEXT,"
                + " _display_name TEXT, _size INTEGER, duration INTEGER, bucket_id INTEGER,"
                + " bucket_display_name TEXT)");
        return true;
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection,
                                     String[] selectionArgs, String sortOrder) {
        scan();
        // Every uri reads the one video table and only a trailing numeric id narrows it, so an
        // images or audio uri lists the videos too, unlike MediaStore.
        Cursor rows = db.query("video", projection, where(uri, selection), args(uri, selectionArgs),
                null, null, sortOrder);
        // A copy, so the caller's cursor does not change when the next query rescans.
        MatrixCursor copy = new MatrixCursor(rows.getColumnNames(), rows.getCount());
        while (rows.moveToNext()) {
            Object[] row = new Object[rows.getColumnCount()];
            for (int i = 0; i < row.length; i++) {
                switch (rows.getType(i)) {
                    case Cursor.FIELD_TYPE_INTEGER: row[i] = rows.getLong(i); break;
                    case Cursor.FIELD_TYPE_NULL: row[i] = null; break;
                    default: row[i] = rows.getString(i);
                }
            }
            copy.addRow(row);
        }
        rows.close();
        return copy;
    }

    @Override
    public synchronized int delete(Uri uri, String selection, String[] selectionArgs) {
        scan();
        int count = 0;
        try (Cursor rows = db.query("video", new String[]{"_id", "_data"}, where(uri, selection),
                args(uri, selectionArgs), null, null, null)) {
            while (rows.moveToNext()) {
                File file = new File(rows.getString(1));
                if (!file.exists() || file.delete()) {
                    titles.remove(rows.getLong(0));
                    ids.remove(file.getAbsolutePath());
                    count++;
                }
            }
        }
        return count;
    }

    /** Renames (_data) and retitles rows of the index. */
    @Override
    public synchronized int update(Uri uri, ContentValues values, String selection,
                                   String[] selectionArgs) {
        scan();
        int count = 0;
        try (Cursor rows = db.query("video", new String[]{"_id", "_data"}, where(uri, selection),
                args(uri, selectionArgs), null, null, null)) {
            while (rows.moveToNext()) {
                long id = rows.getLong(0);
                String path = rows.getString(1);
                String newPath = values.getAsString("_data");
                if (newPath != null && !newPath.equals(path)) {
                    ids.remove(path);
                    ids.put(newPath, id);
                }
                if (values.containsKey("title")) {
                    titles.put(id, values.getAsString("title"));
                }
                count++;
            }
        }
        return count;
    }

    @Override
    public String getType(Uri uri) {
        return itemId(uri) == null ? "vnd.android.cursor.dir/video" : "video/*";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Inserts are refused here, unlike MediaStore, which adds the row and returns its uri.
        throw new UnsupportedOperationException("insert");
    }

    /** The selection, narrowed to one row for a content://media/.../<id> uri. */
    private static String where(Uri uri, String selection) {
        if (itemId(uri) == null) {
            return selection;
        }
        return selection == null || selection.isEmpty() ? "_id = ?" : "_id = ? AND (" + selection + ")";
    }

    /** The selection's arguments, led by the row id for a content://media/.../<id> uri. */
    private static String[] args(Uri uri, String[] selectionArgs) {
        String id = itemId(uri);
        if (id == null) {
            return selectionArgs;
        }
        String[] all = new String[1 + (selectionArgs == null ? 0 : selectionArgs.length)];
        all[0] = id;
        if (selectionArgs != null) {
            System.arraycopy(selectionArgs, 0, all, 1, selectionArgs.length);
        }
        return all;
    }

    private static String itemId(Uri uri) {
        String last = uri.getLastPathSegment();
        return last != null && last.matches("\\d+") ? last : null;
    }

    /** Rebuilds the table from the files now in the folder; a path keeps its id. */
    private void scan() {
        db.delete("video", null, null);
        if (folder != null) {
            scan(folder);
        }
    }

    private void scan(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        Arrays.sort(files);
        for (File file : files) {
            if (file.isDirectory()) {
                scan(file);
            } else if (isVideo(file.getName())) {
                add(file);
            }
        }
    }

    private void add(File file) {
        String path = file.getAbsolutePath();
        Long id = ids.get(path);
        if (id == null) {
            id = nextId++;
            ids.put(path, id);
        }
        String name = file.getName();
        String title = titles.get(id);
        File parent = file.getParentFile();
        ContentValues row = new ContentValues();
        row.put("_id", id);
        row.put("_data", path);
        row.put("title", title != null ? title : name.substring(0, name.lastIndexOf('.')));
        row.put("_display_name", name);
        row.put("_size", file.length());
        row.put("duration", durationMs(file));
        row.put("bucket_id", parent.getAbsolutePath().toLowerCase(Locale.ROOT).hashCode());
        row.put("bucket_display_name", parent.getName());
        db.insert("video", null, row);
    }

    private static boolean isVideo(String name) {
        return name.indexOf('.') > 0 && Arrays.asList(VIDEO_EXTENSIONS).contains(extension(name));
    }

    private static String extension(String name) {
        return name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
    }

    /** The length of a WAV file (data size / byte rate) in ms; 0 for any other file. */
    private static long durationMs(File file) {
        try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
            byte[] tag = new byte[4];
            in.readFully(tag);
            if (!"RIFF".equals(new String(tag, "US-ASCII"))) {
                return 0;
            }
            in.seek(12);
            long byteRate = 0;
            while (in.getFilePointer() + 8 <= in.length()) {
                in.readFully(tag);
                long size = Integer.toUnsignedLong(Integer.reverseBytes(in.readInt()));
                String chunk = new String(tag, "US-ASCII");
                if ("fmt ".equals(chunk)) {
                    in.skipBytes(8);
                    byteRate = Integer.toUnsignedLong(Integer.reverseBytes(in.readInt()));
                    in.seek(in.getFilePointer() - 12 + size + (size & 1));
                } else if ("data".equals(chunk)) {
                    // Only WAV files get a length, so an MP4 or MKV shows duration 0 here, where
                    // MediaStore reads it from the video. With a fmt byte rate of 176400, a data
                    // chunk of 352800 bytes gives 2000 ms.
                    return byteRate == 0 ? 0 : size * 1000 / byteRate;
                } else {
                    in.seek(in.getFilePointer() + size + (size & 1));
                }
            }
        } catch (IOException e) {
            return 0;
        }
        return 0;
    }
}

/*
 * Finishes the re-insert step of insertIfMissing. When removeRecord reports a delete, it inserts
 * the same model again on the still-open database and forwards success. A failed delete passes
 * straight to the wrapped callback.
 */
package app.storage;

import app.model.VideoModel;

public class ReinsertCallback implements RecentFilesDb.ResultCallback {

    public final RecentFilesDb database;
    public final VideoModel item;
    public final RecentFilesDb.ResultCallback callback;

    public ReinsertCallback(RecentFilesDb db, VideoModel videoItem, RecentFilesDb.ResultCallback resultCallback) {
        database = db;
        item = videoItem;
        callback = resultCallback;
    }

    @Override
    public void onFailure(String message) {
        callback.onFailure(message);
    }

    @Override
    public void onSuccess(String message) {
        if (RecentFilesDb.insertRecordWith(database, item)) {
            callback.onSuccess("Record Inserted successfully");
        }
    }
}

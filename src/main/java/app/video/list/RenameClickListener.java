package app.video.list;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import java.io.File;

import app.model.VideoModel;

/**
 * Handles the OK button of the rename dialog. It acts on adapter.selectedPosition, which
 * showPopupMenu set.
 */
public class RenameClickListener implements View.OnClickListener
{
    public final VideoAdapter adapter;
    public final EditText titleEdit;
    public final Dialog dialog;

    public RenameClickListener(VideoAdapter videoAdapter, EditText titleEdit, Dialog dialog)
    {
        this.adapter = videoAdapter;
        this.titleEdit = titleEdit;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view)
    {
        // An empty title keeps the dialog open and shows an error on the field.
        if (titleEdit.getText().toString().equals(""))
        {
            titleEdit.setError("Please Enter Title");
            return;
        } else
        {
            VideoModel modelVideo = adapter.shownVideos.get(adapter.selectedPosition);
            // The old extension, dot included, is kept. "/sdcard/Movies/clip.mp4" with title
            // "trip" gives "trip.mp4" and the path "/sdcard/Movies/trip.mp4". A file name without
            // a dot has no extension to keep.
            int dot = modelVideo.path.lastIndexOf(".");
            String new_extention = dot > modelVideo.path.lastIndexOf("/") ? modelVideo.path.substring(dot, modelVideo.path.length()) : "";
            String new_name = titleEdit.getText().toString() + new_extention;
            String new_path = modelVideo.path.substring(0, modelVideo.path.lastIndexOf("/")) + "/" + new_name;
            // A file that could not be renamed keeps its row, and the dialog stays open.
            if (!VideoAdapter.renameVideoFile(adapter.context, new File(modelVideo.path), new_name))
            {
                titleEdit.setError("Rename failed");
                return;
            }
            // The row is removed and reinserted at the same index, so it keeps its place in the
            // list.
            adapter.shownVideos.remove(adapter.selectedPosition);
            modelVideo.title = new_name;
            modelVideo.path = new_path;
            adapter.shownVideos.add(adapter.selectedPosition, modelVideo);
            adapter.notifyDataSetChanged();
            dialog.dismiss();
            return;
        }
    }
}

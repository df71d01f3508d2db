/*
 * Lists videos in a RecyclerView with title, size, duration and a thumbnail decoded in the
 * background, narrows them by case-insensitive title search, and offers a per-row menu to play in
 * a floating window, delete or rename. Three lists are shared: allVideos is searched,
 * filteredVideos holds the last result, and shownVideos is what rows bind from and what the menu
 * acts on. Opening a row's menu stores its index in selectedPosition; the float, delete and rename
 * actions, RenameClickListener included, read that field, so showPopupMenu has to run first.
 * Deletion goes either to the recent-files database or through MediaStore, chosen by useDatabase.
 */
package app.video.list;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningServiceInfo;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

import app.model.VideoModel;
import app.storage.PlaybackUtils;
import app.storage.RecentFilesDb;
import app.theme.ThemeConfig;
import videoplayer.maxplayer.hdmaxplayer.R;
import videoplayer.maxplayer.hdmaxplayer.service.BackgroundPlay;
import videoplayer.maxplayer.hdmaxplayer.service.playBack;

public class VideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable{
    
    /**
     * Called by VideoItemClickListener with the clicked position and shownVideos.
     */
    public VideoPlayListener listener;
    /**
     * True sends deletes to the recent-files database record; false deletes the file through
     * MediaStore.
     */
    public Boolean useDatabase;
    public RecentFilesDb database;
    public SharedPreferences preferences;
    public Context context;
    /**
     * Full list every search scans; the constructor makes it the same object as shownVideos.
     */
    public ArrayList<VideoModel> allVideos = new ArrayList<>();
    public ArrayList<VideoModel> filteredVideos = new ArrayList<>();
    /**
     * Rows bind from this list; searches replace it, while delete and rename edit it in place.
     */
    public ArrayList<VideoModel> shownVideos = new ArrayList<>();
    /**
     * Index of the row whose menu was last opened, set by showPopupMenu and read by the menu
     * actions and the rename dialog.
     */
    public int selectedPosition = 0;
    /**
     * Previous query length; both non-empty branches scan the full list whichever one is taken.
     */
    public int lastQueryLength = 0;

    public VideoAdapter(Context context, Boolean useDatabase, ArrayList<VideoModel> videos, VideoPlayListener listener) {
        this.context = context;
        this.shownVideos = videos;
        this.allVideos = videos;
        this.listener = listener;
        this.useDatabase = useDatabase;
        // Opened for every adapter, though in the shown code only delete with useDatabase true
        // uses it.
        this.database = new RecentFilesDb(context);
        // The "floatWin" flag for float play is read from these preferences.
        this.preferences = context.getSharedPreferences("share", Context.MODE_PRIVATE);
    }

    @Override
    public Filter getFilter() {
        return new VideoFilter();
    }

    class VideoFilter extends android.widget.Filter {

        @Override
        public FilterResults performFiltering(CharSequence charSequence) {
            // Runs on Filter's worker thread; only publishResults touches shownVideos and the
            // view.
            String charString = charSequence.toString();

            // An empty query restores the full list itself rather than a copy.
            if (charString.isEmpty()) { filteredVideos = allVideos; }

            else
                if (lastQueryLength > charSequence.length()){

                    ArrayList<VideoModel> filteredList = new ArrayList<>();

                    for (VideoModel video : allVideos) {
                        // Case-insensitive substring test: query "trip" keeps "Trip_2" and
                        // "Roadtrip".
                        if (video.title.toLowerCase().contains(charString.toLowerCase())) {
                            filteredList.add(video);
                        }
                    }
                    filteredVideos = filteredList;
                }
                else {
                    // The full list is searched, as a new query need not extend the previous one.
                    ArrayList<VideoModel> filteredList = new ArrayList<>();
                    for (VideoModel video : allVideos) {
                        if (video.title.toLowerCase().contains(charString.toLowerCase())) {
                            filteredList.add(video);
                        }
                    }
                    filteredVideos = filteredList;
                }

            // Stored after the branch is chosen, for comparison on the next call.
            lastQueryLength = charSequence.length();

            FilterResults filterResults = new FilterResults();
            filterResults.values = filteredVideos;
            return filterResults;

        }

        @Override
        public void publishResults(CharSequence charSequence, FilterResults filterResults) {
            filteredVideos = (ArrayList<VideoModel>) filterResults.values;
            shownVideos = filteredVideos;
            // Full refresh, as matches can land anywhere in the list.
            notifyDataSetChanged();
        }
        
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new VideoHolder(LayoutInflater.from(context).inflate(R.layout.videos_list_item, viewGroup, false));
    }

    /**
     * Decodes one thumbnail off the main thread and posts it back to the view that asked for it.
     */
    private class ThumbnailTask extends AsyncTask{

        public ThumbnailTask(VideoMenuClickListener videoMenuClickListener) { }

        @Override
        public Object doInBackground(Object[] objects) {
            // Only the first element is read; onBindViewHolder passes exactly one request.
            ThumbnailRequest request = ((ThumbnailRequest[]) objects)[0];
            VideoModel videoModel = request.video;
            // If decoding fails, null is cached, and each later bind tries again.
            videoModel.thumbnail = ThumbnailUtils.createVideoThumbnail(videoModel.path, MediaStore.Video.Thumbnails.MINI_KIND);
            return request;
        }

        /**
         * Runs on the main thread, so the view can be updated here.
         */
        @Override
        public void onPostExecute(Object objects) {
            ThumbnailRequest request = (ThumbnailRequest) objects;
            // A view rebound to another video meanwhile keeps that video's picture.
            if (request.imageView.getTag() == request.video) {
                request.imageView.setImageBitmap(request.video.thumbnail);
            }
        }
    }

    /**
     * Pairs the video to decode with the view that asked, so onPostExecute can check that the view
     * still shows that video.
     */
    class ThumbnailRequest{
        public VideoModel video;
        public ImageView imageView;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int i) {

        VideoHolder videoHolder = (VideoHolder) viewHolder;

        VideoModel videoModel = shownVideos.get(i);

        // Cleared first so a recycled row does not keep the previous video's picture while the new
        // one loads.
        videoHolder.thumbnail.setImageBitmap(null);
        // The tag marks which video this view now shows; ThumbnailTask compares it before setting
        // the bitmap.
        videoHolder.thumbnail.setTag(videoModel);

        // A decoded picture is kept on the model, so later binds of the same video skip decoding.
        if (videoModel.thumbnail != null)
        {
            videoHolder.thumbnail.setImageBitmap(videoModel.thumbnail);
        }

        else
        {
            // One task per bind that lacks a picture; a row bound again before its task finishes
            // starts another for the same video.
            ThumbnailTask task = new ThumbnailTask(null);
            ThumbnailRequest request = new ThumbnailRequest();
            request.video = videoModel;
            request.imageView = videoHolder.thumbnail;
            task.execute(new ThumbnailRequest[]{request});
        }

        videoHolder.titleText.setText(videoModel.title);
        videoHolder.sizeText.setText(videoModel.size);
        videoHolder.durationText.setText(videoModel.duration);

        // The listener keeps the bind-time index i, not a live position, so rows must be rebound
        // after a removal for their menus to target the right video.
        videoHolder.overflowButton.setOnClickListener(new VideoMenuClickListener(this, videoHolder, i));

    }

    @Override
    public int getItemViewType(int i)
    {
        // Each position is its own view type, so RecyclerView reuses a holder only for the
        // position it was created for.
        return i;
    }

    @Override
    public int getItemCount() {
        return shownVideos.size();
    }

    public void showPopupMenu(View view, int position) {
        // Stored before the menu opens, because the item handlers and the rename dialog take their
        // target from it.
        selectedPosition = position;
        PopupMenu popup = new PopupMenu(context, view);
        popup.getMenuInflater().inflate(R.menu.menu_delete, popup.getMenu());
        popup.setOnMenuItemClickListener(new VideoMenuItemListener());
        popup.show();
    }

    /**
     * Checks whether a service is running by comparing class names. Integer.MAX_VALUE means the
     * running-service list is not truncated.
     */
    @SuppressLint("WrongConstant")
    public final boolean isServiceRunning(Class<?> serviceClass, Context context) {
        String tag = "isMyServiceRunning?";
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        Iterator it = manager.getRunningServices(Integer.MAX_VALUE).iterator();
        while (it.hasNext()) {
            if (serviceClass.getName().equals(((RunningServiceInfo) it.next()).service.getClassName())) {
                Log.i(tag, "true");
                return true;
            }
        }
        Log.i(tag, "false");
        return false;
    }

    class VideoMenuItemListener implements PopupMenu.OnMenuItemClickListener {
        public VideoMenuItemListener(){ }

        @SuppressLint("WrongConstant")
        @Override
        public boolean onMenuItemClick(MenuItem item) {
            switch (item.getItemId()) {

                case R.id.action_float: {
                    VideoModel model = shownVideos.get(selectedPosition);
                    // Float play is refused with a hint until the "floatWin" preference is on; a
                    // missing preference counts as off.
                    if (!preferences.getBoolean("floatWin", false)) {
                        Toast.makeText(context, "Please Enable the Float window from Setting.",
                                Toast.LENGTH_LONG).show();
                    } else if (Settings.canDrawOverlays(context)) {
                        // A running BackgroundPlay service is stopped before the floating player
                        // starts.
                        if (isServiceRunning(BackgroundPlay.class, context))
                            context.stopService(new Intent(context, BackgroundPlay.class));
                        playBack floatService = new playBack(context);
                        Intent intent = new Intent(context, playBack.class);
                        // If playBack is already running, the chosen index and list go to playAt;
                        // otherwise the service starts with the index in "pos" and "seek" set to
                        // false.
                        if(isServiceRunning(playBack.class, context)){
                            floatService.playAt(selectedPosition, shownVideos);
                            PlaybackUtils.pendingItems = shownVideos;
                        }else{
                            intent.putExtra("pos", selectedPosition);
                            // The list reaches the service through a static field rather than the
                            // intent.
                            PlaybackUtils.pendingItems = shownVideos;
                            intent.putExtra("seek",false);
                            // From Android 8.0 on, a service started from the background must be
                            // started as a foreground service.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                context.startForegroundService(intent);
                            } else {
                                context.startService(intent);
                            }
                        }
                    } else {
                        context.startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                                Uri.parse("package:" + context.getPackageName()))
                                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    }
                }
                    // The break leaves the switch, so this case returns false like an unhandled
                    // item.
                    break;

                case R.id.action_delete:

                    VideoModel video = shownVideos.get(selectedPosition);

                    // With the database, removeRecord is asked to drop the record and reports
                    // through VideoDeleteCallback; otherwise deleteVideoFile removes it through
                    // MediaStore.
                    if(useDatabase){
                        if (shownVideos != null && shownVideos.size() > 0){
                            database.removeRecord(video, new VideoDeleteCallback());
                        }
                    }else{
                        deleteVideoFile(context, new File(video.path));
                    }

                    // The row is removed right away, without waiting for the database callback or
                    // reading deleteVideoFile's result.
                    shownVideos.remove(selectedPosition);
                    // While a search is shown the row is also dropped from the full list.
                    allVideos.remove(video);
                    notifyItemRemoved(selectedPosition);
                    // Rows from the removed index onward are rebound so their menu listeners pick
                    // up new indices; removing index 2 of 6 leaves 5 rows and rebinds from index 2
                    // on.
                    notifyItemRangeChanged(selectedPosition, shownVideos.size());
                        
                    return true;

                case R.id.menu_rename:
                    // The dialog's button acts on selectedPosition, set when this menu was opened.
                    showRenameDialog();
                    return true;

                default:
            }
            return false;
        }
    }

    /**
     * Shows the database removal result as a short toast.
     */
    class VideoDeleteCallback implements RecentFilesDb.ResultCallback {
        public VideoDeleteCallback() { }

        @Override
        public void onFailure(String error) {
            Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onSuccess(String message) {
            Toast.makeText(context, "This Data Removed.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Deletes the MediaStore files-table row whose _data equals the absolute path, asks once more
     * if the file still exists, and returns true when the file is absent afterward.
     */
    public static boolean deleteVideoFile(Context context, File file) {
        String where = "_data=?";
        String[] selection = new String[]{file.getAbsolutePath()};
        ContentResolver contentResolver = context.getContentResolver();
        Uri filesUri = MediaStore.Files.getContentUri("external");
        contentResolver.delete(filesUri, where, selection);
        if (file.exists()) {
            contentResolver.delete(filesUri, where, selection);
        }
        return !file.exists();
    }

    /**
     * Renames within the same directory. It renames the file on disk and then updates title, _data
     * and _display_name in MediaStore. For "/sdcard/Movies/clip.mp4", folderPath is
     * "/sdcard/Movies" and oldName is "/clip.mp4". Returns true when the file was renamed.
     */
    public static boolean renameVideoFile(Context context, File file, String newFileName) {
        String folderPath = file.getAbsolutePath().substring(0, file.getAbsolutePath().lastIndexOf("/"));
        String folderName = folderPath.substring(folderPath.lastIndexOf("/"), folderPath.length());
        String oldName = file.getAbsolutePath().substring(file.getAbsolutePath().lastIndexOf("/"), file.getAbsolutePath().length());
        String where = "_data=?";
        String[] selection = new String[]{file.getAbsolutePath()};
        ContentValues contentValues = new ContentValues(1);
        contentValues.put("title", newFileName);
        contentValues.put("_data", folderPath + "/" + newFileName);
        contentValues.put("_display_name", newFileName);
        ContentResolver contentResolver = context.getContentResolver();
        // The update goes to the video table, while deleteVideoFile uses the general files table.
        Uri filesUri = MediaStore.Video.Media.getContentUri("external");
        // oldName begins with a slash, and File joins it under folderPath, giving back the
        // original path.
        boolean renamed = new File(folderPath, oldName).renameTo(new File(folderPath, newFileName));
        // MediaStore is pointed at the new path only once the file itself has been renamed.
        if (renamed) {
            contentResolver.update(filesUri, contentValues, where, selection);
        }
        return renamed;
    }

    /**
     * Builds a dialog from the activity_downurl layout with its text field and button relabelled
     * for renaming; the button runs RenameClickListener on the video at selectedPosition.
     */
    public void showRenameDialog() {
        Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.activity_downurl);
        dialog.setTitle("Rename Video");
        EditText titleEdit = dialog.findViewById(R.id.urlEdt);
        titleEdit.setHint("Enter Video Title . .");
        Button okbtn = dialog.findViewById(R.id.downBtn);
        okbtn.setText("Rename");
        okbtn.setOnClickListener(new RenameClickListener(this, titleEdit, dialog));
        dialog.show();
    }


    class VideoHolder extends RecyclerView.ViewHolder {

        public LinearLayout coverLayout;
        public ImageView thumbnail;
        public TextView titleText;
        public TextView sizeText;
        public TextView durationText;
        public ImageView overflowButton;

        public VideoHolder(View itemView) {
            super(itemView);

            coverLayout = itemView.findViewById(R.id.vli_cover_layout);
            thumbnail = itemView.findViewById(R.id.vli_video_iv);
            titleText = itemView.findViewById(R.id.vli_video_title_tv);
            sizeText = itemView.findViewById(R.id.vli_video_size_tv);
            durationText = itemView.findViewById(R.id.vli_video_duration_tv);
            overflowButton = itemView.findViewById(R.id.overflow);

            // Colours are fixed when the holder is created, so rows made before a theme change
            // keep the old look.
            if (ThemeConfig.themeColor == Color.BLACK) {
                overflowButton.setImageResource(R.drawable.ic_more_vert_black_24dp);
                titleText.setTextColor(ThemeConfig.textColor);
                durationText.setTextColor(ThemeConfig.textColor);
                sizeText.setTextColor(ThemeConfig.textColor);
                coverLayout.setBackgroundColor(Color.parseColor("#000000"));
            } else {
                titleText.setTextColor(Color.parseColor("#000000"));
                durationText.setTextColor(Color.parseColor("#ADADAD"));
                sizeText.setTextColor(Color.parseColor("#ADADAD"));
                coverLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
                overflowButton.setImageResource(R.drawable.ic_dots);
            }

            // One listener per holder, reading the live adapter position when clicked.
            coverLayout.setOnClickListener(new VideoItemClickListener(this, VideoAdapter.this));

        }

    }

    public interface VideoPlayListener {
        void onPlay(int position, ArrayList<VideoModel> videos);
    }

}

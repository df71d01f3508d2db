/*
 * Binds video models to list rows and filters them by title. The constructor's list starts as both
 * the full source and the shown list; a filter builds a new list of matches, and publishResults
 * swaps it into displayedVideos before notifying. Thumbnails load in AsyncTasks that store the
 * bitmap on the model and set it on the view only if the view's tag still holds the same video.
 * Row clicks go through PlaylistItemClickListener, which reports the holder's position together
 * with the shown list.
 */
package app.video.list;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Iterator;

import app.model.VideoModel;
import videoplayer.maxplayer.hdmaxplayer.R;

/**
 * Lists videos and filters them by title. videoList is the full source and displayedVideos is what
 * the RecyclerView shows. The filter swaps displayedVideos without copying any list.
 */
public class PlaylistAdapter extends RecyclerView.Adapter implements Filterable {
    public Context context;
    public OnVideoSelectedListener listener;
    public ArrayList<VideoModel> videoList = new ArrayList<>();
    /**
     * Holds the latest filter result; it is copied into displayedVideos only in publishResults.
     */
    public ArrayList<VideoModel> filteredVideos = new ArrayList<>();
    /**
     * Length of the previous query; it only picks between two branches that both rescan videoList.
     */
    public int lastFilterLength = 0;
    public ArrayList<VideoModel> displayedVideos = new ArrayList<>();

    /**
     * getFilter creates a new one on each call, so the filter keeps no state of its own; what it
     * needs lives in the adapter's fields.
     */
    class VideoFilter extends Filter {
        public VideoFilter() {
        }

        @Override
        public FilterResults performFiltering(CharSequence charSequence) {
            String filterString = charSequence.toString();
            FilterResults results = new FilterResults();
            if (filterString.isEmpty()) {
                // An empty query makes filteredVideos the same list object as videoList, so every
                // video shows again.
                PlaylistAdapter.this.filteredVideos = PlaylistAdapter.this.videoList;
            } else if (PlaylistAdapter.this.lastFilterLength > charSequence.length()) {
                // The query got shorter: search the full list again
                ArrayList<VideoModel> filterList = new ArrayList<>();
                Iterator it = PlaylistAdapter.this.videoList.iterator();
                while (it.hasNext()) {
                    VideoModel model = (VideoModel) it.next();
                    // Matching is a case-insensitive substring test, so "cat" matches "My CAT
                    // clip".
                    if (model.title.toLowerCase().contains(filterString.toLowerCase())) {
                        filterList.add(model);
                    }
                }
                PlaylistAdapter.this.filteredVideos = filterList;
            } else {
                // The full list is searched, as a new query need not extend the previous one
                ArrayList<VideoModel> filterList = new ArrayList<>();
                Iterator it = PlaylistAdapter.this.videoList.iterator();
                while (it.hasNext()) {
                    VideoModel model = (VideoModel) it.next();
                    if (model.title.toLowerCase().contains(filterString.toLowerCase())) {
                        filterList.add(model);
                    }
                }
                PlaylistAdapter.this.filteredVideos = filterList;
            }
            // The next call compares against this length; both branches search the full list.
            PlaylistAdapter.this.lastFilterLength = charSequence.length();
            // results.values is the same list object that filteredVideos now refers to; count is
            // left unset.
            results.values = PlaylistAdapter.this.filteredVideos;
            return results;
        }

        @Override
        public void publishResults(CharSequence charSequence, FilterResults filterResults) {
            // This runs on the main thread. displayedVideos must change before
            // notifyDataSetChanged so getItemCount reports the new size.
            PlaylistAdapter.this.filteredVideos = (ArrayList) filterResults.values;
            // After an empty query this points displayedVideos at videoList itself, so all rows
            // return.
            PlaylistAdapter.this.displayedVideos = PlaylistAdapter.this.filteredVideos;
            PlaylistAdapter.this.notifyDataSetChanged();
        }
    }

    /**
     * Builds a video frame off the main thread and caches it on the model, so later binds reuse it
     * without a new task.
     */
    private class ThumbnailTask extends AsyncTask<ThumbnailRequest, Void, ThumbnailRequest> {
        private ThumbnailTask() {
        }

        @Override
        public ThumbnailRequest doInBackground(ThumbnailRequest... requests) {
            // Only the first request is read; the adapter passes exactly one per task.
            ThumbnailRequest req = requests[0];
            // MINI_KIND asks for a small frame. createVideoThumbnail can return null, for example
            // for an unreadable file, and the model then stays without a thumbnail, so the next
            // bind starts another task.
            req.video.thumbnail = ThumbnailUtils.createVideoThumbnail(req.video.path, MediaStore.Video.Thumbnails.MINI_KIND);
            return req;
        }

        @Override
        public void onPostExecute( ThumbnailRequest result) {
            // A view rebound to another video meanwhile keeps that video's picture.
            if (result.imageView.getTag() == result.video) {
                // Tags hold VideoModel objects and are compared by identity with the video this
                // task loaded.
                result.imageView.setImageBitmap(result.video.thumbnail);
            }
        }
    }

    /**
     * Only the duration text over the image is shown. Size and plain duration text are hidden when
     * the holder is created.
     */
    class VideoViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout coverLayout;
        public TextView durationText;
        public ImageView thumbnail;
        public TextView titleText;
        public TextView sizeText;
        public TextView imageDurationText;

        public VideoViewHolder(View itemView) {
            super(itemView);
            this.coverLayout =  itemView.findViewById(R.id.vli_cover_layout);
            this.thumbnail = itemView.findViewById(R.id.vli_video_iv);
            this.titleText =  itemView.findViewById(R.id.vli_video_title_tv);
            this.sizeText = itemView.findViewById(R.id.vli_video_size_tv);
            this.durationText =  itemView.findViewById(R.id.vli_video_duration_tv);
            this.imageDurationText = itemView.findViewById(R.id.img_vli_video_duration_tv);
            this.imageDurationText.setVisibility(View.VISIBLE);
            this.sizeText.setVisibility(View.GONE);
            this.durationText.setVisibility(View.GONE);
            // The listener keeps the holder, so the click is reported with the holder's state at
            // click time rather than at bind time.
            this.coverLayout.setOnClickListener(new PlaylistItemClickListener(this, PlaylistAdapter.this));
        }
    }

    /**
     * The position is an index into the list passed with it, not into videoList.
     */
    public static  interface  OnVideoSelectedListener {
        void onVideoSelected(int i,  ArrayList<VideoModel> arrayList);
    }

    @Override
    public Filter getFilter() {
        return new VideoFilter();
    }

    /**
     * Carries a view and the video bound to it together, so onPostExecute can test the view's tag
     * against that video.
     */
    class ThumbnailRequest {
         public ImageView imageView;
         public VideoModel video;

        public ThumbnailRequest() {
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Each position gets its own view type, so a holder is only reused for the same position.
        return position;
    }

    /**
     * The given list is held, not copied. displayedVideos and videoList start as the same object.
     */
    public PlaylistAdapter(Context context, Boolean showCreatedFolder, ArrayList<VideoModel> videos, OnVideoSelectedListener listener) {
        this.context = context;
        // Until the first non-empty filter, changes to the given list reach the rows, since both
        // fields refer to it.
        this.displayedVideos = videos;
        this.videoList = videos;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // While a filter is applied, this counts only the matches.
        return this.displayedVideos.size();
    }

    @Override
    public void onBindViewHolder( RecyclerView.ViewHolder holder, int position) {
        VideoViewHolder videoViewHolder = (VideoViewHolder) holder;
        // position indexes displayedVideos, so after filtering it refers to the filtered list.
        VideoModel video = this.displayedVideos.get(position);
        // Clearing the image first stops a reused holder from showing the previous item's picture
        // while a new thumbnail loads.
        videoViewHolder.thumbnail.setImageBitmap(null);
        // The tag is set before a task starts, so a task from an earlier bind of this view finds
        // another video and leaves the image alone.
        videoViewHolder.thumbnail.setTag(video);
        Bitmap thumbnail = video.thumbnail;
        // A cached bitmap is shown at once, with no task.
        if (thumbnail != null) {
            videoViewHolder.thumbnail.setImageBitmap(thumbnail);
        } else {
            ThumbnailRequest request = new ThumbnailRequest();
            request.video = video;
            request.imageView = videoViewHolder.thumbnail;
            // Every bind of an item whose thumbnail is still null starts another task.
            new ThumbnailTask().execute(new ThumbnailRequest[]{request});
        }
        videoViewHolder.titleText.setText(video.title);
        // sizeText is hidden but still filled, so making it visible needs no bind change.
        videoViewHolder.sizeText.setText(video.size);
        // The duration goes to the text over the thumbnail, which is the only duration view left
        // visible.
        videoViewHolder.imageDurationText.setText(video.duration);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder( ViewGroup parent, int viewType) {
        // viewType is not used, so every type gets this layout; attachToRoot is false because
        // RecyclerView adds the row itself.
        return new VideoViewHolder(LayoutInflater.from(this.context).inflate(R.layout.videos_list_item_sheet, parent, false));
    }
}

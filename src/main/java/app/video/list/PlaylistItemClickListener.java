/*
 * Forwards a row click to the adapter's OnVideoSelectedListener, with the holder's position read
 * at click time.
 */
package app.video.list;

import android.view.View;

public class PlaylistItemClickListener implements View.OnClickListener {
    public final PlaylistAdapter.VideoViewHolder holder;
    // The adapter that owns the holder
    private final PlaylistAdapter adapter;

    public PlaylistItemClickListener(PlaylistAdapter.VideoViewHolder holder, PlaylistAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    /**
     * getAdapterPosition can be RecyclerView.NO_POSITION, -1, while the row is being removed or
     * laid out, and that value is passed on unchanged.
     */
    @Override
    public void onClick(View v) {
        // Passes displayedVideos, the list as currently filtered, rather than the full videoList.
        adapter.listener.onVideoSelected(holder.getAdapterPosition(), adapter.displayedVideos);
    }


}

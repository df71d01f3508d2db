/*
 * Starts playback of a tapped video row by passing its current adapter position and the shown list
 * to the adapter's play listener.
 */
package app.video.list;

import android.view.View;

public class VideoItemClickListener implements View.OnClickListener{

    public final VideoAdapter.VideoHolder holder;
    private final VideoAdapter adapter;

    public VideoItemClickListener(VideoAdapter.VideoHolder holder, VideoAdapter videoAdapter) {
        this.holder = holder;
        this.adapter = videoAdapter;
    }

    @Override
    public void onClick(View v) {
        adapter.listener.onPlay(holder.getAdapterPosition(), adapter.shownVideos);
    }

}

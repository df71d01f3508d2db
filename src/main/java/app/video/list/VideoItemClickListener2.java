package app.video.list;

import android.view.View;

public class VideoItemClickListener2 implements View.OnClickListener {
    public final VideoAdapter2.VideoViewHolder holder;
    // The adapter that owns the holder
    private final VideoAdapter2 adapter;

    public VideoItemClickListener2(VideoAdapter2.VideoViewHolder holder, VideoAdapter2 adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // Passes displayedVideos, the list as currently filtered, rather than the full videoList.
        adapter.listener.onVideoSelected(holder.getAdapterPosition(), adapter.displayedVideos);
    }


}

/*
 * Opens a video row's popup menu at its overflow button, using the index captured when the row was
 * bound rather than a live position.
 */
package app.video.list;

import android.view.View;

public class VideoMenuClickListener implements View.OnClickListener {

    public final VideoAdapter adapter;
    public final VideoAdapter.VideoHolder holder;
    public final int position;

    public VideoMenuClickListener(VideoAdapter videoAdapter, VideoAdapter.VideoHolder holder, int position) {
        this.adapter = videoAdapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {

        adapter.showPopupMenu(holder.overflowButton, position);

    }
}

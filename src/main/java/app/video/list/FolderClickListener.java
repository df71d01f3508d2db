/*
 * Forwards a folder row click to the adapter's listener with the row's current position and the
 * adapter's shown list.
 */
package app.video.list;

import android.view.View;

import videoplayer.maxplayer.hdmaxplayer.MainActivity;

public class FolderClickListener implements View.OnClickListener{
    public final FolderAdapter.FolderHolder holder;
    private final FolderAdapter adapter;

    public FolderClickListener(FolderAdapter.FolderHolder holder, FolderAdapter folderAdapter) {
        this.holder = holder;
        this.adapter = folderAdapter;
    }

    /**
     * The adapter's listener must be a MainActivity.FolderSelectListener, or the cast below
     * throws.
     */
    @Override
    public void onClick(View v) {
        // hands the clicked position and the shown folders to the activity's listener
        ((MainActivity.FolderSelectListener) adapter.listener).onFolderSelect(holder.getAdapterPosition(), adapter.shownFolders);
    }
}

package app.video.list;

import android.view.View;

/**
 * Forwards a folder row click to the adapter's listener.
 */
public class FolderClickListener implements View.OnClickListener{
    public final FolderAdapter.FolderHolder holder;
    private final FolderAdapter adapter;

    public FolderClickListener(FolderAdapter.FolderHolder holder, FolderAdapter folderAdapter) {
        this.holder = holder;
        this.adapter = folderAdapter;
    }

    @Override
    public void onClick(View v) {
        // hands the clicked position and the shown folders to the activity's listener
        adapter.listener.onFolderSelect(holder.getAdapterPosition(), adapter.shownFolders);
    }
}

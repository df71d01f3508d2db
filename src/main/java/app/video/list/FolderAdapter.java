/*
 * Shows folders in a RecyclerView, each row giving the folder name and its video count, and
 * narrows the list by a case-insensitive name search. The list handed to the constructor serves as
 * both the full set and the shown set until a search runs. The filter builds a new match list from
 * the full set on a worker thread, then swaps it in as the shown set on the main thread. Row
 * clicks go through FolderClickListener, which reads this adapter's listener and shown-list
 * fields, so the list it passes is the one the rows were bound from.
 */
package app.video.list;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.model.FolderModel;
import app.theme.ThemeConfig;

import java.util.ArrayList;
import java.util.Locale;

import videoplayer.maxplayer.hdmaxplayer.R;

public class FolderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {

    /**
     * Receives row clicks; FolderClickListener casts it to the activity's folder-select listener
     * type.
     */
    public FolderListener listener;
    public Context context;
    /**
     * Full unfiltered list that every search scans.
     */
    public ArrayList<FolderModel> allFolders = new ArrayList<>();
    /**
     * Result of the last search; an empty query makes it the full list itself, not a copy.
     */
    public ArrayList<FolderModel> filteredFolders = new ArrayList<>();
    /**
     * List the rows bind from and that clicks hand on; each search replaces it rather than editing
     * it.
     */
    public ArrayList<FolderModel> shownFolders = new ArrayList<>();
    /**
     * Length of the previous query, written by performFiltering; both non-empty branches scan the
     * full list whatever its value.
     */
    public int lastQueryLength = 0;

    public FolderAdapter(Context context, ArrayList<FolderModel> folders, FolderListener listener) {
        this.context = context;
        // The same list object becomes both the shown and the full list, so before any search they
        // are one list.
        this.shownFolders = folders;
        this.allFolders = folders;
        this.listener = listener;
    }

    @Override
    public Filter getFilter() {
        // A new filter object on each call; the search state it uses lives in the adapter's
        // fields.
        return new FolderFilter();
    }

    class FolderFilter extends android.widget.Filter {

        @Override
        public FilterResults performFiltering(CharSequence charSequence) {
            // Filter calls this on a worker thread, so it only builds the result and leaves the
            // shown list to publishResults on the main thread.
            String charString = charSequence.toString();

            // An empty query shows every folder again.
            if (charString.isEmpty()) {
                filteredFolders = allFolders;
            }
            else if (lastQueryLength > charSequence.length()){

                ArrayList<FolderModel> filteredList = new ArrayList<>();

                for (FolderModel folder : allFolders) {
                    // Case-insensitive substring match: query "cam" keeps both "Camera" and
                    // "WebCam".
                    if (folder.folderName.toLowerCase().contains(charString.toLowerCase())) {
                        filteredList.add(folder);
                    }
                }

                filteredFolders = filteredList;

            }
            else {

                ArrayList<FolderModel> filteredList = new ArrayList<>();

                for (FolderModel folder : allFolders) {
                    if (folder.folderName.toLowerCase().contains(charString.toLowerCase())) {
                        filteredList.add(folder);
                    }
                }

                filteredFolders = filteredList;

            }

            // Recorded after the branch is chosen, so the next call compares against this query.
            lastQueryLength = charSequence.length();

            FilterResults filterResults = new FilterResults();
            filterResults.values = filteredFolders;
            return filterResults;

        }

        @Override
        public void publishResults(CharSequence charSequence, FilterResults filterResults) {
            filteredFolders = (ArrayList<FolderModel>) filterResults.values;
            shownFolders = filteredFolders;
            // Whole-list refresh, since the new list can differ from the old one anywhere.
            notifyDataSetChanged();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        return new FolderHolder(LayoutInflater.from(context).inflate(R.layout.folders_list_item, viewGroup, false));

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        FolderHolder folderHolder = (FolderHolder) holder;

        FolderModel folder = shownFolders.get(position);

        folderHolder.folderName.setText(folder.folderName);

        // Counts above one take the plural: 5 gives "5 Videos", while 1 and 0 give "1 Video" and
        // "0 Video".
        String countSuffix = folder.getTotalFiles() > 1 ? " Videos" : " Video";

        // Locale.ENGLISH keeps the count in ASCII digits whatever the device language.
        folderHolder.fileCount.setText(String.format(Locale.ENGLISH, "%d%s", folder.getTotalFiles(), countSuffix));

    }

    @Override
    public int getItemCount() {
        return shownFolders.size();
    }

    public interface FolderListener {
        void onFolderSelect(int position, ArrayList<FolderModel> folders);
    }

    class FolderHolder extends RecyclerView.ViewHolder {

        public LinearLayout coverLayout;
        public ImageView folderImage;
        public TextView folderName;
        public TextView fileCount;

        public FolderHolder(View itemView) {
            super(itemView);

            coverLayout = itemView.findViewById(R.id.fli_cover_layout);
            folderName = itemView.findViewById(R.id.fli_folder_name_tv);
            fileCount = itemView.findViewById(R.id.fli_folder_files_tv);
            folderImage = itemView.findViewById(R.id.fli_folder_img_iv);

            // The theme is read once, when the holder is created, so rows made before a theme
            // change keep their old colours.
            if (ThemeConfig.themeColor == Color.BLACK) {
                folderImage.setImageResource(R.drawable.ic_folder_white_24dp);
                folderName.setTextColor(ThemeConfig.textColor);
                fileCount.setTextColor(ThemeConfig.textColor);
                coverLayout.setBackgroundColor(Color.parseColor("#000000"));
            } else {
                fileCount.setTextColor(Color.parseColor("#ADADAD"));
                folderImage.setImageResource(R.drawable.ic_folder_white_24dp);
                folderName.setTextColor(Color.parseColor("#000000"));
                coverLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
            }

            // One listener per holder; it reads the holder's position at click time, so it stays
            // correct when the holder is rebound to another folder.
            coverLayout.setOnClickListener(new FolderClickListener(this, FolderAdapter.this));

        }

    }

}

// Stand-in for the privacy-policy dialog library's list adapter (net.khirr
// android-privacy-policy, not served by any registry): one text row per policy line.
package net.khirr.library.privacypolicy;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class PolicyLinesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final ArrayList<String> lines = new ArrayList<>();
    private final int textColor;

    public PolicyLinesAdapter(int textColor) {
        this.textColor = textColor;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView line = new TextView(parent.getContext());
        line.setTextColor(textColor);
        line.setPadding(0, 8, 0, 8);
        return new RecyclerView.ViewHolder(line) { };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((TextView) holder.itemView).setText(lines.get(position));
    }

    @Override
    public int getItemCount() {
        return lines.size();
    }
}

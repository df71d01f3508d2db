// Stand-in for the privacy-policy dialog library's list adapter (net.khirr
// android-privacy-policy, not served by any registry): one text row per policy line in c.
package e.a.a.a;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class b_2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final ArrayList<String> c = new ArrayList<>();
    private final int textColor;

    public b_2(int textColor) {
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
        ((TextView) holder.itemView).setText(c.get(position));
    }

    @Override
    public int getItemCount() {
        return c.size();
    }
}

/*
 * Shows a ranked list of search words: setWords swaps in the list and asks for a full rebind,
 * onCreateViewHolder inflates one row, and onBindViewHolder writes the rank into the badge, picks
 * the badge background by rank and hands taps to the listener. The word list is the only state
 * shared between the setter and the binding callbacks. A listener has to be set through
 * setClickListener before any row is tapped.
 */
package app.home.sections;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valritix.mediacorelib.R;

import java.util.ArrayList;

public class HotSearchAdapter extends RecyclerView.Adapter<HotSearchAdapter.HotWordViewHolder> {
    Context context;
    /**
     * Starts empty, so no rows show until setWords is called, and it must not become null, since
     * getItemCount reads its size.
     */
    ArrayList<String> words = new ArrayList<>();
    
    private OnHotWordClickListener clickListener;
    
    public HotSearchAdapter(Context context){
        this.context = context;
    }
    
    @Override
    public void onBindViewHolder(HotWordViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        final String word = words.get(position);

        // The badge shows the rank as one more than the position, so the first word, at position
        // 0, gets "1" and the seventh gets "7".
        holder.tag.setText((position + 1)+"");
        
        // Positions 0 through 5 each have their own badge drawable; later ones get the plain badge
        // of the layout, also when the holder showed a top rank before.
        switch (position){
            case 0:
                holder.tag.setBackgroundResource(R.drawable.bg_shape_serch_hot_one);
                break;
            case 1:
                holder.tag.setBackgroundResource(R.drawable.bg_shape_serch_hot_two);
                break;
            case 2:
                holder.tag.setBackgroundResource(R.drawable.bg_shape_serch_hot_three);
                break;
            case 3:
                holder.tag.setBackgroundResource(R.drawable.bg_shape_serch_hot_four);
                break;
            case 4:
                holder.tag.setBackgroundResource(R.drawable.bg_shape_serch_hot_five);
                break;
            case 5:
                holder.tag.setBackgroundResource(R.drawable.bg_shape_serch_hot_six);
                break;
            default:
                // Unlike the six ranked cases, this sets a color resource rather than a shape
                // drawable as the background.
                holder.tag.setBackgroundResource(R.color.serch_hot_badge);
                break;
        }
        
        
        holder.content.setText(word);
        
        // A new listener is attached on every bind and replaces the one from the holder's earlier
        // word, so a tap reports the word this row shows now. It calls clickListener without a
        // null check.
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener.onHotWordClick(holder.layout,word);
            }
        });
    }
    
    @Override
    public HotWordViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so the RecyclerView gives the row its layout manager's default
        // layout params instead of those of the layout root.
        @SuppressLint("ResourceType") View view = View.inflate(context, R.layout.item_serch_hot, null);
        return new HotWordViewHolder(view);
    }
    
    public class HotWordViewHolder extends RecyclerView.ViewHolder {
        TextView tag;
        TextView content;
        LinearLayout layout;
        
        
        public HotWordViewHolder(View itemView) {
            super(itemView);
            tag = itemView.findViewById(R.id.serch_hot_tag);
            content = itemView.findViewById(R.id.serch_hot_cont);
            layout = itemView.findViewById(R.id.item_serch_hot_cont_layout);
        }
    }
    
    @Override
    public int getItemCount() {
        // Both branches give the list size, so an empty list yields zero rows.
        return words.size()>0 ? words.size() : 0;
    }
    
    /**
     * Keeps the caller's list itself, not a copy, so later edits to that list reach the screen
     * only after another notify call. notifyDataSetChanged rebinds every visible row.
     */
    public void setWords(ArrayList<String> items){
        this.words = items;
        notifyDataSetChanged();
    }

    public void setClickListener(OnHotWordClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface OnHotWordClickListener{
        void onHotWordClick(View view,String word);
    }
}

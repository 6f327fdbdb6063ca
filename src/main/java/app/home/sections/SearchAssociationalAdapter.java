/*
 * Shows suggested search words, one TextView per row. A tap on a word reports the tapped view and
 * its text to the OnWordClickListener. setWords replaces the list and rebinds all rows. The
 * listener must be set before any word is tapped.
 */
package app.home.sections;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valritix.mediacorelib.R;

import java.util.ArrayList;

public class SearchAssociationalAdapter extends RecyclerView.Adapter<SearchAssociationalAdapter.WordViewHolder> {
    Context context;
    ArrayList<String> words = new ArrayList<>();
    
    private OnWordClickListener clickListener;
    
    public SearchAssociationalAdapter(Context context){
        this.context = context;
    }

    @Override
    public void onBindViewHolder(WordViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        final String word = words.get(position);
        
        holder.word.setText(word);
        // Each bind replaces the listener, so a recycled row reports the word it shows now, not
        // the one it held before.
        holder.word.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               clickListener.onWordClick(holder.word,word);
            }
        });
    }
    
    @Override
    public WordViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so the row gets the layout manager's default layout params.
        @SuppressLint("ResourceType") View view = View.inflate(context, R.layout.item_serch_associational_word, null);
        return new WordViewHolder(view);
    }

    public class WordViewHolder extends RecyclerView.ViewHolder {
        TextView word;


        public WordViewHolder(View itemView) {
            super(itemView);
            
            word = itemView.findViewById(R.id.serch_associational_cont);
            
        }
    }
    
    @Override
    public int getItemCount() {
        // Gives the list size, and words must not be null.
        return words.size()>0 ? words.size() : 0;
    }
    
    /**
     * Keeps the caller's list itself rather than a copy, so later edits show only after another
     * notify.
     */
    public void setWords(ArrayList<String> items){
        this.words = items;
        notifyDataSetChanged();
    }


    public void setClickListener(OnWordClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface OnWordClickListener{
        void onWordClick(View view,String word);
    }
}

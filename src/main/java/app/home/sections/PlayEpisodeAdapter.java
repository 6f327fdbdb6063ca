/*
 * Binds playable episodes into single TextView cells, each styled by the episode's isSelected
 * flag. Each cell shows either playlink_num or the title, depending on displayMode. setEpisodes
 * swaps in a new list and rebinds every row. A tap passes the cell's view and its episode to the
 * OnEpisodeClickListener, which must be set before any tap.
 */
package app.home.sections;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valritix.mediacorelib.R;
import com.valritix.mediacorelib.bean.MediaPlayEpisodeBean;

import java.util.ArrayList;

public class PlayEpisodeAdapter extends RecyclerView.Adapter<PlayEpisodeAdapter.EpisodeViewHolder> {
    Context context;
    ArrayList<MediaPlayEpisodeBean> episodes = new ArrayList<>();
    /**
     * Defaults to 0, which shows playlink_num; any other value shows the episode title.
     */
    private int displayMode;
    
    private OnEpisodeClickListener clickListener;
    
    public PlayEpisodeAdapter(Context context){
        this.context = context;
    }
    
    
    @Override
    public void onBindViewHolder(EpisodeViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        
        final MediaPlayEpisodeBean episode = episodes.get(position);

        // Both branches set text color and background, so a recycled cell drops the look of its
        // previous episode.
        if(episode.isSelected){
            holder.name.setTextColor(Color.parseColor("#ffffff"));
            holder.name.setBackgroundResource(R.drawable.bg_shape_media_episode_select);
            holder.name.setBackgroundResource(R.drawable.bg_shape_media_episode_select);
        }else{
            holder.name.setTextColor(Color.parseColor("#222222"));
            holder.name.setBackgroundResource(R.drawable.bg_shape_media_episode_select);
            holder.name.setBackgroundResource(R.drawable.bg_shape_media_episode_select_nor);
        }
        
        if(displayMode == 0){
            holder.name.setText(episode.playlink_num+"");
        }else{
            holder.name.setText(episode.title);
        }

        // The listener receives the episode object bound to this row, so it can change that
        // episode's isSelected flag. The new look appears after the list is rebound.
        holder.name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener.onEpisodeClick(holder.name,episode);
            }
        });
        
    }
    
    @Override
    public EpisodeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so the RecyclerView applies its layout manager's default layout
        // params to the cell.
        @SuppressLint("ResourceType") View view = View.inflate(context, R.layout.item_media_play_episode_pop, null);
        return new EpisodeViewHolder(view);
    }

    public class EpisodeViewHolder extends RecyclerView.ViewHolder {
        TextView name;


        public EpisodeViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.item_media_episode_pop_name);
            
        }
    }
    

    @Override
    public int getItemCount() {
        // Gives the list size, and episodes must not be null.
        return episodes.size()>0 ? episodes.size() : 0;
    }
    
    /**
     * Keeps the caller's list itself, not a copy, and rebinds every visible cell.
     */
    public void setEpisodes(ArrayList<MediaPlayEpisodeBean> items){
        this.episodes = items;
        notifyDataSetChanged();
    }

    /**
     * Sends no notify, so a change reaches only cells bound later. Calling it before setEpisodes
     * makes the whole list use the new mode.
     */
    public void setDisplayMode(int displayMode) {
        this.displayMode = displayMode;
    }

    public void setOnMediaEpisodeClickListener(OnEpisodeClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface OnEpisodeClickListener{
        void onEpisodeClick(View view,MediaPlayEpisodeBean episode);
    }
    
}

/*
 * Lists a show's episodes either as number chips or as title chips, chosen by the mode field. Mode
 * 0 shows playlink_num in the number view, and any other value shows the title in the title view.
 * Each chip is painted selected or not from the bean's isSelected flag. A tap passes the tapped
 * view and the bean itself to the OnEpisodeClickListener. setMode does not notify, so it must come
 * before setEpisodes, or be followed by a notify, for existing rows to switch.
 */
package app.home.sections;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valritix.mediacorelib.R;
import com.valritix.mediacorelib.bean.MediaPlayEpisodeBean;

import java.util.ArrayList;

public class MediaEpisodeAdapter extends RecyclerView.Adapter<MediaEpisodeAdapter.EpisodeViewHolder> {

    ArrayList<MediaPlayEpisodeBean> episodes = new ArrayList<>();
    Context context;
    private int mode;

    private OnEpisodeClickListener listener;




    public MediaEpisodeAdapter(Context context) {
        this.context = context;
    }

    public ArrayList<MediaPlayEpisodeBean> getEpisodes() {
        return episodes;
    }

    @Override
    public void onBindViewHolder(@NonNull final EpisodeViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        final MediaPlayEpisodeBean mediaPlayEpisodeBean = episodes.get(position);
        // Both views get their colour and background whatever the mode. The hidden view is then
        // already correct if the mode changes, and a recycled holder keeps no old look.
        if (mediaPlayEpisodeBean.isSelected) {
            holder.title.setTextColor(Color.parseColor("#ffffff"));
            holder.title.setBackgroundResource(R.drawable.bg_shape_media_episode_select);

            holder.numberText.setTextColor(Color.parseColor("#ffffff"));
            holder.numberText.setBackgroundResource(R.drawable.bg_shape_media_episode_select);


        } else {
            holder.title.setTextColor(Color.parseColor("#222222"));
            holder.title.setBackgroundResource(R.drawable.bg_shape_media_episode_select_nor);

            holder.numberText.setTextColor(Color.parseColor("#222222"));
            holder.numberText.setBackgroundResource(R.drawable.bg_shape_media_episode_select_nor);


        }

        if (mode == 0) {
            holder.numberText.setVisibility(View.VISIBLE);
            holder.title.setVisibility(View.GONE);
            // Appending an empty string turns the number into text. Passing the int alone would
            // make setText read it as a string resource id.
            holder.numberText.setText(mediaPlayEpisodeBean.playlink_num+"");

            holder.numberText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onEpisodeClick(holder.numberText, mediaPlayEpisodeBean);
                }
            });

            // The listener on the hidden view is cleared, so a holder reused from the other mode
            // does not keep its old handler.
            holder.title.setOnClickListener(null);

        } else {
            holder.numberText.setVisibility(View.GONE);
            holder.title.setVisibility(View.VISIBLE);
            holder.title.setText(mediaPlayEpisodeBean.title);
            holder.title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener receives the bean rather than a position. It can set isSelected
                    // on the list's own object and then notify so the chip repaints.
                    listener.onEpisodeClick(holder.title, mediaPlayEpisodeBean);
                }
            });

            holder.numberText.setOnClickListener(null);


        }

    }


    @Override
    public int getItemCount() {
        return episodes.size() > 0 ? episodes.size() : 0;
    }

    @NonNull
    @Override
    public EpisodeViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = View.inflate(context, R.layout.item_media_episode, null);

        return new EpisodeViewHolder(view);
    }

    public void setEpisodes(ArrayList<MediaPlayEpisodeBean> episodes) {
        // The adapter keeps the caller's list itself, and getEpisodes returns that same list.
        this.episodes = episodes;
        notifyDataSetChanged();
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setOnEpisodeClickListener(OnEpisodeClickListener listener) {
        this.listener = listener;
    }

    public interface OnEpisodeClickListener {
        void onEpisodeClick(View view, MediaPlayEpisodeBean playEpisodeBean);
    }

    public class EpisodeViewHolder extends RecyclerView.ViewHolder {

        TextView numberText, title;

        public EpisodeViewHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.item_media_episode_name);
            numberText = itemView.findViewById(R.id.item_media_episode_num_name);
        }
    }
}

/*
 * Binds media entries into cards with a cover image, type, label, title, watch progress and a
 * selection marker. Two int modes steer the binding. In selectMode 0 a card tap opens the media
 * detail through AppFlowController, and in any other mode the marker and record tag show and taps
 * go to the MediaClickListener. watchRecordMode shows or hides the progress line. setData replaces
 * the list and rebinds all rows, and getItems returns that same list, so callers can read the
 * isSelected flags it carries.
 */
package app.home.sections;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valritix.mediacorelib.R;
import com.valritix.mediacorelib.bean.MediaInfoBean;
import util.ImageLoader;
import app.media.parse.AppFlowController;

import java.util.ArrayList;
import java.util.List;

public class MediaMineAdapter extends RecyclerView.Adapter<MediaMineAdapter.MineViewHolder> {
    Context context;
    List<MediaInfoBean> items = new ArrayList<>();
    int selectMode = 0; //默认0 是展示 1 是选择
    int watchRecordMode = 0;//是否展示已看记录
    
    private MediaClickListener clickListener;
    
    public MediaMineAdapter(Context context){
        this.context = context;
    }
    /**
     * Returns the live list rather than a copy, and a change made through it is drawn only after
     * the next rebind.
     */
    public List<MediaInfoBean> getItems() {
        return items;
    }
    
    @Override
    public void onBindViewHolder(MineViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        
        final MediaInfoBean info = items.get(position);
        
        // Each visibility is set in both branches on every bind, so a recycled holder does not
        // keep the state of its previous entry.
        if(this.selectMode == 0){
            holder.recordTag.setVisibility(View.GONE);
            holder.select.setVisibility(View.GONE);
        }else{
            holder.recordTag.setVisibility(View.VISIBLE);
            holder.select.setVisibility(View.VISIBLE);
        }

        if(this.watchRecordMode == 0){
            holder.watchRecord.setVisibility(View.GONE);
        }else{
            holder.watchRecord.setVisibility(View.VISIBLE);
        }

        // getProgress must not return null here. Any progress text containing NaN is shown as
        // 0.00% instead.
        String progress = info.getProgress();
        if(progress.contains("NaN")){
            progress = "0.00%";
        }
        // The type literal is checked first, so an entry of that type shows only its progress even
        // if it carries an episode bean. Otherwise the zero-based episode index is shown
        // one-based: index 2 with progress 40.00% becomes 第3集  已看 40.00%. getNews_type_text must
        // not be null, since equals is called on it.
        if(info.getNews_type_text().equals("电影")){
            String content = "已看 "+progress;
            holder.watchRecord.setText(content);
        }else if(info.getPlayEpisodeBean() != null){
            String content = "第"+(info.getPlayEpisodeBean().getIndexPosition()+1)+"集  "+"已看 "+progress;
            holder.watchRecord.setText(content);
        }else{
            String content = "已看 "+progress;
            holder.watchRecord.setText(content);
        }

        // The progress text is set even while watchRecordMode hides it, so switching the mode
        // needs no extra data.
        holder.type.setText(info.getNews_type_text());
        holder.pubdate.setText(info.getLabel_text());
        holder.title.setText(info.getTitle());

        // Loads the image from getVer_pic, with two dimension resources converted to pixels for
        // the current screen.
        ImageLoader.instance.loadImage(holder.pic, info.getVer_pic(),
                context.getResources().getDimensionPixelSize(R.dimen.size214),
                context.getResources().getDimensionPixelSize(R.dimen.size302),
                6, 0);

        // In mode 0 the card opens the media detail. In any other mode it reports the entry to the
        // listener with the marker view, just as a tap on the marker does, so the listener handles
        // both taps alike.
        holder.styleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(selectMode == 0){
                    AppFlowController.Actions.openMediaDetail(context,info);
                }else{
                    clickListener.onItemClick(holder.select,info);
                }
            }
        });

        // The marker background follows isSelected on each bind, so after a flag changes, a rebind
        // redraws the marker.
        if(info.isSelected){
            holder.select.setBackgroundResource(R.drawable.bg_shape_media_mine_select);
        }else{
            holder.select.setBackgroundResource(R.drawable.bg_shape_media_mine_select_nor);
        }

        holder.select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               clickListener.onItemClick(holder.select,info);
            }
        });

    }
    
    @Override
    public int getItemCount() {
        // Gives the list size, and items must not be null.
        return items.size()>0 ? items.size() : 0;
    }
    
    @Override
    public MineViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        @SuppressLint("ResourceType") View view = View.inflate(context, R.layout.item_media_mine_hscrool, null);
        return new MineViewHolder(view);
    }
    
    /**
     * Only stores the value. Rows already on screen keep their visibility until they are bound
     * again, for example after setData.
     */
    public void setWatchRecordMode(int watchRecordMode) {
        this.watchRecordMode = watchRecordMode;
    }
    
    public void setClickListener(MediaClickListener clickListener) {
        this.clickListener = clickListener;
    }
    public class MineViewHolder extends RecyclerView.ViewHolder {
        ImageView pic;
        LinearLayout styleLayout;
        TextView type;
        TextView pubdate;
        TextView title;
        TextView select;
        View recordTag;
        TextView watchRecord;

        public MineViewHolder(View itemView) {
            super(itemView);
            pic = itemView.findViewById(R.id.item_media_pic);
            styleLayout = itemView.findViewById(R.id.item_style_layout);
            type = itemView.findViewById(R.id.item_media_type);
            pubdate = itemView.findViewById(R.id.item_media_pubdate);
            title = itemView.findViewById(R.id.item_media_title);
            select = itemView.findViewById(R.id.item_media_select);
            recordTag = itemView.findViewById(R.id.media_mine_record_tag);
            watchRecord = itemView.findViewById(R.id.item_media_watch_record);
        }
    }
    
    /**
     * Keeps the given list itself, so getItems then returns this same object.
     */
    public void setData(List<MediaInfoBean> items){
        this.items = items;
        notifyDataSetChanged();
    }
    
    
    public interface MediaClickListener{
        void onItemClick(View view,MediaInfoBean info);
    }
    
}

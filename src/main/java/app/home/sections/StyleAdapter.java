/*
 * Binds media entries into cards showing type, label, title and the image from getHar_pic. setData
 * replaces the list and triggers a full rebind, after which onBindViewHolder fills each card from
 * its MediaInfoBean.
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

/**
 * Cards for media entries. A tap on a card opens the media directly through
 * AppFlowController.openMediaDetail.
 */
public class StyleAdapter extends RecyclerView.Adapter<StyleAdapter.StyleViewHolder> {
    Context context;
    /**
     * Starts empty, so no cards show until setData is called. It must not become null, since
     * getItemCount reads its size.
     */
    List<MediaInfoBean> items = new ArrayList<>();
    
    private StyleClickListener clickListener;
    
    public StyleAdapter(Context context){
        this.context = context;
    }

    
    @Override
    public void onBindViewHolder(StyleViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        
        final MediaInfoBean info = items.get(position);

        holder.type.setText(info.getNews_type_text());
        holder.pubdate.setText(info.getLabel_text());
        holder.title.setText(info.getTitle());

        // Loads the image from getHar_pic, with two dimension resources converted to pixels for
        // the current screen. These cards use a different image field and dimension resources than
        // the getVer_pic cards in MediaMineAdapter.
        ImageLoader.instance.loadImage(holder.pic, info.getHar_pic(),
                context.getResources().getDimensionPixelSize(R.dimen.size328),
                context.getResources().getDimensionPixelSize(R.dimen.size196),
                15, 0);

        // The listener is set on every bind and captures this row's entry, so a recycled card
        // opens the media it shows now.
        holder.styleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppFlowController.Actions.openMediaDetail(context,info);
            }
        });
    }
    
    @Override
    public StyleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so the RecyclerView gives the card its layout manager's default
        // layout params.
        @SuppressLint("ResourceType") View view = View.inflate(context, R.layout.item_style_t, null);
        return new StyleViewHolder(view);
    }
    
    public void setClickListener(StyleClickListener clickListener) {
        this.clickListener = clickListener;
    }
    
    public interface StyleClickListener{
        
    }
    
    
    @Override
    public int getItemCount() {
        // Gives the list size, so an empty list shows no cards.
        return items.size()>0 ? items.size() : 0;
    }

    /**
     * Keeps the given list itself rather than a copy. notifyDataSetChanged rebinds every visible
     * card.
     */
    public void setData(List<MediaInfoBean> items){
        this.items = items;
        notifyDataSetChanged();
    }
    
    
    public class StyleViewHolder extends RecyclerView.ViewHolder {
        ImageView pic;
        LinearLayout styleLayout;
        TextView type;
        TextView pubdate;
        TextView title;  


        /**
         * Looks up the views once per holder, so each later bind reuses them instead of searching
         * the view tree again.
         */
        public StyleViewHolder(View itemView) {
            super(itemView);
            pic = itemView.findViewById(R.id.item_media_pic);
            styleLayout = itemView.findViewById(R.id.item_style_layout);
            type = itemView.findViewById(R.id.item_media_type);
            pubdate = itemView.findViewById(R.id.item_media_pubdate);
            title = itemView.findViewById(R.id.item_media_title);

            
        }
    }
}

/*
 * Binds media cards with a cover, type text, label text and title, loading the cover at the
 * size214 and size302 dimensions. Data arrives in one of two ways. setData replaces the list with
 * the caller's own list. addItems appends to whatever list is held at that moment. After setData,
 * addItems writes into the caller's list, so that list must accept additions.
 */
package app.home.sections;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valritix.mediacorelib.R;
import com.valritix.mediacorelib.bean.MediaInfoBean;

import java.util.ArrayList;
import java.util.List;

import util.ImageLoader;
import app.media.parse.AppFlowController;

/**
 * Card list of media items. Tapping a card opens that item through AppFlowController.openMediaDetail.
 */
public class MediaStyleAdapter extends RecyclerView.Adapter<MediaStyleAdapter.StyleViewHolder> {

    List<MediaInfoBean> items = new ArrayList<>();
    Context context;


    private OnStyleItemListener listener;

    public interface OnStyleItemListener {
    }

    public void addItems(ArrayList<MediaInfoBean> data) {
        // After appending, the adapter redraws every row rather than notifying only the inserted
        // range, so earlier rows are rebound as well.
        items.addAll(data);
        notifyDataSetChanged();

    }

    public MediaStyleAdapter(Context context) {
        this.context = context;


    }


    @Override
    public void onBindViewHolder(@NonNull StyleViewHolder viewHolder, @SuppressLint("RecyclerView") final int i) {


        final MediaInfoBean info = items.get(i);

        viewHolder.typeText.setText(info.getNews_type_text());
        viewHolder.dateText.setText(info.getLabel_text());
        viewHolder.titleText.setText(info.getTitle());
        // getDimensionPixelSize converts both size resources to pixels for the current screen
        // density. The trailing 6 and 0 are passed straight to the loader.
        ImageLoader.instance.loadImage(
                viewHolder.cover,
                info.getVer_pic(),
                context.getResources().getDimensionPixelSize(R.dimen.size214),
                context.getResources().getDimensionPixelSize(R.dimen.size302),
                6, 0);

        viewHolder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // info is the bean captured at bind time, so a tap opens the item this row last
                // showed.
                AppFlowController.Actions.openMediaDetail(context, info);

            }
        });


    }


    @NonNull
    @Override
    public StyleViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = View.inflate(context, R.layout.item_style, null);

        return new StyleViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return items.size() > 0 ? items.size() : 0;
    }


    public void setListener(OnStyleItemListener listener) {
        this.listener = listener;
    }

    public void setData(List<MediaInfoBean> data) {

        // A null argument would make getItemCount throw, so callers clear the cards by passing an
        // empty list.
        this.items = data;
        notifyDataSetChanged();
    }

    public class StyleViewHolder extends RecyclerView.ViewHolder {


        ImageView cover;
        LinearLayout container;


        TextView typeText, dateText, titleText;

        public StyleViewHolder(@NonNull View view) {
            super(view);

            cover = view.findViewById(R.id.item_media_pic); // 图片
            container = view.findViewById(R.id.item_style_layout);


            typeText = view.findViewById(R.id.item_media_type);
            dateText = view.findViewById(R.id.item_media_pubdate);
            titleText = view.findViewById(R.id.item_media_title);

        }

    }
}

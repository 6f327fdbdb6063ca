/*
 * Binds media cards with a cover, a label, a combined info line, a title, a description and an
 * optional category line. setData replaces the list with the caller's own list, and addItems
 * appends to whatever list is held. After setData, the caller's list must therefore accept
 * additions. Both methods redraw every row. Each tap opens the bean captured when that row was
 * last bound.
 */
package app.home.sections;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.valritix.mediacorelib.R;
import com.valritix.mediacorelib.bean.MediaInfoBean;

import java.util.ArrayList;
import java.util.List;

import util.ImageLoader;
import app.media.parse.AppFlowController;

/**
 * Card list of media items showing a label, an info line, a title, a description and an optional
 * category. Tapping a card opens the item through AppFlowController.openMediaDetail.
 */
public class MediaStyleLeftAdapter extends RecyclerView.Adapter<MediaStyleLeftAdapter.LeftStyleViewHolder> {

    List<MediaInfoBean> items = new ArrayList<>();
    Context context;


    private OnLeftStyleItemListener listener;

    public interface OnLeftStyleItemListener {
    }

    public void addItems(ArrayList<MediaInfoBean> data) {
        items.addAll(data);
        notifyDataSetChanged();

    }

    public MediaStyleLeftAdapter(Context context) {
        this.context = context;


    }


    @Override
    public void onBindViewHolder(@NonNull LeftStyleViewHolder viewHolder, @SuppressLint("RecyclerView") final int i) {


        final MediaInfoBean info = items.get(i);

        viewHolder.labelText.setText(info.getLabel_text());
        // The info line joins pubdate, type text and area text with slashes. Parts "A", "B" and
        // "C" give "A/B/C". String concatenation turns a null part into the word null, so a
        // missing area gives "A/B/null".
        viewHolder.infoText.setText(info.getPubdate() + "/" + info.getNews_type_text() + "/" + info.getArea_text());
        viewHolder.titleText.setText(info.getTitle());
        viewHolder.descText.setText(info.getDesc());

        // The category line shows only when the category text is non-null, so an empty string
        // still shows as a blank line. The GONE branch is needed because a recycled holder may
        // have had the line visible.
        if (info.getCat_text() != null) {
            viewHolder.catText.setVisibility(View.VISIBLE);
            viewHolder.catText.setText(info.getCat_text());
        } else {
            viewHolder.catText.setVisibility(View.GONE);
        }

        // The cover uses the size160 and size225 dimensions, converted to pixels. It passes 8
        // where the other card adapters here pass 6; the trailing 0 is the same in both.
        ImageLoader.instance.loadImage(
                viewHolder.cover,
                info.getVer_pic(),
                context.getResources().getDimensionPixelSize(R.dimen.size160),
                context.getResources().getDimensionPixelSize(R.dimen.size225),
                8, 0);


        viewHolder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppFlowController.Actions.openMediaDetail(context, info);
            }
        });


    }


    @NonNull
    @Override
    public LeftStyleViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // The view is inflated without a parent, so the root layout params in the item XML are not
        // applied inside the RecyclerView.
        View view = View.inflate(context, R.layout.item_style_left, null);

        return new LeftStyleViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return items.size() > 0 ? items.size() : 0;
    }


    public void setListener(OnLeftStyleItemListener listener) {
        this.listener = listener;
    }

    public void setData(List<MediaInfoBean> data) {

        // A null argument would make getItemCount throw on its next call. To clear the list, pass
        // an empty list instead.
        this.items = data;
        notifyDataSetChanged();
    }

    public class LeftStyleViewHolder extends RecyclerView.ViewHolder {


        ImageView cover;
        ConstraintLayout container;


        TextView labelText, infoText, titleText, catText, descText;

        public LeftStyleViewHolder(@NonNull View view) {
            super(view);

            cover = view.findViewById(R.id.style_left_pic_cont); // 图片
            container = view.findViewById(R.id.style_left_layout);


            labelText = view.findViewById(R.id.style_left_pic_lable);
            titleText = view.findViewById(R.id.style_left_title);
            catText = view.findViewById(R.id.style_left_type);
            infoText = view.findViewById(R.id.style_left_info);
            descText = view.findViewById(R.id.style_left_dec);
        }

    }
}

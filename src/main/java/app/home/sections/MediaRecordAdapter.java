/*
 * Shows watch-history cards with a cover, type, label, title and a progress line, in two modes set
 * through setMode. In mode 0 the tag and select views are hidden, and a card tap opens the item's
 * detail screen through AppFlowController. In any other mode the tag and select views are shown,
 * and both card taps and select taps go to the OnRecordClickListener with the select view, so the
 * owner can flip isSelected and notify. watchVisible controls whether the progress line appears;
 * setWatchVisible doesn't notify, so the change shows on the next bind.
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

import java.util.List;
import java.util.ArrayList;

import util.ImageLoader;
import app.media.parse.AppFlowController;

public class MediaRecordAdapter extends RecyclerView.Adapter<MediaRecordAdapter.RecordViewHolder> {

    List<MediaInfoBean> items = new ArrayList<>();
    Context context;
    int mode = 0;
    int watchVisible = 0; //是否显示已看记录

    private OnRecordClickListener clickListener;


    public interface OnRecordClickListener {
        void onRecordClick(View view, MediaInfoBean mediaInfoBean);
    }

    public MediaRecordAdapter(Context context) {
        this.context = context;
    }

    public List<MediaInfoBean> getItems() {
        return items;
    }

    @Override
    public void onBindViewHolder(@NonNull RecordViewHolder holder, @SuppressLint("RecyclerView") final int i) {
        final MediaInfoBean info = items.get(i);

        if (mode == 0) {
            holder.tagView.setVisibility(View.GONE);
            holder.selectText.setVisibility(View.GONE);
        } else {

            holder.tagView.setVisibility(View.VISIBLE);
            holder.selectText.setVisibility(View.VISIBLE);

        }

        if (watchVisible == 0) {
            holder.watchText.setVisibility(View.GONE);
        } else {
            holder.watchText.setVisibility(View.VISIBLE);
        }

        // Progress text that contains "NaN" is replaced by "0.00%". getProgress must not return
        // null, because contains is called on the result directly.
        String progress = info.getProgress();
        if (progress.contains("NaN")) {
            progress = "0.00%";
        }

        // Items whose type text is "电影" show only the progress. Other items add an episode prefix
        // when a play episode is present. getNews_type_text must not be null here.
        if (info.getNews_type_text().equals("电影")) {
            holder.watchText.setText("已看 " + progress);

        } else {

            if (info.getPlayEpisodeBean() != null) {
                // getIndexPosition is zero-based, so the number shown adds one. Index 2 gives "第3集
                // ", then a space and the progress, which leaves two spaces between them.
                String text = "第" + (info.getPlayEpisodeBean().getIndexPosition() + 1) + "集 ";
                text = text + " " + "已看 " + progress;
                holder.watchText.setText(text);
            } else {
                holder.watchText.setText("已看 " + progress);
            }
        }


        holder.typeText.setText(info.getNews_type_text());
        holder.dateText.setText(info.getLabel_text());
        holder.titleText.setText(info.getTitle());
        ImageLoader.instance.loadImage(
                holder.cover,
                info.getVer_pic(),
                context.getResources().getDimensionPixelSize(R.dimen.size214),
                context.getResources().getDimensionPixelSize(R.dimen.size302),
                6, 0);

        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The mode is read when the tap happens, not at bind time. setMode redraws all
                // rows, so the visible views always match the mode.
                if (mode == 0) {
                    AppFlowController.Actions.openMediaDetail(context, info);
                } else {
                    clickListener.onRecordClick(holder.selectText, info);
                }
            }
        });

        // The background follows isSelected on every bind. After the owner flips the flag, it must
        // notify for the row to repaint.
        if (info.isSelected) {
            holder.selectText.setBackgroundResource(R.drawable.bg_shape_media_mine_select); //选中
        } else {
            holder.selectText.setBackgroundResource(R.drawable.bg_shape_media_mine_select_nor);
        }

        // The select view is GONE in mode 0, so this handler can only fire in the other modes.
        holder.selectText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickListener.onRecordClick(holder.selectText, info);

            }
        });


    }


    @Override
    public int getItemCount() {
        return items.size() > 0 ? items.size() : 0;
    }

    @NonNull
    @Override
    public RecordViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = View.inflate(context, R.layout.item_media_mine_record, null);

        return new RecordViewHolder(view);
    }

    public void setMode(int mode) {
        this.mode = mode;
        notifyDataSetChanged();
    }

    public void setWatchVisible(int visible) {
        this.watchVisible = visible;
    }

    public void setOnRecordClickListener(OnRecordClickListener listener) {
        clickListener = listener;
    }

    public void setData(List<MediaInfoBean> data) {
        // The adapter stores the caller's list, which getItems returns. The owner's flag changes
        // therefore apply to the same beans the adapter draws.
        this.items = data;
        notifyDataSetChanged();
    }

    public class RecordViewHolder extends RecyclerView.ViewHolder {

        ImageView cover;
        LinearLayout container;
        TextView typeText, dateText, titleText, selectText;

        View tagView;
        TextView watchText;

        public RecordViewHolder(@NonNull View view) {
            super(view);
            cover = view.findViewById(R.id.item_media_pic); // 图片
            container = view.findViewById(R.id.item_style_layout);
            typeText = view.findViewById(R.id.item_media_type);
            dateText = view.findViewById(R.id.item_media_pubdate);
            titleText = view.findViewById(R.id.item_media_title);
            selectText = view.findViewById(R.id.item_media_select);
            tagView = view.findViewById(R.id.media_mine_record_tag);
            watchText = view.findViewById(R.id.item_media_watch_record); //已看观看记录

        }

    }
}

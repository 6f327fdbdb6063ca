/*
 * Lays out interest tags as text chips, colouring each one white on the selected background or
 * dark on the normal background according to the bean's selected flag. The adapter only draws and
 * reports taps. It holds the list passed to setItems and exposes it through getItems, so the owner
 * can flip selected flags. It forwards each chip tap with its position to the type listener. The
 * owner must then notify the changed item for it to repaint.
 */
package app.home.sections;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valritix.mediacorelib.R;
import com.valritix.mediacorelib.bean.InterestItemBean;

import java.util.ArrayList;

public class InterestItemAdapter extends RecyclerView.Adapter<InterestItemAdapter.InterestItemViewHolder> {

    ArrayList<InterestItemBean> items = new ArrayList<>();
    Context context;

    private OnInterestItemClickListener typeListener;

    public InterestItemAdapter(Context context) {
        this.context = context;
    }
    public ArrayList<InterestItemBean> getItems() {
        return items;
    }

    @Override
    public void onBindViewHolder(@NonNull InterestItemViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        InterestItemBean bean = items.get(position);
        // Colour and background are set in both branches, so a recycled chip never keeps the look
        // of a bean it showed before.
        holder.name.setText(bean.getInterestValue());
        if (bean.isSelected()) {
            holder.name.setTextColor(Color.parseColor("#ffffff"));
            holder.layout.setBackgroundResource(R.drawable.bg_shape_account_item_selected);
        } else {
            holder.name.setTextColor(Color.parseColor("#333333"));
            holder.layout.setBackgroundResource(R.drawable.bg_shape_account_item_nor);

        }


        // Only the text view takes taps, not the surrounding frame. The listener is called without
        // a null check, so setTypeClickListener has to run before the first tap.
        holder.name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                typeListener.onItemClick(holder.name,position);
            }
        });

    }

    @Override
    public int getItemCount() {
        return items.size() > 0 ? items.size() : 0;
    }

    @NonNull
    @Override
    public InterestItemViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = View.inflate(context, R.layout.item_interest_name, null);

        return new InterestItemViewHolder(view);
    }

    public void setItems(ArrayList<InterestItemBean> items) {
        // The stored reference is the caller's list, so getItems hands back that same object and
        // flag changes made through it reach the caller's beans.
        this.items = items;
        notifyDataSetChanged();
    }

    public interface OnInterestItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setTypeClickListener(OnInterestItemClickListener listener) {
        this.typeListener = listener;
    }

    public class InterestItemViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        FrameLayout layout;

        public InterestItemViewHolder(@NonNull View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.item_interest_name);
            layout = itemView.findViewById(R.id.item_interest_layout);
        }
    }
}

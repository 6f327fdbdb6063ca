/*
 * Shows interest groups, each with a title and a nested grid of tag chips drawn by a fresh
 * InterestItemAdapter built at every bind. Chip taps come back through that child adapter to a
 * handler. The handler toggles the bean's selected flag, keeps selectedItems (read through
 * getSelectInterests) in step, and notifies the outer OnTypeItemClickListener with the group
 * position. selectedType and selectedPosition are shared by all groups and remember the group and
 * chip of the last pick. Each nested RecyclerView's tag stores the last chip picked in that group.
 */
package app.home.sections;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valritix.mediacorelib.R;
import com.valritix.mediacorelib.bean.InterestItemBean;
import com.valritix.mediacorelib.bean.InterestTypeBean;

import java.util.ArrayList;

public class InterestTypeAdapter extends RecyclerView.Adapter<InterestTypeAdapter.InterestTypeViewHolder> {

    ArrayList<InterestTypeBean> types = new ArrayList<>();

    Context context;

    private OnTypeItemClickListener listener;

    ArrayList<InterestItemBean> selectedItems = new ArrayList<>();

    /**
     * A value of -1 means no chip or group is remembered yet.
     */
    int selectedPosition = -1;
    int selectedType = -1;

    public ArrayList<InterestItemBean> getSelectInterests() {
        return selectedItems;
    }

    public InterestTypeAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void onBindViewHolder(@NonNull InterestTypeViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        final InterestTypeBean bean = types.get(position);
        holder.title.setText(bean.getInterestTag());
        GridLayoutManager gridLayoutManager;
        // A new child adapter and grid manager are built on every bind. A recycled row therefore
        // drops its old chip adapter and redraws the chips from the current bean.
        final InterestItemAdapter adapter = new InterestItemAdapter(context);
        int size = 5;
        gridLayoutManager = new GridLayoutManager(context, size);

        // Column counts depend on group position: 5, 4, 10 and 7 for the first four groups. Any
        // later group keeps the default of 5 set above, so a group at position 4 gets a 5-column
        // grid.
        if (position == 0) {
            size = 5;
            gridLayoutManager = new GridLayoutManager(context, size);
        } else if (position == 1) {
            size = 4;
            gridLayoutManager = new GridLayoutManager(context, size);

        } else if (position == 2) {
            size = 10;
            gridLayoutManager = new GridLayoutManager(context, size);
        } else if (position == 3) {
            size = 7;
            gridLayoutManager = new GridLayoutManager(context, size);
        }

        // The child adapter holds the bean's own item list. Flags set through adapter.getItems()
        // therefore change the beans inside types and survive later rebinds.
        adapter.setItems(bean.getInterestItems());

        holder.recyclerView.setLayoutManager(gridLayoutManager);
        holder.recyclerView.setAdapter(adapter);

        adapter.setTypeClickListener(new InterestItemAdapter.OnInterestItemClickListener() {
            @Override
            public void onItemClick(View view, int itemPosition) {
                // A second tap on the item last selected in the same group deselects it, forgets it
                // as the last pick (so a further tap selects it again) and reports the change.
                if (selectedType == position && selectedPosition == itemPosition) { //同一type点击同一item，取消选中
                    InterestItemBean itemBean = adapter.getItems().get(selectedPosition);
                    itemBean.setSelected(false);
                    adapter.notifyItemChanged(selectedPosition);
                    if (selectedItems.contains(itemBean)) {
                        selectedItems.remove(itemBean);
                    }
                    selectedPosition = -1;
                    listener.onItemClick(holder.recyclerView, position);
                    return;
                } else if (selectedType != position && selectedPosition >= itemPosition) {
                    selectedPosition = -1;
                }

                Object tag = holder.recyclerView.getTag();

                // When the row's tag is set, it holds this group's last picked chip index and
                // replaces the shared value.
                if (tag != null) {
                    selectedPosition = (Integer) tag;
                }

                int prePosition = selectedPosition;
                InterestItemBean itemBean = adapter.getItems().get(itemPosition);
                // Picking a chip never clears another one, so several chips across one or more
                // groups can be selected at once. The contains check keeps duplicates out of
                // selectedItems.
                itemBean.setSelected(true);
                adapter.notifyItemChanged(itemPosition);

                if (!selectedItems.contains(itemBean)) {
                    selectedItems.add(itemBean);
                }

                // Both the shared fields and the row tag record the pick. That is why a second tap
                // on the same chip in the same group reaches the deselect branch above.
                selectedType = position;
                selectedPosition = itemPosition;
                holder.recyclerView.setTag(itemPosition);

                listener.onItemClick(holder.recyclerView, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return types.size() > 0 ? types.size() : 0;
    }

    @NonNull
    @Override
    public InterestTypeViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = View.inflate(context, R.layout.item_interest, null);

        return new InterestTypeViewHolder(view);
    }

    public void setTypes(ArrayList<InterestTypeBean> types) {
        this.types = types;
        notifyDataSetChanged();
    }

    public void setOnTypeItemClickListener(OnTypeItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnTypeItemClickListener {
        void onItemClick(View view, int position);
    }

    public class InterestTypeViewHolder extends RecyclerView.ViewHolder {

        TextView title;
        HorizontalScrollView scrollView;
        RecyclerView recyclerView;


        public InterestTypeViewHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.item_interest_title);
            scrollView = itemView.findViewById(R.id.item_interest_scroll);
            recyclerView = itemView.findViewById(R.id.item_interest_recyclerView);
        }
    }
}

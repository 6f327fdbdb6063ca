/*
 * Renders a plain list of category names as text rows, one row per string, with no click handling.
 * setData swaps in the caller's list and redraws every row. The list passed must not be null,
 * because getItemCount reads its size.
 */
package app.home.sections;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valritix.mediacorelib.R;

import java.util.ArrayList;
import java.util.List;

public class MediaCategoryAdapter extends RecyclerView.Adapter<MediaCategoryAdapter.CategoryViewHolder> {

    Context context;
    List<String> categories = new ArrayList<>();


    public MediaCategoryAdapter(Context context) {
        this.context = context;
    }


    @Override
    public void onBindViewHolder(@NonNull CategoryViewHolder categoryViewHolder, @SuppressLint("RecyclerView") int i) {
        String category = categories.get(i);
        // Text is the only state bound here, so a recycled row needs nothing reset.
        categoryViewHolder.categoryName.setText(category);

    }

    @NonNull
    @Override
    public CategoryViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflating without a parent means the root layout params in the item XML are not applied
        // inside the RecyclerView.
        View view = View.inflate(context, R.layout.item_media_cat, null);
        return new CategoryViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return categories.size() > 0 ? categories.size() : 0;
    }

    public void setData(List<String> categories) {
        this.categories = categories;
        notifyDataSetChanged();
    }


    public class CategoryViewHolder extends RecyclerView.ViewHolder {

        TextView categoryName;


        public CategoryViewHolder(@NonNull View itemView) {
            super(itemView);
            categoryName = itemView.findViewById(R.id.item_media_cat_name);


        }
    }
}

/*
 * Shows weather living-index tips, each with its category text and an icon chosen by the index's
 * type string. setItems replaces the list and refreshes all rows. onBindViewHolder maps types 1,
 * 2, 3, 6, 7, 8, 9 and 12 to bundled drawables through ImageLoader.
 */
package app.home.sections;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valritix.mediacorelib.R;
import com.valritix.mediacorelib.bean.WeatherLivingIndexBean;

import util.ImageLoader;

import java.util.ArrayList;

public class WeatherIndexAdapter extends RecyclerView.Adapter<WeatherIndexAdapter.IndexHolder> {
    ArrayList<WeatherLivingIndexBean> items = new ArrayList<>();
    Context context;

    public WeatherIndexAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void onBindViewHolder(WeatherIndexAdapter.IndexHolder holder, @SuppressLint("RecyclerView") int position) {
        WeatherLivingIndexBean weatherLivingIndexBean = items.get(position);
        holder.category.setText(weatherLivingIndexBean.getCategory());
        // Compares strings, so type must be the exact decimal text; a null type throws
        // NullPointerException, and any type without a case, such as 4, loads no image in this
        // bind.
        switch (weatherLivingIndexBean.getType()) {
            case "1":
                ImageLoader.instance.load(holder.icon, R.drawable.icon_weather_running,4,0);
                break;
            case "2":
                ImageLoader.instance.load(holder.icon, R.drawable.icon_weather_car,4,0);
                break;
            case "3":
                ImageLoader.instance.load(holder.icon, R.drawable.icon_weather_skin,4,0);
                break;
            case "6":
                ImageLoader.instance.load(holder.icon, R.drawable.icon_weather_eight,4,0);
                break;
            case "7":
                ImageLoader.instance.load(holder.icon, R.drawable.icon_weather_seven,4,0);
                break;
            case "8":
                ImageLoader.instance.load(holder.icon, R.drawable.icon_weather_one,4,0);
                break;
            case "9":
                ImageLoader.instance.load(holder.icon, R.drawable.icon_weather_six,4,0);
                break;
            case "12":
                ImageLoader.instance.load(holder.icon, R.drawable.icon_weather_brolly,4,0);
                break;
        }
    }

    @Override
    public WeatherIndexAdapter.IndexHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null parent, so the row gets no layout params from the RecyclerView at
        // inflation.
        View itemView = View.inflate(context, R.layout.item_weather_living_index, null);
        return new WeatherIndexAdapter.IndexHolder(itemView);
    }

    /**
     * Keeps the caller's list itself and redraws every row.
     */
    public void setItems(ArrayList<WeatherLivingIndexBean> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Returns 0 for an empty list, otherwise its size.
        if (items.size() > 0) {
            return items.size();
        }
        return 0;
    }

    /**
     * Looks up the icon and text views once per holder, ready for onBindViewHolder to fill.
     */
    public class IndexHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView category;

        public IndexHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.weather_tip_icon);
            category = itemView.findViewById(R.id.weather_tip_cont);
        }
    }
}

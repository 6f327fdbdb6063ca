/*
 * Shows an hourly weather forecast as rows of time, temperature, wind scale and icon. setItems
 * swaps in a new list and refreshes all rows. onBindViewHolder formats each WeatherHourBean,
 * parsing its forecast time and loading an icon from the app's weather assets.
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
import com.valritix.mediacorelib.bean.WeatherHourBean;

import util.ImageLoader;

import java.time.LocalTime;
import java.time.ZonedDateTime;
import java.util.ArrayList;

public class WeatherHourAdapter extends RecyclerView.Adapter<WeatherHourAdapter.HourHolder> {
    ArrayList<WeatherHourBean> items = new ArrayList<>();
    Context context;

    public WeatherHourAdapter(Context context) {
        this.context = context;
    }

    /**
     * Returns the live list, not a copy, so changes to it appear only after a notify call.
     */
    public ArrayList<WeatherHourBean> getItems() {
        return items;
    }

    @Override
    public void onBindViewHolder(WeatherHourAdapter.HourHolder holder, @SuppressLint("RecyclerView") int position) {
        WeatherHourBean weatherHourBean = items.get(position);
        // Temperature gets a degree sign and wind scale a unit suffix, both appended to the raw
        // text.
        holder.degree.setText(weatherHourBean.getTemp() + "°");
        holder.wind.setText(weatherHourBean.getWindScale() + "级");
        // Needs an ISO-8601 date-time with offset, such as one ending T09:05+08:00; text without
        // an offset throws DateTimeParseException. Hour and minute are read in that offset, not
        // the device's zone.
        ZonedDateTime zonedDateTime = ZonedDateTime.parse(weatherHourBean.getFxTime());
        LocalTime of = zonedDateTime.toLocalTime();
        String timeStr = of.getHour()+"";
        String minuteStr = of.getMinute() + "";
        // Pads each part to two digits: 9 hours and 5 minutes give 09:05.
        if (of.getHour() < 10){
            timeStr = "0" + of.getHour();
        }
        if (of.getMinute() < 10) {
            minuteStr = "0" + of.getMinute();
        }
        holder.time.setText(timeStr + ":" + minuteStr);
        // The icon code names an asset file weather/<code>.png; code 151 is shown with 101.png
        // instead.
        String icon = "file:///android_asset/weather/" + weatherHourBean.getIcon() + ".png";
        if (weatherHourBean.getIcon().equals("151")){
            icon = "file:///android_asset/weather/101.png";
        }
        ImageLoader.instance.load(holder.icon,icon,4,0);
    }

    @Override
    public WeatherHourAdapter.HourHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = View.inflate(context, R.layout.item_weather_hour, null);
        return new WeatherHourAdapter.HourHolder(itemView);
    }

    @Override
    public int getItemCount() {
        if (items.size() > 0) {
            return items.size();
        }
        return 0;
    }

    /**
     * Keeps the caller's list itself and rebinds every row.
     */
    public void setItems(ArrayList<WeatherHourBean> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public class HourHolder extends RecyclerView.ViewHolder {
        TextView degree, wind, time;
        ImageView icon;

        public HourHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.weather_hour_icon);
            degree = itemView.findViewById(R.id.weather_hour_degree);
            wind = itemView.findViewById(R.id.weather_hour_wind);
            time = itemView.findViewById(R.id.weather_hour_time);
        }
    }
}

/*
 * Lists projection devices by friendlyName, each row with a start view. A tap on that view reports
 * the row's position to the OnDeviceClickListener. setDevices swaps in the device list and rebinds
 * everything. getDevices hands back the same list, so a caller can turn the reported position into
 * a device.
 */
package app.home.sections;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valritix.mediacorelib.R;
import com.valritix.mediacorelib.bean.ProjectionScreenDeviceBean;

import java.util.ArrayList;

public class ProjectionScreenDeviceAdapter extends RecyclerView.Adapter<ProjectionScreenDeviceAdapter.DeviceViewHolder> {
    Context context;
    /**
     * Starts empty and must not be set to null, since getItemCount reads its size.
     */
    ArrayList<ProjectionScreenDeviceBean> devices = new ArrayList<>();
    
    private OnDeviceClickListener clickListener;
    
    public ProjectionScreenDeviceAdapter(Context context){
        this.context = context;
    }

    public ArrayList<ProjectionScreenDeviceBean> getDevices() {
        return devices;
    }

    @Override
    public void onBindViewHolder(DeviceViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        
        final ProjectionScreenDeviceBean device = devices.get(position);
        holder.name.setText(device.friendlyName);
        holder.start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is the one captured when this row was bound. It matches an index
                // into getDevices only while that list is unchanged since the bind. The listener
                // must be set before the first tap.
                clickListener.onDeviceClick(holder.start,position);
            }
        });
    }
    
    @Override
    public int getItemCount() {
        // Gives the list size, so an empty device list shows no rows.
        return devices.size()>0 ? devices.size() : 0;
    }
    
    @Override
    public DeviceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        @SuppressLint("ResourceType") View view = View.inflate(context, R.layout.item_media_projection_screen_device, null);
        return new DeviceViewHolder(view);
    }

    public class DeviceViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        TextView start;


        public DeviceViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.projection_screen_device_name);
            start = itemView.findViewById(R.id.projection_screen_device_start);
            
        }
    }
    
    /**
     * Stores the caller's list itself, so getDevices returns the same object, and rebinds all rows
     * so captured positions are refreshed.
     */
    public void setDevices(ArrayList<ProjectionScreenDeviceBean> devices){
        this.devices = devices;
        notifyDataSetChanged();
    }

    public void setClickListener(OnDeviceClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface OnDeviceClickListener{
        void onDeviceClick(View view,int position);
    }
    
}

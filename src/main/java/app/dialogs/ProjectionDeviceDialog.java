/*
 * Lets the user pick a screen-projection device from a list that can be refreshed from outside.
 * showWithListener stores the context and callback, wires the close, background and retry actions,
 * and shows the dialog. setScreenDevices then switches between a searching, an empty and a list
 * state. The list adapter is built with the stored context, so showWithListener is expected to run
 * before the first non-empty device list arrives.
 */
package app.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valritix.mediacorelib.R;
import com.valritix.mediacorelib.bean.ProjectionScreenDeviceBean;

import java.util.ArrayList;

import app.base.BaseDialog;
import app.home.sections.ProjectionScreenDeviceAdapter;
import json.JsonHelper;

public class ProjectionDeviceDialog extends BaseDialog {

    private View rootView;
    private LinearLayout noneLayout;
    private LinearLayout searchingLayout;
    private TextView restartView;
    private ProjectionScreenDeviceAdapter adapter;
    private RelativeLayout listParentLayout;
    /**
     * Set only in showWithListener and used to build the adapter and layout manager.
     */
    private Context context;
    private DeviceSelectListener listener;
    private RecyclerView recyclerView;
    private ConstraintLayout contentLayout;

    public ProjectionDeviceDialog(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId(Bundle savedInstanceState) {
        return R.layout.dialog_pop_projection_screen_device;
    }

    @Override
    protected void initView(Bundle savedInstanceState, View parentView) {
        rootView = findViewById(R.id.projection_screen_device_view);
        searchingLayout = findViewById(R.id.projection_screen_device_searching_layout);
        contentLayout = findViewById(R.id.projection_screen_device_cont_layout);
        noneLayout = findViewById(R.id.projection_screen_device_none);
        restartView = findViewById(R.id.projection_screen_device_restart);
        listParentLayout = findViewById(R.id.projection_screen_device_list_parent_layout);
        recyclerView = findViewById(R.id.projection_screen_device_recyclerView);
    }

    /**
     * Logs the list as JSON, then applies it 20 ms later on the searching view's message queue. A
     * null list means the search is still running and shows the searching state; an empty list
     * shows the no-device state; any other list replaces the adapter and shows the rows.
     */
    public void setScreenDevices(ArrayList<ProjectionScreenDeviceBean> devices){
        Log.i("PSMSDK：", "DDD::setScreenDevices::" + JsonHelper.JsonCodec.toJson(devices));
        searchingLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (devices == null) {
                    searchingLayout.setVisibility(View.VISIBLE);
                    noneLayout.setVisibility(View.GONE);
                    listParentLayout.setVisibility(View.GONE);
                }else {
                    if (devices.size() <= 0) {
                        searchingLayout.setVisibility(View.GONE);
                        noneLayout.setVisibility(View.VISIBLE);
                        listParentLayout.setVisibility(View.GONE);
                    }else {
                        searchingLayout.setVisibility(View.GONE);
                        noneLayout.setVisibility(View.GONE);
                        listParentLayout.setVisibility(View.VISIBLE);
                        // A new adapter is created on each non-empty update, so the click handler
                        // always reads from the current device list.
                        adapter = new ProjectionScreenDeviceAdapter(context);

                        LinearLayoutManager manager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);

                        adapter.setDevices(devices);
                        recyclerView.setLayoutManager(manager);
                        recyclerView.setAdapter(adapter);

                        adapter.setClickListener(new ProjectionScreenDeviceAdapter.OnDeviceClickListener() {
                            @Override
                            public void onDeviceClick(View view, int position) {
                                // Device taps do nothing until a listener is set. When one is set,
                                // the dialog closes first and then the chosen device and its row
                                // index are reported.
                                if (listener != null){
                                    dismiss();
                                    listener.onDeviceSelected(adapter.getDevices().get(position), position);
                                }
                            }
                        });
                    }
                }
            }
        }, 20);
    }

    public void showWithListener(Context context, DeviceSelectListener listener){
        this.context = context;
        this.listener = listener;

        // With a null listener, Android still marks the view clickable, so taps inside the content
        // area are consumed and do not reach rootView's dismiss handler.
        contentLayout.setOnClickListener(null);

        restartView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onRestart();
            }
        });
        // Tapping outside the content reports a null device with position -1 to mean no choice,
        // then closes.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onDeviceSelected(null, -1);
                dismiss();
            }
        });
        // Any exception from show() is caught and dropped, so this call returns normally even if
        // the window cannot be shown.
        try {
            show();
        }catch (Exception e){
        }
    }

    /**
     * Receives either the chosen device and its row, or null and -1 when the dialog is closed
     * without a choice. onRestart is called from the retry view.
     */
    public interface DeviceSelectListener {
        void onDeviceSelected(ProjectionScreenDeviceBean device, int position);

        void onRestart();
    }
}

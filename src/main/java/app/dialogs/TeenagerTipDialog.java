/*
 * Offers three answers to a teenager-mode prompt: skip it permanently, skip it for now, or open
 * TeenagerSetActivity. Each button clears the ad container and dismisses the dialog. The skip
 * buttons record the choice in CommonInfo. setupActions only wires the buttons, so the caller
 * shows the dialog.
 */
package app.dialogs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.valritix.mediacorelib.R;
import com.valritix.mediacorelib.common.CommonInfo;
import com.valritix.mediacorelib.ui.activitys.TeenagerSetActivity;

import app.base.BaseDialog;

public class TeenagerTipDialog extends BaseDialog {

    private TextView setView;
    private TextView skipTodayView;
    private TextView skipForeverView;
    private FrameLayout adContainer;

    public TeenagerTipDialog(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId(Bundle savedInstanceState) {
        return R.layout.dialog_teenager_tip;
    }

    @Override
    protected void initView(Bundle savedInstanceState, View parentView) {
        adContainer = findViewById(R.id.other_common_ad);
        setView = findViewById(R.id.teenager_tip_set);
        skipForeverView = findViewById(R.id.teenager_tip_skip_forever);
        skipTodayView = findViewById(R.id.teenager_tip_skip_today);
    }

    /**
     * activity is used only to start the settings screen; the Intent itself is built from the
     * dialog's context.
     */
    public void setupActions(Activity activity){

        adContainer.postDelayed(new Runnable() {
            @Override
            public void run() {
            }
        }, 10);

        skipForeverView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonInfo.INSTANCE.saveTeenagerModelPopSkipForever(true);
                adContainer.removeAllViews();
                dismiss();
            }
        });
        skipTodayView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Records the current time in epoch milliseconds rather than a flag.
                CommonInfo.INSTANCE.saveTeenagerModelSkipTime(System.currentTimeMillis());
                adContainer.removeAllViews();
                dismiss();
            }
        });
        setView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adContainer.removeAllViews();
                dismiss();

                // The dialog is dismissed before the settings activity is launched.
                Intent intent = new Intent(context, TeenagerSetActivity.class);
                activity.startActivity(intent);
            }
        });
    }
}

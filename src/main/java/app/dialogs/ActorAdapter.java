package app.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.valritix.mediacorelib.R;

import app.base.BaseDialog;

/**
 * One-button dialog: a title, a message and a button that dismisses the dialog and then reports
 * to the listener.
 */
public class ActorAdapter extends BaseDialog {

    private TextView titleView;
    private TextView contentView;
    private TextView buttonView;

    public ActorAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId(Bundle savedInstanceState) {
        return R.layout.dialog_actor;
    }

    @Override
    protected void initView(Bundle savedInstanceState, View parentView) {
        titleView = findViewById(R.id.actor_title);
        contentView = findViewById(R.id.actor_content);
        buttonView = findViewById(R.id.actor_button);
    }

    public void setupContent(Context context, String title, String content, String buttonText, ConfirmDialogListener listener) {
        titleView.setText(title);
        contentView.setText(content);
        buttonView.setText(buttonText);
        buttonView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                listener.onConfirm();
            }
        });
    }

    public interface ConfirmDialogListener {
        void onConfirm();
    }
}

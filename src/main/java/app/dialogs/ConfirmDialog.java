package app.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.valritix.mediacorelib.R;

import app.base.BaseDialog;

/**
 * Two-button dialog: a title, a message, a confirm and a cancel button. Either button dismisses
 * the dialog and then reports to the callback.
 */
public class ConfirmDialog extends BaseDialog {

    private TextView titleView;
    private TextView contentView;
    private TextView confirmView;
    private TextView cancelView;

    public ConfirmDialog(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId(Bundle savedInstanceState) {
        return R.layout.dialog_confirm;
    }

    @Override
    protected void initView(Bundle savedInstanceState, View parentView) {
        titleView = findViewById(R.id.confirm_title);
        contentView = findViewById(R.id.confirm_content);
        confirmView = findViewById(R.id.confirm_ok);
        cancelView = findViewById(R.id.confirm_cancel);
    }

    public void setupContent(Context context, String title, String content, String confirmText, String cancelText, ConfirmCallback callback) {
        titleView.setText(title);
        contentView.setText(content);
        confirmView.setText(confirmText);
        cancelView.setText(cancelText);
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                callback.onConfirm();
            }
        });
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                callback.onCancel();
            }
        });
    }

    public interface ConfirmCallback {
        void onConfirm();

        void onCancel();
    }
}

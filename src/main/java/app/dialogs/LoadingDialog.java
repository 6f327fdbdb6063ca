package app.dialogs;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.valritix.mediacorelib.R;

import app.base.BaseDialog;

/**
 * Privacy-consent dialog shown at startup: the policy text with agree and decline. Either choice
 * dismisses the dialog and then reports to the PolicyListener.
 */
public class LoadingDialog extends BaseDialog {

    private TextView agreeView;
    private TextView declineView;

    public LoadingDialog(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId(Bundle savedInstanceState) {
        return R.layout.dialog_policy;
    }

    @Override
    protected void initView(Bundle savedInstanceState, View parentView) {
        agreeView = findViewById(R.id.policy_agree);
        declineView = findViewById(R.id.policy_decline);
    }

    /**
     * The dialog can only be left through agree or decline.
     */
    public void setPolicyListener(Activity activity, PolicyListener listener) {
        setOwnerActivity(activity);
        setCancelable(false);
        agreeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                listener.onAgree();
            }
        });
        declineView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                listener.close();
            }
        });
    }

    public interface PolicyListener {
        void onAgree();

        void close();
    }
}

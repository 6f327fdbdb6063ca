package app.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.valritix.mediacorelib.R;
import com.valritix.mediacorelib.bean.AppInfoBean;
import com.valritix.mediacorelib.common.CommonInfo;

import app.base.BaseDialog;

/**
 * The startup notice from the init reply (appPopup): its title, content and button text. The
 * button dismisses the dialog.
 */
public class PopupDialog extends BaseDialog {

    private TextView titleView;
    private TextView contentView;
    private TextView buttonView;

    public PopupDialog(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId(Bundle savedInstanceState) {
        return R.layout.dialog_popup;
    }

    @Override
    protected void initView(Bundle savedInstanceState, View parentView) {
        titleView = findViewById(R.id.popup_title);
        contentView = findViewById(R.id.popup_content);
        buttonView = findViewById(R.id.popup_button);
    }

    public void showPopup() {
        AppInfoBean.AppInfoPopupBean popup = CommonInfo.INSTANCE.getAppInfo().getAppPopup();
        titleView.setText(popup.getTitle());
        contentView.setText(popup.getContent());
        buttonView.setText(popup.getButton_text());
        buttonView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        show();
    }
}

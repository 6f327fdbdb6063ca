/*
 * Shows a title and a message in a simple tip dialog. Callers set both texts through
 * setTitleAndContent, which uses the views bound in initView, so those views must be bound before
 * the text is set.
 */
package app.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.valritix.mediacorelib.R;

import app.base.BaseDialog;

public class TipDialog extends BaseDialog {

    private TextView titleView;
    private TextView messageView;

    public TipDialog(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId(Bundle savedInstanceState) {
        return R.layout.dialog_qx_tip;
    }

    @Override
    protected void initView(Bundle savedInstanceState, View parentView) {
        messageView = findViewById(R.id.text);
        titleView = findViewById(R.id.textTitle);
    }

    /**
     * Both arguments go straight into the text views, replacing any earlier text.
     */
    public void setTitleAndContent(String title, String content){
        messageView.setText(content);
        titleView.setText(title);
    }
}

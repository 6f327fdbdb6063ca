/*
 * Asks for a 4-character teenager-mode password, using the mode state in CommonInfo. When the mode
 * is off, a valid entry is saved as the new password. When it is on, the entry must match the
 * stored one. In both cases a valid entry clears the ad container and notifies the listener, but
 * the dialog is not dismissed here.
 */
package app.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valritix.mediacorelib.R;
import com.valritix.mediacorelib.common.CommonInfo;

import app.base.BaseDialog;

public class TeenagerPasswordDialog extends BaseDialog {

    private FrameLayout adContainer;
    private EditText passwordInput;
    private TextView confirmView;
    private TextView tipView;

    public TeenagerPasswordDialog(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId(Bundle savedInstanceState) {
        return R.layout.dialog_teenager_password;
    }

    /**
     * Backdrop view; tapping it dismisses the dialog without calling the listener.
     */
    private View background;


    @Override
    protected void initView(Bundle savedInstanceState, View parentView) {
        adContainer = findViewById(R.id.other_common_ad);
        passwordInput = findViewById(R.id.teenager_pwd_set);
        confirmView = findViewById(R.id.teenager_pwd_confirm);
        tipView = findViewById(R.id.teenager_pwd_tip);
        background = findViewById(R.id.teenager_password_bg);
    }

    public void showSetPassword(PasswordSetListener listener){

        // The turn-off prompt appears only when the mode is on and a password is stored; every
        // other state shows the turn-on prompt.
        if (CommonInfo.INSTANCE.getTeenagerModelOpen() && !CommonInfo.INSTANCE.getTeenagerModelPWD().isEmpty()){
            tipView.setText("输入4位数密码后将关闭少年模式");
        }else {
            tipView.setText("输入4位数密码后将开启少年模式");
        }

        background.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String pwd = passwordInput.getText().toString();

                // Checks run in order: empty, then length other than 4, then a mismatch while the
                // mode is on. Each failure shows a toast and returns before anything is saved.
                if (pwd.isEmpty()){
                    Toast.makeText(context, "请输入青少年模式密码", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (pwd.length() != 4){
                    Toast.makeText(context, "密码不是4位数", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (CommonInfo.INSTANCE.getTeenagerModelOpen() && !CommonInfo.INSTANCE.getTeenagerModelPWD().equals(pwd)){
                    Toast.makeText(context, "密码错误", Toast.LENGTH_SHORT).show();
                    return;
                }

                // A password is stored only while the mode is off. Turning it off leaves the
                // stored value untouched, and any change to the mode flag is left to the listener.
                if (!CommonInfo.INSTANCE.getTeenagerModelOpen()){
                    CommonInfo.INSTANCE.saveTeenagerModelPWD(pwd);
                }

                adContainer.removeAllViews();
                listener.onPasswordSet();
            }
        });

        show();
    }

    public interface PasswordSetListener {
        void onPasswordSet();
    }
}

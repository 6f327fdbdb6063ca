package app.base;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

/**
 * Dialog whose content is the layout from getLayoutId. The constructor inflates it and runs
 * initView at once, so callers can fill the views before show().
 */
public abstract class BaseDialog extends Dialog {

    protected Context context;

    public BaseDialog(Context context) {
        super(context);
        this.context = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View parentView = LayoutInflater.from(context).inflate(getLayoutId(null), null);
        setContentView(parentView);
        initView(null, parentView);
    }

    protected abstract int getLayoutId(Bundle savedInstanceState);

    protected abstract void initView(Bundle savedInstanceState, View parentView);
}

/*
 * Hosts one of three fragments in a shared container, chosen by the integer extra "fragmentType":
 * 1 is network check, 2 is weather, 3 is settings. The title text is set to match the choice.
 * initView adds the chosen fragment in one transaction and wires the close button to finish the
 * activity, and the lifecycle overrides only call through to the superclass.
 */
package com.valritix.mediacorelib.ui.activitys;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentTransaction;

import com.valritix.mediacorelib.R;
import com.valritix.mediacorelib.base.base.YXBaseActivity;
import app.binding.FragmentCommentBinding;
import app.home.NetCheckFragment;
import app.home.SettingFragment;
import app.home.WeatherFragment;
import json.JsonHelper;

public class FragmentCommentActivity extends YXBaseActivity {
    protected FragmentCommentBinding binding;

    @Override
    public void initView(Bundle savedInstanceState) {
        binding = FragmentCommentBinding.inflate(getLayoutInflater());
        setContentView(binding.getRootView());
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        LinearLayout.LayoutParams Params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Sizes the status bar spacer view to the real status bar height so the title row sits
        // below it.
        Params.height = JsonHelper.JsonCodec.getStatusBarHeight(this);
        binding.statusBar.setLayoutParams(Params);
        // If the extra is missing it reads as 0, and 0 matches no case. Then no fragment is added,
        // the title keeps its layout text, and the empty transaction is still committed.
        int fragmentType = getIntent().getIntExtra("fragmentType", 0);
        FragmentTransaction   transaction = getSupportFragmentManager().beginTransaction();

        switch (fragmentType) {
            case 1:
                transaction.add(R.id.comment_cont, new NetCheckFragment());

                binding.title.setText("网络检测");
                break;
            case 2:
                transaction.add(R.id.comment_cont, new WeatherFragment());
                binding.title.setText("天气预报");
                break;

            case 3:
                transaction.add(R.id.comment_cont, new SettingFragment());
                binding.title.setText("设置");
                break;
        }

        // commit schedules the add on the main thread rather than running it at once, so the
        // fragment is not yet attached when this line returns.
        transaction.commit();
        binding.closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentCommentActivity.this.finish();
            }
        });
    }

    @Override
    public void initData() {

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}

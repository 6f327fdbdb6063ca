/*
 * Builds an about screen that shows the app name and version in the title, an icon loaded from a
 * fixed URL, and a block of channel and device identifiers. That block is made visible by tapping
 * the title five times, and a long press copies it to the clipboard. The close button finishes the
 * activity, and another button opens the ICP filing site in an outside app. onResume and onPause
 * mark the start and end of analytics page tracking under the name "about".
 */
package com.valritix.mediacorelib.ui.activitys;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.tbruyelle.rxpermissions2.RxPermissions;
import com.umeng.analytics.MobclickAgent;
import com.valritix.mediacorelib.R;
import com.valritix.mediacorelib.base.base.YXBaseActivity;
import com.valritix.mediacorelib.common.CommonInfo;
import app.dialogs.ActorAdapter;
import binding.ActivityAboutBinding;
import app.media.parse.AppConfig;
import app.dialogs.EpisodeDialog;
import util.ImageLoader;
import json.JsonHelper;

/**
 * 关于页面
 */
public class AboutActivity extends YXBaseActivity {
    protected ActivityAboutBinding binding;
    EpisodeDialog episodeDialog;
    ActorAdapter actorDialog;
    RxPermissions permissionHelper;

    @Override
    public void initView(Bundle savedInstanceState) {
        binding = ActivityAboutBinding.inflate(getLayoutInflater());
        permissionHelper = new RxPermissions(this);
        actorDialog = new ActorAdapter(this);
        episodeDialog = new EpisodeDialog(this);
        setContentView(binding.getRoot());
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);


        String iconUrl = "https://www.media-app.example/aimages/records_icon.png";
        ImageLoader.instance.load(binding.icon, iconUrl, 360, 0);

        // The header is a full-width view whose height is set to the status bar's height, so the
        // content below it starts under the status bar.
        LinearLayout.LayoutParams Params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        Params.height = JsonHelper.JsonCodec.getStatusBarHeight(this);
        binding.header.setLayoutParams(Params);

        binding.title.setText(getString(R.string.app_name) + ":" + AppConfig.Companion.getAppVersion());
        CommonInfo sysInfo = CommonInfo.INSTANCE;
        // Each identifier line is added only when its value is non-empty, so a missing ID leaves
        // no empty label. The getters must not return null, because isEmpty is called on their
        // results.
        String uMkey = "";
        String uMId = sysInfo.getUMId();
        if (!uMId.isEmpty()) {
            uMkey = "友盟key:" + uMId + "\n";
        }
        String imeiKey = "";
        String IMEIId = sysInfo.getIMEIId();
        if (!IMEIId.isEmpty()) {
            imeiKey = "imeikey:" + IMEIId + "\n";
        }
        String androidIdKey = "";
        String androidId = sysInfo.getAndroidId();
        if (!androidId.isEmpty()) {
            androidIdKey = "androidId:" + androidId + "\n";
        }

        String oaidIdKey = "";
        String oaidId = sysInfo.getOaidId();
        if (!oaidId.isEmpty()) {
            oaidIdKey = "oaid:" + oaidId + "\n";
        }
        // The channel line is always included, even when the channel is empty, so the text is
        // never fully blank.
        String appChannelKey = "appChannel:" + AppConfig.Companion.getAppChannel()+"\n";
        // Lines join in a fixed order: channel, Umeng key, IMEI, Android ID, OAID. Each line ends
        // in a newline, so for example the channel plus OAID alone give two lines.
        String id_info = appChannelKey + uMkey + imeiKey + androidIdKey + oaidIdKey;
        binding.info.setText(id_info);

        binding.info.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                JsonHelper.JsonCodec.copyToClipboard(binding.info.getText().toString(), AboutActivity.this);
                Toast.makeText(AboutActivity.this, "复制成功", Toast.LENGTH_SHORT).show();
                // Returning false leaves the long press unconsumed, so other long-press handling
                // on the view can still run after the copy.
                return false;
            }
        });

        // 连续点击标题5次后显示设备信息
        binding.title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The count stops at 5, and the fifth tap shows the info and resets the count to
                // 0. Trace: taps 1 to 5 take the count 1, 2, 3, 4, 5, then it goes to 0 and the
                // info appears. Later taps only set it visible again, since nothing here hides it.
                if (tapCount < 5) {
                    tapCount++;
                }

                if (tapCount == 5) {
                    binding.info.setVisibility(View.VISIBLE);
                    tapCount=0;
                }
            }
        });

        binding.close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AboutActivity.this.finish();
            }
        });

        binding.beian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://beian.miit.gov.cn/"));
                AboutActivity.this.startActivity(intent);
            }
        });

    }

    @Override
    public void initData() {

    }


    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("about");
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("about");
    }

    /**
     * This tap counter is read and written only by the title click listener. It starts at 0 for
     * each new instance and is not saved in the instance state.
     */
    int tapCount=0;

}

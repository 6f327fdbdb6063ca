/*
 * Shows the page named by the "webUrl" extra in an embedded WebView with JavaScript and wide
 * viewport enabled. Link navigations whose URL starts with "https" are reloaded inside the view,
 * and every other scheme is handed to an outside app through a browsable ACTION_VIEW intent. The
 * close button finishes the activity. onResume and onPause mark analytics page start and end under
 * the name "webUrl".
 */
package com.valritix.mediacorelib.ui.activitys;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.tbruyelle.rxpermissions2.RxPermissions;
import com.umeng.analytics.MobclickAgent;
import com.valritix.mediacorelib.base.base.YXBaseActivity;
import app.dialogs.ActorAdapter;
import app.binding.ActivityWebBinding;
import app.dialogs.EpisodeDialog;
import json.JsonHelper;

public class WebActivity extends YXBaseActivity {
    protected ActivityWebBinding binding;
    EpisodeDialog episodeDialog;
    ActorAdapter actorDialog;
    RxPermissions permissionHelper;
    int tapCount = 0;

    @Override
    public void initView(Bundle savedInstanceState) {
        binding = ActivityWebBinding.inflate(getLayoutInflater());
        permissionHelper = new RxPermissions(this);
        actorDialog = new ActorAdapter(this);
        episodeDialog = new EpisodeDialog(this);
        setContentView(binding.getRoot());
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        LinearLayout.LayoutParams Params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        Params.height = JsonHelper.JsonCodec.getStatusBarHeight(this);
        binding.statusBar.setLayoutParams(Params);

        binding.closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebActivity.this.finish();
            }
        });

        // getStringExtra returns null when the extra is absent, and that null is passed straight
        // to loadUrl.
        String webUrl = getIntent().getStringExtra("webUrl");
        binding.webView.getSettings().setJavaScriptEnabled(true);
        binding.webView.getSettings().setUseWideViewPort(true);
        binding.webView.loadUrl(webUrl);
        binding.webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                String  scheme = request.getUrl().toString();
                if (scheme.startsWith("https")) {
                    view.loadUrl(scheme);
                    // Returning true stops the WebView from doing its own load, so the explicit
                    // loadUrl above is the only load of that URL.
                    return true;
                } else {
                    // 其他协议交给外部应用处理
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(scheme));
                        // CATEGORY_BROWSABLE limits matches to activities that accept links from a
                        // browser. Clearing the component and the selector leaves resolution to
                        // intent filters alone.
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        intent.setComponent(null);
                        intent.setSelector(null);
                        startActivity(intent);
                    } catch (Exception e) {
                    }
                    // Any failure to start an outside app, such as no app handling the scheme, is
                    // ignored. true is still returned, so the WebView never tries to load a
                    // non-https link itself.
                    return true;
                }
            }
        });
    }

    @Override
    public void initData() {

    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("webUrl");
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("webUrl");
    }
}

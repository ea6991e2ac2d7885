/*
 * Shows an ad app's policy page in a WebView when a URL is passed, or else its permission list as
 * scrolling text. Callers start it through show, which packs both values into the intent.
 */
package com.talvavia.ad.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 展示广告应用的隐私政策或权限：有地址时打开网页，否则列出权限
 */
public class PolicyOrPermissionActivity extends Activity {
    private static final String EXTRA_URL = "url";
    private static final String EXTRA_PERMISSIONS = "permissions";

    public static void show(Context context, String url, List<String> permissions) {
        Intent intent = new Intent(context, PolicyOrPermissionActivity.class);
        intent.putExtra(EXTRA_URL, url);
        if (permissions != null) {
            // Copied into an ArrayList because the intent extra takes that type.
            intent.putStringArrayListExtra(EXTRA_PERMISSIONS, new ArrayList<>(permissions));
        }
        // Starting an activity from a non-Activity context needs a new task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String url = getIntent().getStringExtra(EXTRA_URL);
        if (!TextUtils.isEmpty(url)) {
            WebView webView = new WebView(this);
            setContentView(webView);
            webView.loadUrl(url);
            // Returning here skips the permission view, so only the page is shown.
            return;
        }
        ArrayList<String> permissions = getIntent().getStringArrayListExtra(EXTRA_PERMISSIONS);
        TextView textView = new TextView(this);
        // Padding is in pixels.
        textView.setPadding(32, 32, 32, 32);
        // No permissions leaves the text empty; entries are joined one per line.
        if (permissions != null) {
            textView.setText(TextUtils.join("\n", permissions));
        }
        ScrollView scrollView = new ScrollView(this);
        scrollView.addView(textView);
        setContentView(scrollView);
    }
}

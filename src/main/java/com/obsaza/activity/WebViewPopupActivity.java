/*
 * Shows a page in a WebView under an optional toolbar title, choosing its content from intent
 * extras in a fixed order: an HTML string, then a raw resource id, then a URL. launch() sets only
 * the URL and title extras, so pages opened through it take the URL path.
 */
package com.obsaza.activity;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.FragmentActivity;

import com.obsaza.R;
import com.obsaza.di.ComponentModel;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class WebViewPopupActivity extends OSActivity {
    public static final int NONE = 0;

    public static void launch(FragmentActivity activity, String url, int titleId) {
        Intent intent = new Intent(activity, WebViewPopupActivity.class);
        intent.putExtra("com.obsaza.intent.extra.URL", url);
        intent.putExtra("com.obsaza.intent.extra.TITLE", titleId);
        intent.putExtra("absent_account", true);
        activity.startActivity(intent);
    }

    @Override
    protected void onInjectionComplete() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_view_popup);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        int titleId = getIntent().getIntExtra("com.obsaza.intent.extra.TITLE", NONE);
        // A title id of NONE (0), also the default when the extra is missing, keeps the action
        // bar's existing title.
        if (titleId != NONE) {
            getSupportActionBar().setTitle(titleId);
        }
        WebView webView = (WebView) findViewById(R.id.webview);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        if (getIntent().hasExtra("com.obsaza.intent.extra.CONTENT")) {
            String html = getIntent().getStringExtra("com.obsaza.intent.extra.CONTENT");
            // A null base URL and MIME type let WebView use its defaults, which for the MIME type
            // is text/html.
            webView.loadDataWithBaseURL(null, html, null, "utf-8", null);
        } else if (getIntent().hasExtra("com.obsaza.intent.extra.CONTENT_ID")) {
            InputStream stream = getResources().openRawResource(getIntent().getIntExtra("com.obsaza.intent.extra.CONTENT_ID", R.raw.colophon));
            BufferedReader reader = new BufferedReader(new InputStreamReader(stream));
            StringBuilder out = new StringBuilder();
            String line;
            try {
                // readLine() drops line terminators, so the lines are joined with no breaks
                // between them.
                while ((line = reader.readLine()) != null) {
                    out.append(line);
                }
            } catch (IOException e) {
                // On a read error the stack trace is printed and whatever was read so far is still
                // loaded.
                e.printStackTrace();
            } finally {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            String html = out.toString();
            webView.loadDataWithBaseURL(null, html, null, "utf-8", null);
        } else {
            webView.loadUrl(getIntent().getStringExtra("com.obsaza.intent.extra.URL"));
        }

    }

    @Override
    protected void onInjectComponent(ComponentModel component) {
        component.requireSessionProvisionComponent().injectOSActivity(this);
    }
}

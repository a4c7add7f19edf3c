/*
 * Displays the FAQ page from Urls in a WebView, with a progress bar that tracks the load. onCreate
 * binds the views and sends both the back control and the back key to moveBack. It enables
 * JavaScript, keeps followed links inside the WebView and attaches MyWebViewClient before calling
 * loadUrl. MyWebViewClient forwards each progress report to setValue, which writes it into
 * progressBarFaqWeb.
 */
package com.syreza.common.activity.application;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.syreza.R;
import com.syreza.common.constant.Urls;
import com.syreza.common.helper.HelperMethods;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class FAQWebActivity extends AppCompatActivity {
    private RelativeLayout moveBack;
    private WebView webViewFAQ = null;
    private ProgressBar progressBarFaqWeb = null;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets the Calligraphy library apply its configured fonts to
        // this activity's views.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_faqweb);

        moveBack = (RelativeLayout) findViewById(R.id.moveBack);
        webViewFAQ = (WebView) findViewById(R.id.webViewFAQ);
        progressBarFaqWeb = (ProgressBar) findViewById(R.id.progressBarFaqWeb);

        moveBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                moveBack();
            }
        });
        webViewFAQ.getSettings().setJavaScriptEnabled(true);
        // Links the page follows are loaded into this same WebView, so the user stays inside the
        // activity.
        webViewFAQ.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(final WebView view, WebResourceRequest request) {
                view.loadUrl(request.getUrl().toString());
                return false;
            }
        });


        webViewFAQ.setWebChromeClient(new MyWebViewClient());
        // loadUrl returns at once, and progress then arrives through MyWebViewClient while the
        // page loads.
        webViewFAQ.loadUrl(Urls.FAQ_URL_OF_LIVE_SERVER.getUrl());
    }

    class MyWebViewClient extends WebChromeClient {
        private MyWebViewClient() {}

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // WebView reports newProgress from 0 to 100, and the bar is updated before the
            // superclass call runs.
            setValue(newProgress);
            super.onProgressChanged(view, newProgress);
        }
    }

    // Set the progress value in ProgressBar.
    private void setValue(int progress) {
        this.progressBarFaqWeb.setProgress(progress);
    }

    @Override
    public void onBackPressed() {
        moveBack();
    }

    private void moveBack() {
        finish ();
        //close current activity
        HelperMethods.animateLeftToRight(FAQWebActivity.this);

    }
}

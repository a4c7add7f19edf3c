/*
 * Shows the about-us web page from Urls inside a WebView, with a progress bar that follows the
 * load. onCreate binds the views and sends both the back control and the back key to moveBack. It
 * then sets up the WebView with JavaScript, a link handler that keeps navigation inside the view
 * and a progress client, and only after that starts the load. MyWebChromeClient passes each
 * progress report to setValue, which writes it into progressBar1.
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

public class AboutUs extends AppCompatActivity{
    private RelativeLayout moveBack;
    private WebView webView_terms = null;
    private ProgressBar progressBar1 = null;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets the Calligraphy library apply its configured fonts to the
        // views this activity inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_about_us);

        moveBack = (RelativeLayout) findViewById(R.id.moveBack);
        webView_terms = (WebView) findViewById(R.id.webView_terms);
        progressBar1 = (ProgressBar) findViewById(R.id.progressBar1);

        moveBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                moveBack();
            }
        });

        webView_terms.getSettings().setJavaScriptEnabled(true);
        // Links the page follows are loaded into this same WebView, so the user stays inside the
        // activity.
        webView_terms.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(final WebView view, WebResourceRequest request) {
                view.loadUrl(request.getUrl().toString());
                return false;
            }
        });

        webView_terms.setWebChromeClient(new MyWebChromeClient ());
        // loadUrl returns at once, and progress then arrives through MyWebChromeClient while the
        // page loads.
        webView_terms.loadUrl(Urls.ABOUT_US_URL_OF_LIVE_SERVER.getUrl());
    }

    class MyWebChromeClient extends WebChromeClient {
        private MyWebChromeClient() {}

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged (view, newProgress);
            // WebView reports newProgress from 0 to 100, and it is forwarded here unchanged.
            setValue  (newProgress);


        }
    }

    // Set the progress value in ProgressBar.
    private void setValue(int progress) {
        this.progressBar1.setProgress (progress);
    }

    @Override
    public void onBackPressed() {
        moveBack();
    }

    private void moveBack() {
        finish ();
        //close current activity
        HelperMethods.animateLeftToRight(AboutUs.this);

    }
}

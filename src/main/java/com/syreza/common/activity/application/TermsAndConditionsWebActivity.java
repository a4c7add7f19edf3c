/*
 * Shows the terms and conditions page from Urls in a WebView, with a progress bar that follows the
 * load. onCreate binds the views and sends both the back control and the back key to moveBack. It
 * caps the bar at 100, attaches MyWebViewClient and enables JavaScript, then starts the load.
 * MyWebViewClient forwards each progress report to the public setValue, which writes it into
 * progressBarTermsWeb.
 */
package com.syreza.common.activity.application;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.syreza.R;
import com.syreza.common.constant.Urls;
import com.syreza.common.helper.HelperMethods;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class TermsAndConditionsWebActivity extends AppCompatActivity {
    private RelativeLayout moveBack;
    private WebView webViewTerms = null;
    private ProgressBar progressBarTermsWeb = null;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets the Calligraphy library apply its configured fonts to
        // this activity's views.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_terms);

        moveBack = (RelativeLayout) findViewById(R.id.moveBack);
        webViewTerms = (WebView) findViewById(R.id.webViewTerms);
        progressBarTermsWeb = (ProgressBar) findViewById(R.id.progressBarTermsWeb);
        moveBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                moveBack();
            }
        });

        // WebView reports progress from 0 to 100, so a maximum of 100 makes a finished load fill
        // the bar exactly.
        progressBarTermsWeb.setMax(100);
        webViewTerms.setWebChromeClient(new MyWebViewClient());
        webViewTerms.getSettings().setJavaScriptEnabled(true);
        webViewTerms.loadUrl(Urls.TERMS_AND_CONDITION_OF_LIVE_SERVER.getUrl());
        // Progress callbacks cannot run on this thread until onCreate returns, so the bar starts
        // at 0 and then tracks the load.
        progressBarTermsWeb.setProgress(0);
    }
    class MyWebViewClient extends WebChromeClient {
        private MyWebViewClient() {}

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            setValue(newProgress);
            super.onProgressChanged(view, newProgress);
        }
    }

    public void setValue(int progress) {
        this.progressBarTermsWeb.setProgress(progress);
    }

    @Override
    public void onBackPressed() {
        moveBack();
    }

    private void moveBack() {
        finish ();
        //close current activity
        HelperMethods.animateLeftToRight(TermsAndConditionsWebActivity.this);

    }
}

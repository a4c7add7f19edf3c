/*
 * Shows a property picture full screen from the URL in the "property_image" extra. onCreate reads
 * the extra before initView loads the image, and tapping the close view or pressing back finishes
 * with a left-to-right exit animation.
 */
package com.syreza.common.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.syreza.R;
import com.syreza.common.helper.HelperMethods;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

public class ViewPropertyActivity extends Activity implements View.OnClickListener {
    private RelativeLayout iv_menu_cross_btn;
    private ImageView iv_package;
    private String property_image = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, since window features cannot be requested after content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_common_view_property);
        Intent intent = getIntent();
        if (intent.hasExtra("property_image")) {
            property_image = intent.getStringExtra("property_image");
        }
        initView();
    }

    private void initView() {
        iv_menu_cross_btn = (RelativeLayout) findViewById(R.id.iv_menu_cross_btn);
        iv_menu_cross_btn.setOnClickListener(this);
        iv_package = (ImageView) findViewById(R.id.iv_package);
        // Skips loading when the URL is empty or the literal text "null", leaving the image the
        // layout defines.
        if (property_image != null && !property_image.equalsIgnoreCase("") && !property_image.equalsIgnoreCase("null") && !property_image.isEmpty()) {
            Glide.with(this)
                    .load(property_image)
                    .apply(new RequestOptions()
                            .placeholder(R.mipmap.default_property))
                    .into(iv_package);
        }
    }

    @Override
    public void onClick(View v) {
        // The close view is the only one registered with this listener, so any click closes the
        // screen.
        finish();
        HelperMethods.animateLeftToRight(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super.onBackPressed already finishes; the animation call sets the exit transition.
        finish();
        HelperMethods.animateLeftToRight(this);
    }
}

/*
 * Runs a six-page onboarding slider after the splash screen and leads to WelcomeActivity. onCreate
 * fills the slide layout ids and the heading texts, creates the adapter that inflates one slide
 * per page, then calls initView to wire the pager, circle indicator, bottom block and button. Each
 * page change calls setCustomViewPager. On page 0 it lets the pager fill the screen. On later
 * pages it pins the pager above the bottom block and shows the heading. Tapping a slide moves one
 * page forward, and tapping the bottom block leaves for WelcomeActivity.
 */
package com.syreza.common.activity.startup;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syreza.R;
import com.syreza.common.helper.HelperMethods;

import me.relex.circleindicator.CircleIndicator;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class GetStartedActivity extends AppCompatActivity {

    private ViewPager view_pager_get_started;
    private CircleIndicator titleIndicator;
    private RelativeLayout getStartedRelativeLayout, layoutGetStarted;
    private LinearLayout layoutText;
    private GetStaredAdapter mGetStaredAdapter;
    /**
     * Slide layout ids in page order; its length is both the adapter's page count and the test for
     * the last page, so adding a slide here adds a page.
     */
    private int[] layouts;
    private TextView textView_get_started_btn, tv_heading, tv_desc;
    /**
     * Heading per page, read as heading[position - 1], so page 1 shows entry 0 and the five
     * entries cover pages 1 to 5 of the six layouts.
     */
    private String heading[];


    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets the Calligraphy library apply its configured fonts to the
        // views this activity inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_get_started);


        // Layout stable plus layout fullscreen lets the content draw behind the status bar, which
        // the next lines make transparent on API 21 and above.
        this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }


        // layouts of all welcome sliders
        layouts = new int[]{
                R.layout.get_started_slide1,
                R.layout.get_started_slide2,
                R.layout.get_started_slide3,
                R.layout.get_started_slide4,
                R.layout.get_started_slide5,
                R.layout.get_started_slide6
        };

        // headings for the slides after the first one
        heading = new String[]{
                "First, find a property you like",
                "Next, join a Live Showing",
                "When the time arrives, join the showing!",
                "Don't forget to interact with the agent via the chat bar!",
                "Explore the App for More!"
        };


        // The adapter must exist before initView, which hands it to the pager, and it reads
        // layouts, which is filled above.
        mGetStaredAdapter = new GetStaredAdapter();

        initView();


    }


    private void initView() {

        getStartedRelativeLayout = (RelativeLayout) findViewById(R.id.getStartedRelativeLayout);
        // The whole bottom block is the button, whether its text reads skip or go. Finishing here
        // keeps back navigation from returning to the slider.
        getStartedRelativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(GetStartedActivity.this, WelcomeActivity.class);
                startActivity(intent);
                finish();
                HelperMethods.animateRightToLeft(GetStartedActivity.this);

            }
        });

        textView_get_started_btn = (TextView) findViewById(R.id.textView_get_started_btn);
        textView_get_started_btn.setText(getString(R.string.skip));

        //set the heading and description
        layoutText = (LinearLayout) findViewById(R.id.layoutText);
        // Hidden at start because onPageSelected is not fired for the first page, so initView sets
        // page 0's state by hand.
        layoutText.setVisibility(View.GONE);

        view_pager_get_started = (ViewPager) findViewById(R.id.view_pager_get_started);
        view_pager_get_started.setAdapter(mGetStaredAdapter);


        //set the indicator
        titleIndicator = (CircleIndicator) findViewById(R.id.flexibleIndicator_get_started);
        titleIndicator.setViewPager(view_pager_get_started);


        //set width and height for layoutGetStarted layout
        layoutGetStarted = (RelativeLayout) findViewById(R.id.layoutGetStarted);
        // Replaces the block's params with full width, 35 percent of the screen height and bottom
        // alignment; setCustomViewPager later places the pager above this block.
        layoutGetStarted.setLayoutParams(calculateWidthHeightForLayouts());


        // Only onPageSelected acts; scroll progress and state changes are ignored.
        view_pager_get_started.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                setCustomViewPager(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        tv_heading = (TextView) findViewById(R.id.tv_heading);
        tv_heading.setVisibility(View.GONE);
        tv_desc = (TextView) findViewById(R.id.tv_desc);

        // This text is shown only on page 2, as set in setCustomViewPager.
        tv_desc.setText("If there isn't an existing scheduled showing that works for you, propose a new time to the agent!");
        tv_desc.setVisibility(View.GONE);

    }

    /**
     * Switches the screen between two looks by page. Example: position 3 adds the ABOVE rule,
     * shows heading[2] ("When the time arrives, join the showing!"), hides the description and
     * uses the theme-colored button. Position 5, the last, also changes the text to go.
     */
    private void setCustomViewPager(int position) {


        if (position > 0) {

            //place the pager above the bottom layout
            RelativeLayout.LayoutParams layoutParams;
            layoutParams = (RelativeLayout.LayoutParams) view_pager_get_started.getLayoutParams();
            // Making the pager end above the bottom block keeps the slide from sitting under the
            // heading area. setLayoutParams is needed so the changed rule triggers a new layout.
            layoutParams.addRule(RelativeLayout.ABOVE, layoutGetStarted.getId());
            view_pager_get_started.setLayoutParams(layoutParams);

            layoutText.setVisibility(View.VISIBLE);
            tv_heading.setVisibility(View.VISIBLE);
            tv_heading.setText(heading[position - 1]);

            if (position == 2)
                tv_desc.setVisibility(View.VISIBLE);
            else
                tv_desc.setVisibility(View.GONE);


            textView_get_started_btn.setTextColor(getResources().getColor(R.color.theme_color_for_whole_app));
            textView_get_started_btn.setBackgroundDrawable(getResources().getDrawable(R.drawable.theme_color_border_square));

        } else {

            //let the pager fill the screen again
            RelativeLayout.LayoutParams layoutParams;
            layoutParams = (RelativeLayout.LayoutParams) view_pager_get_started.getLayoutParams();
            // Undoes the ABOVE rule from the other branch, so returning to page 0 gives the
            // full-screen slide back.
            layoutParams.removeRule(RelativeLayout.ABOVE);
            view_pager_get_started.setLayoutParams(layoutParams);

            layoutText.setVisibility(View.GONE);
            tv_heading.setVisibility(View.GONE);
            tv_desc.setVisibility(View.GONE);


            textView_get_started_btn.setTextColor(getResources().getColor(R.color.white));
            textView_get_started_btn.setBackgroundDrawable(getResources().getDrawable(R.drawable.white_border_square));
        }

        // changing the button text between skip and go
        if (position == layouts.length - 1) {
            // last page
            textView_get_started_btn.setText(getString(R.string.go));
        } else {
            // still pages are left
            textView_get_started_btn.setText(getString(R.string.skip));
        }

    }


    /**
     * Pages are plain inflated views. instantiateItem returns the view itself, which is why
     * isViewFromObject can compare by identity.
     */
    public class GetStaredAdapter extends PagerAdapter {

        private LayoutInflater layoutInflater;

        public GetStaredAdapter() {

        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {

            layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The view is inflated with attachToRoot false and added by hand below. destroyItem
            // removes the same view, keeping the container in step with the pager.
            View view = layoutInflater.inflate(layouts[position], container, false);


            // Tapping a slide moves the pager to position + 1, and that page change then runs
            // setCustomViewPager.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (layouts.length > 0) {

                        if (position < layouts.length) {
                            // move to next screen
                            int current = position + 1;
                            view_pager_get_started.setCurrentItem(current);
                        }
                    }
                }
            });


            container.addView(view);
            return view;

        }

        @Override
        public int getCount() {
            return layouts.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            Log.v("SyreZa", "view == ");

            return view == o;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            View view = (View) object;
            container.removeView(view);
        }
    }


    //logic to set height and width for layout
    private RelativeLayout.LayoutParams calculateWidthHeightForLayouts() {

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        //getting screen width and height
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;

        int newWidth, newHeight;

        //full width, 35 percent of the screen height
        newWidth = width;
        // Integer percentage with the multiplication done first. Example: a 1920 px tall screen
        // gives 1920 * 35 / 100 = 672 px.
        newHeight = height * 35 / 100;

        //return params
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(newWidth, newHeight);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        return params;
    }

}

/*
 * Feeds a ViewPager one page per PropertyImagesBean, each page an inflated pager_item whose image
 * view shows the bean's URL through Glide, or a default property image. instantiateItem builds the
 * page, adds it to the container and returns the view itself as the page key. isViewFromObject
 * matches that key by identity, and destroyItem removes it. Taps on an image go to the listener
 * set by setOnCardItemClickListener with the page position.
 */
package com.syreza.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.syreza.R;
import com.syreza.common.helper.PrintLog;
import com.syreza.common.modal.PropertyImagesBean;

import java.util.ArrayList;

import android.support.v4.view.PagerAdapter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;

public class PropertyShowImagesAdapter extends PagerAdapter {
    private Context mContext;

    private android.view.LayoutInflater layoutInflater;

    private ArrayList<PropertyImagesBean> listOfImages;

    public PropertyShowImagesAdapter(final Context context,ArrayList<PropertyImagesBean> listOfImages) {
        mContext = context;

        // The inflater is fetched once here and reused for every page.
        layoutInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        this.listOfImages=listOfImages;

    }

    @Override
    public int getCount() {
        return listOfImages.size();
    }

    @Override
    public boolean isViewFromObject(final View view, final Object object) {
        // Identity works because instantiateItem returns the page view itself as its key.
        return view == object;
    }

    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {


        final View view = layoutInflater
                .inflate(R.layout.pager_item, container, false);

        final ImageView imageView = (ImageView) view
                .findViewById(R.id.imageView);

        // With an empty list getCount is 0, so the pager asks for no pages; this branch only sets
        // the default image.
        if(listOfImages.size()!=0)
        {
            // A null or whitespace-only URL, such as "  ", shows the default image.
            if (listOfImages.get(position).getImageUrl() != null && !listOfImages.get(position).getImageUrl().trim().equalsIgnoreCase("")) {
               try {
                   // Priority.HIGH moves this load ahead of normal-priority Glide requests.
                   Glide.with(mContext).load(listOfImages.get(position).getImageUrl()).apply(new RequestOptions().dontAnimate().centerCrop().priority(Priority.HIGH).placeholder(R.mipmap.default_property)).into(imageView);
               } catch (Exception e) {
                   PrintLog.v("Exception in GLIDE   ", "" + e.toString());
               }

            } else {
                Glide.with(mContext).clear(imageView);
                imageView.setImageResource(R.mipmap.default_property);

            }
        }
        else
        {
            Glide.with(mContext).clear(imageView);
            imageView.setImageResource(R.mipmap.default_property);
        }
        // The listener keeps the position this page was built for, so each page reports its own
        // index.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (customClickListener != null) {
                    customClickListener.onCardItemClick(v, position);
                }
            }
        });
        // The page must be in the container before it is returned, since the pager expects
        // instantiateItem to have added it.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(final ViewGroup container, final int position,
                            final Object object) {

        // The object is the view returned by instantiateItem, and the cast needs the root of
        // pager_item to be a LinearLayout.
        container.removeView((LinearLayout) object);
    }

    private CustomItemClickListener customClickListener;

    public interface CustomItemClickListener {
        public void onCardItemClick(View v, int adapterPosition);
    }

    public void setOnCardItemClickListener(CustomItemClickListener customItemClickListener) {
        this.customClickListener = customItemClickListener;
    }
}

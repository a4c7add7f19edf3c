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

import unnamed.iq;
import unnamed.ra;
import unnamed.re;
import unnamed.yo;

/**
 * Pager adapter for property photos. Each page is a pager_item view whose image comes from the
 * matching PropertyImagesBean.
 */
public class PropertyShowImagesAdapter extends iq {
    private Context mContext;

    private android.view.LayoutInflater layoutInflater;

    private ArrayList<PropertyImagesBean> listOfImages;

    public PropertyShowImagesAdapter(final Context context,ArrayList<PropertyImagesBean> listOfImages) {
        mContext = context;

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
        // instantiateItem returns the page view itself as the key, so an identity comparison is
        // enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {


        final View view = layoutInflater
                .inflate(R.layout.pager_item, container, false);

        final ImageView imageView = (ImageView) view
                .findViewById(R.id.imageView);

        if(listOfImages.size()!=0)
        {
            // A null or whitespace-only URL shows default_property instead of attempting a load.
            if (listOfImages.get(position).getImageUrl() != null && !listOfImages.get(position).getImageUrl().trim().equalsIgnoreCase("")) {
               try {
                   ra.b(mContext).a(listOfImages.get(position).getImageUrl()).a(new yo().i().f().a(re.HIGH).a(R.mipmap.default_property)).a(imageView);
               } catch (Exception e) {
                   PrintLog.v("Exception in GLIDE   ", "" + e.toString());
               }

            } else {
                ra.b(mContext).a(imageView);
                imageView.setImageResource(R.mipmap.default_property);

            }
        }
        else
        {
            ra.b(mContext).a(imageView);
            imageView.setImageResource(R.mipmap.default_property);
        }
        // Each call inflates a fresh view, so the captured position always belongs to this page.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (customClickListener != null) {
                    customClickListener.onCardItemClick(v, position);
                }
            }
        });
        // The page must be added to the container here. The pager relies on instantiateItem to do
        // it.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(final ViewGroup container, final int position,
                            final Object object) {

        // The root view of pager_item must be a LinearLayout, or this cast throws.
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

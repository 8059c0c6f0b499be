/*
 * Feeds a ViewPager with one inflated image page per CategoryInfo banner. setBanners copies the
 * given list into the adapter's own list and refreshes the pager. instantiateItem builds each
 * page, loads the banner image with rounded corners, and passes taps to an optional
 * ItemClickListener together with the page position and the banner.
 */
package com.talnodex.ent_plugin.page.market;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.talnodex.base.ui.listener.ItemClickListener;
import com.talnodex.ent_plugin.data.entity.CategoryInfo;
import com.talnodex.lib.image.ImageLoader;
import com.talnodex.mgm.jdy.R;

import java.util.ArrayList;
import java.util.List;

public class BannerPagerAdapter extends PagerAdapter {
    /**
     * The adapter owns this copy of the banners. Changes to the caller's list don't reach the
     * pager until setBanners runs again.
     */
    private final List<CategoryInfo> banners = new ArrayList<>();
    private final LayoutInflater inflater;
    private final Context context;
    private ItemClickListener<CategoryInfo> listener;

    public BannerPagerAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public void setBanners(List<CategoryInfo> banners) {
        // A null list leaves the current banners as they are. A non-null list replaces the
        // existing entries.
        if (banners != null) {
            this.banners.clear();
            this.banners.addAll(banners);
        }
        // This also runs for a null list, so the pager redraws with the banners it already has.
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return banners.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as its key, so an identity comparison is
        // enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        final CategoryInfo banner = banners.get(position);

        View bannerView = inflater.inflate(R.layout.item_view_plugin_banner, container, false);
        container.addView(bannerView);

        ImageView ivImage = (ImageView) bannerView.findViewById(R.id.iv_image);
        ImageLoader.with(context).load(banner.getImgUrl())
                .placeholder(R.drawable.icon_plugin_banner)
                .roundedCornersDip(6).into(ivImage);

        // The listener field is read when the tap happens. A listener set after the page was built
        // still gets the click, and with none set the tap is ignored.
        bannerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(position, banner);
                }
            }
        });

        return bannerView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The key object is the view added in instantiateItem, so removing it reverses that
        // addView.
        container.removeView((View) object);
    }

    public void setOnItemClickListener(ItemClickListener<CategoryInfo> listener) {
        this.listener = listener;
    }
}

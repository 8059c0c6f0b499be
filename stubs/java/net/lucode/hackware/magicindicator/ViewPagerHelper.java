// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator.ViewPagerHelper), written from its callers.
package net.lucode.hackware.magicindicator;

import android.support.v4.view.ViewPager;

public class ViewPagerHelper {
    private ViewPagerHelper() {
    }

    /** The indicator follows the pager from now on. */
    public static void bind(final MagicIndicator indicator, ViewPager pager) {
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                indicator.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                indicator.onPageScrollStateChanged(state);
            }
        });
        // The library's bind only adds the listener, while this stub also reports the pager's
        // current page to the indicator at once.
        indicator.onPageSelected(pager.getCurrentItem());
    }
}

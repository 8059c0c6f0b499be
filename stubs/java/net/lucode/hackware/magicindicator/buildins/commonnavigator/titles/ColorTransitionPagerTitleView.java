// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView), written from its callers.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.titles;

import android.content.Context;

/** Blends between the normal and the selected colour while the pager scrolls. */
public class ColorTransitionPagerTitleView extends SimplePagerTitleView {
    public ColorTransitionPagerTitleView(Context context) {
        super(context);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        setTextColor(blend(leavePercent, mSelectedColor, mNormalColor));
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        setTextColor(blend(enterPercent, mNormalColor, mSelectedColor));
    }

    @Override
    public void onSelected(int index, int totalCount) {
    }

    @Override
    public void onDeselected(int index, int totalCount) {
    }

    static int blend(float fraction, int start, int end) {
        int a = (int) (((start >> 24) & 0xff) + fraction * (((end >> 24) & 0xff) - ((start >> 24) & 0xff)));
        int r = (int) (((start >> 16) & 0xff) + fraction * (((end >> 16) & 0xff) - ((start >> 16) & 0xff)));
        int g = (int) (((start >> 8) & 0xff) + fraction * (((end >> 8) & 0xff) - ((start >> 8) & 0xff)));
        int b = (int) ((start & 0xff) + fraction * ((end & 0xff) - (start & 0xff)));
        return (a << 24) | (r << 16) | (g << 8) | b;
    }
}

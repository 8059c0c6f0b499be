package com.talnodex.util.fragment;

/** Tags under which a FragmentPagerAdapter keeps its pages in the FragmentManager. */
public class FragmentTagUtil {

    /** The tag of the page at position in the ViewPager with viewId. */
    public static String makeFragmentTag(int viewId, long position) {
        return "android:switcher:" + viewId + ":" + position;
    }
}

/*
 * Gathers argument constants for fragments opened in MainFragmentActivity; ImFragmentArgs repeats
 * IMFragment's tag values so callers can read them from here.
 */
package com.talnodex.navigation;

import com.talnodex.im.view.impl.IMFragment;

/**
 * 主程序MianFragmentActivity中使用的Fragment打开需要使用的参数
 */
public interface NavigationExtras {

    /**
     * IMFragment需要的参数
     */
    interface ImFragmentArgs {
        String TAG_PRIMARY = IMFragment.TAG_PRIMARY;
        String TAG_SECONDARY = IMFragment.TAG_SECONDARY;
        String TAG_LAUNCH = IMFragment.TAG_LAUNCH;
    }
}

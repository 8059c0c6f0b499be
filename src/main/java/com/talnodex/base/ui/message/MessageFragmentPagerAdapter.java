/*
 * Fragment pager adapter whose pages are MessageFragments built from PageItem descriptions and
 * cached by position. saveState records for each page whether the FragmentManager already holds
 * it. For pages it does not hold, the adapter saves the MessageFragment's instance state itself,
 * and restoreState passes that bundle back so their queued messages are re-queued.
 */
package com.talnodex.base.ui.message;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

public class MessageFragmentPagerAdapter extends FragmentPagerAdapter {
    private Context context;
    /**
     * Per-position cache filled lazily by getItem, so each page is instantiated at most once per
     * adapter.
     */
    private MessageFragment[] fragments;
    private List<PageItem> pageItems;
    private FragmentManager fragmentManager;
    private int containerId;

    public static class PageItem {
        /**
         * 界面Fragment的类名
         */
        private String className;
        /**
         * 初始化Fragment的参数
         */
        private Bundle arguments;
        /**
         * 标签
         */
        private String title;
    }

    protected Method makeFragmentNameMethod;

    /**
     * Invokes makeFragmentNameMethod as a static method with containerId and the item id; a
     * reflection failure is printed and yields null.
     */
    private String getFragmentTag(int index) {
        long itemId = getItemId(index);
        try {
            return (String) makeFragmentNameMethod.invoke(null, containerId, itemId);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }

        return null;
    }

    @Override
    public Fragment getItem(int position) {
        MessageFragment fragment;
        if (fragments[position] != null) {
            fragment = fragments[position];
        } else {
            PageItem pageItem = pageItems.get(position);
            // Fragment.instantiate builds the class named in the PageItem with its arguments; the
            // cast requires that class to be a MessageFragment.
            Fragment f = Fragment.instantiate(context, pageItem.className, pageItem.arguments);
            fragment = (MessageFragment) f;
            fragments[position] = fragment;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return pageItems.size();
    }

    private Fragment findFragment(int position) {
        String name = getFragmentTag(position);
        // Returns the page the FragmentManager holds under the generated tag, or null if it holds
        // none.
        return fragmentManager.findFragmentByTag(name);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return pageItems.get(position).title;
    }

    private static class FragmentAdapterState implements Parcelable {
        /**
         * Parallel arrays indexed by page: active marks pages left to the FragmentManager,
         * fragmentNames holds each page's class at save time, and savedState holds the bundle for
         * inactive pages and null elsewhere.
         */
        boolean[] active;
        Bundle[] savedState;
        String[] fragmentNames;

        public FragmentAdapterState(int size) {
            active = new boolean[size];
            fragmentNames = new String[size];
            savedState = new Bundle[size];
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeBooleanArray(this.active);
            dest.writeStringArray(this.fragmentNames);
            // Written and read in the same order: active, names, bundles.
            dest.writeTypedArray(savedState, flags);
        }

        protected FragmentAdapterState(Parcel in) {
            this.active = in.createBooleanArray();
            this.fragmentNames = in.createStringArray();
            this.savedState = in.createTypedArray(Bundle.CREATOR);
        }

        public static final Creator<FragmentAdapterState> CREATOR = new Creator<FragmentAdapterState>() {
            public FragmentAdapterState createFromParcel(Parcel source) {
                return new FragmentAdapterState(source);
            }

            public FragmentAdapterState[] newArray(int size) {
                return new FragmentAdapterState[size];
            }
        };
    }

    /**
     * 将保存的待处理消息恢复到未激活的{@link MessageFragment}中。
     */
    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
        super.restoreState(state, loader);
        if (pageItems != null && pageItems.size() != 0 && state instanceof FragmentAdapterState) {
            FragmentAdapterState fas = (FragmentAdapterState) state;
            boolean[] actives = fas.active;
            if (actives != null && actives.length > 0) {
                for (int i = 0; i < actives.length; ++i) {
                    // Only pages that were inactive when saved and still exist are considered; the
                    // null bundles of active pages are never read.
                    if (!actives[i] && i < pageItems.size()) {
                        Fragment f = getItem(i);
                        if (f instanceof MessageFragment) {
                            // A bundle is handed back only if the page still has the same class,
                            // so a changed page list does not feed one fragment another's
                            // messages.
                            if (pageItems.get(i).className.equals(fas.fragmentNames[i])) {
                                ((MessageFragment) f).restorePendingMessages(fas.savedState[i]);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 对尚未添加到{@link FragmentManager}的{@link MessageFragment}单独保存状态。
     */
    @Override
    public Parcelable saveState() {
        FragmentAdapterState state;
        if (pageItems == null || pageItems.size() == 0) {
            state = null;
        } else {
            state = new FragmentAdapterState(pageItems.size());
            // For example, with three pages where only page 0 was added to the FragmentManager,
            // active becomes [true, false, false], and pages 1 and 2, being MessageFragments, get
            // bundles from onSaveInstanceState.
            for (int i = 0; i < fragments.length; ++i) {
                state.fragmentNames[i] = pageItems.get(i).className;
                Fragment f = findFragment(i);
                if (f != null) {
                    // Fragment已存在于FragmentManager中，无需单独保存
                    state.active[i] = true;
                } else {
                    // getItem may instantiate the fragment here if it was never created.
                    f = getItem(i);
                    if (f instanceof MessageFragment) {
                        // 保存这个Fragment的状态，恢复时再交给它
                        state.active[i] = false;
                        Bundle savedStateBundle = new Bundle();
                        // Calling onSaveInstanceState directly on a fragment the FragmentManager
                        // does not hold runs MessageFragment's queue saving into this bundle.
                        f.onSaveInstanceState(savedStateBundle);
                        state.savedState[i] = savedStateBundle;
                    } else {
                        // 对于不是MessageFragment的Fragment，按照native方式保存
                        state.active[i] = true;
                    }
                }
            }
        }

        return state;
    }

    protected MessageFragmentPagerAdapter() {
        super(null);
    }
    
}

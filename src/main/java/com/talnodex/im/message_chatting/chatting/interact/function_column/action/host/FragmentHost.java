/*
 * Wraps a support Fragment as a ChatHost. Activities launched for a result report back to the
 * fragment's own onActivityResult, and fragments shown through getFragmentManager are nested in
 * its child manager.
 */
package com.talnodex.im.message_chatting.chatting.interact.function_column.action.host;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

public class FragmentHost implements ChatHost {

    private Fragment fragment;

    @Override
    public Object getHost() {
        return getHostFragment();
    }

    public FragmentHost(Fragment fragment) {
        this.fragment = fragment;
    }

    public Fragment getHostFragment() {
        return fragment;
    }

    /**
     * Fragment.getContext returns null while the fragment is not attached, so this is only usable
     * between attach and detach.
     */
    @Override
    public Context getContext() {
        return fragment.getContext();
    }

    @Override
    public void startActivity(Intent intent) {
        fragment.startActivity(intent);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    public FragmentManager getFragmentManager() {
        return fragment.getChildFragmentManager();
    }
}

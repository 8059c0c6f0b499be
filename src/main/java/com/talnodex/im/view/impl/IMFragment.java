/*
 * Hosts one child page in im_fragment_container and switches pages by replacing it.
 * onActivityCreated adds the first page only when the container is empty, so a child that the
 * fragment manager restores after recreation is kept, while the tab and scan listeners are bound
 * every time. onVisible is passed on to the current child only when it is one of the IM base
 * fragments.
 */
package com.talnodex.im.view.impl;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talnodex.fragment.BaseMainFragment;
import com.talnodex.im.address_book.ContactListFragment;
import com.talnodex.im.conversation.view.ChatConversationListFragment;
import com.talnodex.mgm.jdy.R;
import com.talnodex.scan.view.impl.ScanLoginInfoActivity;

/**
 * The IM tab of the main screen. The argument "PARAM_TAG" picks the first page: TAG_SECONDARY shows the
 * contacts, TAG_PRIMARY and TAG_LAUNCH the conversation list; the header's two tabs switch between them,
 * and its scan button opens the QR scanner (a PC sign-in code).
 */
public class IMFragment extends BaseMainFragment {

    public static final String TAG_PRIMARY = "primary";
    public static final String TAG_SECONDARY = "secondary";
    public static final String TAG_LAUNCH = "launch";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_im, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getChildFragmentManager().findFragmentById(R.id.im_fragment_container) == null) {
            // Any tag other than TAG_SECONDARY, including none, opens the conversation list.
            String tag = getArguments() != null ? getArguments().getString("PARAM_TAG") : null;
            Fragment page = TAG_SECONDARY.equals(tag) ? new ContactListFragment()
                    : new ChatConversationListFragment();
            getChildFragmentManager().beginTransaction().add(R.id.im_fragment_container, page).commit();
        }
        getView().findViewById(R.id.im_tab_messages).setOnClickListener(v -> showPage(false));
        getView().findViewById(R.id.im_tab_contacts).setOnClickListener(v -> showPage(true));
        getView().findViewById(R.id.im_scan).setOnClickListener(v -> startActivity(new Intent(getActivity(), ScanLoginInfoActivity.class)));
    }

    private void showPage(boolean contacts) {
        Fragment page = getChildFragmentManager().findFragmentById(R.id.im_fragment_container);
        // Replaces only when the wanted page differs from the one shown: tapping contacts while
        // the contact list is shown does nothing. The old page is dropped, not kept, so switching
        // back builds a new one.
        if (contacts != page instanceof ContactListFragment) {
            getChildFragmentManager().beginTransaction().replace(R.id.im_fragment_container,
                    contacts ? new ContactListFragment() : new ChatConversationListFragment()).commit();
        }
    }

    @Override
    public void onVisible() {
        Fragment page = getChildFragmentManager().findFragmentById(R.id.im_fragment_container);
        // Children of other fragment types get no onVisible call.
        if (page instanceof BaseFragment) {
            ((BaseFragment) page).onVisible();
        }
    }
}

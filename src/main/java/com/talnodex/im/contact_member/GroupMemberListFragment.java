/*
 * Builds a bare ListView as the fragment's view, then hands the group id from its arguments to a
 * cached-pool task. That task fetches the members through ContactListBuilder and posts an adapter
 * back to the list.
 */
package com.talnodex.im.contact_member;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.talnodex.base.ThreadPools;
import com.talnodex.im.contact_member.adapter.ContactMemberAdapter;
import com.talnodex.im.model.ContactListBuilder;
import com.talnodex.im.model.entity.ContactItem;

import java.util.List;

/**
 * The members of one group, sorted by letter, in a list. The members are read off the main
 * thread and shown once they are ready.
 */
public class GroupMemberListFragment extends Fragment {

    private ListView listView;

    public static GroupMemberListFragment newInstance(Bundle args) {
        GroupMemberListFragment fragment = new GroupMemberListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        listView = new ListView(inflater.getContext());
        // When the fragment has no arguments, the group id is null, and it is passed on to
        // getGroupMembers as it is.
        loadMembers(getArguments() == null ? null : getArguments().getString(GroupArgsBuilder.KEY_GROUP_ID));
        return listView;
    }

    private void loadMembers(final String groupId) {
        // The builder is created on the main thread before the task runs, and it is given the
        // application context rather than the hosting activity.
        final ContactListBuilder builder = new ContactListBuilder(getContext().getApplicationContext());
        ThreadPools.getCachedExecutor().execute(new Runnable() {
            @Override
            public void run() {
                final List<ContactItem> members = builder.getGroupMembers(groupId);
                // post moves the adapter change back onto the list's UI thread, because the
                // members were read on an executor thread.
                listView.post(new Runnable() {
                    @Override
                    public void run() {
                        // The fragment may be detached by the time the members arrive, and then
                        // getContext() can return null, so the result is dropped.
                        if (isAdded()) {
                            listView.setAdapter(new ContactMemberAdapter(getContext(), members));
                        }
                    }
                });
            }
        });
    }
}

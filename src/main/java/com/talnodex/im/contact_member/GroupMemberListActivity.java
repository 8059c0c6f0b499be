/*
 * Hosts the group member list screen. start packs a group id into the intent, and initData reads
 * it back. initLayout sets the layout and places one member fragment built from that id in the
 * container. The id is also saved and restored with the instance state.
 */
package com.talnodex.im.contact_member;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.talnodex.im.view.BaseActivity;
import com.talnodex.mgm.jdy.R;

public class GroupMemberListActivity extends BaseActivity {
    private static final String TAG = GroupMemberListActivity.class.getSimpleName();

    private String groupId;

    public static void start(Context context, String groupId) {
        Intent intent = new Intent(context, GroupMemberListActivity.class);
        // FragmentActivity is itself an Activity, so the flag is added whenever the context is not
        // a FragmentActivity, for example an application context or a plain Activity.
        if (!(context instanceof Activity) || !(context instanceof FragmentActivity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("groupId", groupId);
        context.startActivity(intent);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        groupId = getIntent().getStringExtra("groupId");
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_contacts);
        showMemberFragment();
    }

    @Override protected void onSaveInstanceState(Bundle outState) {
        outState.putString("groupId", groupId);
        super.onSaveInstanceState(outState);
    }

    @Override protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Overwrites the id read from the intent with the one saved before recreation.
        groupId =  savedInstanceState.getString("groupId");
    }

    private void showMemberFragment() {
        // A fragment already added under this tag, for example after recreation, is reused rather
        // than built again, so it keeps its original arguments.
        GroupMemberListFragment memberFragment = (GroupMemberListFragment) getSupportFragmentManager().findFragmentByTag("fragment_contact");
        if (memberFragment == null) {
            memberFragment = GroupMemberListFragment.newInstance(new GroupArgsBuilder().setGroupId(groupId).toBundle());
        }
        // commitAllowingStateLoss lets the replace go through even after state has been saved, at
        // the cost of the change being lost if the activity is later restored.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, memberFragment, "fragment_contact").commitAllowingStateLoss();
    }
}

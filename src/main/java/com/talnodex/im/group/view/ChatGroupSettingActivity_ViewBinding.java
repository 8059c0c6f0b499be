/*
 * Binds the group-settings screen's views and click actions onto a ChatGroupSettingActivity, and
 * later undoes that binding. The constructor looks up each view in the source hierarchy by id. It
 * stores eight views in the activity's fields and attaches a debounced click listener to twelve
 * views, each forwarding to one activity method. The binding also keeps its own reference to every
 * clicked view so that unbind can detach the listeners. unbind may run only once per binding. It
 * clears the activity's fields, removes each listener, and drops its own references, so the views
 * no longer reach the activity through this object.
 */
package com.talnodex.im.group.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;

public class ChatGroupSettingActivity_ViewBinding<T extends ChatGroupSettingActivity> implements Unbinder {
    /**
     * The bound activity; it stays set until unbind, and a null value marks the bindings as
     * already cleared.
     */
    protected T target;
    /**
     * Each view* field keeps a view that got a click listener, purely so unbind can remove that
     * listener; the activity's own view fields are cleared separately.
     */
    private View viewGroupName;
    private View viewAllSize;
    private View viewQuitGroup;
    private View viewDestoryGroup;
    private View viewDeliverGroup;
    private View viewSwitchAheadGroup;
    private View viewSwitchBlockGroupMsg;
    private View viewGroupSearchRecords;
    private View viewGroupIcon;
    private View viewGroupNotice;
    private View viewSwitchGroupNameMode;
    private View viewGroupFile;

    @UiThread
    public ChatGroupSettingActivity_ViewBinding(final T target, View source) {
        this.target = target;
        // findRequiredViewAsType fails if the id is absent or the view has a different type; the
        // quoted text only names the binding in that failure message.
        target.mGroupMembersGridView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mGroupMembersGridView'", RecyclerView.class);
        target.mGroupName = Utils.findRequiredViewAsType(source, R.id.change_group_name, "field 'mGroupName'", TextView.class);
        // A single lookup serves two bindings: the row is stored in the activity as a plain View
        // and is also wired to changeGroupName.
        View view = Utils.findRequiredView(source, R.id.rl_group_name, "field 'mGroupNameContainer' and method 'changeGroupName'");
        target.mGroupNameContainer = view;
        this.viewGroupName = view;
        // The debouncing listener ignores a click that arrives before the previous one has
        // finished dispatching, so a quick double tap calls changeGroupName once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.changeGroupName(v);
            }
        });
        View view2 = Utils.findRequiredView(source, R.id.tv_all_size, "field 'tv_all_size' and method 'gotoAllMembersPage'");
        // castView checks that the view already found is a TextView instead of looking it up a
        // second time.
        target.tv_all_size = Utils.castView(view2, R.id.tv_all_size, "field 'tv_all_size'", TextView.class);
        this.viewAllSize = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.gotoAllMembersPage(v);
            }
        });
        // This view is bound only as a field and gets no listener, so it has no view* counterpart
        // and unbind only nulls the activity field.
        target.mGroupOwnerManagerContainerView = Utils.findRequiredView(source, R.id.group_owner_manager, "field 'mGroupOwnerManagerContainerView'");
        View view3 = Utils.findRequiredView(source, R.id.quit_group, "field 'mQuitGroupView' and method 'quitGroup'");
        target.mQuitGroupView = Utils.castView(view3, R.id.quit_group, "field 'mQuitGroupView'", Button.class);
        this.viewQuitGroup = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.quitGroup(v);
            }
        });
        View view4 = Utils.findRequiredView(source, R.id.destory_group, "field 'mDestoryGroupView' and method 'destoryGroup'");
        target.mDestoryGroupView = Utils.castView(view4, R.id.destory_group, "field 'mDestoryGroupView'", Button.class);
        this.viewDestoryGroup = view4;
        view4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.destoryGroup(v);
            }
        });
        View view5 = Utils.findRequiredView(source, R.id.deliver_group, "field 'mDeliverGroupView' and method 'deliverGroupOwner'");
        target.mDeliverGroupView = Utils.castView(view5, R.id.deliver_group, "field 'mDeliverGroupView'", Button.class);
        this.viewDeliverGroup = view5;
        view5.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.deliverGroupOwner(v);
            }
        });
        // From here on, views are bound for clicks only; the activity has no field for them, so
        // this binding holds the only reference used to detach them.
        View view6 = Utils.findRequiredView(source, R.id.rl_switch_ahead_group, "method 'changeTopStatus'");
        this.viewSwitchAheadGroup = view6;
        view6.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.changeTopStatus(v);
            }
        });
        View view7 = Utils.findRequiredView(source, R.id.rl_switch_block_groupmsg, "method 'switchBlockMsgNotifyStatus'");
        this.viewSwitchBlockGroupMsg = view7;
        view7.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.switchBlockMsgNotifyStatus(v);
            }
        });
        View view8 = Utils.findRequiredView(source, R.id.group_search_records, "method 'gotoSearchChatRecords'");
        this.viewGroupSearchRecords = view8;
        view8.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.gotoSearchChatRecords(v);
            }
        });
        View view9 = Utils.findRequiredView(source, R.id.ll_group_icon, "method 'changeGroupIcon'");
        this.viewGroupIcon = view9;
        view9.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.changeGroupIcon(v);
            }
        });
        View view10 = Utils.findRequiredView(source, R.id.ll_group_notice, "method 'gotoGroupNoticeActivity'");
        this.viewGroupNotice = view10;
        view10.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.gotoGroupNoticeActivity(v);
            }
        });
        View view11 = Utils.findRequiredView(source, R.id.rl_switch_groupname_mode, "method 'swithGroupNameShowMode'");
        this.viewSwitchGroupNameMode = view11;
        view11.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.swithGroupNameShowMode(v);
            }
        });
        View view12 = Utils.findRequiredView(source, R.id.ll_group_file, "method 'openGroupFileActivity'");
        this.viewGroupFile = view12;
        view12.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.openGroupFileActivity(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T t = this.target;
        // target is nulled at the end of unbind, so a second call reaches this check and throws
        // instead of clearing twice.
        if (t == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clears the activity's view fields first, so that after unbind the activity holds no
        // views from the released layout.
        t.mGroupMembersGridView = null;
        t.mGroupName = null;
        t.mGroupNameContainer = null;
        t.tv_all_size = null;
        t.mGroupOwnerManagerContainerView = null;
        t.mQuitGroupView = null;
        t.mDestoryGroupView = null;
        t.mDeliverGroupView = null;
        // Each anonymous listener captures the activity, so a view that kept its listener would
        // keep the activity reachable after unbind.
        this.viewGroupName.setOnClickListener(null);
        this.viewGroupName = null;
        this.viewAllSize.setOnClickListener(null);
        this.viewAllSize = null;
        this.viewQuitGroup.setOnClickListener(null);
        this.viewQuitGroup = null;
        this.viewDestoryGroup.setOnClickListener(null);
        this.viewDestoryGroup = null;
        this.viewDeliverGroup.setOnClickListener(null);
        this.viewDeliverGroup = null;
        this.viewSwitchAheadGroup.setOnClickListener(null);
        this.viewSwitchAheadGroup = null;
        this.viewSwitchBlockGroupMsg.setOnClickListener(null);
        this.viewSwitchBlockGroupMsg = null;
        this.viewGroupSearchRecords.setOnClickListener(null);
        this.viewGroupSearchRecords = null;
        this.viewGroupIcon.setOnClickListener(null);
        this.viewGroupIcon = null;
        this.viewGroupNotice.setOnClickListener(null);
        this.viewGroupNotice = null;
        this.viewSwitchGroupNameMode.setOnClickListener(null);
        this.viewSwitchGroupNameMode = null;
        this.viewGroupFile.setOnClickListener(null);
        this.viewGroupFile = null;
        // Set last, after all listeners are removed, because this null is what the guard at the
        // top treats as "already cleared".
        this.target = null;
    }
}

/*
 * Shows and edits the settings of one group chat: its member grid, name, icon, the pin, mute and
 * show-member-name toggles, and the quit, dissolve and owner-transfer actions. initData reads the
 * group id from the intent, looks the IMGroup up in the application group map and attaches a
 * GroupSettingPresenter. initLayout binds the views and sets each toggle's icons from the stored
 * GroupSettings. onResume registers with EventBus and asks the presenter for members, and the
 * presenter's results arrive through the ChatGroupSettingView callbacks. Member and owner changes
 * go through a picker activity, come back in onActivityResult by request code, and then call
 * GroupOperationHandler. Their progress arrives as EventBus messages that drive a shared progress
 * dialog and reload the members.
 */
package com.talnodex.im.group.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.talnodex.ResourceHelper;
import com.talnodex.activity.ContactInfoActivity;
import com.talnodex.application.SOSApplication;
import com.talnodex.base.callback.SimpleCallback;
import com.talnodex.config.ApiUrls;
import com.talnodex.config.AppConstants;
import com.talnodex.data.UserInfo;
import com.talnodex.db.entity.Employee;
import com.talnodex.employee.dao.EmployeeField;
import com.talnodex.employee.dao.EmployeeManager;
import com.talnodex.exreport.widget.DialogManager;
import com.talnodex.im.chatfile.ChatFileActivity;
import com.talnodex.im.contact_member.GroupMemberListActivity;
import com.talnodex.im.group.presenter.GroupSettingPresenter;
import com.talnodex.im.group.view.adapter.GroupSettingMemberAdapter;
import com.talnodex.im.group_notice.GroupNoticeListActivity;
import com.talnodex.im.message_chatting.chatting.ChatType;
import com.talnodex.im.message_chatting.chatting.interact.function_column.support.event.TextEvent;
import com.talnodex.im.message_chatting.view.SearchChatMessageActivity;
import com.talnodex.im.model.TopSortDataManager;
import com.talnodex.im.model.dao.GroupOperationHandler;
import com.talnodex.im.model.dao.GroupSettings;
import com.talnodex.im.model.dao.IMGroup;
import com.talnodex.im.model.entity.MemberInfo;
import com.talnodex.im.share.entity.ReceiverConversationInfo;
import com.talnodex.im.utils.ConnectionManager;
import com.talnodex.im.utils.DensityUtils;
import com.talnodex.im.view.BaseActivity;
import com.talnodex.im.view.dialog.ReceiverDialogFragment;
import com.talnodex.lib.common.view.BaseDialogFragment;
import com.talnodex.log.Logs;
import com.talnodex.messages.DestroyGroupMessage;
import com.talnodex.messages.GroupChangeEvent;
import com.talnodex.messages.NewGroupMemberMessage;
import com.talnodex.messages.NewGroupNameMessage;
import com.talnodex.messages.RMGroupMemberMessage;
import com.talnodex.mgm.jdy.R;
import com.talnodex.treesift.datapicker.DataPickerBuilder;
import com.talnodex.treesift.datapicker.DataPickerLauncher;
import com.talnodex.usercenter.activity.SelectPhotoActivity;
import com.talnodex.widget.groupview.IMGroupHeadView;
import com.talnodex.work.ui.entity.ProjectChangedEvent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Passed to the presenter through attachView, so the overridden ChatGroupSettingView methods below
 * are how presenter results reach the screen.
 */
public class ChatGroupSettingActivity extends BaseActivity implements ChatGroupSettingView {

    private static final String TAG = ChatGroupSettingActivity.class.getSimpleName();
    /**
     * Application context captured in initData and used for toasts and for the remove-member and
     * rename calls, so it is null until initData has run.
     */
    protected Context appContext;
    /**
     * Created and attached in initData and detached in onDestroy; initListeners uses it, so it
     * must be attached before the first onResume.
     */
    GroupSettingPresenter groupPresenter;
    /**
     * 群组成员
     */
    private List<MemberInfo> memberList;
    /**
     * 群组ID
     */
    private String groupId;
    /**
     * Taken from the application group map in initData and taken again on NewGroupNameMessage. It
     * can be null, which the toggle and rename handlers check before use.
     */
    private IMGroup group;

    /**
     * Built over memberList itself, so showGroupMembers must change that same list in place for
     * the grid to show new content.
     */
    private GroupSettingMemberAdapter memberAdapter;
    private IMGroupHeadView groupHeadView;
    /**
     * Holds the owner-transfer confirmation fragment, found again by its tag on later transfers.
     */
    private ReceiverDialogFragment receiverDialog;

    @BindView(R.id.change_group_name)
    TextView mGroupName;
    @BindView(R.id.destory_group)
    Button mDestoryGroupView;
    @BindView(R.id.deliver_group)
    Button mDeliverGroupView;
    @BindView(R.id.quit_group)
    Button mQuitGroupView;
    @BindView(R.id.group_owner_manager)
    View mGroupOwnerManagerContainerView;
    @BindView(R.id.rl_group_name)
    View mGroupNameContainer;
    @BindView(R.id.tv_all_size)
    TextView tv_all_size;
    @BindView(R.id.recycler_view)
    RecyclerView mGroupMembersGridView;

    /**
     * Puts the group id under intent_group_id, the same key that checkIntent and initData read
     * back.
     */
    public static void start(Context context, String groupID) {
        Intent starter = new Intent(context, ChatGroupSettingActivity.class);
        starter.putExtra("intent_group_id", groupID);
        context.startActivity(starter);
    }

    /**
     * Accepts the launch only when the requested id is among the application's known group ids;
     * initData later relies on that id resolving to a group in the group map.
     */
    @Override
    public boolean checkIntent(Bundle savedInstanceState) {
        String gID = getIntent().getStringExtra("intent_group_id");
        return SOSApplication.getInstance().getAllGroupId().contains(gID);
    }

    /**
     * initLayout reads group and groupId, so it depends on this having run first. memberList
     * starts empty and is filled later by showGroupMembers.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        appContext = getApplicationContext();
        groupId = getIntent().getStringExtra("intent_group_id");
        group = SOSApplication.getInstance().getGroupMap().get(groupId);
        memberList = new ArrayList<>();
        groupPresenter = new GroupSettingPresenter(getApplicationContext());
        groupPresenter.attachView(this);
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_group_setting);
        ButterKnife.bind(this);
        // Found by id after ButterKnife.bind. setGroupHead draws the icon for groupId, and
        // finishView repeats the same call after an upload so the new icon appears.
        groupHeadView = (IMGroupHeadView) findViewById(R.id.iv_group_icon);
        groupHeadView.setGroupHead(groupId, 30);

        // Here group and its settings must both be non-null, since they are read without a check.
        GroupSettings groupSettings = group.getGroupSettings();
        // Each toggle is drawn as a pair of icons, and exactly one of each pair is VISIBLE, chosen
        // from the stored setting. The click handlers below flip the same pairs, so any new toggle
        // must keep both sides in step.
        boolean isShowUserNameInGroup = groupSettings.isShowGroupMemuserName();
        if (isShowUserNameInGroup) {
            findViewById(R.id.iv_hide_groupname).setVisibility(View.GONE);
            findViewById(R.id.iv_show_groupname).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.iv_hide_groupname).setVisibility(View.VISIBLE);
            findViewById(R.id.iv_show_groupname).setVisibility(View.GONE);
        }

        // The pin pair: iv_show_ahead is visible only when the settings exist and isTop is true.
        if (group.getGroupSettings() != null && group.getGroupSettings().isTop()) {
            findViewById(R.id.iv_hide_ahead).setVisibility(View.GONE);
            findViewById(R.id.iv_show_ahead).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.iv_hide_ahead).setVisibility(View.VISIBLE);
            findViewById(R.id.iv_show_ahead).setVisibility(View.GONE);
        }
        // The mute pair: iv_show_block_groupmsg is visible only when the settings exist and
        // isNodisturbing is true.
        if (group.getGroupSettings() != null && group.getGroupSettings().isNodisturbing()) {
            findViewById(R.id.iv_hide_block_groupmsg).setVisibility(View.GONE);
            findViewById(R.id.iv_show_block_groupmsg).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.iv_hide_block_groupmsg).setVisibility(View.VISIBLE);
            findViewById(R.id.iv_show_block_groupmsg).setVisibility(View.GONE);
        }
        memberAdapter = new GroupSettingMemberAdapter(memberList);
        memberAdapter.setOnItemClickListener(memberItemClickListener);
        // A six-column grid, with 10dp of spacing converted to pixels through DensityUtils.
        GridLayoutManager manager = new GridLayoutManager(this, 6);
        mGroupMembersGridView.setLayoutManager(manager);
        mGroupMembersGridView.addItemDecoration(new GridSpacingDecoration((int) DensityUtils.dpToPx(10)));
        mGroupMembersGridView.setAdapter(memberAdapter);
    }

    /**
     * Sends grid taps by the item's user id. The ids code_add_member and code_remove_member mark
     * action tiles and open the pickers, and any other id opens that person's contact page. A null
     * item at the position is ignored.
     */
    private BaseQuickAdapter.OnItemClickListener memberItemClickListener = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            MemberInfo memberInfo = ((GroupSettingMemberAdapter) adapter).getItem(position);
            if (memberInfo != null) {
                if (TextUtils.equals(memberInfo.getUserId(), "code_add_member")) {
                    onAddMemberClick();
                } else if (TextUtils.equals(memberInfo.getUserId(), "code_remove_member")) {
                    onRemoveMemberClick();
                } else {
                    onMemberClick(memberInfo.getUserId());
                }
            }
        }

        // Stops with a toast when ConnectionManager reports no connection. Otherwise it launches
        // the picker with request code 0, so the chosen ids come back through onActivityResult to
        // handleAddMembersResult. The group id travels in the options under group_id.
        private void onAddMemberClick() {
            boolean networkConnected = ConnectionManager.getInstance(getApplicationContext()).isConnected();
            if (!networkConnected) {
                com.talnodex.im.utils.ToastUtil.showToast(ChatGroupSettingActivity.this.getApplicationContext(),
                        ResourceHelper.getString(R.string.wangluoyichang_qingjianchawangluo));
                return;
            }

            Bundle options = DataPickerBuilder.create().setNeedChooseOrgButton(true).setStyle(0).setBizCode(15).build().toBundle();
            options.putString("group_id", groupId);
            DataPickerLauncher.launch(ChatGroupSettingActivity.this, 0, options);
        }

        // Same connection check as adding. It uses request code 2, which onActivityResult routes
        // to handleDelMembersResult, with its own title and a different biz code from the add
        // picker.
        private void onRemoveMemberClick() {
            boolean networkConnected = ConnectionManager.getInstance(getApplicationContext()).isConnected();
            if (!networkConnected) {
                com.talnodex.im.utils.ToastUtil.showToast(ChatGroupSettingActivity.this.getApplicationContext(), ResourceHelper.getString(R.string.wangluoyichang_qingjianchawangluo));
                return;
            }

            Bundle options = DataPickerBuilder.create().setStyle(0).setTitle(ResourceHelper.getString(R.string.shanchuchengyuan)).setBizCode(16).build().toBundle();
            options.putString("group_id", groupId);
            DataPickerLauncher.launch(ChatGroupSettingActivity.this, 2, options);
        }

        // Looks the user up by login id. A found employee marked deleted is passed whole to
        // ContactInfoActivity.start. Every other case, including no match, opens the contact page
        // by id through the im_contact_id extra.
        private void onMemberClick(String userId) {
            Employee employee = EmployeeManager.getInstance().findEmployee(EmployeeField.LOGIN_ID, userId);
            if (employee != null && employee.isDeleted()) {
                ContactInfoActivity.start(ChatGroupSettingActivity.this, employee);
            } else {
                Intent intent = new Intent(ChatGroupSettingActivity.this, ContactInfoActivity.class);
                intent.putExtra("im_contact_id", userId);
                startActivity(intent);
            }
        }
    };

    /**
     * Only asks the presenter to reload this group's members. It runs on every onResume and after
     * successful member changes or owner transfers reported by events.
     */
    @Override
    public void initListeners() {
        groupPresenter.loadMembers(groupId);
    }

    /**
     * Clears and refills the shared list rather than replacing it, because the adapter holds this
     * same list. total is written after the resource prefix with a closing parenthesis; for
     * example, total 42 shows the prefix followed by "42)".
     */
    @Override
    public void showGroupMembers(List<MemberInfo> members, int total) {
        memberList.clear();
        memberList.addAll(members);
        memberAdapter.notifyDataSetChanged();
        tv_all_size.setText(ResourceHelper.getString(R.string.quanqunchengyuan_) + total + ")");
    }

    /**
     * A null or empty name shows a placeholder string. Only when isHighestRole is true does the
     * name row become clickable and show a right arrow; otherwise setClickable(false) stops
     * changeGroupName from being reached from the row.
     */
    @Override
    public void showResult(boolean isHighestRole, String groupName) {
        if (TextUtils.isEmpty(groupName)) {
            mGroupName.setText(ResourceHelper.getString(R.string.weimingming));
        } else {
            mGroupName.setText(groupName);
        }
        if (isHighestRole) {
            mGroupNameContainer.setClickable(true);
            Drawable right = getResources().getDrawable(R.drawable.right_arrow_icon);
            if (right != null) {
                // setCompoundDrawables draws a drawable only within its bounds, so the bounds are
                // set to its minimum size first, otherwise the arrow would not be drawn.
                right.setBounds(0, 0, right.getMinimumWidth(), right.getMinimumHeight());
                mGroupName.setCompoundDrawables(null, null, right, null);
            }
        } else {
            mGroupNameContainer.setClickable(false);
            mGroupName.setCompoundDrawables(null, null, null, null);
        }
    }

    /**
     * Subscribes only while the screen is in the foreground and reloads the members each time it
     * returns, so changes made on other screens show up. Events posted while paused are not
     * delivered here.
     */
    @Override
    protected void onResume() {
        super.onResume();
        EventBus.getDefault().register(this);
        initListeners();
    }

    /**
     * Keeps register and unregister paired with onResume; the greenrobot EventBus throws if the
     * same subscriber registers twice.
     */
    @Override
    protected void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    /**
     * isHighestRole controls only the quit button and isTransRole only the owner-management
     * container; the two flags are applied independently.
     */
    @Override
    public void setSwitchState(boolean isHighestRole, boolean isTransRole) {
        if (isHighestRole) {
            mQuitGroupView.setVisibility(View.VISIBLE);
        } else {
            mQuitGroupView.setVisibility(View.GONE);
        }
        if (isTransRole) {
            mGroupOwnerManagerContainerView.setVisibility(View.VISIBLE);
        } else {
            mGroupOwnerManagerContainerView.setVisibility(View.GONE);
        }
    }

    /**
     * onComplete shows the BaseActivity loading indicator and onCancel hides it, so the presenter
     * is expected to call them as a pair.
     */
    @Override
    public void onComplete() {
        showLoading3();
    }

    @Override
    public void onCancel() {
        hideLoading3();
    }

    /**
     * Shows the change_group_owner_success text and then sets the same visibility as
     * setSwitchState(true, false). The null checks cover a call before the views are bound.
     */
    @Override
    public void showProgress() {
        Toast.makeText(getApplicationContext(), ResourceHelper.getString(R.string.change_group_owner_success), Toast.LENGTH_SHORT).show();
        if (mQuitGroupView != null) {
            mQuitGroupView.setVisibility(View.VISIBLE);
        }
        if (mGroupOwnerManagerContainerView != null) {
            mGroupOwnerManagerContainerView.setVisibility(View.GONE);
        }
    }

    /**
     * Only shows the change_group_owner_fail text and leaves every view as it was.
     */
    @Override
    public void dismissProgress() {
        Toast.makeText(getApplicationContext(), ResourceHelper.getString(R.string.change_group_owner_fail), Toast.LENGTH_SHORT).show();
    }


    /**
     * A plain onEvent runs on the posting thread. It reloads members only for this group, and only
     * when the event is flagged as an owner transfer.
     */
    public void onEvent(GroupChangeEvent event) {
        if (TextUtils.equals(event.getGroupId(), groupId) && event.isDeliverGroupOwner()) {
            initListeners();
        }
    }

    /**
     * Skips messages for other groups. Status 0 opens a cancelable progress dialog, 1 reloads
     * members and closes it, and 2 or 3 close it and show a long failure toast. Any other status
     * is ignored.
     */
    public void onEventMainThread(NewGroupMemberMessage message) {
        Logs.info(TAG, "NewGroupMemberMessage=" + message.getGroupId() + "  " + message.getStatus());
        if (groupId.equals(message.getGroupId())) {
            if (message.getStatus() == 0) {
                Logs.info(TAG, "NewGroupMemberMessage:process");
                DialogManager.getInstance(this).showProgress(getString(R.string.common_please_later),
                        ResourceHelper.getString(R.string.zhengzaitianjiachengyuan___));
                DialogManager.getInstance(this).setDialogCancelable(true);
            } else if (message.getStatus() == 1) {
                Logs.info(TAG, "NewGroupMemberMessage:SUCCESS");
                initListeners();
                dismissWaitingDialog();
            } else if (message.getStatus() == 2
                    || message.getStatus() == 3) {
                Logs.info(TAG, "NewGroupMemberMessage:fail");
                dismissWaitingDialog();
                Toast.makeText(appContext, ResourceHelper.getString(R.string.tianjiachengyuanshibai_qingjiance), Toast.LENGTH_LONG).show();
            }
        }
    }


    /**
     * No group id is compared here, so a removal message for any group drives this screen. Status
     * 0 opens the dialog, 1 reloads and closes it, 2 closes it with a failure toast, and 3 only
     * closes it.
     */
    public void onEventMainThread(RMGroupMemberMessage message) {
        if (message.getStatus() == 0) {
            DialogManager.getInstance(this).showProgress(getString(R.string.common_please_later),
                    ResourceHelper.getString(R.string.zhengzaishanchuchengyuan___));
            DialogManager.getInstance(this).setDialogCancelable(true);
        } else if (message.getStatus() == 1) {
            initListeners();
            dismissWaitingDialog();
        } else if (message.getStatus() == 2) {
            dismissWaitingDialog();
            Toast.makeText(appContext, ResourceHelper.getString(R.string.shanchuchengyuanshibai_qingjiance), Toast.LENGTH_LONG).show();
        } else if (message.getStatus() == 3) {
            dismissWaitingDialog();
        }
    }

    /**
     * Takes the group from the application map again so the field follows the latest name. Status
     * 2 adds a long toast. A null group, or a name equal to AppConstants.qunliaoName, shows the
     * placeholder instead of the name.
     */
    public void onEventMainThread(NewGroupNameMessage message) {
        if (groupId.equals(message.getGroupId())) {
            Logs.info("TAG", "NewGroupNameMessage: " + group.getGroupName());
            group = SOSApplication.getInstance().getGroupMap().get(groupId);
            if (message.getStatus() == 2) {
                Toast.makeText(this,
                        ResourceHelper.getString(R.string.wangluobujili_xiugaiqunming),
                        Toast.LENGTH_LONG).show();
            }
            if (group != null && !AppConstants.qunliaoName.equals(group.getGroupName())) {
                mGroupName.setText(group.getGroupName());
            } else {
                mGroupName.setText(ResourceHelper.getString(R.string.weimingming));
            }
        }
    }

    /**
     * Status 1 closes the dialog and finishes the screen, 0 opens a cancelable progress dialog,
     * and 2 closes it with a failure toast. Other statuses and other groups' messages are ignored.
     */
    public void onEventMainThread(DestroyGroupMessage message) {
        if (groupId.equals(message.getGroupId())) {
            if (message.getStatus() == 1) {
                dismissWaitingDialog();
                finish();
            } else if (message.getStatus() == 0) {
                Logs.info("destroygroup", "onEventMainThread@IMGroupSettingActivity  HTTP_SEND_SEND");
                DialogManager.getInstance(this).showProgress(getString(R.string.common_please_later),
                        ResourceHelper.getString(R.string.zhengzaiqingqiujiesanqunzu__));
                DialogManager.getInstance(this).setDialogCancelable(true);
            } else if (message.getStatus() == 2) {
                Logs.info("destroygroup", "onEventMainThread@IMGroupSettingActivity HTTP_SEND_FAIL ");
                dismissWaitingDialog();
                Toast.makeText(this, ResourceHelper.getString(R.string.jiesanqunzushibai_qingjiancha),
                        Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Routes by request code: 0 is the add-member picker, 1 the SelectPhotoActivity crop, 2 the
     * remove-member picker and 3 the owner-transfer picker. resultCode is not checked, and a null
     * data intent skips all routing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            switch (requestCode) {
                case 0:
                    handleAddMembersResult(data);
                    break;
                case 1:
                    //选择头像返回
                    String cutPicPath = data.getStringExtra("cutPic");
                    groupPresenter.uploadGroupImage(groupId, cutPicPath);
                    break;
                case 2:
                    handleDelMembersResult(data);
                    break;
                case 3:
                    handleDeliverOwnerResult(data);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Here the newmembers extra must be present, since its length is read directly. An empty
     * string does nothing. A project result first asks for confirmation; otherwise a cancelable
     * progress dialog opens before the add call.
     */
    private void handleAddMembersResult(Intent data) {
        String newMembers = data.getStringExtra("newmembers");
        if (newMembers.length() > 0) {
            Logs.info(TAG, "NewGroupMemberMessage:process");
            boolean isProject = data.getBooleanExtra("isProject", false);
            if (isProject) {
                showAddProjectMembersDialog(data.getStringExtra("projectId"), data.getStringExtra("allmembers"), data.getStringExtra("newmembers"));
            } else {
                DialogManager.getInstance(this).showProgress(getString(R.string.common_please_later),
                        ResourceHelper.getString(R.string.zhengzaichuli___));
                DialogManager.getInstance(this).setDialogCancelable(true);
                GroupOperationHandler.addGroupMembers(this, groupId, newMembers, editMemberListener);
            }
        }
    }

    /**
     * Shared by the add, remove and quit calls. onSuccess does nothing, so closing the dialog on
     * success is left to the status-1 event handlers. onFail hops to the UI thread before closing
     * the dialog and showing msg, so it works from whatever thread calls it.
     */
    GroupOperationHandler.IEditGroupMemberListener editMemberListener = new GroupOperationHandler.IEditGroupMemberListener() {

        @Override
        public void onSuccess() {
        }

        @Override
        public void onFail(final String msg) {
            ChatGroupSettingActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ChatGroupSettingActivity.this.dismissWaitingDialog();
                    com.talnodex.im.utils.ToastUtil.showToast(
                            getApplicationContext(),
                            msg
                    );
                }
            });
        }
    };


    /**
     * Same shape as handleAddMembersResult, with the same precondition on newmembers. The direct
     * call here removes members and passes appContext, where the add call passes the activity.
     */
    private void handleDelMembersResult(Intent data) {
        String newMembers = data.getStringExtra("newmembers");
        if (newMembers.length() > 0) {
            boolean isProject = data.getBooleanExtra("isProject", false);
            if (isProject) {
                showRemoveProjectMembersDialog(data.getStringExtra("projectId"), data.getStringExtra("allmembers"), data.getStringExtra("newmembers"));
            } else {
                DialogManager.getInstance(this).showProgress(getString(R.string.common_please_later),
                        ResourceHelper.getString(R.string.zhengzaichuli___));
                DialogManager.getInstance(this).setDialogCancelable(true);
                GroupOperationHandler.delGroupMembers(appContext, groupId, newMembers, editMemberListener);
            }
        }
    }

    /**
     * On confirm, opens the progress dialog, starts the project removal with isAdd false and posts
     * a ProjectChangedEvent with key 4 and the removed ids. The event is posted right after the
     * call starts, not when it finishes.
     */
    private void showRemoveProjectMembersDialog(final String projectId, final String allMembers, final String newMembers) {
        showTwoButtonDialog(ResourceHelper.getString(R.string.remove_member_for_project_tip), ResourceHelper.getString(R.string.quxiao),
                null, ResourceHelper.getString(R.string.shanchu), new BaseDialogFragment.OnClickListener() {
                    @Override
                    public void onClick(View dialog) {
                        DialogManager.getInstance(ChatGroupSettingActivity.this).showProgress(getString(R.string.common_please_later),
                                ResourceHelper.getString(R.string.zhengzaichuli___));
                        DialogManager.getInstance(ChatGroupSettingActivity.this).setDialogCancelable(true);
                        handleProjectMembers(projectId, allMembers, newMembers, false);
                        ProjectChangedEvent event = new ProjectChangedEvent();
                        event.setKey(4);
                        event.setValue(newMembers);
                        EventBus.getDefault().post(event);
                    }
                });
    }

    /**
     * The add counterpart of the removal dialog: on confirm it uses isAdd true and posts key 3
     * with the added ids.
     */
    private void showAddProjectMembersDialog(final String projectId, final String allMembers, final String newMembers) {
        showTwoButtonDialog(ResourceHelper.getString(R.string.add_member_for_project_tip), ResourceHelper.getString(R.string.quxiao),
                null, ResourceHelper.getString(R.string.tianjia), new BaseDialogFragment.OnClickListener() {
                    @Override
                    public void onClick(View dialog) {
                        DialogManager.getInstance(ChatGroupSettingActivity.this).showProgress(getString(R.string.common_please_later),
                                ResourceHelper.getString(R.string.zhengzaichuli___));
                        DialogManager.getInstance(ChatGroupSettingActivity.this).setDialogCancelable(true);
                        handleProjectMembers(projectId, allMembers, newMembers, true);
                        ProjectChangedEvent event = new ProjectChangedEvent();
                        event.setKey(3);
                        event.setValue(newMembers);
                        EventBus.getDefault().post(event);
                    }
                });
    }

    /**
     * Both callbacks close the progress dialog at once and then post their toast through
     * uiHandler. The same uiHandler is passed to operateProjectMembers as its last argument.
     */
    private void handleProjectMembers(String projectId, String allMembers, String newMembers, boolean isAdd) {
        GroupOperationHandler.operateProjectMembers(projectId, allMembers, newMembers, isAdd, new SimpleCallback() {
            @Override
            public void onDone() {
                dismissWaitingDialog();
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(ChatGroupSettingActivity.this, ResourceHelper.getString(R.string.caozuochenggong), Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onFailure(int code, final String message) {
                dismissWaitingDialog();
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(ChatGroupSettingActivity.this, message, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }, uiHandler);


    }

    /**
     * Returns silently when the group or its settings are missing. Otherwise it flips the icon
     * pair, stores the new flag through switchTop, and removes the group from TopSortDataManager
     * or adds it there with the value 1, kept as given.
     */
    @OnClick(R.id.switch_to_sticky_top)
    public void changeTopStatus(View view) {
        TopSortDataManager manager = TopSortDataManager.getInstance();
        if (group == null || group.getGroupSettings() == null) {
            return;
        }
        GroupSettings settings = group.getGroupSettings();
        if (settings.isTop()) {
            findViewById(R.id.iv_hide_ahead).setVisibility(View.VISIBLE);
            findViewById(R.id.iv_show_ahead).setVisibility(View.GONE);
            settings.switchTop(this, false);
            manager.removeConversation(groupId);
        } else {
            findViewById(R.id.iv_hide_ahead).setVisibility(View.GONE);
            findViewById(R.id.iv_show_ahead).setVisibility(View.VISIBLE);
            settings.switchTop(this, true);
            manager.addConversation(1, groupId);
        }
    }


    /**
     * Same null guard and icon flip as the pin toggle, but it only stores the flag through
     * switchNodisturb and touches no sort manager.
     */
    @OnClick(R.id.switch_to_block_group_message)
    public void switchBlockMsgNotifyStatus(View v) {
        if (group == null || group.getGroupSettings() == null) {
            return;
        }
        GroupSettings settings = group.getGroupSettings();
        if (settings.isNodisturbing()) {
            findViewById(R.id.iv_hide_block_groupmsg).setVisibility(View.VISIBLE);
            findViewById(R.id.iv_show_block_groupmsg).setVisibility(View.GONE);
            settings.switchNodisturb(this, false);
        } else {
            findViewById(R.id.iv_hide_block_groupmsg).setVisibility(View.GONE);
            findViewById(R.id.iv_show_block_groupmsg).setVisibility(View.VISIBLE);
            settings.switchNodisturb(this, true);
        }
    }

    /**
     * Opens message search for this chat, marked with the GROUP chat type value under chat_type.
     */
    @OnClick(R.id.search_chat_records)
    public void gotoSearchChatRecords(View view) {
        Intent intent = new Intent(this, SearchChatMessageActivity.class);
        intent.putExtra("chat_id", groupId);
        intent.putExtra("chat_type", ChatType.GROUP.getValue());
        startActivity(intent);
    }

    /**
     * Requests a rectangular header crop that returns a value, using request code 1;
     * onActivityResult reads the result from the cutPic extra.
     */
    @OnClick(R.id.change_group_icon)
    public void changeGroupIcon(View v) {
        Intent intent = new Intent(this, SelectPhotoActivity.class);
        intent.putExtra("SETTING_HEADER", "HEADER_RECT");
        intent.putExtra("HAS_RETURN_VALUE", true);
        startActivityForResult(intent, 1);
    }

    /**
     * Redraws the group head from groupId, so the newly stored icon shows, and then shows a toast.
     */
    @Override
    public void finishView() {
        if (groupHeadView != null) {
            groupHeadView.setGroupHead(groupId, 30);
        }
        com.talnodex.util.ToastUtil.showToast(appContext,
                ResourceHelper.getString(R.string.xiugaiquntouxiangchenggong));

    }

    /**
     * Only shows a toast and leaves the group head unchanged.
     */
    @Override
    public void refreshView() {
        com.talnodex.util.ToastUtil.showToast(appContext,
                ResourceHelper.getString(R.string.xiugaiquntouxiangshibai));
    }

    /**
     * 跳转到群公告list activity
     */
    @OnClick(R.id.rl_group_notice)
    public void gotoGroupNoticeActivity(View view) {

        GroupNoticeListActivity.start(this, groupId);
    }

    /**
     * Returns when the group or settings are missing. show is the negation of the stored flag: a
     * stored true gives false, which makes iv_hide_groupname visible and stores false. Both the
     * icons and the stored flag change before the TextEvent is posted with the new value.
     */
    @OnClick(R.id.iv_show_hide_groupname)
    public void swithGroupNameShowMode(View view) {
        if (group == null || group.getGroupSettings() == null) {
            return;
        }
        GroupSettings settings = group.getGroupSettings();
        boolean show = !settings.isShowGroupMemuserName();
        if (show) {
            findViewById(R.id.iv_hide_groupname).setVisibility(View.GONE);
            findViewById(R.id.iv_show_groupname).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.iv_hide_groupname).setVisibility(View.VISIBLE);
            findViewById(R.id.iv_show_groupname).setVisibility(View.GONE);
        }
        settings.switchShowName(this, show);
        //通知群消息刷新
        EventBus.getDefault().post(TextEvent.create(groupId, show));
    }

    @OnClick(R.id.chat_file)
    public void openGroupFileActivity(View view) {
        ChatFileActivity.start(this, groupId, true);
    }

    /**
     * 修改群名称
     */
    @OnClick(R.id.rl_group_name)
    public void changeGroupName(View view) {

        // Does nothing in the sales edition or when no group is cached. The dialog's text field
        // starts empty when the stored name equals AppConstants.qunliaoName; otherwise it is
        // prefilled from the label with the cursor at the end.
        if (!ApiUrls.isSalesEdition() && group != null) {
            final Dialog dialog = new Dialog(this, R.style.DialogNoTitle);
            dialog.setContentView(R.layout.single_messsage_with_two_button_and_edittext);
            final EditText groupNameEdit = (EditText) dialog.getWindow().findViewById(
                    R.id.group_change_value);
            if (AppConstants.qunliaoName.equals(group.getGroupName())) {
                groupNameEdit.setText("");
            } else {
                groupNameEdit.setText(mGroupName.getText());
                groupNameEdit.setSelection(mGroupName.getText().length());
            }
            dialog.getWindow().findViewById(R.id.group_setting_dialog_ok)
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Checks the trimmed text in order. Empty text, for example "   ",
                            // gives a toast and returns before dismiss, so the dialog stays open.
                            // Text equal to the label just closes the dialog. The reserved qunliao
                            // string gives a toast and keeps the dialog open.
                            if (groupNameEdit.getText() != null) {
                                String changeName = groupNameEdit.getText().toString().trim();
                                if (TextUtils.isEmpty(changeName)) {
                                    Toast.makeText(appContext,
                                            ResourceHelper.getString(
                                                    R.string.qunmingchengbunengweikong),
                                            Toast.LENGTH_SHORT).show();
                                    return;
                                } else if (mGroupName.getText().toString().equals(changeName)) {
                                    dialog.dismiss();
                                    return;
                                } else if (changeName.equals(
                                        ResourceHelper.getString(R.string.qunliao))) {
                                    Toast.makeText(appContext,
                                            ResourceHelper.getString(
                                                    R.string.qunliaoshibaoliumingzi_qingshe),
                                            Toast.LENGTH_SHORT).show();
                                    return;
                                } else {
                                    // The label and the cached group are updated before the server
                                    // call, so the new name shows at once. If the group is missing
                                    // from the map, the exception is caught and a toast is shown,
                                    // while the label keeps the new text.
                                    mGroupName.setText(changeName);
                                    try {
                                        Map<String, IMGroup> allGroup =
                                                SOSApplication.getInstance().getGroupMap();

                                        if (allGroup != null) {
                                            IMGroup currentGroup = allGroup.get(groupId);
                                            currentGroup.setGroupName(changeName);
                                            currentGroup.setUpdateon(System.currentTimeMillis());
                                            // Writes the same map back to the application after
                                            // the group inside it has changed.
                                            SOSApplication.getInstance().setGroupMap(allGroup);
                                        }
                                        GroupOperationHandler.changeGroupName(appContext, groupId,
                                                changeName);
                                    } catch (Exception e) {
                                        Toast.makeText(appContext,
                                                ResourceHelper.getString(
                                                        R.string.chucuole_qingshaohouzaishi),
                                                Toast.LENGTH_SHORT).show();
                                    }
                                }

                            }
                            // Reached after a successful change or a caught exception, so both
                            // paths close the dialog; only the early returns above keep it open.
                            dialog.dismiss();
                        }
                    });
            dialog.getWindow().findViewById(R.id.group_setting_dialog_cancel)
                    .setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
            dialog.show();

            // Waits 300 ms after show before focusing the field and asking for the soft keyboard
            // with SHOW_IMPLICIT.
            groupNameEdit.postDelayed(new Runnable() {
                @Override
                public void run() {
                    groupNameEdit.requestFocus();
                    InputMethodManager inputMethodManager =
                            (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMethodManager.showSoftInput(groupNameEdit,
                            InputMethodManager.SHOW_IMPLICIT);
                }
            }, 300);
        }
    }

    /**
     * Closes any progress dialog still open and detaches the presenter attached in initData. The
     * null check covers a destroy before initData ran.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        dismissWaitingDialog();
        if (groupPresenter != null) {
            groupPresenter.detachView();
        }
    }

    /**
     * Every progress dialog in this class is opened through DialogManager.getInstance(this), so
     * this single call closes the dialog for any flow.
     */
    private void dismissWaitingDialog() {
        DialogManager.getInstance(this).dismissProgressDialog();
    }

    @OnClick(R.id.all_members_layout)
    public void gotoAllMembersPage(View view) {

        GroupMemberListActivity.start(this, groupId);
    }

    /**
     * 退出群聊
     */
    @OnClick(R.id.quit_group)
    public void quitGroup(View view) {
        // After confirmation, removes the current user's own IM login id from the group through
        // the shared editMemberListener. Unlike the picker path, no progress dialog is opened
        // before the call.
        Logs.info(TAG, "quit from group " + groupId);
        showTwoButtonDialog(ResourceHelper.getString(R.string.querenyaotuichudangqianqunma_),
                ResourceHelper.getString(R.string.common_cancel),
                null,
                ResourceHelper.getString(R.string.common_confirm),
                new BaseDialogFragment.OnClickListener() {
                    @Override
                    public void onClick(View dialog) {
                        GroupOperationHandler.delGroupMembers(
                                appContext, groupId, UserInfo.getUserInfo().getImLoginId(), editMemberListener
                        );
                    }
                });
    }


    /**
     * 解散群聊
     */
    @OnClick(R.id.destory_group)
    public void destoryGroup(View view) {
        // After confirmation, asks GroupOperationHandler to dissolve the group. The progress
        // dialog and the closing of this screen are left to the DestroyGroupMessage handler.
        Logs.info(TAG, "exit from group " + groupId);
        showTwoButtonDialog(ResourceHelper.getString(R.string.querenyaojiesandangqianqunma_),
                ResourceHelper.getString(R.string.common_cancel),
                null,
                ResourceHelper.getString(R.string.common_confirm),
                new BaseDialogFragment.OnClickListener() {
                    @Override
                    public void onClick(View dialog) {
                        GroupOperationHandler.delGroup(appContext, groupId);
                    }
                });
    }

    /**
     * 移交群
     */
    @OnClick(R.id.deliver_group)
    public void deliverGroupOwner(View view) {
        // A single-choice picker with request code 3, so exactly one id is expected back for the
        // new owner. It uses the same biz code as the remove picker.
        Bundle options = DataPickerBuilder.create().setStyle(0).setBizCode(16).setTitle(ResourceHelper.getString(R.string.deliver_group)).setMultiple(false).build().toBundle();
        options.putString("group_id", groupId);
        DataPickerLauncher.launch(this, 3, options);
    }

    private void handleDeliverOwnerResult(Intent data) {
        // The one chosen id arrives in newmembers and must be present, since its length is read
        // directly; an empty string does nothing.
        String newMembers = data.getStringExtra("newmembers");
        if (newMembers.length() > 0) {
            showDeliverReceiverDialog(groupId, newMembers);
        }
    }

    /**
     * Reuses a fragment already added under the tag by removing it in its own transaction and
     * adding the same instance again, so its receiver list stays the one built when it was first
     * created. Only a new fragment gets a list for this ownerUserId, while the OK listener is
     * replaced each time. The groupId parameter hides the field of the same name.
     */
    private void showDeliverReceiverDialog(final String groupId, final String ownerUserId) {
        String title = ResourceHelper.getString(R.string.deliver_group_to);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        receiverDialog = (ReceiverDialogFragment) getSupportFragmentManager()
                .findFragmentByTag("flag_dialog_deliver_receiver");
        if (receiverDialog == null) {
            receiverDialog = ReceiverDialogFragment.newInstance(title, buildReceiverList(ownerUserId, false));
        } else {
            getSupportFragmentManager().beginTransaction().remove(receiverDialog).commitAllowingStateLoss();
        }

        receiverDialog.setOkListener(new BaseDialogFragment.OnClickListener() {
            @Override
            public void onClick(View dialog) {
                Logs.info(TAG, "change  groupId:" + groupId + ";ownerUserId:" + ownerUserId);
                groupPresenter.transferOwner(groupId, ownerUserId);
            }
        });
        if (receiverDialog != null) {
            ft.add(receiverDialog, "flag_dialog_deliver_receiver");
            ft.commitAllowingStateLoss();
        }
    }

    /**
     * Always returns a one-element list. For example, uid "u1" with isGroupChat false gives one
     * entry whose chat id is "u1" and whose group flag is false.
     */
    private List<ReceiverConversationInfo> buildReceiverList(String uid, boolean isGroupChat) {
        List<ReceiverConversationInfo> result = new ArrayList<>();
        ReceiverConversationInfo receiverInfo = new ReceiverConversationInfo();
        receiverInfo.setChatId(uid);
        receiverInfo.setGroup(isGroupChat);
        result.add(receiverInfo);
        return result;
    }

    /**
     * After the base handling, what 16 carrying a TopSortDataManager makes it save and sync; every
     * other message, or another object type, is ignored here.
     */
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 16:
                if (msg.obj instanceof TopSortDataManager) {
                    ((TopSortDataManager) msg.obj).saveAndSync();
                }
                break;
            default:
                break;
        }
    }
}

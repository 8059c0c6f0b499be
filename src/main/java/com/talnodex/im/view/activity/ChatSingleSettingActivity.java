/*
 * Shows the settings screen for a one-to-one chat whose peer login id arrives as the "chatId"
 * extra. It offers pin-to-top and do-not-disturb switches, message search, chat files, the peer's
 * profile and a contact picker. onCreate loads the peer's Employee and the cached FriendSettings,
 * and keeps the pinned and do-not-disturb values seen on entry in isTop and isNoDisturb. Each
 * switch click swaps its hide/show icon pair and, when the employee is known, replaces
 * friendSettings with what FriendSettingsManager returns. finish compares the entry values with
 * the current friendSettings and uploads the settings only when one of them differs.
 */
package com.talnodex.im.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnodex.activity.ContactInfoActivity;
import com.talnodex.activity.UserTrackActivity;
import com.talnodex.application.SOSApplication;
import com.talnodex.authority.AuthorityManager;
import com.talnodex.db.entity.Employee;
import com.talnodex.employee.dao.EmployeeField;
import com.talnodex.employee.dao.EmployeeManager;
import com.talnodex.employee.dao.FriendSettingsManager;
import com.talnodex.employee.factory.DepartmentProviderFactory;
import com.talnodex.im.chatfile.ChatFileActivity;
import com.talnodex.im.message_chatting.chatting.ChatType;
import com.talnodex.im.message_chatting.view.SearchChatMessageActivity;
import com.talnodex.im.model.TopSortDataManager;
import com.talnodex.im.model.dao.FriendSettings;
import com.talnodex.lib.authority.data.entity.DeptScope;
import com.talnodex.lib.image.ImageLoader;
import com.talnodex.mgm.jdy.R;
import com.talnodex.treesift.datapicker.DataPickerBuilder;
import com.talnodex.treesift.datapicker.DataPickerLauncher;
import com.talnodex.util.ConversationUtils;
import com.talnodex.util.UserSettingsUploadAndSaveUtil;
import com.talnodex.widget.popMenu.entity.MenuItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天设置页面
 */
public class ChatSingleSettingActivity extends UserTrackActivity implements View.OnClickListener{
    private ImageView hideAheadIcon;
    private ImageView showAheadIcon;
    private ImageView hideBlockIcon;
    private ImageView showBlockIcon;
    /**
     * Peer login id, used as the LOGIN_ID key for the Employee lookup, as the key into the
     * application's friend settings map, and as the conversation id passed to the other screens.
     */
    private String chatId;
    private ImageView friendHead;
    private TextView friendName;
    private ImageView friendMore;
    private Employee employee;
    private FriendSettings friendSettings;
    /**
     * Set only in onCreate and never changed afterwards, so finish compares these entry values
     * against whatever friendSettings holds at exit.
     */
    private boolean isTop;
    private boolean isNoDisturb;

    /**
     * Puts the id under "chatId", the key that onCreate reads back.
     */
    public static void start(Context context, String chatId){
        Intent intent = new Intent(context, ChatSingleSettingActivity.class);
        intent.putExtra("chatId", chatId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_user_setting);

        chatId = getIntent().getStringExtra("chatId");

        findViewById(R.id.rl_switch_ahead_group).setOnClickListener(this);
        findViewById(R.id.rl_switch_block_groupmsg).setOnClickListener(this);
        findViewById(R.id.group_search_records).setOnClickListener(this);
        findViewById(R.id.top_left_text).setOnClickListener(this);
        findViewById(R.id.ll_group_file).setOnClickListener(this);

        hideAheadIcon = (ImageView) findViewById(R.id.iv_hide_ahead);
        showAheadIcon = (ImageView) findViewById(R.id.iv_show_ahead);
        hideBlockIcon = (ImageView) findViewById(R.id.iv_hide_block_groupmsg);
        showBlockIcon = (ImageView) findViewById(R.id.iv_show_block_groupmsg);

        //显示聊天的是单聊
        friendHead = (ImageView) findViewById(R.id.friend_head);
        friendHead.setOnClickListener(this);
        friendMore = (ImageView) findViewById(R.id.friend_more);
        friendMore.setOnClickListener(this);
        friendName = (TextView) findViewById(R.id.friend_name);

        EmployeeManager manager = EmployeeManager.getInstance();
        // May be null, for example when the id matches no local employee. The name and head then
        // keep their layout defaults, and switch clicks change only the icons without saving
        // anything.
        employee = manager.findEmployee(EmployeeField.LOGIN_ID,chatId);

        //获取好友设置
        friendSettings = SOSApplication.getInstance().getFriendSettingsMap().get(chatId);
        // With no cached settings, both flags stay false and both icon pairs keep their layout
        // state.
        if(friendSettings!=null){
            isTop = friendSettings.is_top();
            isNoDisturb = friendSettings.is_no_disturb();
            // Each icon pair works as one switch: the "show" icon visible means the option is on,
            // and onClick reads that same visibility back to decide which way to toggle.
            if(friendSettings.is_no_disturb()){
                hideBlockIcon.setVisibility(View.GONE);
                showBlockIcon.setVisibility(View.VISIBLE);
            }
            if(friendSettings.is_top()){
                hideAheadIcon.setVisibility(View.GONE);
                showAheadIcon.setVisibility(View.VISIBLE);
            }
        }

        if(employee!=null){
            friendName.setText(employee.getName());
            // A deleted peer gets the fixed drawable instead of their own image, and both branches
            // use the chat's head icon as the placeholder.
            if (employee.isDeleted()) {
                ImageLoader.with(getApplicationContext()).load(R.drawable.yilizhi).circleCrop().placeholder(ConversationUtils.getChatHeadIcon(chatId)).into(friendHead);
            } else {
                ImageLoader.with(getApplicationContext()).load(employee.getImage()).circleCrop().placeholder(ConversationUtils.getChatHeadIcon(chatId)).into(friendHead);
            }
        }
    }

    /**
     * 在页面退出时调用此方法
     */
    @Override
    public void finish() {
        // friendSettings stays null only when nothing was cached and no switch click with a known
        // employee replaced it. In that case nothing is uploaded.
        if(friendSettings!=null){
            //若为true则为，聊天的设置有变化
            if(isTop != friendSettings.is_top() || isNoDisturb != friendSettings.is_no_disturb()){
                // Runs at most once per exit, not once per click. A switch turned on and back off
                // leaves nothing to upload if the settings then match the entry values.
                UserSettingsUploadAndSaveUtil.uploadFriendSettings();
            }
        }

        super.finish();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        FriendSettingsManager friendSettingsManager = new FriendSettingsManager();
        if(id == R.id.rl_switch_ahead_group ){
            TopSortDataManager topSortManager = TopSortDataManager.getInstance();
            // A hidden "hide" icon means the chat is currently pinned, so this branch unpins.
            // Example: entry with is_top true leaves hideAheadIcon GONE, so a click takes this
            // branch and calls setTop(employee, false).
            if(hideAheadIcon.getVisibility()!=View.VISIBLE){
                hideAheadIcon.setVisibility(View.VISIBLE);
                showAheadIcon.setVisibility(View.GONE);
                if (employee != null) {
                    friendSettings = friendSettingsManager.setTop(employee, false);
                    // Keeps the top-sort order in step with the flag: unpinning removes the
                    // conversation, and pinning inserts it at index 0, ahead of the other pinned
                    // chats.
                    topSortManager.removeConversation(chatId);
                }

            }else{
                hideAheadIcon.setVisibility(View.GONE);
                showAheadIcon.setVisibility(View.VISIBLE);
                if (employee != null) {
                    friendSettings = friendSettingsManager.setTop(employee, true);
                    topSortManager.addConversation(0, chatId);
                }
            }

        }else if(id == R.id.rl_switch_block_groupmsg){
            // Same visibility-as-state toggle as the pin switch, this time for do-not-disturb.
            if(hideBlockIcon.getVisibility()!=View.VISIBLE){
                hideBlockIcon.setVisibility(View.VISIBLE);
                showBlockIcon.setVisibility(View.GONE);
                if (employee != null) {
                    friendSettings = friendSettingsManager.setNoDisturb(employee, false);
                }
            }else{
                hideBlockIcon.setVisibility(View.GONE);
                showBlockIcon.setVisibility(View.VISIBLE);
                if (employee != null) {
                    friendSettings = friendSettingsManager.setNoDisturb(employee, true);
                }
            }
        }else if(id == R.id.group_search_records){
            Intent intent = new Intent(this, SearchChatMessageActivity.class);
            intent.putExtra("chat_type", ChatType.SINGLE.getValue());
            intent.putExtra("chat_id",chatId);
            startActivity(intent);
        }else if(id == R.id.friend_head) {
            // A deleted peer is passed as the Employee object itself. Otherwise, including when
            // employee is null, the profile screen gets only the chat id under "im_contact_id".
            if(employee != null && employee.isDeleted() == true){
                ContactInfoActivity.start(this, employee);
            }else{
                Intent contactInfoActivityIntent = new Intent(this, ContactInfoActivity.class);
                contactInfoActivityIntent.putExtra("im_contact_id", chatId);
                startActivity(contactInfoActivityIntent);
            }
        }else if(id == R.id.friend_more){
            List<MenuItem> menuItems = new ArrayList<>();
            // The peer's menu item is passed as the excepted item, kept out of the list, and as a
            // checked item, which the new group keeps. The picker uses request code 1 and the
            // scopes of the "F_CONTACT" authority.
            menuItems.add(DepartmentProviderFactory.createDepartmentService().employeeToItem(employee));
            List<DeptScope> deptScopes = new ArrayList<>();
            deptScopes.addAll(AuthorityManager.getInstance().getScopes("F_CONTACT"));
            DataPickerLauncher.launch(this, 1, DataPickerBuilder.create()
                    .setExceptItems(menuItems)
                    .setItems(new ArrayList<>(menuItems))
                    .setStyle(0)
                    .setBizCode(17)
                    .setScopeList(deptScopes)
                    .setHasSelf(false)
                    .build());
        } else if(id == R.id.top_left_text) {
            // Leaving through the title's back text goes through finish, so the changed-settings
            // upload check still runs.
            finish();
        }else if(id == R.id.ll_group_file) {
            ChatFileActivity.start(this, chatId, false);
        }
    }

    /**
     * Adds nothing beyond the inherited handling.
     */
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
    }
}

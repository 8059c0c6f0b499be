/*
 * Shows one group notice passed in the intent, with the author's avatar, name, time and linkified
 * content, and lets the reader confirm it or the author edit or delete it. initListeners asks
 * GroupNoticePresenter for the notice's state. The ToggleView and GroupSettingView methods
 * registered in initData then switch between three views: unread with a timed confirm button, the
 * read image, and the deleted image. A confirmation posts a ConversationEvent so the list screen
 * reloads from its cache, and an edited notice is returned to the caller in onBackPressed.
 */
package com.talnodex.im.group_notice;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnodex.ResourceHelper;
import com.talnodex.data.UserInfo;
import com.talnodex.db.entity.Employee;
import com.talnodex.employee.dao.EmployeeField;
import com.talnodex.employee.dao.EmployeeManager;
import com.talnodex.im.group_notice.create.CreateGroupNoticeActivity;
import com.talnodex.im.model.event.ConversationEvent;
import com.talnodex.im.presenter.GroupNoticePresenter;
import com.talnodex.im.view.BaseActivity;
import com.talnodex.im.view.GroupSettingView;
import com.talnodex.im.view.ToggleView;
import com.talnodex.lib.image.ImageLoader;
import com.talnodex.mgm.jdy.R;
import com.talnodex.user.data.entity.GroupNotice;
import com.talnodex.util.ConversationUtils;
import com.talnodex.util.TimeUtils;
import com.talnodex.widget.dialog.BottomSlideDialog;
import com.talnodex.widget.linkstextview.ClickableLinksTextView;

import de.greenrobot.event.EventBus;

/**
 * 群公告详情
 */
public class IMGroupNoticeDetailActivity extends BaseActivity implements View.OnClickListener,ToggleView,GroupSettingView {

    private GroupNotice notice;
    private String groupCode;
    private String noticeCode;
    /**
     * Set when the editor returned a changed notice; onBackPressed then passes that notice back as
     * the result.
     */
    private boolean edited;

    private ImageView avatarView;
    private TextView moreView, nameView, phoneView;
    private ClickableLinksTextView contentView;
    private Button confirmButton;
    private View historyView;
    private ImageView statusView;
    /**
     * Seconds the confirm button stays disabled, derived from the content length by calcCountdown.
     */
    private int confirmCountdown;
    private GroupNoticePresenter presenter;

    private BottomSlideDialog actionDialog;

    /**
     * initListeners and bindNotice read fields of notice, so this screen relies on the notice
     * extra being present.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        if (intent != null) {
            groupCode = intent.getStringExtra("groupCode");
            notice = intent.getParcelableExtra("notice");
        }
        if (notice != null) {
            noticeCode = notice.code;
        }
        presenter = new GroupNoticePresenter(getApplicationContext());
        presenter.setNoticeView(this);
        presenter.setStateView(this);
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_group_notice_detail);

        findViewById(R.id.top_left_text).setOnClickListener(this);

        moreView = (TextView) findView(R.id.top_right_text);
        avatarView = (ImageView) findView(R.id.avatar);
        nameView = (TextView) findView(R.id.tv_name);
        phoneView = (TextView) findView(R.id.tv_phone);
        contentView = (ClickableLinksTextView) findView(R.id.notice_content);
        confirmButton = (Button) findView(R.id.confirm_receipt);
        historyView = findView(R.id.notice_history);
        statusView = (ImageView) findView(R.id.status);

        moreView.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        historyView.setOnClickListener(this);

        moreView.setText(ResourceHelper.getString2(R.string.common_more));
        TextView top_activity_name = (TextView) findViewById(R.id.top_activity_name);
        top_activity_name.setText(ResourceHelper.getString2(R.string.gonggaoxiangqing));
        // Both stay hidden until the state answer chooses between the confirm button and a status
        // image.
        statusView.setVisibility(View.GONE);
        confirmButton.setVisibility(View.GONE);
    }

    @Override
    public void initListeners() {
        // Computed before the state request, because setSelectAll(false) starts the countdown from
        // this value.
        confirmCountdown = calcCountdown(notice.content);
        presenter.showNoticeState(noticeCode, groupCode);
        bindNotice();
    }

    private void bindNotice() {
        String operatorId = UserInfo.getUserInfo().getUid();
        // 判断公告是否由当前登录用户创建
        if (!notice.uid.equals(operatorId)) {
            moreView.setVisibility(View.INVISIBLE);
        } else {
            moreView.setVisibility(View.VISIBLE);
        }
        loadAvatar();
        nameView.setText(getEmployeeName(notice.uid));
        contentView.setLinkText(notice.content, 7, true);
        phoneView.setText(TimeUtils.formatTimestamp(notice.updateon, "MM月dd日 HH:mm"));
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.top_left_text) {
            onBackPressed();
        } else if (id == R.id.top_right_text) {
            showMoreMenu();
        } else if (id == R.id.confirm_receipt) {
            confirmReceipt();
        } else if (id == R.id.notice_history) {
            openHistory();
        }
    }

    private void confirmReceipt() {
        showLoading3();
        if (presenter != null) {
            presenter.markNoticeRead(noticeCode, groupCode);
        }
    }

    /**
     * The dialog is reused, but its three buttons get fresh listeners on every open.
     */
    private void showMoreMenu() {
        if (actionDialog == null) {
            actionDialog = new BottomSlideDialog(this, R.layout.dialog_group_notice_edit, true);
        }
        actionDialog.findContentView(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionDialog.hide();
            }
        });
        actionDialog.findContentView(R.id.delete_notice).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionDialog.hide();
                showLoading3();
                // The outcome arrives in setToggled, which closes the screen on success.
                presenter.deleteNotice(noticeCode, groupCode);
            }
        });
        actionDialog.findContentView(R.id.edit_notice).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionDialog.hide();
                openEditor();
            }
        });
        actionDialog.show();
    }

    /**
     * Request code 101; the saved notice comes back to onActivityResult.
     */
    private void openEditor() {
        Intent intent = new Intent(this, CreateGroupNoticeActivity.class);
        intent.putExtra("groupCode", groupCode);
        intent.putExtra("code", notice.code);
        intent.putExtra("content", notice.content);
        startActivityForResult(intent, 101);
    }

    /**
     * An author not found in the employee directory gets an empty image URL and a placeholder
     * chosen from an empty uid.
     */
    private void loadAvatar() {
        if (avatarView != null) {
            Employee employee = EmployeeManager.getInstance().findEmployee(EmployeeField.UID, notice.uid);
            String avatar = "";
            String uid = "";
            if (employee != null) {
                avatar = employee.getImage();
                uid = employee.getUid();
            }
            ImageLoader.with(getApplicationContext())
                    .load(avatar)
                    .circleCrop()
                    .placeholder(ConversationUtils.getChatHeadIcon(uid))
                    .into(avatarView);
        }
    }

    private void openHistory() {
        GroupNoticeListActivity.start(this, groupCode);
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1000:
                // Message 1000 carries the seconds last shown; one is subtracted and the countdown
                // continues.
                startCountdown(((Integer) msg.obj) - 1);
                break;
        }
    }

    /**
     * Shows the remaining seconds and disables the button, then re-posts itself through message
     * 1000 each second; e.g. starting from 3 it shows 3s, 2s, 1s, then the plain label with the
     * button enabled.
     */
    private void startCountdown(int value) {
        if (value <= 0) {
            confirmButton.setText(getResources().getString(R.string.confirm_receipt_prefix));
            confirmButton.setEnabled(true);
        } else {
            String text = getResources().getString(R.string.confirm_receipt_prefix) + " " + value + "s";
            confirmButton.setText(text);
            confirmButton.setEnabled(false);
            Message message = uiHandler.obtainMessage(1000, Integer.valueOf(value));
            uiHandler.sendMessageDelayed(message, 1000);
        }
    }

    /**
     * Allows one second per 20 characters, clamped to 3..10: 30 characters give 1 and become 3,
     * 150 give 7, and 400 give 20 and become 10. Empty or null text gives 3.
     */
    private int calcCountdown(String text) {
        int count = 0;
        if (!TextUtils.isEmpty(text)) {
            count = text.length() / 20;
        }
        if (count >= 3) {
            if (count > 10) {
                count = 10;
            }
        } else {
            count = 3;
        }
        return count;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The edited notice replaces the shown one and marks the screen as edited; the avatar and
        // author name are not rebound.
        if (resultCode == RESULT_OK && data != null) {
            edited = true;
            notice = data.getParcelableExtra("notice");
            contentView.setLinkText(notice.content, 7, true);
            phoneView.setText(TimeUtils.formatTimestamp(notice.updateon, "MM月dd日 HH:mm"));
        }
    }

    /**
     * The top-left button also routes here, so both ways back return an edited notice, which the
     * list screen matches by code.
     */
    @Override
    public void onBackPressed() {
        if (edited) {
            Intent intent = new Intent();
            intent.putExtra("notice", notice);
            setResult(RESULT_OK, intent);
        }
        super.onBackPressed();
    }

    /**
     * Returns an empty name when the author is not in the employee directory.
     */
    private String getEmployeeName(String uid) {
        String name = "";
        Employee employee = EmployeeManager.getInstance().findEmployee(EmployeeField.UID, uid);
        if (employee != null) {
            name = employee.getName();
        }
        return name;
    }

    // 已确认（已读）
    @Override
    public void clearSelection() {
        // Swaps the confirm button for the read image, then posts the status event so the list
        // reloads.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideLoading3();
                if (confirmButton != null) {
                    confirmButton.setVisibility(View.GONE);
                    statusView.setVisibility(View.VISIBLE);
                }
            }
        });
        postStatusEvent();
    }

    @Override
    public void showEmptyState() {
        hideLoading3();
    }

    /**
     * true shows the read image, and false shows the confirm button and starts the countdown. The
     * image and the more-menu visibility are reset first because setEditable(true) replaces one
     * and hides the other.
     */
    @Override
    public void setSelectAll(final boolean selectAll) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //case 恢复状态图片
                statusView.setImageResource(R.drawable.read_status);
                moreView.setVisibility(notice.uid.equals(UserInfo.getUserInfo().getUid()) ? View.VISIBLE : View.INVISIBLE);
                if (selectAll) {
                    //已读状态
                    statusView.setVisibility(View.VISIBLE);
                    confirmButton.setVisibility(View.GONE);
                } else {
                    //未读状态
                    confirmButton.setVisibility(View.VISIBLE);
                    statusView.setVisibility(View.GONE);
                    startCountdown(confirmCountdown);
                }
            }
        });
    }

    /**
     * true shows the deleted image and hides the confirm button and the more menu; false changes
     * nothing.
     */
    @Override
    public void setEditable(final boolean editable) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //已删除状态
                if (editable) {
                    statusView.setVisibility(View.VISIBLE);
                    statusView.setImageResource(R.drawable.delete_state);
                    confirmButton.setVisibility(View.GONE);
                    moreView.setVisibility(View.GONE);
                }
            }
        });
    }


    /**
     * Type 1 with the notice and group codes; the list screen reloads its cached page for this
     * type.
     */
    private void postStatusEvent() {
        ConversationEvent event = new ConversationEvent();
        event.setType(1);
        event.setCode(noticeCode);
        event.setGroupCode(groupCode);
        EventBus.getDefault().post(event);
    }

    /**
     * 公告删除
     */
    @Override
    public void setToggled(final boolean toggled) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideLoading3();
                // Only a successful delete closes the screen. finish sets no result here, so the
                // list's onActivityResult leaves its rows unchanged.
                if (toggled) {
                    finish();
                }
            }
        });
    }
}

/*
 * Shows one Duang record, looked up locally by the code passed in the launching intent. It fills
 * the sender, content, attachment and business-link views, then uses string flags on the record to
 * choose which bottom controls appear: the reply box, the confirm button, the confirm count or the
 * scheduled time. On every resume it reloads replies from the server in a background task and
 * writes a read marker. Sending, confirming and the title bar's single-choice action each run in
 * their own AsyncTask kept in a field, which is cancelled before a replacement starts and again on
 * destroy. Background work updates the local Duang row under DuangUtils.LOCK and posts
 * DuangMessage events, which onEventMainThread takes back to swap the held record and refresh the
 * buttons or the replies.
 */
package com.talnodex.duang;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.util.Linkify;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talnodex.ResourceHelper;
import com.talnodex.activity.UserTrackActivity;
import com.talnodex.application.SOSApplication;
import com.talnodex.authority.AuthorityManager;
import com.talnodex.camera.ImagePagerActivity;
import com.talnodex.config.ApiUrls;
import com.talnodex.db.entity.Duang;
import com.talnodex.db.entity.DuangReply;
import com.talnodex.db.entity.Employee;
import com.talnodex.db.repository.DuangManager;
import com.talnodex.db.repository.DuangReplyManager;
import com.talnodex.duang.adapter.DuangReplyAdapter;
import com.talnodex.duang.entity.DuangReplyInfo;
import com.talnodex.duang.entity.DuangReplyItem;
import com.talnodex.duang.entity.DuangStateInfo;
import com.talnodex.duang.util.DuangDetailTask;
import com.talnodex.duang.util.DuangMessage;
import com.talnodex.duang.util.DuangNavigator;
import com.talnodex.duang.util.DuangStateTask;
import com.talnodex.duang.util.DuangUtils;
import com.talnodex.employee.dao.EmployeeField;
import com.talnodex.employee.dao.EmployeeManager;
import com.talnodex.exreport.widget.DialogManager;
import com.talnodex.im.emoji.EmojiUtils;
import com.talnodex.im.view.widget.TitleBarView;
import com.talnodex.lib.common.utils.GsonUtils;
import com.talnodex.lib.common.utils.ObjectUtils;
import com.talnodex.lib.http.params.RequestBuilder;
import com.talnodex.lib.http.response.ApiResponse;
import com.talnodex.lib.http.response.ApiResponseHandler;
import com.talnodex.lib.image.ImageLoader;
import com.talnodex.mgm.jdy.R;
import com.talnodex.permission.PermissionCallback;
import com.talnodex.permission.PermissionConstants;
import com.talnodex.permission.PermissionHelper;
import com.talnodex.util.ConversationUtils;
import com.talnodex.util.CommonUtils;
import com.talnodex.util.FormatUtils;
import com.talnodex.util.ToastUtil;
import com.talnodex.util.task.BaseAsyncTask;
import com.talnodex.widget.dialogfragment.listener.DialogListener;
import com.talnodex.widget.dialogfragment.helper.DialogFragmentHelper;
import com.talnodex.widget.groupview.IMGroupHeadView;
import com.talnodex.widget.linkstextview.ClickableLinksTextView;
import com.loopj.android.http.RequestParams;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Duang详情页
 */
public class DuangDetailActivity extends UserTrackActivity implements TextWatcher, DialogListener {

    /**
     * Intent extra key for the duang code: start writes it and onCreate reads it back.
     */
    private static final String PARAM_DUANG_CODE = "PARAM_DUANG_CODE";

    private RelativeLayout bottomLayout;
    private RelativeLayout replySendLayout;
    private EditText replyEdit;
    private Button sendButton;
    private TextView confirmView;
    /**
     * The record on screen; null when no local row matches the intent's code, in which case the
     * init methods leave every view as the layout defines it. onEventMainThread replaces it with
     * newer copies.
     */
    private Duang duang;
    private ImageView headImage;
    private TextView nameView;
    private TextView timeView;
    private ClickableLinksTextView contentView;
    private ImageView attachmentIcon;
    private TextView watchPartnerView;
    private TextView confirmNumView;
    private TextView setTimeView;
    private TextView replyNumView;
    private RelativeLayout loadingLayout;
    /**
     * Created empty in initViews and filled by ReplyLoadTask.showReplies; its count is what
     * buildReplyCountText compares against the record's reply count.
     */
    private DuangReplyAdapter replyAdapter;
    private RecyclerView repliesView;
    /**
     * The four task fields each hold at most one running task; the matching cancel method cancels
     * it with interruption and sets the field back to null.
     */
    private DuangStateTask queryTask;
    private DuangDetailTask confirmTask;
    private ReplySendTask sendTask;
    private ReplyLoadTask replyLoadTask;
    private RelativeLayout bizLayout;
    private TextView bizTypeView;
    private TextView bizContentView;
    private ImageView bizIconView;
    /**
     * Bound by ButterKnife.bind in initViews, so it is null until initViews has run.
     */
    @BindView(R.id.title_bar)
    TitleBarView titleBarView;
    private IMGroupHeadView groupAvatarView;

    /**
     * Launches this screen for the given duang code; the code is the only data passed, and the
     * record itself is re-read from the local database in onCreate.
     */
    public static void start(Activity activity, @NonNull String duangCode) {
        Intent starter = new Intent(activity, DuangDetailActivity.class);
        starter.putExtra(PARAM_DUANG_CODE, duangCode);
        activity.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lets onEventMainThread receive DuangMessage posts from the background
        // tasks; onDestroy unregisters before the tasks are cancelled.
        EventBus.getDefault().register(this);
        String duangCode = getIntent().getStringExtra(PARAM_DUANG_CODE);
        // May yield null, for example when the row was removed before the screen opened; later
        // steps guard on this.
        this.duang = new DuangManager().findByKey(duangCode);

        // initViews must come first because initContent and initBizInfo write into the views it
        // looks up.
        initViews();
        initContent();
        initBizInfo();
    }

    /**
     * 初始化业务信息
     */
    private void initBizInfo() {
        // The business block appears only for a non-zero business type; with type 0 or no record,
        // bizLayout keeps its layout visibility.
        if (duang != null && duang.getBusniessType() != 0) {
            bizLayout.setVisibility(View.VISIBLE);

            // The group avatar and the plain icon are mutually exclusive: whichever one is used is
            // shown and the other is hidden.
            if (duang.isIMGroup()) {
                groupAvatarView.setGroupHead(duang.getBizCode(), 40);
                groupAvatarView.setVisibility(View.VISIBLE);
                bizIconView.setVisibility(View.GONE);
            } else {
                // For type 5 the icon is the employee image resolved from the business IM code;
                // every other non-zero type loads the record's own icon URL. Both use the
                // chat-head placeholder for the same IM code.
                if (duang.getBusniessType() == 5) {
                    String url = ConversationUtils.getEmployeeImage(duang.getBizIMCode());
                    ImageLoader.with(getApplicationContext())
                            .load(url)
                            .placeholder(ConversationUtils.getChatHeadIcon(duang.getBizIMCode()))
                            .into(bizIconView);
                } else {
                    ImageLoader.with(getApplicationContext())
                            .load(duang.getBizIcon())
                            .placeholder(ConversationUtils.getChatHeadIcon(duang.getBizIMCode()))
                            .into(bizIconView);
                }

                bizIconView.setVisibility(View.VISIBLE);
                groupAvatarView.setVisibility(View.GONE);
            }

            if (bizTypeView != null) {
                bizTypeView.setText(duang.getBizName());
            }

            if (bizContentView != null) {
                bizContentView.setText(duang.getBizContent());
            }
        }
    }

    private void initViews() {
        // The layout must be set before ButterKnife.bind and the findViewById calls below, or they
        // would find nothing.
        setContentView(R.layout.activity_duang_detail);
        ButterKnife.bind(this);

        bottomLayout = (RelativeLayout) findViewById(R.id.rl_bottom);
        replySendLayout = (RelativeLayout) findViewById(R.id.rl_reply_send);
        replyEdit = (EditText) findViewById(R.id.et_duang_reply);
        sendButton = (Button) findViewById(R.id.btn_send);
        confirmView = (TextView) findViewById(R.id.tv_duang_confirm);
        headImage = (ImageView) findViewById(R.id.iv_head_portrait);
        nameView = (TextView) findViewById(R.id.tv_name);
        timeView = (TextView) findViewById(R.id.tv_time);
        contentView = (ClickableLinksTextView) findViewById(R.id.tv_content);
        attachmentIcon = (ImageView) findViewById(R.id.iv_attachment);
        watchPartnerView = (TextView) findViewById(R.id.tv_watch_partner);
        confirmNumView = (TextView) findViewById(R.id.tv_confirm_num);
        setTimeView = (TextView) findViewById(R.id.tv_settime);
        replyNumView = (TextView) findViewById(R.id.tv_replay_num);
        loadingLayout = (RelativeLayout) findViewById(R.id.rl_pb_reply_loading);
        repliesView = (RecyclerView) findViewById(R.id.rv_replys);

        bizLayout = (RelativeLayout) findViewById(R.id.rl_biz_layout);
        bizTypeView = (TextView) findViewById(R.id.tv_biz_type);
        bizContentView = (TextView) findViewById(R.id.tv_biz_content);
        bizIconView = (ImageView) findViewById(R.id.iv_biz_icon);
        groupAvatarView = (IMGroupHeadView) findViewById(R.id.iv_biz_group_avatar);

        titleBarView.setLeftClickListener(new TitleBarView.ClickListener() {
            @Override
            public void onClick(View view) {
                goBack();
            }
        });

        titleBarView.setRightClickListener(new TitleBarView.ClickListener() {
            @Override
            public void onClick(View view) {
                more();
            }
        });

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendReply();
            }
        });

        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestConfirm();
            }
        });


        // The watch-partner view and the scheduled-time view both open the full confirm list,
        // while the confirm count goes through openConfirm, which picks the list mode from the
        // unconfirmed count.
        watchPartnerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openConfirmList();
            }
        });

        confirmNumView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openConfirm();
            }
        });

        setTimeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openConfirmList();
            }
        });

        attachmentIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openImage();
            }
        });

        // Passes the currently held record, so the target reflects any update received through
        // onEventMainThread.
        bizLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DuangNavigator.openDetail(DuangDetailActivity.this, duang);
            }
        });

        // Also attached in onResume after a remove call, so the watcher ends up registered exactly
        // once.
        replyEdit.addTextChangedListener(this);

        List<DuangReplyItem> replyList = new ArrayList<>();
        this.replyAdapter = new DuangReplyAdapter(this, replyList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        repliesView.setLayoutManager(layoutManager);
        repliesView.setAdapter(replyAdapter);
        // Turns off the list's own nested scrolling so a scrolling parent moves the replies
        // together with the header content.
        repliesView.setNestedScrollingEnabled(false);
    }

    private void initContent() {
        // Fallback placeholder used when the sender is not found in the local employee table.
        int unknownId = R.drawable.delete_user_head;
        if (duang != null) {
            Employee sender = EmployeeManager.getInstance().findEmployee(EmployeeField.UID, duang.getUid());
            // A deleted sender gets the fixed drawable instead of a photo; otherwise the sender's
            // image is loaded. Both cases are cropped to a circle.
            if (sender != null && sender.isDeleted()) {
                ImageLoader.with(getApplicationContext()).load(R.drawable.yilizhi).placeholder(
                        sender != null ? ConversationUtils.getChatHeadIcon(sender.getUid()) : unknownId).circleCrop().into(headImage);
            } else {
                ImageLoader.with(getApplicationContext()).load(sender == null ? duang.getUid() : sender.getImage()).placeholder(
                        sender != null ? ConversationUtils.getChatHeadIcon(sender.getUid()) : unknownId).circleCrop().into(headImage);
            }

            // Name priority: records flagged "1" as created by the current user show that resource
            // string, an unknown sender shows unknown_user, and anyone else shows name with
            // department.
            if ("1".equals(duang.getIsMyCreate())) {
                nameView.setText(ResourceHelper.getString2(R.string.wo));
            } else if (sender == null) {
                nameView.setText(R.string.unknown_user);
            } else {
                nameView.setText(sender.getNameWithDept());
            }

            // The attachment thumbnail appears only when an image URL exists and the record does
            // not hide its content; openImage uses the same URL for the full-screen view.
            if (!TextUtils.isEmpty(duang.getImage()) && !duang.isHideContent()) {
                ImageLoader.with(getApplicationContext()).load(duang.getImage()).placeholder(R.drawable.duang_pic_blank).into(attachmentIcon);
                attachmentIcon.setVisibility(View.VISIBLE);
            } else {
                attachmentIcon.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(duang.getContent()) && !duang.isHideContent()) {
                contentView.setVisibility(View.VISIBLE);

                // Emoji codes become image spans first; links for web URLs, e-mail addresses and
                // phone numbers are then made clickable on top of that text.
                Spannable spannableString = EmojiUtils.getSmiledText(this, duang.getContent());
                contentView.setLinkText(spannableString,
                        Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES | Linkify.PHONE_NUMBERS, true);
            } else {
                contentView.setVisibility(View.GONE);
            }

            // createon is stored as a string of milliseconds and is parsed with parseLongSafe
            // before formatting.
            timeView.setText(CommonUtils.formatTime(FormatUtils.parseLongSafe(duang.getCreateon())));

            // false here means the reply count comes only from the record, because no replies have
            // been loaded into the adapter yet.
            updateButtons(false);
        }
    }

    /**
     * Sets up one of three bottom layouts. A creator's record with send type "1" and send state
     * "-1" shows only the scheduled time. Any other creator's record shows either the confirm
     * button or the reply box with the confirm count. Someone else's record shows the
     * watch-partner link plus either the confirm button or the reply box. updateNum is passed on
     * to the reply count text.
     */
    private void updateButtons(boolean updateNum) {
        if (duang != null) {
            if ("1".equals(duang.getIsMyCreate())) {
                boolean timeSetSended = "1".equals(duang.getSendType()) && "-1".equals(duang.getSendState());
                if (timeSetSended) {
                    watchPartnerView.setVisibility(View.GONE);
                    bottomLayout.setVisibility(View.GONE);
                    confirmNumView.setVisibility(View.GONE);
                    setTimeView.setVisibility(View.VISIBLE);
                    setTimeView.setText(duang.getSendTime());
                } else {
                    bottomLayout.setVisibility(View.VISIBLE);
                    setTimeView.setVisibility(View.GONE);
                    // The confirm button replaces the reply box only when both flags are "1";
                    // otherwise the reply box and the confirmation summary are shown.
                    if ("1".equals(duang.getIsReveExistCreate()) && "1".equals(duang.getIsMyNoEnt())) {
                        replySendLayout.setVisibility(View.GONE);
                        confirmView.setVisibility(View.VISIBLE);
                    } else {
                        replySendLayout.setVisibility(View.VISIBLE);
                        confirmView.setVisibility(View.GONE);

                        confirmNumView.setVisibility(View.VISIBLE);
                        updateReplyCount(updateNum);

                        // Example: 3 unconfirmed gives the count string formatted with 3 and an
                        // unchecked box icon; a user without whole-company contact scope also gets
                        // the limited-visibility suffix. 0 gives the all-confirmed text with a
                        // grey checked icon.
                        int unKomfirmCount = duang.getUnConfirmCount();
                        boolean noWholeCompanyPermission = !EmployeeManager.getInstance().isWholeCompanyContact();
                        if (unKomfirmCount > 0) {
                            String tip = getString(R.string.renweiqueren, unKomfirmCount);
                            if (noWholeCompanyPermission) {
                                tip += ResourceHelper.getString2(R.string.jinkechakanquanxianneichangyuandequerenzhuangtai);
                            }
                            confirmNumView.setText(tip);
                            confirmNumView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.checkbox_normal, 0, 0, 0);
                        } else {
                            confirmNumView.setText(ResourceHelper.getString2(R.string.quanbuyiqueren));
                            confirmNumView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.checkbox_select_grey, 0, 0, 0);
                        }
                    }
                }
            } else {
                bottomLayout.setVisibility(View.VISIBLE);
                setTimeView.setVisibility(View.GONE);

                confirmNumView.setVisibility(View.GONE);
                watchPartnerView.setVisibility(View.VISIBLE);

                // For a non-creator, isMyNoEnt "1" means the confirm button is shown in place of
                // the reply box; the reply count updates only in the reply-box case.
                if ("1".equals(duang.getIsMyNoEnt())) {
                    replySendLayout.setVisibility(View.GONE);
                    confirmView.setVisibility(View.VISIBLE);
                } else {
                    replySendLayout.setVisibility(View.VISIBLE);
                    confirmView.setVisibility(View.GONE);
                    updateReplyCount(updateNum);
                }
            }
        }
    }

    private void updateReplyCount(boolean updateNum) {
        String replyContent = buildReplyCountText(updateNum);
        replyNumView.setText(replyContent);
    }

    /**
     * Example with reveiveCount "5": with updateNum true and 3 replies in the adapter, the text is
     * the count of 5 plus the limited-visibility suffix. With 5 in the adapter, or with updateNum
     * false, it is the plain count built from "5". With a count of 0 it becomes the no-replies
     * text.
     */
    @NonNull
    private String buildReplyCountText(boolean updateNum) {
        String replyContent = "";
        int allReplyCount = FormatUtils.parseIntSafe(duang.getReveiveCount());
        int visualReplyCount = 0;
        boolean partlyVisible = false;
        if (updateNum) {
            visualReplyCount = replyAdapter != null ? replyAdapter.count() : 0;
            if (visualReplyCount < allReplyCount) {
                replyContent = ResourceHelper.getStringWithArgs(R.string.tiaohuifu, allReplyCount) + ResourceHelper.getString2(R.string.jinkechakanquanxianneidehuifu);
                partlyVisible = true;
            }
        }
        if (!partlyVisible) {
            replyContent = allReplyCount > 0 ? getString(R.string.tiaohuifu, duang.getReveiveCount()) : getString(R.string.zanwuhuifu);
        }
        return replyContent;
    }

    /**
     * Runs on first show and on every return to the screen, so the replies are fetched again and
     * the read marker is rewritten each time.
     */
    @Override
    protected void onResume() {
        super.onResume();
        loadReplies();
        markRead();

        // Removing first keeps the watcher from being added twice, because initViews already
        // attached it before the first resume.
        replyEdit.removeTextChangedListener(this);
        replyEdit.addTextChangedListener(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Detached while paused, so text changes made while the screen is in the background do not
        // toggle the send button.
        replyEdit.removeTextChangedListener(this);
    }

    @Override
    protected void onDestroy() {
        // Unregistering first stops event deliveries during teardown; the four tasks are then
        // cancelled so their completions do not touch this destroyed activity.
        EventBus.getDefault().unregister(this);
        cancelLoadReplies();
        cancelConfirmTask();
        cancelQueryTask();
        cancelSendTask();

        super.onDestroy();
    }

    /**
     * 重置该Duang的记录并发送更新事件
     */
    private void markRead() {
        // Runs on a pool thread under DuangUtils.LOCK so it does not interleave with the reply
        // tasks' writes. It does nothing when duang is null or its row no longer exists locally.
        BaseAsyncTask.runOnPool(new Runnable() {
            @Override
            public void run() {
                synchronized (DuangUtils.LOCK) {
                    if (duang == null) {
                        return;
                    }
                    DuangManager manager = new DuangManager();
                    Duang mine = manager.findByKey(duang.getDuangCode());
                    if (mine == null) {
                        return;
                    }

                    DuangReplyManager replyManager = new DuangReplyManager();
                    // insertOrReplace overwrites any existing entry with the same key rather than
                    // adding another, so repeated calls leave one row.
                    DuangReply newReply = new DuangReply(mine.getDuangCode(), "0");
                    replyManager.insertOrReplace(newReply);

                    // Carries the freshly read row, not the held duang, so listeners see the
                    // database state.
                    EventBus.getDefault().post(new DuangMessage(1073741829, mine));
                }
            }
        });
    }

    private void openImage() {
        // Nothing opens when the record has no image URL; otherwise the pager gets a one-element
        // URL array under the extra keys it reads.
        if (!TextUtils.isEmpty(duang.getImage())) {
            Intent intent = new Intent(this, ImagePagerActivity.class);
            String[] imageUrls = new String[]{duang.getImage()};
            intent.putExtra("image_urls", imageUrls);
            intent.putExtra("autoScaleScreenWidth", true);
            startActivity(intent);
        }
    }

    /**
     * An unconfirmed count of 0 opens the confirm screen with false, any other count with true;
     * openConfirmList always passes true.
     */
    private void openConfirm() {
        if (duang.getUnConfirmCount() == 0) {
            DuangConfirmActivity.start(this, false, duang.getDuangCode());
        } else {
            DuangConfirmActivity.start(this, true, duang.getDuangCode());
        }
    }

    private void openConfirmList() {
        DuangConfirmActivity.start(this, true, duang.getDuangCode());
    }

    /**
     * Used by both the title bar's back arrow and the hardware back key. markRead is queued after
     * finish, and its runnable reads the duang field on a pool thread.
     */
    private void goBack() {
        finish();
        markRead();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean consumed;
        // The back key is consumed here so the default back handling does not also run; every
        // other key goes to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
            consumed = true;
        } else {
            consumed = super.onKeyDown(keyCode, event);
        }
        return consumed;
    }

    /**
     * Shows a single-choice dialog with this activity as listener, so a confirmation arrives in
     * onConfirm.
     */
    private void more() {
        DialogFragmentHelper.showSingleChoice(getSupportFragmentManager(), ResourceHelper.getString2(R.string.shanchu), this);
    }

    /**
     * DialogListener callback from the dialog opened in more(); it acts on the currently held
     * record.
     */
    @Override
    public void onConfirm() {
        startQueryTask(duang);
    }

    /**
     * Cancels any earlier query, then runs a DuangStateTask that shows the progress dialog when it
     * starts and, on completion, hides it and closes the screen whatever duangState holds.
     */
    private void startQueryTask(Duang duang) {
        cancelQueryTask();

        this.queryTask = new DuangStateTask(new DuangStateTask.ResultCallback() {

            @Override
            public void onStart() {
                if (!isProgressShowing()) {
                    showProgress(ResourceHelper.getString2(R.string.qingshaohou___));
                }
            }

            @Override
            public void onComplete(Duang duangState) {
                hideProgress();
                finish();
            }
        });
        // THREAD_POOL_EXECUTOR lets this task run alongside the reply tasks instead of waiting in
        // AsyncTask's default serial queue.
        queryTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Duang[]{duang});
    }

    private void cancelQueryTask() {
        if (queryTask != null && !queryTask.isCancelled()) {
            queryTask.cancel(true);
        }
        queryTask = null;
    }

    /**
     * EventBus invokes this on the main thread. Only types 1073741825 and 1073741826 are handled,
     * and only for the code on screen; other types, including those this screen posts, fall
     * through without effect.
     */
    public void onEventMainThread(DuangMessage message) {
        if (message != null) {
            if (1073741825 == message.getType()) {
                Duang update = message.getDuang();
                if (update.getDuangCode().equals(duang.getDuangCode())) {
                    // When isMyNoEnt changes away from "1", the confirm button flips out and the
                    // reply box flips in before the new record takes over and updateButtons(true)
                    // refreshes the counts.
                    if (!duang.getIsMyNoEnt().equals(update.getIsMyNoEnt())) {
                        if ("1".equals(duang.getIsMyNoEnt())) {
                            switchViews(confirmView, replySendLayout);
                        }
                    }
                    duang = update;
                    updateButtons(true);
                }
            } else if (1073741826 == message.getType()) {
                Duang update = message.getDuang();
                if (update.getDuangCode().equals(duang.getDuangCode())) {
                    duang = update;
                    loadReplies();
                }
            }
        }
    }

    /**
     * Asks for the contacts permission group first, through a fragment tagged "contact_tag". Only
     * after it is granted does the confirm task start, replacing any earlier one.
     */
    private void requestConfirm() {
        PermissionHelper.requestPermissionsInFragment(
                getSupportFragmentManager(), PermissionConstants.CONTACTS, new PermissionCallback() {
                    @Override
                    public void onGranted(@NonNull List<String> permissionsGranted) {
                        cancelConfirmTask();

                        confirmTask = new DuangDetailTask(new DuangDetailTask.DuangDetailCallback() {
                            @Override
                            public void onStart() {
                                if (!isProgressShowing()) {
                                    showProgress(ResourceHelper.getString2(R.string.qingshaohou___));
                                }
                            }

                            // A non-null result flips the confirm button away and the reply box
                            // in; a null result just hides the progress dialog.
                            @Override
                            public void onResult(Duang result) {
                                hideProgress();
                                if (result != null) {
                                    switchViews(confirmView, replySendLayout);
                                }
                            }

                            // The task reports failure through this callback, which hides the
                            // progress dialog and shows the confirm error toast.
                            @Override
                            public void onProgress(Duang progress) {
                                hideProgress();
                                ToastUtil.showToast(DuangDetailActivity.this, R.string.duang_confirm_error);
                            }
                        });
                        confirmTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Duang[]{duang});
                    }

                    @Override
                    public void onDenied(@NonNull List<String> permissionsDenied) {
                        ToastUtil.showToast(getApplicationContext(), ResourceHelper.getString2(R.string.huoququanxianshibai));
                    }
                },
                "contact_tag"
        );

    }

    private void cancelConfirmTask() {
        if (confirmTask != null && !confirmTask.isCancelled()) {
            confirmTask.cancel(true);
        }
        confirmTask = null;
    }

    /**
     * Empty input is ignored. Any send still in flight is cancelled, so only the latest text is
     * posted.
     */
    private void sendReply() {
        String content = replyEdit.getText().toString();
        if (!TextUtils.isEmpty(content)) {
            cancelSendTask();
            sendTask = new ReplySendTask();
            sendTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, content);
        }
    }

    private void cancelSendTask() {
        if (sendTask != null && !sendTask.isCancelled()) {
            sendTask.cancel(true);
        }
        sendTask = null;
    }

    /**
     * Cancels any earlier load so only one result reaches the adapter; onResume and the type
     * 1073741826 event both come here.
     */
    private void loadReplies() {
        cancelLoadReplies();

        replyLoadTask = new ReplyLoadTask();
        replyLoadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void cancelLoadReplies() {
        if (replyLoadTask != null && !replyLoadTask.isCancelled()) {
            replyLoadTask.cancel(true);
        }
        replyLoadTask = null;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Empty text hides the send button. At 500 characters or more a toast is shown, but the text
     * is not cut and the button stays visible.
     */
    @Override
    public void afterTextChanged(Editable s) {
        String content = s.toString();
        if (TextUtils.isEmpty(content)) {
            sendButton.setVisibility(View.GONE);
        } else {
            if (content.length() >= 500) {
                Toast.makeText(this, ResourceHelper.getString2(R.string.huifuzuiduobunengchaoguo50), Toast.LENGTH_SHORT).show();
            }
            sendButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Flip animation that swaps two views. go rotates from 0 to 90 degrees on X, accelerating over
     * 500 ms, then is hidden. come is made visible and rotates from -90 to 0, decelerating over
     * 500 ms, so the whole swap takes 1000 ms. Both end with rotation reset to 0 so later
     * visibility changes show them flat.
     */
    private void switchViews(final View go, final View come) {
        // Forces the starting state (go shown, come hidden) so the flip looks right even if the
        // views were toggled by updateButtons.
        go.setVisibility(View.VISIBLE);
        come.setVisibility(View.GONE);

        ObjectAnimator cardOut = ObjectAnimator.ofFloat(go, "rotationX", 0, 90);
        cardOut.setInterpolator(new AccelerateInterpolator());
        cardOut.setDuration(500);
        // Captures go's current rotation as the start before the set begins.
        cardOut.setupStartValues();
        cardOut.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                go.setVisibility(View.GONE);
                go.setRotationX(0);
            }
        });

        ObjectAnimator cardIn = ObjectAnimator.ofFloat(come, "rotationX", -90, 0);
        cardIn.setInterpolator(new DecelerateInterpolator());
        cardIn.setDuration(500);
        cardIn.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                come.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                come.setRotationX(0);
            }
        });

        AnimatorSet set = new AnimatorSet();
        set.playSequentially(cardOut, cardIn);
        set.start();
    }


    /**
     * Fetches all replies for the record and keeps those the user may see. The HTTP client is
     * synchronous, so the handler's callbacks run inside doInBackground, and the one-slot array
     * carries their list out. A failure, a non-success response or an exception leaves null, which
     * showReplies treats like an empty list.
     */
    private class ReplyLoadTask extends AsyncTask<Void, Void, List<DuangReplyItem>> {

        @Override
        protected List<DuangReplyItem> doInBackground(Void... params) {
            final List<DuangReplyItem>[] result = new List[1];
            try {
                RequestParams requestParams = RequestBuilder.create()
                        .put("duangCode", duang.getDuangCode())
                        .buildParams();

                SOSApplication.getInstance().getSyncHttpClient().get(SOSApplication.getAppContext(), ApiUrls.getDuangReplyFullUrl(), requestParams,
                        new ApiResponseHandler<DuangReplyInfo>(GsonUtils.getGson()) {

                            @Override
                            protected void onSuccess(ApiResponse<DuangReplyInfo> response, String resultJson) {
                                if (response.isSuccess()) {
                                    DuangReplyInfo info = response.getConvertedData();
                                    if (info != null) {
                                        // Filtering and the row update happen under
                                        // DuangUtils.LOCK so they do not interleave with markRead
                                        // or ReplySendTask writing the same row.
                                        synchronized (DuangUtils.LOCK) {
                                            List<DuangReplyItem> replyArr = info.getReplyArr();
                                            result[0] = filterReplies(replyArr);

                                            DuangManager manager = new DuangManager();
                                            Duang mine = manager.findByKey(duang.getDuangCode());
                                            // Example: stored reveiveCount "2" and 3 permitted
                                            // replies makes the row upgrade from the response,
                                            // save quietly and post type 1073741827 with the
                                            // updated row; 2 or fewer leaves the row as stored.
                                            if (result[0] != null && result[0].size() > FormatUtils.parseIntSafe(mine.getReveiveCount())) {
                                                info.upgradeDuang(mine);
                                                new DuangManager().updateQuietly(mine);

                                                EventBus.getDefault().post(new DuangMessage(1073741827, mine));
                                            }
                                        }
                                    }
                                }
                            }

                            @Override
                            protected void onFailure(int statusCode, boolean abort, String msg) {
                            }
                        }
                );
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result[0];
        }

        @NonNull
        private List<DuangReplyItem> filterReplies(List<DuangReplyItem> res) {
            List<DuangReplyItem> result = new ArrayList<>();
            if (ObjectUtils.isNotEmpty(res)) {
                int visualCount = 0;
                for (DuangReplyItem item : res) {
                    Employee sender = EmployeeManager.getInstance().findEmployee(EmployeeField.UID, item.getUid());
                    if (sender != null) {
                        ++visualCount;
                        if (AuthorityManager.getInstance().isAllowedForOwner("F_CONTACT", "ACCESS", sender.getCode())) {
                            result.add(item);
                        }
                    }
                }
                if (duang != null) {
                    duang.setReveiveCount(String.valueOf(visualCount));
                }
            }
            return result;
        }

        @Override
        protected void onPostExecute(List<DuangReplyItem> result) {
            showReplies(result);
        }

        /**
         * Runs on the main thread after the load; it replaces or clears the adapter items,
         * refreshes the count text against the new adapter size and hides the loading indicator.
         */
        protected void showReplies(List<DuangReplyItem> result) {
            if (result != null && result.size() > 0) {
                replyAdapter.setItems(result);
            } else {
                replyAdapter.clearItems();
            }
            updateReplyCount(true);
            loadingLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Posts the reply text for the record using the same synchronous-handler pattern as
     * ReplyLoadTask. It returns true only when the server reports success, and any failure or
     * exception returns false.
     */
    private class ReplySendTask extends AsyncTask<String, Object, Boolean> {

        @Override
        protected Boolean doInBackground(String... params) {
            final boolean[] result = {false};
            try {
                String content = params[0];

                RequestParams requestParams = RequestBuilder.create()
                        .put("duangCode", duang.getDuangCode())
                        .put("content", content)
                        .buildParams();

                SOSApplication.getInstance().getSyncHttpClient().post(SOSApplication.getAppContext(), ApiUrls.getReplyDuangUrl(), requestParams,
                        new ApiResponseHandler<DuangStateInfo>(GsonUtils.getGson()) {
                            @Override
                            protected void onSuccess(ApiResponse<DuangStateInfo> response, String responseBody) {
                                if (response.isSuccess()) {
                                    result[0] = true;

                                    // Under the shared lock, the stored row is refreshed from the
                                    // response and saved quietly; type 1073741826 is then posted,
                                    // and onEventMainThread answers it by reloading replies.
                                    synchronized (DuangUtils.LOCK) {
                                        DuangManager manager = new DuangManager();
                                        Duang mine = manager.findByKey(duang.getDuangCode());
                                        response.getConvertedData().upgradeDuang(mine);
                                        new DuangManager().updateQuietly(mine);

                                        EventBus.getDefault().post(new DuangMessage(1073741826, mine));
                                    }
                                }
                            }

                            @Override
                            protected void onFailure(int statusCode, boolean abort, String msg) {
                            }
                        }
                );
            } catch (Exception e) {
                e.printStackTrace();
            }

            return result[0];
        }


        /**
         * Shows the progress dialog on the main thread before the request, unless one is already
         * up.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (!isProgressShowing()) {
                showProgress(ResourceHelper.getString2(R.string.qingshaohou___));
            }
        }

        @Override
        protected void onPostExecute(Boolean result) {
            handleResult(result);
        }

        /**
         * Always hides the progress dialog. On success the input is cleared, which also hides the
         * send button while the text watcher is attached; on failure a send-failed toast appears
         * and the typed text stays.
         */
        protected void handleResult(Boolean result) {
            hideProgress();

            if (result) {
                replyEdit.setText("");
            } else {
                Toast.makeText(DuangDetailActivity.this, ResourceHelper.getString2(R.string.fasongshibai), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Cancelling the progress dialog cancels only the confirm task; the send and query tasks keep
     * running until they finish.
     */
    private final DialogManager.CancelListener progressListener = new DialogManager.CancelListener() {
        @Override
        public void onCancelled() {
            cancelConfirmTask();
        }
    };

    /**
     * Uses the parent activity when this one is embedded, otherwise itself. The first argument is
     * always the same wait string and titleText goes second, and the dialog is then made
     * cancelable so progressListener can fire.
     */
    public void showProgress(String titleText) {
        Activity activity;
        if (this.getParent() != null) {
            activity = this.getParent();
        } else {
            activity = this;
        }
        DialogManager.getInstance(activity).showCancelableProgress(ResourceHelper.getString2(R.string.qingshaohou___), titleText, progressListener);
        DialogManager.getInstance(activity).setDialogCancelable(true);
    }

    /**
     * Picks the host the same way as showProgress, so it dismisses the dialog that showProgress
     * opened.
     */
    public void hideProgress() {
        Activity activity;
        if (this.getParent() != null) {
            activity = this.getParent();
        } else {
            activity = this;
        }
        DialogManager.getInstance(activity).dismissProgressDialog();
    }

    /**
     * Same host choice as showProgress; callers use this to avoid stacking a second progress
     * dialog when tasks overlap.
     */
    public boolean isProgressShowing() {
        Activity activity;
        if (this.getParent() != null) {
            activity = this.getParent();
        } else {
            activity = this;
        }
        return DialogManager.getInstance(activity).isProgressShowing();
    }
}

/*
 * Shows a schedule's creator and its executors, lets the user call, chat with or message them, and
 * lets a permitted user replace the executor list. The schedule arrives as the "entity" intent
 * extra, and onSyncPrepare fills the creator header and builds the list adapter. The executors
 * field is the shared list that search, save, reload and saved state all read or replace. Typing
 * in the keyword box posts a delayed ExecutorSearchTask, which filters executors by name or pinyin
 * off the main thread. Editing goes through ScheduleOperExectorActivity via static fields and
 * request code 301; ExecutorSaveTask then posts the new codes and either closes the screen or
 * calls loadScheduleDetail to refresh the list.
 */
package com.talnodex.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonElement;
import com.talnodex.ResourceHelper;
import com.talnodex.application.SOSApplication;
import com.talnodex.base.ThreadPools;
import com.talnodex.base.ui.adapter.BaseListAdapter;
import com.talnodex.base.ui.adapter.ViewHolder;
import com.talnodex.config.ApiUrls;
import com.talnodex.data.UserInfo;
import com.talnodex.db.entity.Employee;
import com.talnodex.db.entity.ScheduleCreator;
import com.talnodex.db.entity.ScheduleExecutor;
import com.talnodex.duang.DuangSendActivity;
import com.talnodex.employee.dao.EmployeeField;
import com.talnodex.employee.dao.EmployeeManager;
import com.talnodex.entity.ScheduleChangedEvent;
import com.talnodex.im.util.ChatNavigator;
import com.talnodex.lib.authority.annotation.AuthorityPage;
import com.talnodex.lib.authority.annotation.AuthorityRule;
import com.talnodex.lib.authority.annotation.AuthorityRulesAnd;
import com.talnodex.lib.http.params.RequestBuilder;
import com.talnodex.lib.http.response.ApiResponse;
import com.talnodex.lib.http.response.ApiResponseHandler;
import com.talnodex.log.Logs;
import com.talnodex.mgm.jdy.R;
import com.talnodex.permission.PermissionCallback;
import com.talnodex.permission.PermissionConstants;
import com.talnodex.permission.PermissionHelper;
import com.talnodex.plugin.common.PluginSwitch;
import com.talnodex.report.ReportShareHelper;
import com.talnodex.treesift.datapicker.DataPickerBuilder;
import com.talnodex.treesift.datapicker.DataPickerLauncher;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.PinyinUtils;
import com.talnodex.util.ToastUtil;
import com.talnodex.visit.activity.ScheduleOperExectorActivity;
import com.talnodex.visit.activity.VisitDetailActivityNew;
import com.talnodex.visit.entity.ScheduleEntity;
import com.talnodex.visit.schedule3.VisitScheduleHelper;
import com.talnodex.visit.schedule4.ScheduleUtils;
import com.talnodex.visit.schedule5.HeadImageLoader;
import com.talnodex.visit.schedule5.VisitPermissions;
import com.talnodex.widget.dialog.SingleButtonDialog;
import com.talnodex.widget.popMenu.entity.MenuItem;
import com.loopj.android.http.RequestParams;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own TextWatcher for the keyword box. onResume adds it and onPause removes
 * it, so searches fire only while the screen is resumed.
 */
public class VisitDetailChooseEmpActivity extends VisitNoticeRepeatBaseActivity implements TextWatcher {
    private static final String TAG = VisitDetailChooseEmpActivity.class.getSimpleName();

    /**
     * Only initData assigns this, from the "entity" extra. isEditable, the edit dialog, the save
     * request and the reload all read it.
     */
    private ScheduleEntity schedule;
    private ScheduleCreator creator;
    /**
     * Working list of executors: set from the schedule in initData, restored from saved state, and
     * replaced by loadScheduleDetail after a save. The search task filters this list rather than
     * the adapter's items, so a filtered view never shrinks what later searches see.
     */
    private List<ScheduleExecutor> executors;

    private LinearLayout creatorLayout;
    private ImageView headImage;
    private TextView headYilizhiText;
    private TextView nameText;
    private TextView departText;
    /**
     * iv_darl dials the creator and iv_duang opens a chat with the creator (see onClick).
     * onSyncPrepare hides both when the creator has status "1" or is the current user.
     */
    @AuthorityPage("com.talnodex.im.message_chatting.chatting.ChattingActivity")
    private ImageView iv_darl;
    @AuthorityRulesAnd({@AuthorityRule(action = "CREATE", value = "F_BIDA"), @AuthorityRule("M_BIDA")})
    private ImageView iv_duang;
    @AuthorityPage("com.talnodex.im.message_chatting.chatting.ChattingActivity")
    private View empty_view_behind;
    @AuthorityRulesAnd({@AuthorityRule(action = "CREATE", value = "F_BIDA"), @AuthorityRule("M_BIDA")})
    private View empty_view_before;
    @AuthorityRulesAnd({@AuthorityRule(action = "CREATE", value = "F_BIDA"), @AuthorityRule("M_BIDA")})
    private LinearLayout bida_all;
    @AuthorityPage("com.talnodex.im.message_chatting.chatting.ChattingActivity")
    private LinearLayout create_chat;
    private ListView executorListView;
    private TextView topRightText2;
    private TextView countText;
    /**
     * Fetched in initView; showKeyboard and hideKeyboard need it set first.
     */
    public InputMethodManager inputMethodManager2;

    /**
     * 重复日程是否只修改本次
     */
    private boolean editThisOnly = true;

    /**
     * Built on the first showEditDialog call and reused afterwards, so its buttons and its label
     * are set up only once.
     */
    private Dialog editDialog = null;

    private EditText keywordEdit;

    /**
     * Created in onSyncPrepare. onRestoreInstanceState, the search task and the reload all swap
     * its items, so it must exist before any of them run.
     */
    private BaseListAdapter<ScheduleExecutor> executorAdapter;

    /**
     * Created by initHandler at the start of initView. It also carries the delayed search
     * runnables posted from afterTextChanged.
     */
    private MainHandler handler;

    /**
     * hasDuang decides per row whether iv_item_duang, the chat button, shows, and hasIm does the
     * same for iv_item_darl, the phone button. Both buttons stay hidden on the current user's own
     * row and on status "1" rows, whatever these flags hold.
     */
    @AuthorityRulesAnd({@AuthorityRule(action = "CREATE", value = "F_BIDA"), @AuthorityRule("M_BIDA")})
    boolean hasDuang;
    @AuthorityPage("com.talnodex.im.message_chatting.chatting.ChattingActivity")
    boolean hasIm;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        refreshAuthority();
    }

    @Override
    public int getLayoutId() {
        return R.layout.visitdetail_emplist;
    }

    @Override
    public void initView() {
        super.initView();
        // The handler must exist before the sendEmptyMessage at the end of this method.
        initHandler();
        creatorLayout = findViewById(R.id.ll_creator);
        executorListView = findViewById(R.id.listview_exeemp);
        iv_darl = findViewById(R.id.iv_darl);
        iv_duang = findViewById(R.id.iv_duang);
        headImage = findViewById(R.id.iv_head);
        headYilizhiText = findViewById(R.id.iv_item_head_yilizhi);
        nameText = findViewById(R.id.tv_name);
        departText = findViewById(R.id.tv_depart);
        bida_all = findViewById(R.id.bida_all);
        create_chat = findViewById(R.id.create_chat);
        keywordEdit = findViewById(R.id.et_keyword);
        empty_view_behind = findViewById(R.id.empty_view_behind);
        empty_view_before = findViewById(R.id.empty_view_before);
        topRightText2 = findViewById(R.id.top_right_text);
        countText = findViewById(R.id.count_all);
        inputMethodManager2 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        creatorLayout.setOnClickListener(this);
        iv_darl.setOnClickListener(this);
        iv_duang.setOnClickListener(this);
        bida_all.setOnClickListener(this);
        create_chat.setOnClickListener(this);
        topRightText2.setOnClickListener(this);
        // Only the search key is consumed, and it just hides the keyboard. The list is already
        // filtered by the text watcher as the user types.
        keywordEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                boolean flag = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    hideKeyboard();
                    flag = true;
                }
                return flag;
            }
        });
        // Queues what 2, which MainHandler turns into hideKeyboard on a later turn of the main
        // loop.
        handler.sendEmptyMessage(2);
    }

    public void initData() {
        // The intent must carry a ScheduleEntity under "entity". A missing extra leaves schedule
        // null, and the next line throws.
        schedule = (ScheduleEntity) getIntent().getSerializableExtra("entity");
        creator = schedule.getCreator();
        executors = schedule.getExecutors();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the current list so that a list reloaded after a save survives recreation of the
        // activity.
        outState.putSerializable("saved_executor", (ArrayList<ScheduleExecutor>) executors);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            // Replaces the list from initData with the saved one and repaints the adapter and the
            // count. It relies on executorAdapter and countText already being set.
            executors = (ArrayList<ScheduleExecutor>) savedInstanceState.getSerializable("saved_executor");
            executorAdapter.setItems(executors);
            executorAdapter.notifyDataSetChanged();
            countText.setText(ResourceHelper.getStringWithArgs(R.string.total_taskperson, executors != null ? executors.size() : 0));
        }
    }

    @Override
    public void onSyncPrepare() {
        super.onSyncPrepare();
        // initData runs first because the header and the adapter below read creator and executors.
        initData();
        // titleText comes from the base class; the title is set only when it exists.
        if (titleText != null) {
            titleText.setText(ResourceHelper.getString2(R.string.zhixingren));
        }

        if (creator != null) {
            // A creator found in the local employee store shows that record's name and department.
            // Otherwise only the name stored on the schedule is shown, and the department text
            // keeps its layout value.
            Employee temp = EmployeeManager.getInstance().findEmployee(EmployeeField.USER_CODE, creator.getEmpCode());
            if (null == temp) {
                nameText.setText(creator.getName());
            } else {
                nameText.setText(temp.getName());
                departText.setText(temp.getDeptName());
            }
            // Status "1" swaps the photo for headYilizhiText, greys both texts to #999999 and
            // hides the creator's call and chat buttons. Any other status loads the photo and
            // shows the buttons, unless the creator is the current user.
            if ("1".equals(creator.getStatus())) {
                headImage.setVisibility(View.GONE);
                headYilizhiText.setVisibility(View.VISIBLE);
                nameText.setTextColor(Color.parseColor("#999999"));
                departText.setTextColor(Color.parseColor("#999999"));
                iv_darl.setVisibility(View.GONE);
                iv_duang.setVisibility(View.GONE);
            } else {
                headImage.setVisibility(View.VISIBLE);
                headYilizhiText.setVisibility(View.GONE);
                HeadImageLoader.loadUserHead(creator.getEmpCode(), headImage);
                nameText.setTextColor(Color.parseColor("#333333"));
                departText.setTextColor(Color.parseColor("#666666"));
                if (creator.getEmpCode().equals(UserInfo.getUserInfo().getEmpCode())) {
                    iv_darl.setVisibility(View.GONE);
                    iv_duang.setVisibility(View.GONE);
                } else {
                    iv_darl.setVisibility(View.VISIBLE);
                    iv_duang.setVisibility(View.VISIBLE);
                }
            }
        }

        // The adapter starts from a copy, or from an empty list when executors is null, so the
        // rows and the executors field begin as separate list objects.
        ArrayList<ScheduleExecutor> cacheExecutors = executors == null ? new ArrayList<ScheduleExecutor>() : new ArrayList<>(executors);
        executorAdapter = new BaseListAdapter<ScheduleExecutor>(VisitDetailChooseEmpActivity.this, cacheExecutors, R.layout.visitdetail_emplist_item) {
            @Override
            public void convert(ViewHolder holder, final ScheduleExecutor executor) {
                ImageView headView = (ImageView) holder.findView(R.id.iv_item_headurl);

                // Each button needs its matching flag and a row that is not the current user's.
                // The status "1" branch below hides both buttons again.
                if (hasDuang && !executor.getEmpCode().equals(UserInfo.getUserInfo().getEmpCode())) {
                    holder.findView(R.id.iv_item_duang).setVisibility(View.VISIBLE);
                } else {
                    holder.findView(R.id.iv_item_duang).setVisibility(View.GONE);
                }

                if (hasIm && !executor.getEmpCode().equals(UserInfo.getUserInfo().getEmpCode())) {
                    holder.findView(R.id.iv_item_darl).setVisibility(View.VISIBLE);
                } else {
                    holder.findView(R.id.iv_item_darl).setVisibility(View.GONE);
                }
                HeadImageLoader.loadUserHead(executor.getEmpCode(), headView);
                holder.setText2(R.id.iv_item_name, executor.getName());
                // Rows are recycled, so each bind first resets the name and department colors and
                // the greyed photo before applying this executor's state.
                holder.setTextColor(R.id.iv_item_name, Color.parseColor("#333333"));
                holder.setTextColor(R.id.iv_item_depart, Color.parseColor("#666666"));
                holder.setVisible(R.id.iv_item_headurl_yilizhi, false);
                // Looked up once per bind, and the click handlers capture it. An executor whose
                // code is not in the local store gets no department, no contact page and no
                // dialing.
                final Employee employee = EmployeeManager.getInstance().findEmployee(EmployeeField.USER_CODE, executor.getEmpCode());
                if (null != employee) {
                    holder.setText2(R.id.iv_item_depart, employee.getDeptName());
                }
                // Status "1" wins over isRefuse: the tag is hidden and the row is greyed.
                // Otherwise isRefuse picks the tag. "0" gives grey weidafu, and "1" gives red
                // yijujue with the refuse reason replacing the department. "2" gives green
                // yijieshou, hidden on the current user's own row, and any other value gives blue
                // weiqueren.
                if ("1".equals(executor.getStatus())) {
                    holder.setVisible(R.id.iv_item_status, false);
                    holder.setVisible(R.id.iv_item_headurl_yilizhi, true);
                    holder.setTextColor(R.id.iv_item_name, Color.parseColor("#999999"));
                    holder.setTextColor(R.id.iv_item_depart, Color.parseColor("#999999"));
                    holder.findView(R.id.iv_item_duang).setVisibility(View.GONE);
                    holder.findView(R.id.iv_item_darl).setVisibility(View.GONE);
                } else {
                    if ("0".equals(executor.getIsRefuse())) {
                        holder.setVisible(R.id.iv_item_status, true);
                        holder.setTextColor(R.id.iv_item_status, Color.parseColor("#AAAAAA"));
                        holder.setBackgroundResource(R.id.iv_item_status, R.drawable.bg_notsure);
                        holder.setText2(R.id.iv_item_status, ResourceHelper.getString2(R.string.weidafu));
                    } else if ("1".equals(executor.getIsRefuse())) {
                        holder.setVisible(R.id.iv_item_status, true);
                        holder.setTextColor(R.id.iv_item_status, Color.parseColor("#e15151"));
                        holder.setBackgroundResource(R.id.iv_item_status, R.drawable.bg_refuse);
                        holder.setText2(R.id.iv_item_status, ResourceHelper.getString2(R.string.yijujue));
                        holder.setText2(R.id.iv_item_depart, executor.getRefuseReason());
                    } else if ("2".equals(executor.getIsRefuse())) {
                        holder.setVisible(R.id.iv_item_status, !executor.getEmpCode().equals(UserInfo.getUserInfo().getEmpCode()));
                        holder.setTextColor(R.id.iv_item_status, Color.parseColor("#21cd83"));
                        holder.setBackgroundResource(R.id.iv_item_status, R.drawable.bg_accept);
                        holder.setText2(R.id.iv_item_status, ResourceHelper.getString2(R.string.yijieshou));
                    } else {
                        holder.setVisible(R.id.iv_item_status, true);
                        holder.setTextColor(R.id.iv_item_status, Color.parseColor("#36bdf4"));
                        holder.setBackgroundResource(R.id.iv_item_status, R.drawable.bg_passiable);
                        holder.setText2(R.id.iv_item_status, ResourceHelper.getString2(R.string.weiqueren));
                    }
                }
                Logs.info(TAG, executor.getEmpCode() + "<<<<CommonAdapter convert<<exector code<");
                // Tapping the row shows the no-permission dialog for status "1". Otherwise it
                // opens the contact page through openContactInfo, provided the employee was found.
                holder.setOnClickListener2(R.id.ll_executor, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if ("1".equals(executor.getStatus())) {
                            showMessageDialog(ResourceHelper.getString2(R.string.ninwuquanchakanyuangongxinxi));
                        } else {
                            if (null != employee) {
                            openContactInfo(employee.getCode());
                            }
                        }
                    }
                });
                // iv_item_darl dials the executor's phone number from the local store, and
                // iv_item_duang opens a chat with the executor's code.
                holder.setOnClickListener2(R.id.iv_item_darl, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (null != employee) {
                            callPhone(employee.getTel());
                        }
                    }
                });
                holder.setOnClickListener2(R.id.iv_item_duang, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openChat(executor.getEmpCode());
                    }
                });
            }
        };
        executorListView.setAdapter(executorAdapter);
        // The top-right edit button shows only when isEditable allows it, and onClick checks
        // isEditable again before acting.
        if (!isEditable(schedule)) {
            topRightText2.setVisibility(View.GONE);
        } else {
            topRightText2.setVisibility(View.VISIBLE);
        }
        // The count reads executors, not the adapter, so it keeps the full total even while a
        // search filters the rows.
        countText.setText(ResourceHelper.getStringWithArgs(R.string.total_taskperson, executors != null ? executors.size() : 0));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.top_left_text) {
            finish();
            return;
        } else if (id == R.id.iv_darl) {
            // Dials the creator using the phone number from the local employee store. Nothing
            // happens when the creator is not found there.
            final Employee temp = EmployeeManager.getInstance().findEmployee(EmployeeField.USER_CODE, creator.getEmpCode());
            if (null != temp) {
                callPhone(temp.getTel());
            }
            return;
        } else if (id == R.id.iv_duang) {
            if (creator!= null) {
                openChat(creator.getEmpCode());
            }
            return;
        } else if (id == R.id.bida_all) {
            // Messages the creator and every executor together.
            sendDuang();
            return;
        } else if (id == R.id.ll_creator) {// jump
            if (creator != null) {
                if ("1".equals(creator.getStatus())) {
                    showMessageDialog(ResourceHelper.getString2(R.string.ninwuquanchakanyuangongxinxi));
                } else {
                    openContactInfo(creator.getEmpCode());
                }
            }
            return;
        } else if (id == R.id.create_chat) {
            // Opens the contact picker with the current executors preselected.
            openContactPicker();
            return;
        } else if (id == R.id.top_right_text) {
            if (isEditable(schedule)) {
                // A repeating schedule first asks whether to edit this occurrence or all of them.
                // Other schedules go straight to the picker, and editThisOnly is then not sent.
                if ("1".equals(schedule.getIsRepeat())) {// 重复
                    showEditDialog(schedule);
                } else {
                    startExecutorSelect();
                }
            }
        }
    }


    public void showEditDialog(ScheduleEntity schedule) {
        if (editDialog == null) {
            editDialog = new Dialog(this, R.style.DialogNoTitle);
            View layout = LayoutInflater.from(this).inflate(R.layout.dialog_visitedittip, null);
            TextView cancel = layout.findViewById(R.id.tv_cancel);
            TextView thisEdit = layout.findViewById(R.id.edit_this_tv);
            TextView allEdit = layout.findViewById(R.id.edit_all_tv);
            // Compares calendar days by formatting both times with the same pattern. When the
            // start day is today, the this-only button reads bianjijinriricheng. This runs only
            // when the dialog is first built.
            SimpleDateFormat dataFormat = new SimpleDateFormat("yyyy年MM月dd日");
            if (schedule != null) {
                if (dataFormat.format(new Date(System.currentTimeMillis())).equals(dataFormat.format(schedule.getStartTime()))) {
                    thisEdit.setText(getString(R.string.bianjijinriricheng));
                }

            }
            thisEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Set before startExecutorSelect so that the save task, which runs after the
                    // picker returns, reads the user's choice.
                    editThisOnly = true;
                    startExecutorSelect();
                    editDialog.cancel();
                }
            });
            allEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editThisOnly = false;
                    startExecutorSelect();
                    editDialog.cancel();
                }
            });
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editDialog.cancel();
                }
            });
            editDialog.setContentView(layout);
        }
        editDialog.show();
    }

    /**
     * Returns false for a null, complete or revoked schedule, one without a creator, or one with
     * visitType "1". It then checks the date, the report status and the permissions in turn, and a
     * schedule is editable only when it passes every check.
     */
    private boolean isEditable(ScheduleEntity shedule) {
        if (shedule == null
                || shedule.isAgendaComplete()
                || shedule.getCreator() == null
                || "1".equals(shedule.getVisitType())
                || shedule.isAgendaRevoke()) {
            return false;
        }
        // Compares against the start of today, so anything dated today or later passes. Example: a
        // showTime of 18:00 yesterday is below today's 00:00 and returns false, while a start at
        // 09:00 today passes. startTime is used only when showTime is 0 or less.
        long now = Calendar.getInstance().getTimeInMillis();
        long todayMinStamp = ScheduleUtils.TimeUtils.startOfDay(now);

        if (shedule.getShowTime() > 0) {
            if (shedule.getShowTime() < todayMinStamp) {
                return false;
            }
        } else {
            if (shedule.getStartTime() < todayMinStamp) {
                return false;
            }
        }
        // A report status of "12" blocks editing.
        if ("12".equals(shedule.getReportStatus())) {
            return false;
        }
        // When executors is present, editing needs VisitPermissions.canUpdateSchedule for the
        // creator's code. When executors is null, this check is skipped.
        if (shedule.getExecutors() != null && !VisitPermissions.canUpdateSchedule(shedule.getCreator().getEmpCode())) {
            return false;
        }

        // Type "1" schedules tied to a route also need canUseVisitRoute.
        if ("1".equals(shedule.getType()) && shedule.getRouteInfo() != null && !VisitPermissions.canUseVisitRoute()) {
            return false;
        }

        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 301 is the request code from startExecutorSelect. The chosen list comes back through the
        // static field and is read whatever resultCode is. Both static fields are then cleared so
        // they do not carry into a later open.
        if (requestCode == 301) {
            List<MenuItem> selectedItems = ScheduleOperExectorActivity.executors;
            ScheduleOperExectorActivity.executors = null;
            ScheduleOperExectorActivity.executorCodes = null;
            saveExecutors(selectedItems);
        }
    }

    private void startExecutorSelect() {
        // Converts the current executors into MenuItems with name and code, the form that
        // ScheduleOperExectorActivity takes.
        ArrayList<MenuItem> members = new ArrayList<>();

        if (executors != null) {
            for (ScheduleExecutor se : executors) {
                MenuItem mi = new MenuItem();
                mi.setName(se.getName());
                mi.setCode(se.getEmpCode());
                members.add(mi);
            }
        }

        // Holds the creator's code and, when different, the current user's. Example: creator E1
        // and user E2 give [E1, E2]; a user who is also the creator gives [E1].
        ArrayList<String> hasExecutorCodes = new ArrayList<String>();
        hasExecutorCodes.add(creator.getEmpCode());
        if (!UserInfo.getUserInfo().getEmpCode().equals(creator.getEmpCode())) {
            hasExecutorCodes.add(UserInfo.getUserInfo().getEmpCode());
        }

        // Data goes to the picker through static fields rather than intent extras, and
        // onActivityResult reads and clears them.
        ScheduleOperExectorActivity.executors = members;
        ScheduleOperExectorActivity.executorCodes = hasExecutorCodes;

        Intent intent = new Intent(this, ScheduleOperExectorActivity.class);

        startActivityForResult(intent, 301);
    }

    private void openContactPicker() {
        // Every current executor code is preselected in the picker.
        ArrayList<String> selectedCodes = new ArrayList<>();

        if (executors != null) {
            for (ScheduleExecutor executor : executors) {
                selectedCodes.add(executor.getEmpCode());
            }
        }

        StringBuilder typeBuilder = new StringBuilder();

        // The title is the type label, then "-", then the schedule name. Example: type "3" named
        // Review gives the huiyi string, "-" and Review. Unknown types use richeng.
        if ("1".equals(schedule.getType())) {
            typeBuilder.append(ResourceHelper.getString2(R.string.baifang));
        } else if ("2".equals(schedule.getType())) {
            typeBuilder.append(ResourceHelper.getString2(R.string.renwu));
        } else if ("3".equals(schedule.getType())) {
            typeBuilder.append(ResourceHelper.getString2(R.string.huiyi));
        } else if ("4".equals(schedule.getType())) {
            typeBuilder.append(ResourceHelper.getString2(R.string.peixun));
        } else {
            typeBuilder.append(ResourceHelper.getString2(R.string.richeng));
        }

        typeBuilder.append("-")
                .append(schedule.getName());
        List<String> functionCodes = new ArrayList<>();
        functionCodes.add("F_CONTACT");
        DataPickerLauncher.launch(this, 1,
                DataPickerBuilder.create()
                        .setNeedChooseOrgButton(true)
                        .setHasSelf(false)
                        .setStyle(0)
                        .setBizCode(37)
                        .setTitle(typeBuilder.toString())
                        .setFunctionCodeList(functionCodes)
                        .setSelectCodes(selectedCodes)
                        .build());
    }

    private void openContactInfo(String empCode) {
        // A matching employee opens ContactInfoActivity with its uid as "im_contact_id". A code
        // not found in the store shows a toast instead.
        Employee employee = EmployeeManager.getInstance().findEmployee(EmployeeField.USER_CODE, empCode);
        if (null != employee) {
            Intent intent = new Intent(VisitDetailChooseEmpActivity.this, ContactInfoActivity.class);
            intent.putExtra("im_contact_id", employee.getUid());
            startActivity(intent);
        } else {
            ToastUtil.showToastFromApp(VisitDetailChooseEmpActivity.this, ResourceHelper.getString2(R.string.wufachazhaodao) + creator.getName());
        }
    }

    private void callPhone(final String tel) {
        // The dialer opens only after the phone permission is granted; a denial shows a toast.
        // ACTION_DIAL fills in the number without placing the call.
        PermissionHelper.requestPermissionsInFragment(getSupportFragmentManager(), PermissionConstants.PHONE, new PermissionCallback() {
            @Override
            public void onGranted(@NonNull List<String> givenPermissions) {
                Intent phoneIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel));
                phoneIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(phoneIntent);
            }

            @Override
            public void onDenied(@NonNull List<String> deniedPermissions) {
                Toast toast = Toast.makeText(VisitDetailChooseEmpActivity.this, ResourceHelper.getString2(R.string.huoququanxianshibai), Toast.LENGTH_SHORT);
                toast.show();
            }
        }, "phone_tag");

    }

    private void openChat(String receiverNo) {
        ChatNavigator.startChat(VisitDetailChooseEmpActivity.this, receiverNo);
    }


    private void sendDuang() {
        // The creator goes first, then each executor code not already in the list. Example:
        // creator E1 with executors E1 and E3 gives [E1, E3].
        ArrayList<String> empCodes = new ArrayList<>();
        if (creator != null) {
            empCodes.add(creator.getEmpCode());
        }
        if (executors != null) {
            for (ScheduleExecutor executor : executors) {
                if (!empCodes.contains(executor.getEmpCode())) {
                    empCodes.add(executor.getEmpCode());
                }
            }
        }
        sendScheduleMessage(empCodes);
    }


    private void sendScheduleMessage(ArrayList<String> empNos) {
        // With a schedule, DuangSendActivity gets the codes plus a map of id, name, type, and
        // start and end times as decimal strings. With no schedule, the codes go to
        // ReportShareHelper instead.
        if (schedule != null) {
            Map<String, String> map = new HashMap<>();
            map.put("code", schedule.getScheduleId());
            map.put("content", schedule.getName());
            map.put("start_time", "" + schedule.getStartTime());
            map.put("end_time", "" + schedule.getEndTime());
            map.put("type", schedule.getType());
            DuangSendActivity.startForDateTemplate(VisitDetailChooseEmpActivity.this, empNos, map);
        } else {
            ReportShareHelper.shareEmployeeCodes(this, empNos);
        }
    }

    public void showKeyboard() {
        // Focus is requested first because showSoftInput targets the focused view.
        keywordEdit.requestFocus();
        inputMethodManager2.showSoftInput(keywordEdit, InputMethodManager.SHOW_IMPLICIT);
    }

    @Override
    public void hideKeyboard() {
        // Any exception from the input method manager is printed and swallowed.
        try {
            inputMethodManager2
                    .hideSoftInputFromWindow(keywordEdit.getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Runs the keyword filter off the main thread. Each search builds a new task, so matches
     * starts empty every time. The activity is held weakly so a pending task does not keep it
     * alive.
     */
    private class ExecutorSearchTask extends AsyncTask<String, Integer, List<ScheduleExecutor>> {
        private WeakReference<VisitDetailChooseEmpActivity> activityRef;

        private PinyinUtils pinyinUtil = PinyinUtils.getInstance();

        List<ScheduleExecutor> matches = new ArrayList<>();

        public ExecutorSearchTask(VisitDetailChooseEmpActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        /**
         * An empty keyword matches every executor. Otherwise an empty name never matches, and a
         * name matches when the keyword is a substring of it or of its pinyin. Matching is
         * case-sensitive, as String.contains is. Example: "" lists everyone again.
         */
        private boolean matchesKeyword(String source, String keyword) {
            boolean result = false;

            if (TextUtils.isEmpty(keyword)) {
                result = true;
            } else {
                if (TextUtils.isEmpty(source)) {
                    result = false;
                } else {
                    String pinyinStr = pinyinUtil.toPinyin(source);
                    if (source.contains(keyword) || pinyinStr.contains(keyword)) {
                        result = true;
                    }
                }
            }

            return result;
        }

        /**
         * Reads the activity's executors list, not the adapter's items, so every keyword filters
         * the full list. A collected activity yields no matches.
         */
        private void filterExecutors(String keyword) {
            VisitDetailChooseEmpActivity activity = activityRef.get();
            if (activity != null) {
                List<ScheduleExecutor> cacheExecutors = activity.executors;
                if (!CollectionUtils.isEmpty(cacheExecutors)) {
                    for (ScheduleExecutor executor : cacheExecutors) {
                        if (matchesKeyword(executor.getName(), keyword)) {
                            matches.add(executor);
                        }
                    }
                }
            }
        }

        @Override
        protected List<ScheduleExecutor> doInBackground(String... params) {
            // Only params[0] is used; searchExecutors passes one keyword.
            String keyword = params[0];
            filterExecutors(keyword);

            return matches;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected void onPostExecute(List<ScheduleExecutor> results) {
            super.onPostExecute(results);
            ArrayList<ScheduleExecutor> cacheExecutors = results != null && results.size() > 0 ? new ArrayList(results) : new ArrayList<ScheduleExecutor>();
            executorAdapter.setItems(cacheExecutors);
            executorAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(final Editable s) {
        // The text is captured now. Each change posts its own search 100 ms later, and each search
        // cancels the one still running, so the last change decides the rows.
        final String keyword = s.toString();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                searchExecutors(keyword);
            }
        }, 100);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Attached only while resumed, so text restored before onResume does not start a search.
        keywordEdit.addTextChangedListener(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        keywordEdit.removeTextChangedListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any outstanding search or save task when the screen goes away.
        if (searchTask != null) {
            searchTask.cancel(true);
        }

        if (saveTask != null) {
            saveTask.cancel(true);
        }
    }

    private ExecutorSearchTask searchTask;

    public void searchExecutors(String keyword) {
        // Cancels the running search first, so AsyncTask skips its onPostExecute.
        if (searchTask != null && !searchTask.isCancelled()) {
            searchTask.cancel(true);
        }

        // execute runs tasks one at a time on AsyncTask's serial executor.
        searchTask = new ExecutorSearchTask(this);
        //noinspection deprecation
        searchTask.execute(keyword);
    }

    private ExecutorSaveTask saveTask;

    private void saveExecutors(List<MenuItem> selectedItems) {
        // Each save starts a new task after cancelling an unfinished one.
        if (saveTask != null && !saveTask.isCancelled()) {
            saveTask.cancel(true);
        }

        saveTask = new ExecutorSaveTask(this);
        //noinspection deprecation
        saveTask.execute(selectedItems);
    }

    /**
     * Static and holding a weak reference, so queued messages do not keep the activity; messages
     * arriving after it is collected are dropped. What 1 shows the keyboard and what 2 hides it.
     */
    static class MainHandler extends Handler {
        private WeakReference<VisitDetailChooseEmpActivity> activityRef;

        private MainHandler(VisitDetailChooseEmpActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            VisitDetailChooseEmpActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            switch (msg.what) {
                case 1:
                    activity.showKeyboard();
                    break;
                case 2:
                    activity.hideKeyboard();
                    break;
            }
        }
    }

    protected void initHandler() {

        handler = new MainHandler(this);
    }

    public void showMessageDialog(final String message) {
        // Posted to the UI thread so callers on any thread can use it. The dialog appears only
        // while isAlive() is true.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isAlive()) {
                    new SingleButtonDialog(VisitDetailChooseEmpActivity.this)
                            .setContentText(message)
                            .setButtonText(R.string.queding)
                            .show();
                }
            }
        });
    }


    /**
     * Builds and posts the executor update request. doInBackground always returns null, and the
     * outcome is handled in the response callbacks. The task reads the outer schedule and
     * editThisOnly directly, and reads editThisOnly again when the answer arrives.
     */
    private class ExecutorSaveTask extends AsyncTask<List<MenuItem>, Integer, ScheduleEntity> {

        private WeakReference<VisitDetailChooseEmpActivity> activityRef;

        public ExecutorSaveTask(VisitDetailChooseEmpActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        protected ScheduleEntity doInBackground(List<MenuItem>... params) {
            return saveExecutors(params);
        }

        protected ScheduleEntity saveExecutors(List<MenuItem>... params) {
            final VisitDetailChooseEmpActivity activity = activityRef.get();

            // Nothing is sent when the activity has been collected or there is no schedule.
            if (activity != null && VisitDetailChooseEmpActivity.this.schedule != null) {
                RequestBuilder builder = RequestBuilder.create();
                // routeInstanceId and exeScheduleId are sent only when present.
                if (VisitDetailChooseEmpActivity.this.schedule.getRouteInfo() != null) {
                    builder.put("routeInstanceId", VisitDetailChooseEmpActivity.this.schedule.getRouteInfo().getRouteInstanceId());
                }
                builder.put("id", VisitDetailChooseEmpActivity.this.schedule.getScheduleId());
                if (!TextUtils.isEmpty(VisitDetailChooseEmpActivity.this.schedule.getExeScheduleId())) {
                    builder.put("exeScheduleId", VisitDetailChooseEmpActivity.this.schedule.getExeScheduleId());
                }
                builder.put("type", VisitDetailChooseEmpActivity.this.schedule.getType());

                // Example: a repeating schedule edited for all occurrences sends isRepeat "1" and
                // thisTime "0". A single schedule sends isRepeat "0" and no thisTime.
                if ("1".equals(VisitDetailChooseEmpActivity.this.schedule.getIsRepeat())) {
                    builder.put("isRepeat", "1");
                    builder.put("thisTime", editThisOnly ? "1" : "0");
                } else {
                    builder.put("isRepeat", "0");
                }
                builder.put("startTime", VisitDetailChooseEmpActivity.this.schedule.getStartTime());
                builder.put("endTime", VisitDetailChooseEmpActivity.this.schedule.getEndTime());

                List<MenuItem> items = params[0];
                // The new list is the selected codes in picker order, sent as a JSON array. This
                // local name shadows the outer executors field.
                JSONArray executors = new JSONArray();
                for (MenuItem item : items) {
                    executors.put(item.getCode());
                }

                builder.put("executors", executors);

                SOSApplication.getInstance().getHttpClient().post(activity, ApiUrls.getUpdateExecutorUrl(),
                        builder.buildParams(), new ApiResponseHandler<JsonElement>() {
                            @Override
                            protected void onSuccess(ApiResponse<JsonElement> response, String rawData) {
                                JSONObject dataObj = null;
                                try {
                                    // Unparseable data is printed and then ignored, so nothing is
                                    // shown.
                                    dataObj = new JSONObject(rawData);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                if (dataObj != null) {
                                    // A result of "0" counts as success. A repeating schedule
                                    // edited for this occurrence only hands FinishEvent(1) to
                                    // EventBus's post and closes this screen. Otherwise the detail is
                                    // reloaded and a plain FinishEvent goes to post.
                                    if ("0".equals(dataObj.optString("result"))) {
                                        if ("1".equals(VisitDetailChooseEmpActivity.this.schedule.getIsRepeat()) && editThisOnly) {
                                            activity.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    EventBus.getDefault().post(new VisitDetailActivityNew.FinishEvent(1));
                                                    finish();
                                                }
                                            });
                                        } else {
                                            // The screen stays open and its list is refreshed.
                                            // FinishEvent is posted at once, before the reload
                                            // finishes.
                                            loadScheduleDetail(VisitDetailChooseEmpActivity.this.schedule);
                                            EventBus.getDefault().post(new VisitDetailActivityNew.FinishEvent());
                                        }
                                    } else {
                                        // Any other result shows the server's desc as a toast when
                                        // it is not empty.
                                        final String desc = dataObj.optString("desc");
                                        if (!TextUtils.isEmpty(desc) && activity != null && activity instanceof Activity) {
                                            activity.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    ToastUtil.showToastFromApp(activity, desc);
                                                }
                                            });
                                        }
                                    }
                                }
                            }

                            @Override
                            protected void onFailure(int failureCode, boolean isUnload, String rawData) {
                                // A network failure shows net_error.
                                if (activity != null && activity instanceof Activity) {
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            ToastUtil.showToastFromApp(activity, ResourceHelper.getString2(R.string.net_error));
                                        }
                                    });
                                }
                            }
                        });
            }
            return null;
        }
    }

    /**
     * Fetches the schedule again on a pooled thread and replaces executors from the answer. It
     * then repaints the list and the count on the UI thread.
     */
    private void loadScheduleDetail(final ScheduleEntity schedule) {
        ThreadPools.getCachedExecutor().execute(new Runnable() {
            @Override
            public void run() {
                RequestBuilder builder = RequestBuilder.create();

                if (!TextUtils.isEmpty(schedule.getExeScheduleId())) {
                    builder.put("exeScheduleId", schedule.getExeScheduleId());
                }
                if (!TextUtils.isEmpty(schedule.getScheduleId())) {
                    builder.put("scheduleId", schedule.getScheduleId());
                }
                // pageSize is 2 when VisitScheduleHelper has a draft for this schedule and time
                // range, else 3. includePluginData follows PluginSwitch: "1" when enabled, "0"
                // otherwise.
                builder.put("startTime", schedule.getStartTime())
                        .put("endTime", schedule.getEndTime())
                        .put("reqSch", "1")
                        .put("reqContent", 1)
                        .put("reqRecord", 0)
                        .put("pageSize", VisitScheduleHelper.getInstance().hasDraftByTime(schedule.getScheduleId(), schedule.getStartTime(), schedule.getEndTime()) ? 2 : 3);
                if (!PluginSwitch.isEnabled()) {
                    builder.put("includePluginData", "0");
                } else {
                    builder.put("includePluginData", "1");
                }

                RequestParams params = builder.buildParams();

                SOSApplication.getInstance().getHttpClient().post(context, ApiUrls.getScheduleDetailUrl(), params, new ApiResponseHandler<ScheduleChangedEvent>() {

                    @Override
                    protected void onSuccess(ApiResponse<ScheduleChangedEvent> response, String rawData) {
                        if (response.isSuccess()) {
                            try {
                                ScheduleChangedEvent event = response.getConvertedData();
                                // This local schedule shadows the parameter. If the conversion
                                // throws, executors keeps its previous value and the repaint below
                                // still runs.
                                ScheduleEntity schedule = event.getScheduleInfo();
                                executors = schedule.getExecutors();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Shows the full new list and drops any keyword filter until
                                    // the text changes again.
                                    executorAdapter.setItems(executors);
                                    executorAdapter.notifyDataSetChanged();
                                    countText.setText(ResourceHelper.getStringWithArgs(R.string.total_taskperson, executors != null ? executors.size() : 0));
                                }
                            });
                        } else {
                            // A non-success answer shows its desc when present; an empty desc
                            // shows nothing.
                            final String desc = response.getDesc();
                            if (!TextUtils.isEmpty(desc)) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastUtil.showToastFromApp(VisitDetailChooseEmpActivity.this, desc);
                                    }
                                });
                            }
                        }
                    }

                    @Override
                    protected void onFailure(int failureCode, boolean isUnload, String rawData) {
                        // A network failure shows net_error.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.showToastFromApp(VisitDetailChooseEmpActivity.this, ResourceHelper.getString2(R.string.net_error));
                            }
                        });
                    }
                });
            }
        });
    }
}

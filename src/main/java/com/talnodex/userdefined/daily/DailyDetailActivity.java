/*
 * Shows one log record in detail: a web page for its content, a share/edit menu, comments and work
 * records, plus stepping to the previous or next record. initView reads the extras and calls
 * loadDetail, which shows a progress dialog and asks the loader for the record. Message 50
 * delivers it to bindRecord, which builds the web fragment and adds both sub-fragments. Stepping
 * swaps content in place through showRecord using a locally filtered neighbor lookup. Only "next"
 * falls back to one remote fetch, whose result arrives as message 6 and retries the lookup.
 * detailId is the shared key: every query, fragment argument and comment API is built from its
 * current value.
 */
package com.talnodex.userdefined.daily;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.NestedScrollView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.talnodex.ResourceHelper;
import com.talnodex.activity.MainFragmentActivity;
import com.talnodex.comment.CommentBaseActivity;
import com.talnodex.comment.fragment.CommentFragment;
import com.talnodex.comment.request.CodeCommentApi;
import com.talnodex.comment.request.CommentApi;
import com.talnodex.config.ApiUrls;
import com.talnodex.data.AppInfo;
import com.talnodex.data.UserInfo;
import com.talnodex.db.entity.TemplateDetail;
import com.talnodex.exreport.widget.DialogManager;
import com.talnodex.im.share.ShareActivity;
import com.talnodex.lib.authority.annotation.AuthorityRule;
import com.talnodex.log.Logs;
import com.talnodex.mgm.jdy.R;
import com.talnodex.plugin.PluginManager;
import com.talnodex.plugin.WebViewFragment;
import com.talnodex.plugin.bridge.LogPageRequest;
import com.talnodex.plugin.h5.H5Callback;
import com.talnodex.plugin.h5.H5Helper;
import com.talnodex.plugin.template.EntityMapper;
import com.talnodex.plugin.template.TemplateManager;
import com.talnodex.plugin.template.event.TemplateChangeMessage;
import com.talnodex.plugin.template.event.TemplateItem;
import com.talnodex.serverstate.widget.ServerUpdatingView;
import com.talnodex.splash.SplashActivity;
import com.talnodex.util.ActivityStack;
import com.talnodex.widget.dialog.BottomSlideDialog;
import com.talnodex.work.common.WorkUtils;

import de.greenrobot.event.EventBus;

@AuthorityRule("M_JOURNEL")
public class DailyDetailActivity extends CommentBaseActivity implements View.OnClickListener, H5Callback {
    private TextView titleView;
    private ImageView rightIcon;
    private WebViewFragment webFragment;
    private RelativeLayout preButton;
    private RelativeLayout nextButton;
    private ScrollView scrollView;
    private LinearLayout functionsLayout;
    private ServerUpdatingView serviceView;
    private View loadingView;
    private H5Helper h5Helper;

    private CommentFragment commentFragment;
    private WorkRecordItemFragment workRecordFragment;

    private BottomSlideDialog shareDialog;
    /**
     * The record on screen. It is set by bindRecord and by neighbor navigation, and read by the
     * edit option and by event-driven reloads.
     */
    private TemplateItem currentRecord;
    private DailyManager loader;
    private String detailId;
    /**
     * Holds the card JSON from buildLogMessageJson, not a plain URL. A non-empty value enables the
     * more menu and is what gets shared.
     */
    private String shareUrl;
    private String type;
    private String employeeCode;
    private String pendingOperate;
    private String openComment;
    private String templateId;
    private String logType;
    private Dialog progressDialog;
    private String fromFlag;

    /**
     * Allows one remote fetch when the next record is missing locally; a second miss in a row
     * shows a toast instead.
     */
    private boolean nextRequested;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the authority check fails, no layout is set and nothing else is initialized.
        if (checkAuthority()) {
            setContentView(R.layout.activity_daily_detail);
            initView();
        }
    }

    private void initCommentFragment() {
        // An existing fragment is reused when one is already attached to the container. Only a
        // newly made one receives PERFORMCLICK, which is true when openComment is
        // "btn_type_comment".
        commentFragment = (CommentFragment) getSupportFragmentManager().findFragmentById(R.id.layout_comment);
        if (commentFragment == null) {
            commentFragment = CommentFragment.newInstance();
            Bundle bundle = new Bundle();
            bundle.putBoolean("PERFORMCLICK", "btn_type_comment".equals(openComment));
            commentFragment.setArguments(bundle);
        }
        if (!commentFragment.isAdded()) {
            // commitAllowingStateLoss avoids the exception a normal commit throws once the
            // activity state has been saved.
            getSupportFragmentManager().beginTransaction().add(R.id.layout_comment, commentFragment)
                    .commitAllowingStateLoss();
        }
    }

    private void initWorkRecordFragment() {
        workRecordFragment = (WorkRecordItemFragment) getSupportFragmentManager().findFragmentById(R.id.layout_work_record);
        if (workRecordFragment == null) {
            workRecordFragment = new WorkRecordItemFragment();
            Bundle bundle = new Bundle();
            bundle.putString("detailId", detailId);
            workRecordFragment.setArguments(bundle);
        }
        if (!workRecordFragment.isAdded()) {
            getSupportFragmentManager().beginTransaction().add(R.id.layout_work_record, workRecordFragment)
                    .commitAllowingStateLoss();
        }
    }

    /**
     * Writes the current detailId into the fragment's existing arguments and reloads it. This does
     * nothing before bindRecord has created the fragment.
     */
    private void refreshWorkRecord() {
        if (workRecordFragment != null) {
            Bundle bundle = new Bundle();
            bundle.putString("detailId", detailId);
            workRecordFragment.getArguments().putAll(bundle);
            workRecordFragment.reload();
        }
    }

    private void initView() {
        fromFlag = getIntent().getStringExtra("PARAM_FLAG_FROM");
        // Launched from a widget without a usable login, the splash screen opens and this screen
        // closes before the loader or any views are set up.
        if (TextUtils.equals("param_flag_widget", fromFlag)) {
            if (!AppInfo.getInstance().isLoginAvailable()) {
                Intent intent = new Intent(this, SplashActivity.class);
                startActivity(intent);
                finish();
                return;
            }
        }
        loader = new DailyManager(uiHandler);

        ((TextView) findViewById(R.id.top_left_text)).setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.top_activity_name);
        rightIcon = (ImageView) findViewById(R.id.top_right_text);
        rightIcon.setImageResource(R.drawable.common_more_drawable);
        // Stays hidden until bindRecord finds share content for the record.
        rightIcon.setVisibility(View.INVISIBLE);


        scrollView = (ScrollView) findViewById(R.id.scrollView);
        functionsLayout = (LinearLayout) findViewById(R.id.functions);
        preButton = (RelativeLayout) findViewById(R.id.pre_daily);
        nextButton = (RelativeLayout) findViewById(R.id.next_daily);
        loadingView = findViewById(R.id.h5_loading);
        h5Helper = new H5Helper(this);

        Intent intent = getIntent();
        detailId = intent.getStringExtra("detailId");
        type = intent.getStringExtra("type");
        employeeCode = intent.getStringExtra("employeeCode");
        templateId = intent.getStringExtra("templateId");
        pendingOperate = intent.getStringExtra("pendingoperate");
        openComment = intent.getStringExtra("openComment");
        boolean isShow = intent.getBooleanExtra("isShowNextOrPre", true);
        if (!isShow) {
            functionsLayout.setVisibility(View.GONE);
        }
        // When set, logType replaces the record's templateType for the first page URL only;
        // showRecord always uses "log".
        logType = intent.getStringExtra("logType");

        // Without a detailId nothing loads and no EventBus registration happens.
        if (!TextUtils.isEmpty(detailId)) {
            loadDetail(detailId);
            serviceView = (ServerUpdatingView) findViewById(R.id.no_service_view);
            serviceView.setRefreshEnable(false);
            EventBus.getDefault().register(this);
        }

    }

    private void bindRecord(TemplateItem record) {
        // Null records, or records without a template, are ignored; the progress dialog is already
        // hidden by then, so the screen stays empty.
        if (record == null || record.summary.template == null) return;

        currentRecord = record;

        // Previous/next listeners are wired only here, so those buttons do nothing until the first
        // record is bound.
        preButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        // bind values to the views
        titleView.setText(record.summary.template.getTemplateName());

        shareUrl = TemplateManager.buildLogMessageJson(record);
        if (!TextUtils.isEmpty(shareUrl)) {
            rightIcon.setVisibility(View.VISIBLE);
            rightIcon.setOnClickListener(this);
        } else {
            rightIcon.setVisibility(View.INVISIBLE);
        }



        // A new web fragment replaces whatever is in the container. Later navigation reuses it
        // through loadPage instead of building another.
        webFragment = new WebViewFragment();
        webFragment.setPageListener(this);
        Bundle bundle = new Bundle();

        String entityType = !TextUtils.isEmpty(logType) ? logType : record.templateType;
        String url = ApiUrls.getTemplateViewPageUrl(entityType, record.detailId, record.templateId, null);
        if (!TextUtils.isEmpty(url)) {
            bundle.putString("url", url);
        }
        bundle.putBoolean("transparent", true);
        webFragment.setArguments(bundle);

        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.webViewContainer, webFragment)
                .commitAllowingStateLoss();




        // Added after detailId is known, so both fragments start with the bound record's id.
        initCommentFragment();
        initWorkRecordFragment();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_left_text:
                goBack();
                break;
            case R.id.pre_daily:
                loadPreviousRecord();
                break;
            case R.id.next_daily:
                loadNextRecord();
                break;
            case R.id.top_right_text:
                if (!TextUtils.isEmpty(shareUrl)) {
                    // The dialog is built once, but listeners and visibility are set again on each
                    // open because currentRecord and shareUrl change with navigation.
                    if (shareDialog == null) {
                        shareDialog = new BottomSlideDialog(this, R.layout.activity_daily_detail_dialog, true);
                    }

                    TextView share = (TextView) shareDialog.findContentView(R.id.share);
                    share.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(DailyDetailActivity.this, ShareActivity.class);
                            intent.putExtra("start_mode", "start_mode_card");
                            intent.putExtra("shareactivity_hide_othercompany_group", true);
                            intent.putExtra("im_card", shareUrl);
                            startActivity(intent);
                            shareDialog.hide();
                        }
                    });

                    TextView edit = (TextView) shareDialog.findContentView(R.id.edit);
                    View line = shareDialog.findContentView(R.id.edit_line);

                    // Edit shows only when the signed-in employee code matches the record's
                    // empCode and DailyManager.isEditSyncEnabled() is true.
                    if (currentRecord != null &&
                            UserInfo.getUserInfo().getEmpCode().equals(currentRecord.empCode)  // Only creator has permit
                            && DailyManager.isEditSyncEnabled()) {
                        edit.setVisibility(View.VISIBLE);
                        line.setVisibility(View.VISIBLE);
                    } else {
                        edit.setVisibility(View.GONE);
                        line.setVisibility(View.GONE);
                    }
                    edit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (currentRecord != null) {
                                String url = ApiUrls.getTemplateEditPageUrl(currentRecord.templateId, currentRecord.detailId);
                                PluginManager.openUrl(DailyDetailActivity.this, url);
                                shareDialog.hide();
                            }
                        }
                    });

                    View cancel = shareDialog.findContentView(R.id.cancel);
                    cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            shareDialog.hide();
                        }
                    });

                    // Without the M_CHAT_CONTACT authorization the share entry is hidden, but the
                    // dialog still opens with the remaining options.
                    if (!WorkUtils.isAuthorized("M_CHAT_CONTACT")) {
                        share.setVisibility(View.GONE);
                    }
                    shareDialog.show();
                }
                break;

        }
    }

    /**
     * Looks for the neighbor at offset -1 using the list's filters (type, templateId,
     * employeeCode). If none is found a toast is shown; unlike next, there is no remote fallback.
     */
    private void loadPreviousRecord() {
        LogPageRequest request = buildPreviousQuery();
        if (request != null) {
            TemplateDetail record = DailyManager.findFilteredNeighbor(request, type, templateId, employeeCode);
            if (record != null) {
                currentRecord = EntityMapper.convert(record, TemplateItem.class);
                showRecord(currentRecord);
            } else {
                Toast.makeText(this, ResourceHelper.getString2(R.string.yijingshidiyifeng), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * On a local miss the first time, this fetches records after the current detailId and sets
     * nextRequested; message 6 then calls this again. Trace: miss, fetch, flag true; on retry, a
     * hit clears the flag and shows the record, and another miss shows the last-record toast.
     */
    private void loadNextRecord() {
        LogPageRequest request = buildNextQuery();
        if (request != null) {
            TemplateDetail record= DailyManager.findFilteredNeighbor(request, type, templateId, employeeCode);
            if (record != null) {
                currentRecord = EntityMapper.convert(record, TemplateItem.class);
                if (nextRequested) {
                    nextRequested = false;
                }
                showRecord(currentRecord);
            } else {
                if (!nextRequested) {
                    requestDetail(request.detailId, type, employeeCode, templateId);
                    nextRequested = true;
                } else {
                    Toast.makeText(this, ResourceHelper.getString2(R.string.yijingshizuihouyifeng), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    private LogPageRequest buildNextQuery() {
        // Offset "1" means the record after detailId and "-1" the one before; with no detailId the
        // result is null and navigation does nothing.
        LogPageRequest query = null;
        if (!TextUtils.isEmpty(this.detailId)) {
            query = new LogPageRequest();
            query.offset = "1";
            query.templateType = "log";
            query.detailId = this.detailId;
        }
        return query;
    }

    private LogPageRequest buildPreviousQuery() {
        LogPageRequest query = null;
        if (!TextUtils.isEmpty(this.detailId)) {
            query = new LogPageRequest();
            query.offset = "-1";
            query.templateType = "log";
            query.detailId = this.detailId;
        }
        return query;
    }

    private void showRecord(TemplateItem record) {
        // Callers pass currentRecord, so shareUrl and the page describe the same record. detailId
        // changes before the work record reloads and comments reset, so both use the new id.
        shareUrl = TemplateManager.buildLogMessageJson(currentRecord);
        titleView.setText(record.summary.template.getTemplateName());
        detailId = record.detailId;
        String url = ApiUrls.getTemplateViewPageUrl("log", detailId, record.templateId, null);

        // Before bindRecord has run there is no web fragment, so only the title, shareUrl and
        // detailId change.
        if (webFragment != null) {
            webFragment.loadPage(url);
            refreshWorkRecord();
            if (commentFragment != null) {
                commentFragment.resetCommentManager();
            }
        }
    }

    /**
     * The offset given here is a detail id, set as the loader's last max id so the fetch continues
     * after that record.
     */
    private void requestDetail(String offset, String type, String employeeCode, String templateId) {
        loader.setLastMaxId(offset);
        loader.fetchRemoteLogs(type, templateId, employeeCode);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 6: {
                loadNextRecord();
                break;
            }
            case 10: {
                Logs.error("DailyDetailActivity", ResourceHelper.getString2(R.string.huoquxiayiyerizhideshihou));
                break;
            }
            case 12: {
                // The content is swapped for the service view only when the server availability
                // check passes; the error is logged either way.
                if (WorkUtils.isServerAvailable("M_JOURNEL_DETAIL")) {
                    scrollView.setVisibility(View.GONE);
                    serviceView.setVisibility(View.VISIBLE);
                }
                Logs.error("DailyDetailActivity", ResourceHelper.getString2(R.string.huoquxiayiyerizhideshihou1));
                break;
            }
            case 50: {
                hideProgress();
                TemplateItem item = (TemplateItem) msg.obj;
                bindRecord(item);
                break;
            }
            case 51: {
                hideProgress();
                break;
            }
            case 52: {
                hideProgress();
                Toast.makeText(this, ResourceHelper.getString2(R.string.wangluoyichang_qingjianchawangluo1), Toast.LENGTH_SHORT).show();
                break;
            }
            default:
                break;
        }
    }


    @Override
    public ScrollView getScrollView() {
        return scrollView;
    }

    @Override
    public NestedScrollView getNestedScrollView() {
        return null;
    }

    @Override
    public CommentApi getCommentApi() {
        // Built fresh on each call, so comments always target the current detailId after
        // navigation.
        return new CodeCommentApi(detailId);
    }

    private void showProgress() {
        // Created once and reused. Touch cancel is off, but a back-key press dismisses it;
        // returning false lets the key event continue to other handlers.
        if (progressDialog == null) {
            progressDialog = DialogManager.getInstance(this).showProgress(
                    getResources().getString(R.string.log_in_show_progress_tips),
                    getResources().getString(R.string.progress_title));
            progressDialog.setCancelable(false);
            progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                        progressDialog.dismiss();
                    }
                    return false;
                }
            });
        }
        progressDialog.show();
    }

    private void hideProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    private void loadDetail(String detailId) {
        if (!TextUtils.isEmpty(detailId)) {
            showProgress();
            loader.fetchDetailItem(detailId);
        }
    }

    @Override
    public void onPageStarted() {
        h5Helper.showLoading();
    }

    @Override
    public void onPageFinished() {
        h5Helper.hideLoading();
    }

    @Override
    public View getLoadingView() {
        return loadingView;
    }

    @Override
    public boolean isActive() {
        // Reports the screen as active until it starts finishing.
        return !isFinishing();
    }

    @Override
    public void onCreated() {
    }

    @Override
    public void onLayoutChanged() {
    }

    @Override
    public void onBackPressed() {
        goBack();
    }

    /**
     * EventBus delivers this on the main thread; it reloads the current record's page and related
     * fragments, for example after the record was edited.
     */
    public void onEventMainThread(TemplateChangeMessage event) {
        if (currentRecord != null) {
            showRecord(currentRecord);
        }
    }

    private void goBack(){
        // Only widget launches rebuild the back stack. If DailyActivity is open, it is brought
        // forward with CLEAR_TOP, closing what is above it. If only the main screen is open,
        // DailyActivity is started on top of it. Otherwise the main screen and DailyActivity are
        // both started so that backing out of the list lands on the main screen.
        if(TextUtils.equals("param_flag_widget",fromFlag)){
            if(DailyActivity.class==null){
                return;
            }
            if(ActivityStack.getInstance().isActivityOpen(DailyActivity.class)){
                Logs.info("tgtgtg", DailyActivity.class.getSimpleName()+"已经启动过");
                Intent intent = new Intent();
                intent.setClass(this, DailyActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }else if(ActivityStack.getInstance().isActivityOpen(MainFragmentActivity.class)){
                Intent intent = new Intent(this, DailyActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(intent);
            }else{

                Intent[] intents = new Intent[2];
                Intent intent1 = new Intent(this, MainFragmentActivity.class);
                intent1.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                intents[0] = intent1;
                Intent intent2 = new Intent(this, DailyActivity.class);
                intent2.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                intents[1] = intent2;
                startActivities(intents);

            }
        }
        // This screen closes on every back path, widget launch or not.
        finish();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}

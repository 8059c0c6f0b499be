/*
 * Lists templates of one type for the user to pick, with search, pull-to-refresh and paging. A
 * pick either returns the choice to the caller or opens the template's web page through
 * PluginManager. initView reads the intent extras, builds the TemplateListPresenter and the list,
 * and registers on EventBus; onResume then starts an auto refresh that asks the presenter for the
 * first page, and the presenter answers through showTemplates or showMessage. A TemplateParams
 * event or the left button closes the screen, and after a widget launch finishToMain first routes
 * to the approve or daily screen.
 */
package com.talnodex.plugin.template;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnTextChanged;

import com.talnodex.ResourceHelper;
import com.talnodex.activity.MainFragmentActivity;
import com.talnodex.adapter.TemplateAdapter;
import com.talnodex.config.ApiUrls;
import com.talnodex.customer.data.entity.CustomerDetail;
import com.talnodex.data.AppInfo;
import com.talnodex.db.entity.TemplateEntity;
import com.talnodex.mgm.jdy.R;
import com.talnodex.plugin.PluginManager;
import com.talnodex.plugin.params.TemplateParams;
import com.talnodex.plugin.template.presenter.TemplateListPresenter;
import com.talnodex.plugin.template.view.TemplateListView;
import com.talnodex.splash.SplashActivity;
import com.talnodex.userdefined.BaseActivity;
import com.talnodex.userdefined.approve.ApproveActivity;
import com.talnodex.userdefined.daily.DailyActivity;
import com.talnodex.util.ActivityStack;
import com.talnodex.util.ToastUtil;
import com.talnodex.widget.ptrListview.ClassicLoadMoreListView;
import com.talnodex.widget.ptrListview.LoadMoreListView;
import com.talnodex.widget.ptrListview.PtrClassicDefaultFrameLayout;
import com.talnodex.widget.ptrListview.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

public class SelectTemplateActivity extends BaseActivity implements TemplateListView,
        LoadMoreListView.OnMoreRefreshListener, PtrFrameLayout.OnRefreshListener

{

    private TextView titleText;
    private TextView rightText;
    private TextView leftText;
    private TemplateListPresenter presenter;
    private PtrClassicDefaultFrameLayout refreshLayout;
    private ClassicLoadMoreListView listView;
    private TemplateAdapter adapter;
    private List<TemplateEntity> templates = new ArrayList<>();
    private RelativeLayout  emptyView;

    private int selectedPosition;
    private boolean needCommitVisit;
    /**
     * When true, a tap returns the template to the caller through setResult instead of opening its
     * page.
     */
    private boolean needFinishActivity;
    /**
     * 从客户相关页面进入时为true
     */
    private boolean fromCustomer;
    private String keyword;
    /**
     * True at start and again after the create page is opened, false after an item tap, so coming
     * back from a template page does not reload the list.
     */
    private boolean refreshOnResume = true;
    private String templateType;
    private String fromFlag;
    /**
     * Taken from the extra named customerCode; its code and name are appended to edit urls in the
     * customer flow.
     */
    private CustomerDetail customerDetail;

    /**
     * Both starters pass only templateType, so the widget flag, customer and result extras stay at
     * their defaults.
     */
    public static void startExamine(Context context){
        Intent intent = new Intent(context, SelectTemplateActivity.class);
        intent.putExtra("templateType", "examine");
        context.startActivity(intent);
    }

    public static void startLog(Context context){
        Intent intent = new Intent(context, SelectTemplateActivity.class);
        intent.putExtra("templateType", "log");
        context.startActivity(intent);
    }

    /**
     * Every text change reloads the first page for the new keyword instead of appending to the
     * list.
     */
    @OnTextChanged(R.id.cet_search)
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        keyword = s.toString();
        presenter.loadTemplates(keyword, false, templateType);
    }

    @Override
    public void onSyncPrepare() {
        // Must run after fromCustomer is read from the intent, because the presenter receives its
        // value here.
        presenter = new TemplateListPresenter(this, fromCustomer);
    }

    @Override
    public void initView() {
        // This binds the search field's text watcher, so the presenter has to exist before the
        // first text change.
        ButterKnife.bind(this);
        templateType = getIntent().getStringExtra("templateType");
        fromFlag = getIntent().getStringExtra("PARAM_FLAG_FROM");
        // Opened from the widget without a valid login, the screen sends the user to
        // SplashActivity and finishes without building the list.
        if (TextUtils.equals("param_flag_widget", fromFlag) &&
                !AppInfo.getInstance().isLoginAvailable()) {
            Intent it = new Intent(this, SplashActivity.class);
            startActivity(it);
            finish();
        } else {
            //选择模板后是否需要提交临时拜访，随结果一起返回
            needCommitVisit = getIntent().getBooleanExtra("needCommitTempVisitAfterChoose", false);
            //true时，选中模板后直接关闭页面返回，不进行后续操作
            needFinishActivity = getIntent().getBooleanExtra("needfinishactivity", false);
            fromCustomer = getIntent().getBooleanExtra("isFromCustomerRelated", false);
            customerDetail = (CustomerDetail) getIntent().getParcelableExtra("customerCode");
            titleText = (TextView) findViewById(R.id.top_activity_name);
            titleText.setText(ResourceHelper.getString2(R.string.xuanzemoban));
            leftText = (TextView) findViewById(R.id.top_left_text);
            leftText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finishToMain();
                }

            });
            rightText = (TextView) findViewById(R.id.top_right_text);
            rightText.setText(ResourceHelper.getString2(R.string.tianjiamoban));
            rightText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opening the create page turns refreshOnResume back on, so a newly added
                    // template shows up on return.
                    PluginManager.openUrl(SelectTemplateActivity.this, ApiUrls.getCreateTemplatePageUrl("add", templateType));
                    refreshOnResume = true;
                }
            });
            // Only super admins see the add template button.
            if (ApiUrls.isSuperAdmin()) {
                rightText.setVisibility(View.VISIBLE);
            } else {
                rightText.setVisibility(View.GONE);
            }

            emptyView = (RelativeLayout) findViewById(R.id.nodata);
            // Order matters: the presenter and the list views are set up before EventBus
            // registration and before the refresh in onResume uses them.
            onSyncPrepare();
            showEmpty();
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (refreshOnResume) {
            getMapType2();
        }
    }

    private void getMapType2() {
        // The refresh is posted 100 ms later on uiHandler and calls autoRefresh on the pull
        // layout, whose refresh listener is this activity.
        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshLayout.autoRefresh();
            }
        }, 100L);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_select_template;
    }

    private void showEmpty(){
        refreshLayout = (PtrClassicDefaultFrameLayout) findViewById(R.id.listview_ptr);
        listView = (ClassicLoadMoreListView) findViewById(R.id.template_listview);
        refreshLayout.setOnRefreshListener(this);
        listView.setOnMoreRefreshListener(this);
        // Paging starts disabled; showTemplates turns it on when a full page arrives.
        listView.setHasMore(false);

        adapter = new TemplateAdapter(this,templates);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedPosition = position;
                // A tap stops the next resume from reloading, so the list stays as it was when the
                // user comes back from the opened page.
                refreshOnResume = false;
                if(needFinishActivity){
                    returnTemplateResult(adapter.getTemplate(position));
                }else{
                    onTemplateChosen(adapter.getTemplate(position));
                }
            }
        });

    }
    private void updateEmptyView(List<TemplateEntity> data) {
        // Shows the no-data view for an empty list and hides it otherwise.
        if (data.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }
    /**
     * Sends the picked template's id, type and name, plus the needCommit flag received at launch,
     * back as RESULT_OK, then closes the screen.
     */
    private void returnTemplateResult(TemplateEntity template) {
        Intent intent = new Intent();
        intent.putExtra("templateId", template.getTemplateId());
        intent.putExtra("templateType", template.getTemplateType());
        intent.putExtra("templateName", template.getTemplateName());
        intent.putExtra("needCommitTempVisitAfterChoose", needCommitVisit);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onLoadMore() {
        // Appends the next page for the current keyword.
        presenter.loadTemplates(keyword,true, templateType);
    }

    @Override
    public void onScrollStart() {

    }

    @Override
    public void onScrollIdle() {

    }

    @Override
    public void onRefresh(PtrFrameLayout frame) {
        presenter.loadTemplates(keyword,false, templateType);
    }

    @Override
    public void showTemplates(final List<TemplateEntity> data, boolean append) {
        // The pull indicator is stopped first. Exactly 20 items counts as a full page, so more may
        // follow: 20 enables load more and 13 disables it. The empty view checks the adapter's
        // whole list, so an empty appended page keeps the earlier rows visible.
        refreshLayout.refreshComplete();
        adapter.addTemplates(data, append);
        listView.setHasMore(data.size() == 20);
        updateEmptyView(adapter.templates);
    }

    @Override
    public void showMessage(final String msg) {
        // refreshComplete is called directly, while the toast is posted to the UI thread.
        refreshLayout.refreshComplete();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtil.showToastFromApp(SelectTemplateActivity.this, msg);
            }
        });
    }

    /**
     * 选择模板之后打开对应的模板页面
     */
    public void onTemplateChosen(TemplateEntity template) {
        String id = template.getTemplateId();
        // Outside the customer flow, the entry whose name equals the add template label and whose
        // id is null opens the create page. Every other entry opens its edit page with the detail
        // id that TemplateManager finds for its type and id.
        if (!fromCustomer) {
            if (ResourceHelper.getString2(R.string.tianjiamoban1).equals(template.getTemplateName())
                    && id==null) {
                PluginManager.openUrl(this, ApiUrls.getCreateTemplatePageUrl("add", templateType));
            } else {
                String url = ApiUrls.getTemplateEditWithSelectUrl(templateType, id,
                        TemplateManager.getInstance().findDetailId(templateType, id), true);
                PluginManager.openUrl(this, url);
            }
        } else {
            String url = ApiUrls.getTemplateEditWithSelectUrl(templateType, id,
                    TemplateManager.getInstance().findDetailId(templateType, id), true);
            if(customerDetail != null){
                // In the customer flow, when a CustomerDetail was passed, its code and name are
                // URL-encoded and appended as query params.
                url =url + new StringBuilder("&customerCode=" + Uri.encode(customerDetail.getCode()))
                        .append("&customerName=" + Uri.encode(customerDetail.getName())).toString();
            }
            PluginManager.openUrl(SelectTemplateActivity.this, url);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the EventBus registration in initView.
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus delivers this on the main thread, and any TemplateParams event closes the screen
     * through finishToMain.
     */
    public void onEventMainThread(TemplateParams evt) {
        Log.i("SelectTemplateActivity", "receive - onH5OperateSuccessEvent");
        finishToMain();
    }

    private void finishToMain() {
        // Only widget launches are routed elsewhere: examine goes to ApproveActivity and log to
        // DailyActivity, and any other type just finishes.
        if (TextUtils.equals("param_flag_widget", fromFlag)) {
            Class target = null;
            if ("examine".equals(templateType)) {
                target = ApproveActivity.class;
            } else if ("log".equals(templateType)) {
                target = DailyActivity.class;
            }
            if (target != null) {
                // A target already in ActivityStack is brought forward with CLEAR_TOP. Else, if
                // the main screen is open, the target is started over it; otherwise the main
                // screen and the target are started together, so going back leads to main.
                if (ActivityStack.getInstance().isActivityOpen(target)) {
                    Intent it = new Intent();
                    it.setClass(this, target);
                    it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(it);
                } else if (ActivityStack.getInstance().isActivityOpen(MainFragmentActivity.class)) {
                    Intent target2 = new Intent(this, target);
                    target2.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    startActivity(target2);
                } else {
                    Intent home = new Intent(this, MainFragmentActivity.class);
                    home.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

                    Intent target2 = new Intent(this, target);
                    target2.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

                    Intent[] its = new Intent[2];
                    its[0] = home;
                    its[1] = target2;
                    startActivities(its);

                }
            } else {
                finish();
                return;
            }
        }
        // Every route ends by finishing this screen.
        finish();
    }

}

/*
 * Collects the inputs for a new project (name, members, description, linked customer and, when a
 * project template exists, a web form in WebViewFragment) and submits them through
 * ProjectLogicManager. BaseActivity's onCreate runs initView, which reads the intent extras and
 * binds views. initData then builds the manager with uiHandler and loads the template page, and
 * setListeners routes each clickable view to onClick. Members, description and customer are picked
 * in other activities and come back through onActivityResult under request codes 2, 10000 and
 * 0x108. The fields memberImIds, memberCodes, customerCode and createWithoutTemplate carry those
 * choices to submit, and handleMessage turns message codes into toasts, dialogs or an EventBus
 * post.
 */
package com.talnodex.work.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonElement;
import com.talnodex.ResourceHelper;
import com.talnodex.activity.NetDataListSelectActivity;
import com.talnodex.activity.ServerExpireActivity;
import com.talnodex.config.ApiUrls;
import com.talnodex.customer.data.entity.CustomerDetail;
import com.talnodex.data.UserInfo;
import com.talnodex.db.entity.Employee;
import com.talnodex.db.entity.Project;
import com.talnodex.db.entity.TemplateEntity;
import com.talnodex.employee.factory.DepartmentProviderFactory;
import com.talnodex.exreport.widget.DialogManager;
import com.talnodex.lib.authority.annotation.AuthorityPage;
import com.talnodex.mgm.jdy.R;
import com.talnodex.plugin.WebViewFragment;
import com.talnodex.plugin.jsbridge.JsBridge;
import com.talnodex.plugin.template.TemplateManager;
import com.talnodex.treesift.datapicker.DataPickerBuilder;
import com.talnodex.treesift.datapicker.DataPickerLauncher;
import com.talnodex.userdefined.BaseActivity;
import com.talnodex.util.ToastUtil;
import com.talnodex.widget.widget.AutoEllipsisTextView;
import com.talnodex.work.items.ProjectLogicManager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 新建项目页面
 */
public class NewProjectActivity extends BaseActivity implements View.OnClickListener {


    /** 项目名称 */
    protected  EditText titleEdit;

    /**
     * 顶部返回按钮
     */
    private  TextView backView;
    /**
     * Also read by the delayed runnable in initView, which fills the member view only while this
     * text still equals R.string.new_project.
     */
    protected TextView titleView;
    /** 确定按钮 */
    protected  TextView finishView;
    /** 创建项目群 */
    @AuthorityPage("com.talnodex.im.message_chatting.chatting.ChattingActivity")
    RelativeLayout mCreateGoupLayout;
    /** 是否创建项目群，默认为不创建 */
    protected boolean createGroup = false;
    /** 成员选择 */
    private LinearLayout memberLayout;
    /** 成员编辑、显示 */
    protected  AutoEllipsisTextView memberView;
    /** 保存选中的成员code */
    protected String memberCodes = "";
    /** 选中成员的IM登录id，默认为自己 */
    protected String memberImIds = UserInfo.getUserInfo().getImLoginId();

    /** 项目描述 */
    protected  TextView descriptionView;

    //关联客户
    protected  TextView customerView;
    //关联的客户code
    protected String customerCode = "";
    //关联的客户名称
    protected String customerName = "";

    /**
     * Parcelable read from the "customerDetail" extra; when present, its name and code replace
     * whatever the customer_name and customer_code extras set.
     */
    private CustomerDetail customerDetail;
    /**
     * Only read in onCreate: when false, createGroup is reset to false before any listener exists.
     */
    @AuthorityPage("com.talnodex.im.message_chatting.chatting.ChattingActivity")
    boolean hasIm;

    /**
     * Holds WebViewFragment; its height after five seconds decides whether associateLine is shown.
     */
    private LinearLayout webViewContainer;
    private View associateLine;
    /**
     * Built lazily by showGiveUpDialog on first use and reused afterwards.
     */
    private Dialog giveUpDialog;

    /**
     * Created in initData with uiHandler; both createProject and createProjectWithTemplate go
     * through it.
     */
    protected ProjectLogicManager projectLogicManager;
    /**
     * Created in initView because loadTemplatePage, run later from initData, sets its arguments
     * and adds it to webViewContainer; reversing that order would leave it null there.
     */
    protected WebViewFragment webViewFragment;

    /**
     * 未找到项目模板时为true，此时不使用模板创建项目
     */
    protected boolean createWithoutTemplate = false;

    /**
     * Every case first dismisses any progress dialog; codes 4 and 5 show long toasts. Code 6 shows
     * an alert whose button finishes the page (goBack true) and posts an empty Project on
     * EventBus. For code 23, msg.obj, when not null, is the error text, otherwise a generic
     * resource string is used; text containing the R.string.kaitongzhengshiban string opens
     * ServerExpireActivity instead of a toast. Any other code only dismisses the dialog.
     */
    @Override
    public void handleMessage(Message msg) {
        dismissDialog();
        switch (msg.what) {
            case 4://无网络状态下
                ToastUtil.showLongToast(this, ResourceHelper.getString2(R.string.wangluoweilianjie_qingjianchawang));
                break;
            case 5://无信号状态下
                ToastUtil.showLongToast(this, ResourceHelper.getString2(R.string.wangluoxinhaocha_qingshaohouzai));
                break;
            case 6:
                showAlertDialog(ResourceHelper.getString2(R.string.tishi), ResourceHelper.getString2(R.string.xinjianchenggong), ResourceHelper.getString2(R.string.queding), true);
                EventBus.getDefault().post(new Project());
                break;
            case 23:
                String errorText = ResourceHelper.getString2(R.string.tijiaoshibai);
                if (msg.obj != null) {
                    errorText = (String) msg.obj;
                }
                if (errorText.contains(ResourceHelper.getString2(R.string.kaitongzhengshiban))) {
                    ServerExpireActivity.start(this, ResourceHelper.getString2(R.string.chuangjianxiangmu), errorText);
                } else {
                    ToastUtil.showLongToast(this, errorText);
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Group creation is forced off when hasIm is false. This runs after initView, which
        // super.onCreate calls, and before any listener can set createGroup.
        if(!hasIm){
            createGroup=false;
        }
        // Must follow super.onCreate: initData uses webViewFragment and associateLine, and
        // setListeners uses views, all bound in initView.
        initData();
        setListeners();
    }

    public void initData() {
        projectLogicManager = new ProjectLogicManager(uiHandler);
        // Null is passed as the second id to ApiUrls.getProjectEditPageUrl; the template's own id
        // comes from TemplateManager.
        loadTemplatePage((String) null);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_new_project;
    }

    @Override
    public void initView() {
        Intent intent = getIntent();
        // Either extra may be absent, leaving these null; a null customerCode is then what submit
        // sends unless customerDetail or a later pick replaces it.
        customerCode = intent.getStringExtra("customer_code");
        customerName = intent.getStringExtra("customer_name");
        customerDetail = intent.getParcelableExtra("customerDetail");
        backView = (TextView) findViewById(R.id.top_left_text);
        titleView = (TextView) findViewById(R.id.top_activity_name);
        titleView.setText(R.string.new_project);
        finishView = (TextView) findViewById(R.id.top_right_text);
        finishView.setText(R.string.setting_photo_finish);
        mCreateGoupLayout = (RelativeLayout) findViewById(R.id.create_project_group_layout);
        //默认创建项目群设置为False
        findViewById(R.id.show_create_group_img).setVisibility(View.GONE);
        findViewById(R.id.hide_create_group_img).setVisibility(View.VISIBLE);
        memberLayout = (LinearLayout) findViewById(R.id.project_member_layout);
        memberView = (AutoEllipsisTextView) findViewById(R.id.member_edit);
        // The current user, wrapped as an Employee with only a name, is the default member shown;
        // memberImIds defaults to the same user.
        final List list = new ArrayList();
        Employee employee = new Employee();
        employee.setName(UserInfo.getUserInfo().getName());
        list.add(employee);
        // Runs one second later on this thread's Handler; the title check skips the default when
        // titleView no longer reads the new-project string.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.equals(titleView.getText().toString(), ResourceHelper.getString2(R.string.new_project))) {
                    memberView.setAutoEllipsisData(list);
                }
            }
        }, 1000);
        titleEdit = (EditText) findViewById(R.id.new_project_title);
        descriptionView = (TextView) findViewById(R.id.project_describe);
        customerView = (TextView) findViewById(R.id.associate_customer);
        // If customerDetail is also given, its name set below replaces this text.
        if (!TextUtils.isEmpty(customerName))
            customerView.setText(customerName);
        webViewFragment = new WebViewFragment();
        if (customerDetail != null) {
            customerView.setText(customerDetail.getName());
            customerCode = customerDetail.getCode();
        }
        webViewContainer = (LinearLayout) findViewById(R.id.webViewContainer);
        associateLine = findViewById(R.id.associate_line);
    }

    /** 设置监听器 */
    private void setListeners() {
        backView.setOnClickListener(this);
        finishView.setOnClickListener(this);
        mCreateGoupLayout.setOnClickListener(this);
        memberLayout.setOnClickListener(this);
        descriptionView.setOnClickListener(this);
        titleEdit.setOnClickListener(this);
        customerView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.top_left_text:
                showGiveUpDialog(titleView.getText().toString());
                break;
            case R.id.top_right_text:
                submit();
                break;
            case R.id.create_project_group_layout:
                // The visibility of the two indicator images is the state read here, and
                // createGroup is updated to match; initView starts with the "off" image shown.
                if (findViewById(R.id.show_create_group_img).getVisibility() == View.VISIBLE) {
                    findViewById(R.id.show_create_group_img).setVisibility(View.GONE);
                    findViewById(R.id.hide_create_group_img).setVisibility(View.VISIBLE);
                    createGroup = false;
                } else {
                    findViewById(R.id.show_create_group_img).setVisibility(View.VISIBLE);
                    findViewById(R.id.hide_create_group_img).setVisibility(View.GONE);
                    createGroup = true;
                }
                break;
            case R.id.project_member_layout:
                List<Employee> employeeEntities;
                // memberImIds is a comma-separated list of IM ids; for example "a,b" becomes
                // ["a","b"], and the codes of the active employees found for them preselect those
                // people in the picker opened with request code 2.
                employeeEntities = DepartmentProviderFactory.createEmployeeRepository().findActiveByMobiles(Arrays.asList(memberImIds.split(",")));
                List<String> personcodes = new ArrayList<String>();
                for (Employee employee : employeeEntities) {
                    personcodes.add(employee.getCode());
                }
                List<String> datatypes = new ArrayList<>();
                datatypes.add("F_CONTACT");
                datatypes.add("F_PROJECT");
                // Results reach onActivityResult only with resultCode 10 and are read from the
                // "members" extra.
                DataPickerLauncher.startForResult(this, 2,
                        DataPickerBuilder.create().setTitle(ResourceHelper.getString2(R.string.xuanzeyuangong))
                                .setSelectCodes(personcodes).setStyle(0).setBizCode(24).setHasSelf(false).setFunctionCodeList(datatypes).build());
                break;
            case R.id.project_describe:
                Intent intent = new Intent();
                intent.setClass(this, CommonVoiceAndTextInputActivity.class);
                intent.putExtra("original_content",  descriptionView.getText().toString());
                intent.putExtra("activity_name", getString(R.string.project_description));
                intent.putExtra("hint_content", getString(R.string.please_input_project_description));
                intent.putExtra("left_top_title", getString(R.string.project_description));
                // Request code 10000 returns the edited text in the "new_content" extra.
                startActivityForResult(intent, 10000);
                break;
            case R.id.new_project_title://项目名称
                // Clicking the name field triggers no extra action.
                break;
            case R.id.associate_customer:
                selectCustomer();
                break;
        }
    }

    /** 关联客户 */
    private void selectCustomer() {
        Intent intent = new Intent();
        intent.setClass(this, NetDataListSelectActivity.class);
        intent.putExtra("multiselect", false);
        intent.putExtra("title", "选择客户");
        intent.putExtra("datatype", 1);
        // Single selection with datatype 1; onActivityResult reads "name" and "code" under request
        // code 0x108.
        startActivityForResult(intent, 0x108);
    }

    /** 校验输入并提交新建项目 */
    private void submit() {
        // Checks run in order and stop at the first empty field: name, then the member view's
        // displayed text, then description, each trimmed.
        if (TextUtils.isEmpty(titleEdit.getText().toString().trim())) {
            ToastUtil.showToast(context, ResourceHelper.getString2(R.string.qingshuruxiangmumingcheng));
        } else if (TextUtils.isEmpty(memberView.getText().toString().trim())) {
            ToastUtil.showToast(context, ResourceHelper.getString2(R.string.qingxuanzexiangmuchengyuan));
        } else if (TextUtils.isEmpty(descriptionView.getText().toString().trim())) {
            ToastUtil.showToast(context, ResourceHelper.getString2(R.string.qingshuruxiangmumiaoshu));
        } else {
            //项目成员code，默认为自己
            final String employeeCode;
            // memberCodes stays empty until updateSelectedMembers finds at least one employee, so
            // by default the current user's employee code is sent.
            if (TextUtils.isEmpty(memberCodes)) {
                employeeCode = UserInfo.getUserInfo().getEmpCode();
            } else {
                employeeCode = memberCodes;
            }
            // createWithoutTemplate is set by loadTemplatePage when no project template exists;
            // this path calls the manager directly and shows no progress dialog.
            if(createWithoutTemplate){
                projectLogicManager.createProject(titleEdit.getText().toString().trim(), descriptionView.getText().toString().trim(), employeeCode, createGroup, customerCode);
            }else{
                // The web form's input arrives through a callback; title, description, createGroup
                // and customerCode are read again inside it, while employeeCode is fixed at this
                // point.
                webViewFragment.getUserInput(new JsBridge.TemplateCallback() {
                    @Override
                    public void onSuccess(JsonElement jsonElement) {
                        if (jsonElement != null) {
                            showProgress(ResourceHelper.getString2(R.string.zhengzaitijiao));
                            // Gson's getAsJsonObject throws IllegalStateException when the element
                            // is not a JSON object; getTemplateId looks the template up again and
                            // gives "" if none exists.
                            projectLogicManager.createProjectWithTemplate(titleEdit.getText().toString().trim(), descriptionView.getText().toString().trim(), employeeCode, createGroup, customerCode, getTemplateId(), jsonElement.getAsJsonObject().toString());
                            return;
                        }
                        Toast.makeText(NewProjectActivity.this, "未获取到模板填写内容", Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onError(String resultMsg) {
                        // The dialog's button only closes it; a null resultMsg falls back to a
                        // fixed text.
                        DialogManager.getInstance(NewProjectActivity.this).showAlert(null, resultMsg == null ? "数据错误" : resultMsg, "确定", new DialogManager.DialogButtonListener() {
                            @Override
                            public void onDialogBottomButtonClick() {
                            }
                        });
                    }
                });
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Picker result: an empty "members" value resets memberImIds to the user's own IM id but
        // leaves memberCodes and the member view as they were; null data changes nothing.
        if (requestCode == 2 && resultCode == 10) {
            if (data != null) {
                memberImIds = data.getStringExtra("members");
                if (!TextUtils.isEmpty(memberImIds)) {
                    updateSelectedMembers();
                } else {
                    //未选择成员时默认为自己
                    memberImIds = UserInfo.getUserInfo().getImLoginId();
                }
            }
        } else if (requestCode == 10000) {
            if (data != null) {
                String description = data.getStringExtra("new_content");
                // An empty returned description keeps the old text and shows an alert that does
                // not close the page.
                if (TextUtils.isEmpty(description)) {
                    showAlertDialog(ResourceHelper.getString2(R.string.tishi), ResourceHelper.getString2(R.string.xiangmumiaoshubunengweikong_qing), ResourceHelper.getString2(R.string.queding), false);
                } else
                    descriptionView.setText(description);
            }
        } else if (requestCode == 0x108) {
            if (data != null) {
                //关联客户回调
                String customerName = data.getStringExtra("name");
                customerCode = data.getStringExtra("code");
                customerView.setText(customerName);
            }
        }
    }

    /** 处理选择的人员 */
    protected void updateSelectedMembers() {
        // Rebuilds memberCodes from scratch. Example: ids resolving to employees with codes E1 and
        // E2 give "E1,E2,", and the trailing comma is cut to "E1,E2"; no matches leave it empty,
        // so submit falls back to the user's code.
        memberCodes = "";
        List<Employee> employeeEntities = DepartmentProviderFactory.createEmployeeRepository().findActiveByMobiles(Arrays.asList(memberImIds.split(",")));
        String memberNames = "";
        for (Employee customer : employeeEntities) {
            memberCodes = memberCodes + customer.getCode() + ",";
            memberNames = memberNames + customer.getName() + ",";
        }
        if (memberNames.length() > 0) {
            String members = memberNames.substring(0, memberNames.length() - 1);
        }
        if (memberCodes.length() > 0) {
            memberCodes = memberCodes.substring(0, memberCodes.length() - 1);
        }
        // The view receives only the employees that were found, not the raw ids.
        memberView.setAutoEllipsisData(employeeEntities);
    }

    /**
     * 获取模板id
     * @return 模板id
     */
    protected String getTemplateId(){
        // Returns "" when TemplateManager has no project template; callers pass it on unchanged.
        String templateId = "";
        TemplateEntity templateEntity = TemplateManager.getInstance().getProjectTemplate();
        if(templateEntity!=null){
            templateId = templateEntity.getTemplateId();
        }
        return templateId;
    }

    /** 加载项目模板页面，未找到模板时改为不使用模板创建 */
    protected void loadTemplatePage(String templateId){
        // getTemplateId calls getProjectTemplate again at submit time rather than reusing this
        // result.
        final TemplateEntity templateEntity = TemplateManager.getInstance().getProjectTemplate();
        if(templateEntity!=null){
            String url = ApiUrls.getProjectEditPageUrl(templateEntity.getTemplateId(), templateId);
            Bundle bundle = new Bundle();
            bundle.putString("url", url);
            webViewFragment.setArguments(bundle);
            // commitAllowingStateLoss lets the replace go ahead even after the activity's state
            // has been saved.
            getSupportFragmentManager().beginTransaction().replace(R.id.webViewContainer, webViewFragment).commitAllowingStateLoss();
        }else{
            // Switches submit to the template-free path.
            createWithoutTemplate = true;
            Toast.makeText(this, "发生错误,未发现项目模板", Toast.LENGTH_SHORT).show();
        }
        // After five seconds, associateLine is shown only if the web container's height is above
        // zero; a zero-height container hides it.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                associateLine.setVisibility(webViewContainer.getHeight()>0?View.VISIBLE:View.GONE);
            }
        },5000);
    }

    /**
     * 弹出确认对话框
     *
     * @param title
     * @param alert
     * @param btnTitle
     * @param goBack 点击按钮后是否关闭页面
     */
    public void showAlertDialog(String title, String alert, String btnTitle, final boolean goBack) {
        DialogManager.getInstance(this).showAlert(title, alert, btnTitle, new DialogManager.DialogButtonListener() {
            @Override
            public void onDialogBottomButtonClick() {
                // Only when goBack is true does the button also finish the page.
                if (goBack) {
                    finish();
                }
            }
        });
    }

    /** 显示进度框 */
    public void showProgress(String progressMessage) {
        // When hosted inside a parent activity, the dialog belongs to the parent. dismissDialog
        // and isProgressShowing resolve the same activity, so all three must change together.
        Activity dm = this;
        if (getParent() != null) {
            dm = getParent();
        }
        DialogManager.getInstance(dm).showCancelableProgress(ResourceHelper.getString2(R.string.qingshaohou___), progressMessage, null);
        // Lets the user cancel the progress dialog.
        DialogManager.getInstance(dm).setDialogCancelable(true);
    }

    @Override
    public void dismissDialog() {
        Activity dmTemp = this;
        DialogManager dm;
        // Nothing is dismissed when the resolved activity shows no progress dialog.
        if(isProgressShowing()){
          //当前Activity有进度框，或者无进度框时 默认是作为当前Activitiy
            if (getParent() != null) {
                dmTemp = getParent();
            }
            dm = DialogManager.getInstance(dmTemp);
            dm.dismissProgressDialog();
        }
    }

    /**
     * 当前Activitiy 是否正在显示进度框
     */
    public boolean isProgressShowing(){
        Activity dmTemp = this;
        if (getParent() != null) {
            dmTemp = getParent();
        }
        DialogManager dm = DialogManager.getInstance(dmTemp);
        return dm.isProgressShowing();
    }

    public void showGiveUpDialog(String alert) {
        // The dialog and its text are built only on the first call, so an alert passed on later
        // calls is ignored; the back button passes the current title text.
        if (giveUpDialog == null) {
            giveUpDialog = new Dialog(this, R.style.DialogNoTitle);
            LayoutInflater inflater = LayoutInflater.from(this);
            View view = inflater.inflate(R.layout.dialog_content_two_button, null);
            TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
            TextView tv_left_button = (TextView) view.findViewById(R.id.tv_left_button);
            TextView tv_right_button = (TextView) view.findViewById(R.id.tv_right_button);
            // The message is the R.string.fangqi text followed directly by alert.
            tv_content.setText(ResourceHelper.getString2(R.string.fangqi) + alert);
            tv_left_button.setText(ResourceHelper.getString2(R.string.quxiao));
            tv_left_button.setTextColor(Color.parseColor("#666666"));
            tv_right_button.setText(ResourceHelper.getString2(R.string.fangqi));
            tv_right_button.setTextColor(Color.parseColor("#E15151"));
            tv_left_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    giveUpDialog.dismiss();
                }
            });
            tv_right_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is dismissed before finish so it is not left attached to a
                    // finishing activity.
                    giveUpDialog.dismiss();
                    finish();
                }
            });
            giveUpDialog.setContentView(view);
        }
        {
            giveUpDialog.show();
        }
    }
}

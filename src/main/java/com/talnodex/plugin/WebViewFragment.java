/*
 * Hosts a WebView page and answers the page's JavaScript calls with native screens, pickers,
 * uploads and toolbar changes. Android drives setup in order: onCreate reads the arguments,
 * onCreateView inflates the layout, and onActivityCreated runs initViews, initBridge and loadPage,
 * because the bridge needs the WebView and the page needs the handlers. Most bridge methods map to
 * a callback field that starts an activity with a request code, and onActivityResult routes the
 * result back by that code to the same callback's success or error, or to a handler object. The
 * fields photoCallback, markMode, uploadOnly and customerName carry one photo request from the
 * page through camera or gallery to upload. A static counter of live instances clears the plugin
 * cache when the last one is destroyed.
 */
package com.talnodex.plugin;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talnodex.ResourceHelper;
import com.talnodex.activity.CommonRecentEmpActivity;
import com.talnodex.common.cache.OrgUtils;
import com.talnodex.activity.ContactInfoActivity;
import com.talnodex.activity.ContactReinviteActivity;
import com.talnodex.activity.H5VocoiceInputActivity;
import com.talnodex.activity.InitiativeLocationActivity;
import com.talnodex.activity.MultiChosenActivity;
import com.talnodex.activity.NetDataListSelectActivity;
import com.talnodex.activity.ServiceManagerActivity;
import com.talnodex.activity.WithCurrentAddressLocationActivity;
import com.talnodex.application.SOSApplication;
import com.talnodex.authority.AuthorityManager;
import com.talnodex.authority.AuthorityUtils;
import com.talnodex.base.BaseBaseFragment;
import com.talnodex.base.ThreadPools;
import com.talnodex.camera.CameraActivity;
import com.talnodex.camera.ContinuousCameraActivity;
import com.talnodex.camera.ImagePagerActivity;
import com.talnodex.config.ApiUrls;
import com.talnodex.customer.contact.choose.ChooseCustomerContactActivity;
import com.talnodex.customer.page.detail.CustomerDetailActivity;
import com.talnodex.customer.page.map.customermap.CustomerMapActivity;
import com.talnodex.dao.PointInfo;
import com.talnodex.data.UserInfo;
import com.talnodex.db.entity.Employee;
import com.talnodex.deprecated._customer.model.entity.CustomerContactItem;
import com.talnodex.employee.dao2.MenuTreeBuilder;
import com.talnodex.employee.factory.DepartmentProviderFactory;
import com.talnodex.enterprisemanager.activity.InviteColleagueActivity;
import com.talnodex.exreport.widget.DialogManager;
import com.talnodex.hqcrm.bean.ProjectOnlineBean;
import com.talnodex.hqcrm.ui.impl.OnlineSelectActivity;
import com.talnodex.im.view.activity.RoleEditActivity;
import com.talnodex.lib.authority.data.entity.DeptScope;
import com.talnodex.lib.common.utils.GsonUtils;
import com.talnodex.lib.http.response.ApiResponse;
import com.talnodex.lib.http.response.ApiResponseHandler;
import com.talnodex.lib.pageroute.PageRouter;
import com.talnodex.lib_map.coord.CoordinateType;
import com.talnodex.lib_map.entity.MapPoint;
import com.talnodex.lib_map.entity.Poi;
import com.talnodex.locate.LocationManager2;
import com.talnodex.log.Logs;
import com.talnodex.messages.EventBusObject;
import com.talnodex.mgm.jdy.R;
import com.talnodex.permission.PermissionCallback;
import com.talnodex.permission.PermissionHelper;
import com.talnodex.picselect.ImageSelectorActivity;
import com.talnodex.plugin.callback.H5Callback;
import com.talnodex.plugin.jsaction.AuthorityCheckAction;
import com.talnodex.plugin.jsaction.CommodityBrandHandler2;
import com.talnodex.plugin.jsaction.CameraCaptureHandler;
import com.talnodex.plugin.jsaction.CameraGalleryHandler;
import com.talnodex.plugin.jsaction.CheckEmployeeLimitAction;
import com.talnodex.plugin.jsaction.CloseVisitHandler;
import com.talnodex.plugin.jsaction.CommodityBrandHandler;
import com.talnodex.plugin.jsaction.LabelManageHandler;
import com.talnodex.plugin.jsaction.CustomerColumnHandler;
import com.talnodex.plugin.jsaction.CustomerTemplateSetAction;
import com.talnodex.plugin.jsaction.CustomerDetailAction;
import com.talnodex.plugin.jsaction.CustomerLevelAction;
import com.talnodex.plugin.jsaction.CustomerMapPointAction;
import com.talnodex.plugin.jsaction.DateRangePickerHandler;
import com.talnodex.plugin.jsaction.GoodsRefreshHandler;
import com.talnodex.plugin.jsaction.CommodityNormsHandler;
import com.talnodex.plugin.jsaction.EmployeeHierarchyHandler;
import com.talnodex.plugin.jsaction.FileAttachAction;
import com.talnodex.plugin.jsaction.FileDownloadHandler;
import com.talnodex.plugin.jsaction.FragmentRefreshAction;
import com.talnodex.plugin.jsaction.GoodsCategoryHandler;
import com.talnodex.plugin.jsaction.ImageSourceHandler;
import com.talnodex.plugin.jsaction.LabelSelectHandler;
import com.talnodex.plugin.jsaction.MapPoiAction;
import com.talnodex.plugin.jsaction.NearbyPoiHandler;
import com.talnodex.plugin.jsaction.OpenUrlAction;
import com.talnodex.plugin.jsaction.OrderDetailByIdAction;
import com.talnodex.plugin.jsaction.OrderDetailAction;
import com.talnodex.plugin.jsaction.PersonTrackHistoryAction;
import com.talnodex.plugin.jsaction.OrderSelectHandler;
import com.talnodex.plugin.jsaction.PriceSettingHandler;
import com.talnodex.plugin.jsaction.PrintSettingsHandler;
import com.talnodex.plugin.jsaction.BarCodeSettingHandler;
import com.talnodex.plugin.jsaction.SaleProfitStatAction;
import com.talnodex.plugin.jsaction.UrlOpenHandler;
import com.talnodex.plugin.jsaction.DataReportHandler;
import com.talnodex.plugin.jsaction.ScheduleSettingAction;
import com.talnodex.plugin.jsaction.ScheduleVisitRecordHandler;
import com.talnodex.plugin.jsaction.AuthorityDataHandler;
import com.talnodex.plugin.jsaction.ScopeSelectAction;
import com.talnodex.plugin.jsaction.SelectAreaAction;
import com.talnodex.plugin.jsaction.NormsSelectHandler;
import com.talnodex.plugin.jsaction.SaveVisitDetailAction;
import com.talnodex.plugin.jsaction.ThumbnailHandler;
import com.talnodex.plugin.jsaction.TimePickerHandler;
import com.talnodex.plugin.jsaction.CommodityUnitSettingAction;
import com.talnodex.plugin.jsaction.CustomerUpdateByConfigAction;
import com.talnodex.plugin.jsaction.UpdateInfoHandler;
import com.talnodex.plugin.jsaction.VisitLocationReportAction;
import com.talnodex.plugin.jsaction.WorkReportHandler;
import com.talnodex.plugin.jsbridge.ImageUploader;
import com.talnodex.plugin.jsbridge.JsBridge;
import com.talnodex.plugin.jsbridge.JsBridge.JsCallback;
import com.talnodex.plugin.jsbridge.JsBridge.NavCallback;
import com.talnodex.plugin.jsbridge.JsBridge.TemplateCallback;
import com.talnodex.plugin.jsbridge.JsBridgeRegistrar;
import com.talnodex.plugin.jsbridge.JsHandlerFactory;
import com.talnodex.plugin.bridge.CateMultipleData;
import com.talnodex.plugin.bridge.ChooseRequest;
import com.talnodex.plugin.bridge.ContactInfoRequest;
import com.talnodex.plugin.bridge.CustomerContactRequest;
import com.talnodex.plugin.bridge.DataPickRequest;
import com.talnodex.plugin.bridge.EmpShareRequest;
import com.talnodex.plugin.bridge.ImagePreviewRequest;
import com.talnodex.plugin.bridge.MultiSelectData;
import com.talnodex.plugin.bridge.NavRightRequest;
import com.talnodex.plugin.bridge.NavTitleRequest;
import com.talnodex.plugin.bridge.NetDataListRequest;
import com.talnodex.plugin.jsbridge.entity.OrderFieldRequest;
import com.talnodex.plugin.bridge.OrderListRequest;
import com.talnodex.plugin.bridge.ProductSpecRequest;
import com.talnodex.plugin.bridge.RoleRequest;
import com.talnodex.plugin.bridge.SelectLocalFileRequest;
import com.talnodex.plugin.bridge.TemplateInfo;
import com.talnodex.plugin.bridge.TypedDataRequest;
import com.talnodex.plugin.bridge.UploadRequest;
import com.talnodex.plugin.bridge.UrlRequest;
import com.talnodex.plugin.bridge.VisibleData;
import com.talnodex.plugin.params.JsNotifyHolder;
import com.talnodex.plugin.params.OrgNode;
import com.talnodex.plugin.template.SelectTemplateActivity;
import com.talnodex.plugin.template.WebViewTemplateHelper;
import com.talnodex.plugin.watermark.LocationWatermarker;
import com.talnodex.plugin.wrapper.UpLoadFileWebChromeClient;
import com.talnodex.product.activity.ProductAddActivity;
import com.talnodex.product.activity.ProductAddClassActivity;
import com.talnodex.product.activity.ProductEditClassActivity;
import com.talnodex.product.activity.ProductSelectActivity;
import com.talnodex.product.activity.ProductTypeSelectActivity;
import com.talnodex.purchase_sale_stock.order.data.entity.OrderNoWithId;
import com.talnodex.purchase_sale_stock.order.page.choose_order.ChooseOrderFieldActivity;
import com.talnodex.purchase_sale_stock.order.page.choose_order.ChooseOrderListActivity;
import com.talnodex.search.DataSearchActivity;
import com.talnodex.search.entity.SearchEntity;
import com.talnodex.treesift.datapicker.DataPickerBuilder;
import com.talnodex.treesift.datapicker.DataPickerLauncher;
import com.talnodex.treesift.datapicker.contract.PickerState;
import com.talnodex.usercenter.activity.SelectPhotoActivity;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.CommonUtils;
import com.talnodex.util.DeviceInfo;
import com.talnodex.util.FileUtils2;
import com.talnodex.util.PreferenceHelper;
import com.talnodex.util.StringUtils;
import com.talnodex.util.TimeUtils;
import com.talnodex.visit.schedule3.VisitScheduleHelper;
import com.talnodex.widget.popMenu.entity.MenuItem;
import com.talnodex.work.ui.activity.SelectSingleProjectActivity;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment is its own click listener for the toolbar, and it keeps the long-lived callbacks as
 * fields. That way the object that launched a native screen is the one that onActivityResult later
 * calls with success or error. The page drives the toolbar through the setLeft, setRight and
 * setTitle bridge calls.
 */
public class WebViewFragment extends BaseBaseFragment implements View.OnClickListener {
    /**
     * Counts live fragments of this class in the process. onCreate adds one and onDestroy takes
     * one away. When it falls to zero or below, onDestroy clears the plugin cache and resets the
     * counter to 0, so it never stays negative.
     */
    private static int instanceCount = 0;
    /**
     * Built on the first showU8Dialog call and reused after that. Its content view is inflated
     * again each time it is shown.
     */
    private Dialog u8Dialog;
    /**
     * Built once by showStaffLimitDialog. Its texts, including the two employee numbers, are
     * filled in only when it is first built, so later calls show the same content again.
     */
    private Dialog customDialog;
    private String title;
    /**
     * Records which flow started the current photo request: direct camera, direct gallery, or the
     * source chosen by the user in selectLocalFile.
     */
    private PhotoSource photoSource;
    /**
     * The only value that uploadLocalImage acts on is 1, which draws a location watermark on the
     * photo before it is returned. Flows that read from the gallery in single-photo mode reset it
     * to 0. Camera flows copy the mark flag from the request, and openContinuousCamera passes it
     * on as the "ismark" extra.
     */
    private int markMode;//是否打水印
    /**
     * The raw "extData" argument. After a successful location pick, openVisitFromExtData parses it
     * and uploads a visit draft, but only when its "from" field is 1.
     */
    private String extData;
    /**
     * Set from a selectLocalFile request and passed to the watermarker, so the watermark can
     * include the customer name.
     */
    private String customerName;
    /**
     * An optional host listener that hears about creation, page start and finish, and layout
     * changes; every use checks it for null. The host must set it before onCreate runs, or
     * onCreated is never delivered.
     */
    private H5Callback pageListener;
    /**
     * Shared by the camera, gallery and selectLocalFile handlers. Each time one of their factories
     * runs it replaces this field, so results for request codes 2 and 3 and the upload replies
     * always go to the most recent of these requests.
     */
    private JsCallback photoCallback;
    private View rootView;
    JsCallback callback;
    /**
     * Created in initBridge. Code that runs before onActivityCreated, such as getUserInput, finds
     * it still null.
     */
    private JsBridge jsBridge;
    /**
     * Registers its own bridge handlers in initBridge before the fragment's handlers. It also owns
     * the progress indicator that every upload path shows and hides.
     */
    private JsBridgeRegistrar loadingHelper;
    private RelativeLayout topBar;
    private TextView backText;
    private TextView closeText;
    private TextView titleText;
    private ImageView rightIcon1;
    private ImageView rightIcon2;
    private ImageView subTitleIcon;
    private TextView rightText1;
    private TextView rightText2;
    private ProgressBar progressBar;
    private Dialog progressDialog;
    private WebView webView;
    /**
     * Comes from the "fullScreen" argument and changes several behaviours. When true, the fragment
     * owns its activity: the top bar shows, close and back may finish the activity, onBackKey
     * consumes the back key, and setWebViewHeight stops resizing the view.
     */
    private boolean isFullScreen;
    /**
     * 标识WebView存在的页面是否背景透明
     */
    private boolean isTransparent;
    /**
     * When true, the document title reported by the chrome client replaces the toolbar title,
     * including one set earlier by the page through setTitle.
     */
    private boolean showTitle;
    /**
     * When true, initViews turns off the over-scroll glow and bounce on the WebView.
     */
    private boolean disableOverScroll;
    /**
     * Chooses the layout in onCreateView. onCreate has already read it from the arguments by then,
     * because Android calls onCreate first.
     */
    private boolean autoFull;
    /**
     * Kept as a field so that file-chooser results with request code 51 can be handed back to it.
     */
    private UpLoadFileWebChromeClient chromeClient;
    /**
     * Starts as the bundled asset page. The "url" argument replaces it, and every loadPage call
     * replaces it again. postTemplateEvent reads its query string.
     */
    private String url = "file:///android_asset/market/plugin.html";
    /**
     * True means the photo is uploaded and the page gets back the remote URL. False, set only by
     * selectLocalFile, means the page gets the local file name and a derived key, and nothing is
     * uploaded.
     */
    private boolean uploadOnly = true;
    /**
     * 32 labels for 0 through 31 days. The duration picker returns the index of the tapped item,
     * so the index equals the number of days: tapping "5天" gives index 5, which is sent as "5".
     */
    String[] dayLabels = {"0天", "1天", "2天", "3天", "4天", "5天", "6天", "7天", "8天", "9天", "10天", "11天", "12天",
            "13天", "14天", "15天", "16天", "17天", "18天", "19天", "20天", "21天", "22天", "23天", "24天", "25天", "26天",
            "27天", "28天", "29天", "30天", "31天"};
    /**
     * 24 labels for 0 through 23 hours. As with dayLabels, the tapped index is the hour count sent
     * to the page.
     */
    String[] hourLabels = {"0小时", "1小时", "2小时", "3小时", "4小时", "5小时", "6小时", "7小时", "8小时", "9小时", "10小时",
            "11小时", "12小时", "13小时", "14小时", "15小时", "16小时", "17小时", "18小时", "19小时", "20小时", "21小时",
            "22小时", "23小时"};
    /**
     * The language string sent in the "user-locate" header to the vendor domain. onResume
     * refreshes it so that later loads follow the current app language.
     */
    private String userLocation = TimeUtils.getCurrentLanguage();
    /**
     * Set by destroyWebView before the WebView is torn down. loadPage, setWebViewHeight and
     * handleBack check it, so late bridge or network callbacks do not touch a destroyed view.
     */
    private boolean destroyed = false;

    /**
     * Applies biz.navigation.setRight. The bridge calls apply with the request, and onClick
     * forwards taps on the right slots as index 0 or 1.
     */
    private NavCallback rightNavCallback = new NavCallback<NavRightRequest>() {

        @Override
        protected void apply(NavRightRequest request) {
            String[] values = request.getValue();
            String type = request.getType();
            // Hides all four right-hand views first. Without this, a second call with fewer items
            // would leave views from the earlier call showing.
            hideRightViews();
            // The callback is active only when at least one item was given. An empty array
            // therefore clears the right side.
            setActive(values.length > 0);
            // Type "icon" only makes the image views visible; it sets no image content here. Type
            // "text" shows and fills the text views. Example: text with ["Save","Share"] shows
            // both labels, and text with ["Save"] shows only the first. Any other type leaves all
            // four hidden.
            if (type.equalsIgnoreCase("icon")) {
                if (values.length > 0) {
                    rightIcon1.setVisibility(View.VISIBLE);
                }
                if (values.length > 1) {
                    rightIcon2.setVisibility(View.VISIBLE);
                }
            } else if (type.equalsIgnoreCase("text")) {
                if (values.length > 0) {
                    rightText1.setVisibility(View.VISIBLE);
                    rightText1.setText(values[0]);
                }
                if (values.length > 1) {
                    rightText2.setVisibility(View.VISIBLE);
                    rightText2.setText(values[1]);
                }
            }
        }
    };

    /**
     * Applies biz.navigation.setLeft. Its active flag decides whether handleBack passes the back
     * tap to the page or walks the web history.
     */
    private NavCallback leftNavCallback = new NavCallback<NavTitleRequest>() {

        @Override
        protected void apply(NavTitleRequest request) {
            // 左侧默认隐藏关闭按钮
            if (closeText != null) {
                closeText.setVisibility(View.GONE);
            }
            String text = request.getText();
            // Empty text restores the default back label and deactivates the callback, so back
            // goes to web history again. Non-empty text becomes the label and activates the
            // callback, so taps on back are sent to the page.
            if (TextUtils.isEmpty(text)) {
                backText.setText(ResourceHelper.getString(R.string.fanhui));
                setActive(false);
            } else {
                backText.setText(text);
                setActive(true);
            }
        }
    };

    /**
     * Handles biz.map.locate. It opens the location picker with request code 1 and returns null.
     * The reply to the page comes later from onActivityResult.
     */
    private JsCallback locationCallback = new JsCallback<Void>(false) {

        @Override
        protected JSONObject handle(Void v) {
            Intent intent = new Intent(getActivity(), WithCurrentAddressLocationActivity.class);
            intent.putExtra("titleName", getResources().getString(R.string.im_dialog_location));
            intent.putExtra("param_business_type", "1");
            startActivityForResult(intent, 1);
            return null;
        }
    };

    /**
     * Handles biz.contact.choose. It opens the generic data picker with request code 5, using the
     * request's title and multiple flag together with fixed style 0 and biz code 19.
     */
    private JsCallback dataPickCallback = new JsCallback<DataPickRequest>(false) {

        @Override
        protected JSONObject handle(DataPickRequest request) {
            PickerState pickerState = DataPickerBuilder.create()
                    .setTitle(request.getTitle())
                    .setMultiple(request.isMultiple())
                    .setStyle(0)
                    .setBizCode(19)
                    .build();
            DataPickerLauncher.start(WebViewFragment.this, 5, pickerState);
            return null;
        }
    };

    /**
     * Handles biz.template.selectTemplate. It opens the template list for the requested template
     * type with request code 6, and onActivityResult returns templateId and templateType.
     */
    private JsCallback templateSelectCallback = new JsCallback<TemplateInfo>(false) {

        @Override
        protected JSONObject handle(TemplateInfo request) {
            Intent intent = new Intent(getActivity(), SelectTemplateActivity.class);
            intent.putExtra("templateType", request.getTemplateType());
            startActivityForResult(intent, 6);
            return null;
        }
    };

    /**
     * Handles biz.enterprise.search. The request body is not read; the search screen opens with
     * request code 39.
     */
    private JsCallback searchCallback = new JsCallback<EmpShareRequest>(false) {

        @Override
        protected JSONObject handle(EmpShareRequest request) {
            DataSearchActivity.launchForResult(WebViewFragment.this, 39);
            return null;
        }
    };

    /**
     * Handles biz.enterprise.choose, the people and department picker. request.type chooses which
     * picker opens. Every branch except types 3 and 4 delivers its result on request code 7; types
     * 3 and 4 use 9.
     */
    private JsCallback chooseCallback = new JsCallback<ChooseRequest>(false) {

        @Override
        protected JSONObject handle(ChooseRequest request) {
            Intent intent = new Intent();
            AuthorityManager authorityManager = AuthorityManager.getInstance();
            // An empty parentCode falls back to the current user's enterprise code, which is the
            // root of the organisation tree.
            String parentCode = TextUtils.isEmpty(request.parentCode) ? UserInfo.getUserInfo().getEntCode() : request.parentCode;
            // True when the current user's own employee sits under parentCode, sub-departments
            // included, or when the contact-function scopes allow parentCode.
            boolean isInContact = isDeptInContactScope(parentCode, authorityManager.getScopes("F_CONTACT"));
            // With data authority, a parent outside the user's contact scope is replaced by the
            // enterprise root, so the picker does not open on a department the user may not
            // browse.
            if (!isInContact && request.hasDataAuth()) {
                request.parentCode = UserInfo.getUserInfo().getEntCode();
            }
            // A single scope covering the whole enterprise with sub-departments. Branches use it
            // instead of authority scopes when the request has no data authority.
            List<DeptScope> authDeptScopes = new ArrayList<>();
            DeptScope deptScope = new DeptScope();
            deptScope.setDeptCode(UserInfo.getUserInfo().getEntCode());
            deptScope.setIncludeSub(true);
            authDeptScopes.add(deptScope);
            List<String> functionCodeList = new ArrayList<>();
            functionCodeList.add("F_CONTACT");
            // In mode "2", preselected codes are filtered before the picker opens. With data
            // authority they are filtered by the contact function's authority; without it, by the
            // whole-enterprise scope. Type 7 is skipped here because it filters later against its
            // own scopes.
            if ("2".equals(request.mode) && !"7".equals(request.type)) {
                request.empCodes = request.hasDataAuth() ? AuthorityUtils.filterCodesByAuthority(request.empCodes, "F_CONTACT")
                        : AuthorityUtils.filterByScope(request.empCodes, authDeptScopes);
            }
            // Types "0" and "1" open the employee picker. Biz code 8 is used for multiple choice
            // and 6 for single. hasSelf "1" means the current user is left out; any other value
            // keeps them in.
            if ("0".equals(request.type) || "1".equals(request.type)) {
                //0 1: 员工
                DataPickerBuilder builder = DataPickerBuilder.create()
                        .setTitle(request.title)
                        .setCodes(request.empCodes)
                        .setParentCode(request.parentCode)
                        .setType(request.type)
                        .setMultiple(request.multiple)
                        .setHasSelf(!"1".equals(request.hasSelf))
                        .setFromWeb(true)
                        .setStyle(1)
                        .setHasDataAuth(request.hasDataAuth())
                        .setBizCode(request.multiple ? 8 : 6);
                // With data authority the picker limits choices by function code; without it, by
                // the whole-enterprise scope.
                if (request.hasDataAuth()) {
                    builder.setFunctionCodeList(functionCodeList);
                } else {
                    builder.setScopeList(authDeptScopes);
                }
                PickerState pickerState = builder.build();
                DataPickerLauncher.start(WebViewFragment.this, 7, pickerState);
            } else if ("2".equals(request.type) || "6".equals(request.type)) {
                //2 6: 人或部门
                List<String> excludeCodes = StringUtils.splitToStrings(request.excludeEmpCodes);
                List<MenuItem> excludeItems = new ArrayList<>();
                MenuTreeBuilder menuTreeBuilder = DepartmentProviderFactory.createDepartmentService();
                for (String code : excludeCodes) {
                    Employee employee = DepartmentProviderFactory.createEmployeeRepository().findByCode(code);
                    if (employee != null) {
                        excludeItems.add(menuTreeBuilder.employeeToItem(employee));
                    }
                }
                // Type "6" limits the choice to under the parent department. Selections are kept
                // only when the title equals the approver-picker title literal.
                DataPickerBuilder builder = DataPickerBuilder.create()
                        .setTitle(request.title)
                        .setCodes(request.empCodes)
                        .setParentCode(request.parentCode)
                        .setType(request.type)
                        .setTypeMode(request.mode)
                        .setUnderDeptOnly("6".equals(request.type))
                        .setHasSelf(!"1".equals(request.hasSelf))
                        .setMultiple(request.multiple)
                        .setStyle(0)
                        .setHasDataAuth(request.hasDataAuth())
                        .setExceptItems(excludeItems)
                        .setBizCode(2)
                        .setKeepSelected("选择审批人".equals(request.title));
                if (request.hasDataAuth()) {
                    builder.setFunctionCodeList(functionCodeList);
                } else {
                    builder.setScopeList(authDeptScopes);
                }
                PickerState pickerState = builder.build();
                DataPickerLauncher.start(WebViewFragment.this, 7, pickerState);
            } else if ("7".equals(request.type)) {
                // Type "7" takes its scopes from the given function and operation when both are
                // set, and otherwise from the contact function. It always opens at the enterprise
                // root, whatever parentCode the page sent.
                List<DeptScope> deptScopeList = new ArrayList<>();
                if (!TextUtils.isEmpty(request.functionCode) && !TextUtils.isEmpty(request.operationCode)) {
                    deptScopeList.addAll(authorityManager.getActionScopes(request.functionCode, request.operationCode));
                } else {
                    deptScopeList.addAll(authorityManager.getScopes("F_CONTACT"));
                }
                if ("2".equals(request.mode)) {
                    request.empCodes = request.hasDataAuth() ? AuthorityUtils.filterByScope(request.empCodes, deptScopeList)
                            : AuthorityUtils.filterByScope(request.empCodes, authDeptScopes);
                }
                PickerState pickerState = DataPickerBuilder.create()
                        .setTitle(request.title)
                        .setCodes(request.empCodes)
                        .setParentCode(UserInfo.getUserInfo().getEntCode())
                        .setType(request.type)
                        .setTypeMode(request.mode)
                        .setUnderDeptOnly("6".equals(request.type))
                        .setHasSelf(!"1".equals(request.hasSelf))
                        .setMultiple(request.multiple)
                        .setStyle(0)
                        .setHasDataAuth(request.hasDataAuth())
                        .setBizCode(2)
                        .setScopeList(deptScopeList)
                        .setKeepSelected("选择审批人".equals(request.title))
                        .build();
                DataPickerLauncher.start(WebViewFragment.this, 7, pickerState);
            } else if ("3".equals(request.type) || "4".equals(request.type)) {
                //3 4:常用员工
                intent.setClass(getActivity(), CommonRecentEmpActivity.class);
                String[] codes = request.empCodes.split(",");
                ArrayList<String> codeList = new ArrayList<>();
                for (String code : codes) {
                    if (!TextUtils.isEmpty(code)) {
                        codeList.add(code);
                    }
                }
                // hasMe is the inverse of hasSelf "1", the same rule the picker branches use.
                if ("1".equals(request.hasSelf)) {
                    intent.putExtra("hasMe", false);
                } else {
                    intent.putExtra("hasMe", true);
                }
                // Type "3" uses the approver title and type "4" the receiver title, both from
                // string resources.
                if ("3".equals(request.type)) {
                    intent.putExtra("title", ResourceHelper.getString(R.string.xuanzeshenpiren));
                }
                if ("4".equals(request.type)) {
                    intent.putExtra("title", ResourceHelper.getString(R.string.xuanzejieshouren));
                }
                intent.putExtra("type", request.type);
                intent.putExtra("codes", codeList);
                intent.putExtra("isMultiple", request.multiple);
                intent.putExtra("hasDataAuth", request.hasDataAuth());
                intent.putExtra("isInContactScope", isInContact);
                intent.putExtra("parentCode", request.parentCode);
                startActivityForResult(intent, 9);
            } else if ("5".equals(request.type)) {
                DataPickerBuilder builder = DataPickerBuilder.create()
                        .setTitle(request.title)
                        .setCodes(request.empCodes)
                        .setType("0")
                        .setHasSelf(true)
                        .setReturnEmpCode(true)
                        .setStyle(1)
                        .setHasDataAuth(request.hasDataAuth())
                        .setBizCode(8);
                if (request.hasDataAuth()) {
                    builder.setFunctionCodeList(functionCodeList);
                } else {
                    builder.setScopeList(authDeptScopes);
                }
                PickerState pickerState = builder.build();
                DataPickerLauncher.start(WebViewFragment.this, 7, pickerState);
            } else if ("8".equals(request.type)) {
                DataPickerBuilder builder = DataPickerBuilder.create()
                        .setTitle(request.title)
                        .setCodes(request.empCodes)
                        .setParentCode(request.parentCode)
                        .setType("2")
                        .setTypeMode(request.mode)
                        .setUnderDeptOnly("6".equals(request.type))
                        .setHasSelf(!"1".equals(request.hasSelf))
                        .setMultiple(request.multiple)
                        .setStyle(0)
                        .setHasDataAuth(request.hasDataAuth())
                        .setBizCode(2);
                if (request.hasDataAuth()) {
                    List<DeptScope> deptScopeList = new ArrayList<>();
                    deptScopeList.addAll(OrgUtils.mergeAuthorities(authorityManager.getActionScopes("F_CUSTOMER", "TRANSFER_DEPT"),
                            authorityManager.getScopes("F_CONTACT")));
                    builder.setScopeList(deptScopeList);
                } else {
                    builder.setScopeList(authDeptScopes);
                }
                PickerState pickerState = builder.build();
                DataPickerLauncher.start(WebViewFragment.this, 7, pickerState);
            }
            // When the type is unknown, no branch launches anything, and the page gets no reply.
            return null;
        }
    };

    /**
     * Handles biz.product.choose. Both modes open the product selector on request code 8, where
     * onActivityResult treats result code 2, not RESULT_OK, as a pick.
     */
    private JsCallback productCallback = new JsCallback<ProductSpecRequest>(false) {

        @Override
        protected JSONObject handle(ProductSpecRequest request) {
            Intent intent = new Intent();
            // multiple "0" opens single selection. "1" opens multiple selection with the request's
            // products copied in as the preselection. Any other value answers the page at once
            // with ERROR_BAD_ARGUMENT.
            if ("0".equals(request.multiple)) {//single select
                intent.setClass(getActivity(), ProductSelectActivity.class);
                startActivityForResult(intent, 8);
            } else if ("1".equals(request.multiple)) {//multi select
                intent.setClass(getActivity(), ProductSelectActivity.class);
                ArrayList<ProductSpecRequest.ProductSpec> products = new ArrayList<>();
                if (request.products != null) {
                    for (ProductSpecRequest.ProductSpec product : request.products) {
                        products.add(product);
                    }
                }
                ProductSelectActivity.start(WebViewFragment.this, 8, products);
            } else {
                WebViewFragment.this.productCallback.error("ERROR_BAD_ARGUMENT");
            }
            return null;
        }
    };

    /**
     * Handles biz.util.previewImage by opening the image pager. A null or empty URL list opens
     * nothing.
     */
    private JsCallback previewCallback = new JsCallback<ImagePreviewRequest>(true) {

        @Override
        protected JSONObject handle(ImagePreviewRequest request) {
            if (request.getUrls() != null && request.getUrls().length != 0) {
                ArrayList<String> urls = new ArrayList<>();
                for (int i = 0; i < request.getUrls().length; i++) {
                    String url = request.getUrls()[i];
                    urls.add(resolveImagePreviewUrl(url));
                }
                int initialIndex;
                if (!TextUtils.isEmpty(request.current)) {
                    // The current URL is resolved the same way before the lookup, so both sides
                    // compare in the same form. Example: with urls [A,B] and current B the index
                    // is 1. With a current C that is not in the list, indexOf gives -1, which
                    // becomes 0.
                    initialIndex = urls.indexOf(resolveImagePreviewUrl(request.current));
                } else {
                    initialIndex = 0;
                }
                if (initialIndex == -1) {
                    initialIndex = 0;
                }
                ImagePagerActivity.openFromActivityList(activity, -1, urls, initialIndex);
            }
            return null;
        }
    };

    /**
     * Handles biz.util.voiceInput. It opens the voice input screen on request code 10 and passes
     * the page's existing text as original content only when it is non-empty.
     */
    private JsCallback voiceCallback = new JsCallback<Map<String, String>>(false) {

        @Override
        protected JSONObject handle(Map<String, String> request) {
            Intent intent = new Intent();
            intent.setClass(getActivity(), H5VocoiceInputActivity.class);
            Bundle args = new Bundle();
            args.putString("activity_name", ResourceHelper.getString(R.string.yuyinshuru));
            String text = request.get("text");
            if (!TextUtils.isEmpty(text)) {
                args.putString("original_content", text);
            }
            intent.putExtras(args);
            startActivityForResult(intent, 10);
            return null;
        }
    };

    /**
     * Handles biz.product.cateChoose by opening the product type selector on request code 12. The
     * request data is not read.
     */
    private JsCallback productCateCallback = new JsCallback<CateMultipleData>(false) {
        @Override
        protected JSONObject handle(CateMultipleData request) {
            ProductTypeSelectActivity.launch(WebViewFragment.this, 12);
            return null;
        }
    };

    /**
     * Handles biz.product.add by opening product creation on request code 14.
     */
    private JsCallback productAddCallback = new JsCallback<Map<String, String>>(false) {
        @Override
        protected JSONObject handle(Map<String, String> request) {
            ProductAddActivity.start(WebViewFragment.this, 14);
            return null;
        }
    };

    /**
     * Handles biz.product.addCate by opening category creation on request code 13.
     */
    private JsCallback cateAddCallback = new JsCallback<Map<String, String>>(false) {
        @Override
        protected JSONObject handle(Map<String, String> request) {
            ProductAddClassActivity.start(WebViewFragment.this, 13);
            return null;
        }
    };

    /**
     * Handles biz.product.editCate. It passes the category id and name and the parent code and
     * name to the editor on request code 11.
     */
    private JsCallback cateEditCallback = new JsCallback<Map<String, String>>(false) {
        @Override
        protected JSONObject handle(Map<String, String> request) {
            ProductEditClassActivity.start(WebViewFragment.this, 11, request.get("cateid"), request.get("cateName"),
                    request.get("parentCode"), request.get("parentName"));
            return null;
        }
    };

    /**
     * Handles biz.enterprise.employeeAdd on request code 17. The department extras and isDept are
     * added only when deptCode is non-empty; otherwise the invite screen opens without a
     * department.
     */
    private JsCallback employeeAddCallback = new JsCallback<Map<String, String>>(false) {

        @Override
        protected JSONObject handle(Map<String, String> request) {
            Intent intent = new Intent(getActivity(), InviteColleagueActivity.class);
            String deptCode = request.get("deptCode");
            String deptName = request.get("deptName");
            if (!TextUtils.isEmpty(deptCode)) {
                intent.putExtra("deptCode", deptCode);
                intent.putExtra("deptName", deptName);
                intent.putExtra("isDept", true);
            }
            startActivityForResult(intent, 17);
            return null;
        }
    };

    /**
     * Handles biz.enterprise.customerChoose. It opens the single-select network list for data type
     * 1 on request code 18, and the right-hand action shows only when isEdit is "1".
     */
    private JsCallback customerChooseCallback = new JsCallback<NetDataListRequest>(false) {

        @Override
        protected JSONObject handle(NetDataListRequest request) {
            Intent intent = new Intent();
            intent.setClass(getActivity(), NetDataListSelectActivity.class);
            intent.putExtra("multiselect", false);
            intent.putExtra("title", request.getTitle());
            intent.putExtra("datatype", 1);
            if ("1".equals(request.getIsEdit())) {
                intent.putExtra("hideRight", false);
            } else {
                intent.putExtra("hideRight", true);
            }
            startActivityForResult(intent, 18);
            return null;
        }
    };

    //员工恢复
    private JsCallback employeeRestoreCallback = new JsCallback<ContactInfoRequest>(false) {
        @Override
        protected JSONObject handle(ContactInfoRequest request) {
            ContactInfoActivity.startWithRequest(WebViewFragment.this, request.getArguments(), 20);
            return null;
        }
    };

    /**
     * Handles biz.enterprise.employeeRecovery through the contact screen's recovery entry on
     * request code 37.
     */
    private JsCallback employeeRecoveryCallback = new JsCallback<ContactInfoRequest>(false) {
        @Override
        protected JSONObject handle(ContactInfoRequest request) {
            ContactInfoActivity.startForRecovery(WebViewFragment.this, request.getArguments(), 37);
            return null;
        }
    };

    /**
     * Handles biz.enterprise.roleEdit on request code 38. A null or invalid request launches
     * nothing and sends no reply. A null role list is passed as an empty list.
     */
    private JsCallback roleEditCallback = new JsCallback<RoleRequest>(false) {
        @Override
        protected JSONObject handle(RoleRequest request) {
            if (request != null && request.isValid()) {
                RoleEditActivity.start(WebViewFragment.this, request.getCode(),
                        request.getRoleList() == null ? new ArrayList() : new ArrayList(request.getRoleList()), 38);
            }
            return null;
        }
    };

    /**
     * Handles biz.enterprise.customerRestore by opening the customer detail in restore mode for
     * customerCode on request code 19.
     */
    private JsCallback customerRestoreCallback = new JsCallback<Map<String, String>>(false) {

        @Override
        protected JSONObject handle(Map<String, String> request) {
            Intent intent = new Intent();
            intent.setClass(getActivity(), CustomerDetailActivity.class);
            intent.putExtra("code", request.get("customerCode"));
            intent.putExtra("restore", true);
            startActivityForResult(intent, 19);
            return null;
        }
    };

    /**
     * Handles device.geolocation.search by opening the customer map on request code 21.
     * onActivityResult returns the chosen place.
     */
    private JsCallback locationSearchCallback = new JsCallback<Map<String, String>>(false) {

        @Override
        protected JSONObject handle(Map<String, String> request) {
            CustomerMapActivity.startFromFragmentDefault(WebViewFragment.this, 21);
            return null;
        }
    };

    /**
     * Handles biz.util.continuousUploadImageFromCamera on request code 22. Integer.valueOf throws
     * NumberFormatException when size or isMark is missing or not a number, so the page must send
     * both as numeric strings.
     */
    private JsCallback continuousCameraCallback = new JsCallback<Map<String, String>>(false) {

        @Override
        protected JSONObject handle(Map<String, String> request) {
            String size = request.get("size");
            String isMark = request.get("isMark");
            Intent intent = new Intent(getActivity(), ContinuousCameraActivity.class);
            intent.putExtra("count", Integer.valueOf(size));
            intent.putExtra("ismark", Integer.valueOf(isMark));
            startActivityForResult(intent, 22);
            return null;
        }
    };

    /**
     * Each handler object pairs one bridge method name with this fragment, and initBridge calls
     * register on each. onActivityResult forwards some request codes to them: 40 and 41, 48 and
     * 49, 50, 52 to 57, 64 to 73, 80 to 83, and 87 to 89.
     */
    private ImageSourceHandler selectLocalFileHandler = new ImageSourceHandler("biz.util.selectLocalFileContinuous", this);
    private CameraGalleryHandler uploadMultiImageHandler = new CameraGalleryHandler("biz.util.uploadMultiImageWithText", this);
    private CameraCaptureHandler cameraUploadTextHandler = new CameraCaptureHandler("biz.util.continuousUploadImageFromCameraWithText", this);
    private FileAttachAction downloadHandler = new FileAttachAction("biz.util.openDownload", this);
    private FileDownloadHandler hasFileHandler = new FileDownloadHandler("biz.util.hasFile", this);
    private TimePickerHandler timeSlotHandler = new TimePickerHandler("biz.util.timeSlotPicker", this);
    private VisitLocationReportAction openMapHandler = new VisitLocationReportAction("biz.map.openMap", this);
    private CloseVisitHandler closeVisitHandler = new CloseVisitHandler("biz.data.closeVisit", this);
    private ScheduleVisitRecordHandler visitRecordHandler = new ScheduleVisitRecordHandler("biz.data.getVisitRecord", this);
    private OpenUrlAction openUrlHandler = new OpenUrlAction("biz.data.openURL", this);
    private PersonTrackHistoryAction trajectoryListHandler = new PersonTrackHistoryAction("biz.util.OpenTrajectoryList", this);
    private EmployeeHierarchyHandler orgTreeHandler = new EmployeeHierarchyHandler("biz.util.getOrgTree", this);
    private UpdateInfoHandler updateInfoHandler = new UpdateInfoHandler("device.geolocation.alertUpdateInfo", this);
    private ScheduleSettingAction scheduleHandler = new ScheduleSettingAction("biz.util.openScheduleCtrl", this);
    private ThumbnailHandler compressImageHandler = new ThumbnailHandler("biz.util.compressImg", this);
    private MapPoiAction selectLocationHandler = new MapPoiAction("biz.util.selectLcation", this);
    private SelectAreaAction selectCityHandler = new SelectAreaAction("biz.util.selectCity", this);
    private CustomerColumnHandler plusDetailHandler = new CustomerColumnHandler("biz.util.openPlusDetail", this);
    private ScopeSelectAction rangeSelectHandler = new ScopeSelectAction("biz.enterprise.openRangeSelecter", this);
    private CustomerMapPointAction addressHandler = new CustomerMapPointAction("biz.util.openAddress", this);
    private FragmentRefreshAction u8AlertHandler = new FragmentRefreshAction("biz.util.showU8Alert", this);
    private CheckEmployeeLimitAction empLimitHandler = new CheckEmployeeLimitAction("biz.enterprise.checkEmpLimit", this);
    private WorkReportHandler appointTemplateHandler = new WorkReportHandler("biz.enterprise.appointTemplate", this);
    private CustomerDetailAction customerDetailHandler = new CustomerDetailAction("biz.enterprise.openCustomerDetail", this);
    private BarCodeSettingHandler productIdHandler = new BarCodeSettingHandler("biz.enterprise.getProductId", this);
    private CommodityBrandHandler2 brandHandler = new CommodityBrandHandler2("biz.enterprise.getBrand", this);
    private GoodsCategoryHandler goodsClassHandler = new GoodsCategoryHandler("biz.enterprise.getGoodsClassification", this);
    private LabelSelectHandler labelsHandler = new LabelSelectHandler("biz.enterprise.getLabels", this);
    private NormsSelectHandler specHandler = new NormsSelectHandler("biz.enterprise.getSpecifications", this);
    private CommodityUnitSettingAction unitHandler = new CommodityUnitSettingAction("biz.enterprise.getUnit", this);
    private PriceSettingHandler priceListHandler = new PriceSettingHandler("biz.enterprise.getPriceList", this);
    private CommodityNormsHandler detailSpecHandler = new CommodityNormsHandler("biz.enterprise.detailSpec", this);
    private UrlOpenHandler replaceProductHandler = new UrlOpenHandler("biz.util.replaceProduct", this);
    private LabelManageHandler commodityLabelHandler = new LabelManageHandler("biz.enterprise.openCommodityLabel", this);
    private CommodityBrandHandler commodityBrandHandler = new CommodityBrandHandler("biz.enterprise.openCommodityBrand", this);
    private GoodsRefreshHandler deleteCommodityHandler = new GoodsRefreshHandler("biz.enterprise.isDeleteCommoditySuccess", this);
    private CustomerLevelAction customerClassHandler = new CustomerLevelAction("biz.enterprise.openCustomerClassification", this);
    private AuthorityCheckAction permissionHandler = new AuthorityCheckAction("biz.enterprise.getPermission", this);
    private NearbyPoiHandler locateHandler = new NearbyPoiHandler("biz.map.getLocate", this);
    private PrintSettingsHandler printContentHandler = new PrintSettingsHandler("biz.enterprise.getPrintContent", this);
    private OrderDetailByIdAction orderDetailHandler = new OrderDetailByIdAction("biz.enterprise.goOrderDetail", this);
    private SaleProfitStatAction profitFormHandler = new SaleProfitStatAction("biz.enterprise.goProfitForm", this);
    private DateRangePickerHandler dateHandler = new DateRangePickerHandler("biz.enterprise.getDate", this);
    private AuthorityDataHandler scopeHandler = new AuthorityDataHandler("biz.enterprise.getScope", this);
    private SaveVisitDetailAction templateSaveHandler = new SaveVisitDetailAction("biz.template.saveDetail2", this);
    private CustomerTemplateSetAction customerColumnHandler = new CustomerTemplateSetAction("biz.enterprise.customerColumnSet", this);
    private CustomerUpdateByConfigAction updateCustomerHandler = new CustomerUpdateByConfigAction("biz.enterprise.updateCustomerData", this);
    private OrderDetailAction orderOrReturnHandler = new OrderDetailAction("biz.enterprise.goOrderOrReturnOrder", this);
    private OrderSelectHandler placeOrderHandler = new OrderSelectHandler("biz.enterprise.placeOrder", this);
    private DataReportHandler reportIdHandler = new DataReportHandler("biz.data.reportId", this);

    //选择订单信息字段
    private JsCallback orderInfoCallback = new JsCallback<OrderFieldRequest>(false) {
        @Override
        protected JSONObject handle(OrderFieldRequest request) {
            ArrayList list = new ArrayList<>(CollectionUtils.size(request.getData()));
            CollectionUtils.forEach(request.getData(), (item, index) -> {
                list.add(item.getKey());
            });
            ChooseOrderFieldActivity.start(WebViewFragment.this, list, 85);
            return null;
        }
    };

    //选择订单
    private JsCallback orderCallback = new JsCallback<OrderListRequest>(false) {
        @Override
        protected JSONObject handle(OrderListRequest request) {
            ChooseOrderListActivity.startFromFragment(WebViewFragment.this, request.isMulti(), request.getData(), 86);
            return null;
        }
    };

    //选择人或联系人
    private JsCallback customerContactCallback = new JsCallback<CustomerContactRequest>(false) {
        @Override
        protected JSONObject handle(CustomerContactRequest request) {
            String title = request.getTitle();
            String customerCode = request.getCustomerCode();
            request.getOrgCode();
            String projectId = request.getProjectId();
            String type = request.getType();
            // An empty type opens the customer's contacts with the request's title. "customer"
            // opens the same list with the default title, and "project" lists the contacts of
            // projectId. Any other type launches nothing and sends no reply.
            if (TextUtils.isEmpty(type)) {
                ChooseCustomerContactActivity.startFromFragmentWithTitle(WebViewFragment.this, 23, customerCode, 0, null,
                        request.getSelectedItems(), title);
            } else if ("customer".equals(type)) {
                ChooseCustomerContactActivity.startFromFragment(WebViewFragment.this, 23, customerCode, 0, null,
                        request.getSelectedItems());
            } else if ("project".equals(type)) {
                ChooseCustomerContactActivity.startForProject(WebViewFragment.this, 23, projectId, 0, null,
                        request.getSelectedItems());
            }
            return null;
        }
    };

    //选择项目
    private JsCallback projectCallback = new JsCallback<Map<String, String>>(false) {
        @Override
        protected JSONObject handle(Map<String, String> request) {
            Intent intent = new Intent();
            intent.setClass(getActivity(), SelectSingleProjectActivity.class);
            startActivityForResult(intent, 24);
            return null;
        }
    };

    /**
     * Handles biz.enterprise.crmProjectChoose by opening the single-select project list on request
     * code 25.
     */
    private JsCallback crmProjectCallback = new JsCallback<Map<String, String>>(false) {
        @Override
        protected JSONObject handle(Map<String, String> request) {
            Intent intent = new Intent(getActivity(), OnlineSelectActivity.class);
            intent.putExtra("multiselect", false);
            intent.putExtra("title", ResourceHelper.getString(R.string.xuanzexiangmu));
            intent.putExtra("datatype", 1);
            startActivityForResult(intent, 25);
            return null;
        }
    };

    /**
     * Handles biz.enterprise.contractChoose. The contract screen is resolved through PageRouter by
     * its class name and opened with projectId on request code 32.
     */
    private JsCallback contractCallback = new JsCallback<Map<String, String>>(false) {
        @Override
        protected JSONObject handle(Map<String, String> request) {
            Intent intent = PageRouter.getInstance()
                    .newIntent(getActivity(), "com.talnodex.hqcrm.contract.ui.ContractRelateActivity");
            intent.putExtra("key_project_id", request.get("projectId"));
            startActivityForResult(intent, 32);
            return null;
        }
    };

    /**
     * Handles biz.util.eventChange. It wraps the request in a JsNotifyHolder and posts it on the
     * default EventBus for other screens to receive, and it opens no screen.
     */
    private JsCallback eventChangeCallback = new JsCallback<TypedDataRequest>(true) {
        @Override
        protected JSONObject handle(TypedDataRequest request) {
            EventBus.getDefault().post(new JsNotifyHolder(request));
            return null;
        }
    };

    /**
     * Handles biz.util.chosen. It passes the multiple flag and the option source to the
     * multi-choice screen on request code 33.
     */
    private JsCallback chosenCallback = new JsCallback<MultiSelectData>(false) {
        @Override
        protected JSONObject handle(MultiSelectData request) {
            Intent intent = new Intent(getActivity(), MultiChosenActivity.class);
            intent.putExtra("multiple", request.getMultiple());
            intent.putExtra("source", request.getSource());
            startActivityForResult(intent, 33);
            return null;
        }
    };

    /**
     * Handles biz.util.getLocationById. It replies at once from the static point that
     * InitiativeLocationActivity left behind; when none is set, it sends no reply.
     */
    private JsCallback locationByIdCallback = new JsCallback<Map>(false) {
        @Override
        protected JSONObject handle(Map request) {
            if (InitiativeLocationActivity.resultPoint != null) {
                PointInfo pointInfo = InitiativeLocationActivity.resultPoint;
                String content = new Gson().toJson(pointInfo, new TypeToken<PointInfo>() {
                }.getType());
                // The "distance" field from Gson is replaced by the value LocationWatermarker
                // computes from the point's longitude and latitude.
                long distance = LocationWatermarker.calculateDistance(pointInfo.getLongitude(), pointInfo.getLatitude());
                try {
                    JSONObject json = new JSONObject(content);
                    json.remove("distance");
                    json.put("distance", distance);
                    WebViewFragment.this.locationByIdCallback.success(json);
                } catch (JSONException e) {
                    e.printStackTrace();
                    WebViewFragment.this.locationByIdCallback.error("ERROR_UNKOWN_ERROR");
                }
            }
            // The static point is cleared after every call, so a second call without a new pick
            // gets no reply.
            InitiativeLocationActivity.resultPoint = null;
            return null;
        }
    };

    /**
     * Handles biz.util.uploadImage and biz.util.uploadMultiImage, and it always uploads. A size of
     * zero or below becomes 100: size 0 lets the user pick up to 100 images.
     */
    private JsCallback uploadCallback = new JsCallback<UploadRequest>(false) {
        @Override
        protected JSONObject handle(UploadRequest request) {
            uploadOnly = true;
            if (request.size <= 0) {
                request.size = 100;
            }
            showRemoteImageSourceDialog(request.isMark, request.size, request.isProportionOne);
            return null;
        }
    };

    /**
     * Handles biz.util.uploadAvatarImage. It opens the photo screen in rectangular header mode on
     * request code 36, and the cropped image path comes back for upload.
     */
    private JsCallback avatarCallback = new JsCallback<UploadRequest>(false) {
        @Override
        protected JSONObject handle(UploadRequest request) {
            Intent intent = new Intent(getActivity(), SelectPhotoActivity.class);
            intent.putExtra("SETTING_HEADER", "HEADER_RECT");
            intent.putExtra("HAS_RETURN_VALUE", true);
            startActivityForResult(intent, 36);
            return null;
        }
    };

    /**
     * Filled on the first call to loadDisconnectPage and reused after that, including the fallback
     * text when the asset could not be read.
     */
    private String cachedDisconnectHtml = null;
    private LocationManager2 locationManager = new LocationManager2(SOSApplication.getAppContext());

    /**
     * Page-supplied height in CSS pixels, scaled to view pixels: height 300 at scale 2.0 gives 600
     * px. The listener is told even in full screen, but the view is resized only in embedded mode
     * and only while the view is alive. Event 1036 is posted only after a resize.
     */
    public void setWebViewHeight(int height) {
        if (pageListener != null) {
            pageListener.onLayoutChanged();
        }
        Logs.debug("WebViewFragment", "changeWebViewHeight =" + height + ", scale=" + webView.getScale());
        if (!isFullScreen && !destroyed) {
            int targetHeight = (int) (height * webView.getScale());
            webView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, targetHeight));
            EventBus.getDefault().post(new EventBusObject(1036));
        }
    }

    public void setPageListener(H5Callback listener) {
        pageListener = listener;
    }

    /**
     * Asks the page for its user input through biz.rpc.getUserInput, and the page's reply goes to
     * resultCallback. This needs initBridge to have run.
     */
    public void getUserInput(TemplateCallback resultCallback) {
        jsBridge.invoke("biz.rpc.getUserInput", null, resultCallback);
    }

    /**
     * Asks the page to share the user card through biz.util.shareUserCard, and the reply goes to
     * resultCallback. This needs initBridge to have run.
     */
    public void shareUserCard(TemplateCallback resultCallback) {
        jsBridge.invoke("biz.util.shareUserCard", null, resultCallback);
    }

    /**
     * Hides both right icons and both right texts before a new setRight configuration is applied.
     */
    private void hideRightViews() {
        rightIcon1.setVisibility(View.GONE);
        rightIcon2.setVisibility(View.GONE);
        rightText1.setVisibility(View.GONE);
        rightText2.setVisibility(View.GONE);
    }

    /**
     * Returns true when the current user's employee sits under deptCode, sub-departments included,
     * or when deptCode itself is allowed by the given scopes.
     */
    private boolean isDeptInContactScope(String deptCode, List<DeptScope> scopes) {
        DeptScope scope = new DeptScope();
        scope.setIncludeSub(true);
        scope.setDeptCode(deptCode);
        return AuthorityUtils.isOwnerInScope(UserInfo.getUserInfo().getEmpCode(), scope)
                || AuthorityUtils.isOwnerAllowed(deptCode, scopes);
    }

    private String resolveImagePreviewUrl(String url) {
        if ((url.startsWith("http://app/imagePreview?filePath=") || url.startsWith("https://app/imagePreview?filePath="))
                && url.length() > "http://app/imagePreview?filePath=".length()) {
            // Only one of the two prefixes can match. The https form overrides the http result,
            // and when neither matches the branch is never entered.
            String httpPath = url.startsWith("http://app/imagePreview?filePath=")
                    ? url.substring("http://app/imagePreview?filePath=".length()) : "";
            String path = url.startsWith("https://app/imagePreview?filePath=")
                    ? url.substring("https://app/imagePreview?filePath=".length()) : httpPath;
            try {
                File localFile = CommonUtils.findExistingFile("", URLDecoder.decode(path, "UTF-8"));
                if (localFile.exists()) {
                    url = "file://" + localFile.getAbsolutePath();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return url;
    }

    /**
     * Creates the bridge, attaches it to the WebView, installs the WebViewClient and registers
     * every bridge method. initViews must have run first, because the WebView is used at once.
     */
    private void initBridge() {
        jsBridge = new JsBridge();
        jsBridge.attach(webView);
        webView.setWebViewClient(new WebViewClient() {

            // This newer overload only forwards to the string overload, so the interception rule
            // lives in one place for all API levels.
            @Override
            @SuppressLint("NewApi")
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                return shouldInterceptRequest(view, request.getUrl().toString());
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                // PluginManager may answer the request from its local plugin cache. A null answer
                // falls through to the default network load.
                WebResourceResponse response = PluginManager.getInstance().interceptRequest(url);
                return response == null ? super.shouldInterceptRequest(view, url) : response;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                boolean overridden;
                // tel: and mailto: links go to the system handler instead of the WebView. The
                // length check against "tel:" rejects a bare "tel:", while "tel:123" is opened
                // outside. Any other URL notifies the bridge and returns false so the WebView
                // loads it.
                if (!TextUtils.isEmpty(url) && (url.startsWith("tel:") || url.startsWith("mailto:"))
                        && url.length() > "tel:".length()) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                    overridden = true;
                } else {
                    jsBridge.onUrlLoading();
                    overridden = false;
                }
                return overridden;
            }

            // Event 1038 is posted on every error. For negative error codes on http(s) URLs, after
            // 50 ms, the page body is replaced with the disconnect page, where the {PAGE}
            // placeholder becomes the encoded failing URL.
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                Log.d("WebViewFragment", "webview onReceivedError,errorCode=" + errorCode + ",failingURL=" + failingUrl);
                EventBus.getDefault().post(new EventBusObject(1038));
                if (errorCode < 0 && failingUrl != null && failingUrl.startsWith("http")) {
                    messageHandler.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            String disconnectPage = loadDisconnectPage();
                            String page = disconnectPage.contains("{PAGE}")
                                    ? disconnectPage.replace("{PAGE}", encodePageText(failingUrl)) : disconnectPage;
                            // The page goes inside a single-quoted JavaScript literal. That only
                            // works because loadDisconnectPage turns single quotes into double
                            // quotes and encodePageText escapes the URL.
                            view.loadUrl("javascript:document.body.innerHTML='" + page + "'");
                            if (pageListener != null) {
                                pageListener.onLayoutChanged();
                            }
                        }
                    }, 50L);
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // The default WebViewClient behaviour cancels the load on any certificate error.
                super.onReceivedSslError(view, handler, error);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // The listener is told before event 1037 is posted on the bus.
                super.onPageFinished(view, url);
                if (pageListener != null) {
                    pageListener.onPageFinished();
                }
                EventBus.getDefault().post(new EventBusObject(1037));
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                if (pageListener != null) {
                    pageListener.onPageStarted();
                }
            }
        });
        // The registrar's handlers are registered before the fragment's own.
        loadingHelper = new JsBridgeRegistrar(getActivity());
        loadingHelper.registerHandlers(jsBridge);
        jsBridge.registerHandler("biz.map.locate", new JsHandlerFactory() {
            @Override
            public JsCallback create(int id) {
                return locationCallback;
            }
        });
        // Handles biz.util.openLink. It opens the URL in a new plugin screen on request code 4. No
        // success is sent: onActivityResult only tells the bridge that the page has returned.
        jsBridge.registerHandler("biz.util.openLink", new JsHandlerFactory() {
            @Override
            public JsCallback create(int id) {
                return new JsCallback<UrlRequest>(true) {
                    @Override
                    protected JSONObject handle(UrlRequest request) {
                        Intent intent = new Intent(getActivity(), PluginActivity.class);
                        intent.putExtra("mode", "url");
                        intent.putExtra("url", request.getUrl());
                        startActivityForResult(intent, 4);
                        return null;
                    }
                };
            }
        });
        // A new callback is made for each call and stored in photoCallback, so results on request
        // codes 2 and 3 reach this request. It uploads without a watermark. Camera permission is
        // asked first: granted opens the camera on code 2, and denied shows a toast and replies
        // ERROR_USER_CANCELLED.
        jsBridge.registerHandler("biz.util.uploadImageFromCamera", new JsHandlerFactory() {
            @Override
            public JsCallback create(int id) {
                photoCallback = new JsCallback<Void>(false) {
                    @Override
                    protected JSONObject handle(Void v) {
                        uploadOnly = true;
                        markMode = 0;
                        photoSource = PhotoSource.TAKE_PHOTO;
                        PermissionHelper.requestPermissionsInFragment(getFragmentManager(),
                                com.yanzhenjie.permission.Permission.CAMERA, new PermissionCallback() {
                                    @Override
                                    public void onGranted(@NonNull List<String> permissions) {
                                        openCamera();
                                    }

                                    @Override
                                    public void onDenied(@NonNull List<String> permissions) {
                                        Toast toast = Toast.makeText(activity, "获取权限失败", Toast.LENGTH_SHORT);
                                        toast.show();
                                        photoCallback.error("ERROR_USER_CANCELLED");
                                    }
                                }, "camera_tag");
                        return null;
                    }
                };
                return photoCallback;
            }
        });
        // Like the camera case but opens the gallery on request code 3, with no permission check
        // and no watermark, and the image is uploaded.
        jsBridge.registerHandler("biz.util.uploadImageFromGallery", new JsHandlerFactory() {
            @Override
            public JsCallback create(int id) {
                photoCallback = new JsCallback<Void>(false) {
                    @Override
                    protected JSONObject handle(Void v) {
                        Log.e("WebViewFragment", ResourceHelper.getString(R.string.shangchuanxuan_tupian));
                        uploadOnly = true;
                        markMode = 0;
                        photoSource = PhotoSource.SELECT_IMAGE;
                        openGallery();
                        return null;
                    }
                };
                return photoCallback;
            }
        });
        // This name and biz.util.uploadImage share one callback object, so a later request of
        // either kind replaces where the pending result goes.
        jsBridge.registerHandler("biz.util.uploadMultiImage", new JsHandlerFactory() {
            @Override
            public JsCallback create(int id) {
                return uploadCallback;
            }
        });
        jsBridge.registerHandler("biz.util.uploadImage", new JsHandlerFactory() {
            @Override
            public JsCallback create(int id) {
                return uploadCallback;
            }
        });
        // selectLocalFile sets uploadOnly to false, so the page gets local file information rather
        // than an uploaded URL.
        jsBridge.registerHandler("biz.util.selectLocalFile", new JsHandlerFactory() {
            @Override
            public JsCallback create(int id) {
                photoCallback = new JsCallback<SelectLocalFileRequest>(false) {
                    @Override
                    protected JSONObject handle(SelectLocalFileRequest request) {
                        customerName = request.customerName;
                        uploadOnly = false;
                        photoSource = PhotoSource.USER_SELECT;
                        // Both sources allowed shows a chooser dialog that carries the mark flag
                        // (1 means watermark, 0 none). Camera only copies the flag into markMode
                        // after permission is granted. Gallery only always clears the flag. A
                        // request that allows neither gets no reply.
                        if (request.isSourceFromGallery() && request.isSourceFromCamera()) {
                            showImageSourceDialog(request.isMark);//1:打水印 ;  0:不打水印
                        } else if (request.isSourceFromCamera()) {
                            markMode = request.isMark;
                            PermissionHelper.requestPermissionsInFragment(getFragmentManager(),
                                    com.yanzhenjie.permission.Permission.CAMERA, new PermissionCallback() {
                                        @Override
                                        public void onGranted(@NonNull List<String> permissions) {
                                            openCamera();
                                        }

                                        @Override
                                        public void onDenied(@NonNull List<String> permissions) {
                                            Toast toast = Toast.makeText(activity, "获取权限失败", Toast.LENGTH_SHORT);
                                            toast.show();
                                            photoCallback.error("ERROR_USER_CANCELLED");
                                        }
                                    }, "camera_tag");
                        } else if (request.isSourceFromGallery()) {
                            markMode = 0;
                            openGallery();
                        }
                        return null;
                    }
                };
                return photoCallback;
            }
        });
        jsBridge.registerHandler("biz.contact.choose", new JsHandlerFactory() {
            @Override
            public JsCallback create(int id) {
                return dataPickCallback;
            }
        });
        jsBridge.registerHandler("biz.template.selectTemplate", new JsHandlerFactory() {
            @Override
            public JsCallback create(int id) {
                return templateSelectCallback;
            }
        });
        // The two persistent navigation callbacks are registered through registerNav, so onClick
        // and handleBack can call the same objects later.
        jsBridge.registerNav("biz.navigation.setRight", rightNavCallback);
        jsBridge.registerNav("biz.navigation.setLeft", leftNavCallback);
        // Handles biz.navigation.setTitle. A sub-title URL shows the icon and opens that URL when
        // tapped; a URL that does not start with "http" is prefixed with the plugin host, so
        // "/help" becomes host + "/help". Without one, the icon is hidden.
        jsBridge.registerHandler("biz.navigation.setTitle", new JsHandlerFactory() {
            @Override
            public JsCallback create(int id) {
                return new JsCallback<NavTitleRequest>(true) {
                    @Override
                    protected JSONObject handle(NavTitleRequest request) {
                        titleText.setText(request.getText());
                        final String subTitleUrl = request.getSubTitleUrl();
                        if (!TextUtils.isEmpty(subTitleUrl)) {
                            subTitleIcon.setVisibility(View.VISIBLE);
                            subTitleIcon.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (subTitleUrl.startsWith("http")) {
                                        PluginManager.openUrl(activity, subTitleUrl);
                                    } else {
                                        PluginManager.openUrl(activity, ApiUrls.getPluginHost() + subTitleUrl);
                                    }
                                }
                            });
                        } else {
                            subTitleIcon.setVisibility(View.GONE);
                        }
                        return null;
                    }
                };
            }
        });
        // Handles biz.navigation.close. Only full-screen mode finishes the activity; embedded mode
        // ignores the call.
        jsBridge.registerHandler("biz.navigation.close", new JsHandlerFactory() {
            @Override
            public JsCallback create(int id) {
                return new JsCallback<Void>(false) {
                    @Override
                    protected JSONObject handle(Void v) {
                        finishIfFullScreen();
                        return null;
                    }
                };
            }
        });
        // Handles biz.navigation.set. The top bar shows only when the fragment is full screen and
        // the page asks for it, so in embedded mode it always stays hidden.
        jsBridge.registerHandler("biz.navigation.set", new JsHandlerFactory() {
            @Override
            public JsCallback create(int id) {
                return new JsCallback<VisibleData>(true) {
                    @Override
                    protected JSONObject handle(VisibleData request) {
                        topBar.setVisibility(isFullScreen && request.isVisible() ? View.VISIBLE : View.GONE);
                        return null;
                    }
                };
            }
        });
        jsBridge.registerHandler("biz.enterprise.search", new JsHandlerFactory() {
            @Override
            public JsCallback create(int id) {
                return searchCallback;
            }
        });
        jsBridge.registerHandler("biz.enterprise.choose", new JsHandlerFactory() {
            @Override
            public JsCallback create(int id) {
                return chooseCallback;
            }
        });
        // Handles biz.util.adjustWebviewHeight. A missing or non-numeric height leaves -1 and is
        // rejected: "abc" replies ERROR_BAD_ARGUMENT, while "250" calls setWebViewHeight(250).
        jsBridge.registerHandler("biz.util.adjustWebviewHeight", new JsHandlerFactory() {
            @Override
            public JsCallback create(int id) {
                return new JsCallback<Map<String, String>>(true) {
                    @Override
                    protected JSONObject handle(Map<String, String> request) {
                        String param = request.get("height");
                        int height = -1;
                        try {
                            height = Integer.valueOf(param);
                        } catch (NumberFormatException e) {
                        }
                        if (height < 0) {
                            error("ERROR_BAD_ARGUMENT");
                        } else {
                            setWebViewHeight(height);
                        }
                        return null;
                    }
                };
            }
        });
        jsBridge.registerHandler("biz.product.choose", new JsHandlerFactory() {
            @Override
            public JsCallback create(int id) {
                return productCallback;
            }
        });
        // Handles biz.enterprise.dismiss only by writing a debug log line. No native action
        // follows and nothing is returned.
        jsBridge.registerHandler("biz.enterprise.dismiss", new JsHandlerFactory() {
            @Override
            public JsCallback create(int id) {
                return new JsCallback<Map<String, String>>(true) {
                    @Override
                    protected JSONObject handle(Map<String, String> request) {
                        Logs.debug("WebViewFragment", ResourceHelper.getString(R.string.jiesanqiye));
                        return null;
                    }
                };
            }
        });
        jsBridge.registerHandler("biz.enterprise.dismiss", new JsHandlerFactory() {
            @Override
            public JsCallback create(int id) {
                return new JsCallback<Map<String, String>>(true) {
                    @Override
                    protected JSONObject handle(Map<String, String> request) {
                        Logs.debug("WebViewFragment", ResourceHelper.getString(R.string.jiesanqiye));
                        return null;
                    }
                };
            }
        });
        // Handles biz.template.saveContact. The data string goes into session preferences under
        // templateId, or under templateType when templateId is empty; with neither, nothing is
        // stored. commit writes synchronously before the handler returns.
        jsBridge.registerHandler("biz.template.saveContact", new JsHandlerFactory() {
            @Override
            public JsCallback create(int id) {
                return new JsCallback<Map<String, String>>(true) {
                    /*
                     * 模板接收人选择器，暂时将数据放在缓存
                     */
                    @Override
                    protected JSONObject handle(Map<String, String> request) {
                        Logs.debug("WebViewFragment", ResourceHelper.getString(R.string.baocunmobanshenpi_jieshouren));
                        String templateId = request.get("templateId");
                        String data = request.get("data");
                        if (!TextUtils.isEmpty(templateId)) {
                            PreferenceHelper.getSessionPrefs().edit().putString(templateId, data).commit();
                        } else {
                            String templateType = request.get("templateType");
                            if (!TextUtils.isEmpty(templateType)) {
                                PreferenceHelper.getSessionPrefs().edit().putString(templateType, data).commit();
                            }
                        }
                        return null;
                    }
                };
            }
        });
        // Handles biz.template.getContact. It looks under templateId first and then under
        // templateType, and returns {"data": stored}. Example: no data under "t1" but data under
        // type "leave" returns the "leave" value. When nothing is found it returns null.
        jsBridge.registerHandler("biz.template.getContact", new JsHandlerFactory() {
            @Override
            public JsCallback create(int id) {
                return new JsCallback<Map<String, String>>(true) {
                    @Override
                    protected JSONObject handle(Map<String, String> request) {
                        Logs.debug("WebViewFragment", ResourceHelper.getString(R.string.huoqumobanshenpi_jieshouren));
                        JSONObject result;
                        String templateId = request.get("templateId");
                        if (!TextUtils.isEmpty(templateId)) {
                            String data = PreferenceHelper.getSessionPrefs().getString(templateId, "");
                            if (!TextUtils.isEmpty(data)) {
                                try {
                                    result = new JSONObject();
                                    result.put("data", data);
                                    return result;
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        String templateType = request.get("templateType");
                        if (!TextUtils.isEmpty(templateType)) {
                            String data = PreferenceHelper.getSessionPrefs().getString(templateType, "");
                            if (!TextUtils.isEmpty(data)) {
                                try {
                                    result = new JSONObject();
                                    result.put("data", data);
                                    return result;
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        return null;
                    }
                };
            }
        });
        jsBridge.registerHandler("biz.util.previewImage", new JsHandlerFactory() {
            @Override
            public JsCallback create(int id) {
                return previewCallback;
            }
        });
        jsBridge.registerHandler("biz.util.durationpicker", new JsHandlerFactory() {
            @Override
            public JsCallback create(int id) {
                // Handles biz.util.durationpicker with two chained dialogs: days first, then
                // hours. A reply is sent only after both taps, so dismissing either dialog sends
                // nothing. Example: "3天" then "8小时" sends dayDuration "3" and hourDuration "8".
                return new JsCallback<Map<String, String>>(false) {
                    @Override
                    protected JSONObject handle(Map<String, String> request) {
                        // 先选天数，再选小时数
                        new AlertDialog.Builder(getActivity()).setItems(dayLabels, (dayDialog, day) ->
                                new AlertDialog.Builder(getActivity()).setItems(hourLabels, (hourDialog, hour) -> {
                                    JSONObject result = new JSONObject();
                                    try {
                                        result.put("dayDuration", String.valueOf(day));
                                        result.put("hourDuration", String.valueOf(hour));
                                        success(result);
                                    } catch (JSONException e) {
                                        error("ERROR_UNKOWN_ERROR");
                                    }
                                }).show()).show();
                        return null;
                    }
                };
            }
        });
        // The registrations that follow each return a shared callback field. Their results return
        // by request code in onActivityResult.
        jsBridge.registerHandler("biz.product.cateChoose", new JsHandlerFactory() {
            @Override
            public JsCallback create(int id) {
                return productCateCallback;
            }
        });
        jsBridge.registerHandler("biz.util.voiceInput", new JsHandlerFactory() {
            @Override
            public JsCallback create(int id) {
                return voiceCallback;
            }
        });
        jsBridge.registerHandler("biz.product.add", new JsHandlerFactory() {
            @Override
            public JsCallback create(int id) {
                return productAddCallback;
            }
        });
        jsBridge.registerHandler("biz.product.addCate", new JsHandlerFactory() {
            @Override
            public JsCallback create(int id) {
                return cateAddCallback;
            }
        });
        jsBridge.registerHandler("biz.product.editCate", new JsHandlerFactory() {
            @Override
            public JsCallback create(int id) {
                return cateEditCallback;
            }
        });
        jsBridge.registerHandler("biz.enterprise.employeeAdd", new JsHandlerFactory() {
            @Override
            public JsCallback create(int id) {
                return employeeAddCallback;
            }
        });
        jsBridge.registerHandler("biz.enterprise.customerChoose", new JsHandlerFactory() {
            @Override
            public JsCallback create(int id) {
                return customerChooseCallback;
            }
        });
        jsBridge.registerHandler("biz.enterprise.customerRestore", new JsHandlerFactory() {
            @Override
            public JsCallback create(int id) {
                return customerRestoreCallback;
            }
        });
        jsBridge.registerHandler("biz.enterprise.employeeRestore", new JsHandlerFactory() {
            @Override
            public JsCallback create(int id) {
                return employeeRestoreCallback;
            }
        });
        jsBridge.registerHandler("biz.enterprise.employeeRecovery", new JsHandlerFactory() {
            @Override
            public JsCallback create(int id) {
                return employeeRecoveryCallback;
            }
        });
        jsBridge.registerHandler("biz.enterprise.roleEdit", new JsHandlerFactory() {
            @Override
            public JsCallback create(int id) {
                return roleEditCallback;
            }
        });
        jsBridge.registerHandler("device.geolocation.search", new JsHandlerFactory() {
            @Override
            public JsCallback create(int id) {
                return locationSearchCallback;
            }
        });
        jsBridge.registerHandler("biz.util.continuousUploadImageFromCamera", new JsHandlerFactory() {
            @Override
            public JsCallback create(int id) {
                return continuousCameraCallback;
            }
        });
        // First batch of handler objects. Each registers its own bridge method name on the bridge.
        selectLocalFileHandler.register(jsBridge);
        uploadMultiImageHandler.register(jsBridge);
        cameraUploadTextHandler.register(jsBridge);
        updateInfoHandler.register(jsBridge);
        scheduleHandler.register(jsBridge);
        downloadHandler.register(jsBridge);
        hasFileHandler.register(jsBridge);
        timeSlotHandler.register(jsBridge);
        openMapHandler.register(jsBridge);
        closeVisitHandler.register(jsBridge);
        visitRecordHandler.register(jsBridge);
        openUrlHandler.register(jsBridge);
        compressImageHandler.register(jsBridge);
        trajectoryListHandler.register(jsBridge);
        orgTreeHandler.register(jsBridge);
        selectLocationHandler.register(jsBridge);
        selectCityHandler.register(jsBridge);
        plusDetailHandler.register(jsBridge);
        rangeSelectHandler.register(jsBridge);
        addressHandler.register(jsBridge);
        u8AlertHandler.register(jsBridge);
        empLimitHandler.register(jsBridge);
        appointTemplateHandler.register(jsBridge);
        customerDetailHandler.register(jsBridge);
        customerClassHandler.register(jsBridge);
        permissionHandler.register(jsBridge);
        locateHandler.register(jsBridge);
        printContentHandler.register(jsBridge);
        jsBridge.registerHandler("biz.enterprise.crmProjectChoose", new JsHandlerFactory() {//选择CRM项目
            @Override
            public JsCallback create(int id) {
                return crmProjectCallback;
            }
        });
        jsBridge.registerHandler("biz.enterprise.contractChoose", new JsHandlerFactory() {//选择合同
            @Override
            public JsCallback create(int id) {
                return contractCallback;
            }
        });
        jsBridge.registerHandler("biz.enterprise.orderInforChoose", new JsHandlerFactory() {//选择订单信息
            @Override
            public JsCallback create(int id) {
                return orderInfoCallback;
            }
        });
        jsBridge.registerHandler("biz.enterprise.orderChoose", new JsHandlerFactory() {//选择订单
            @Override
            public JsCallback create(int id) {
                return orderCallback;
            }
        });
        jsBridge.registerHandler("biz.enterprise.customerContactChoose", new JsHandlerFactory() {//选择客户的联系人
            @Override
            public JsCallback create(int id) {
                return customerContactCallback;
            }
        });
        jsBridge.registerHandler("biz.enterprise.projectChoose", new JsHandlerFactory() {//选择项目
            @Override
            public JsCallback create(int id) {
                return projectCallback;
            }
        });
        jsBridge.registerHandler("biz.util.eventChange", new JsHandlerFactory() {//通知事件的改变
            @Override
            public JsCallback create(int id) {
                return eventChangeCallback;
            }
        });
        jsBridge.registerHandler("biz.util.getLocationById", new JsHandlerFactory() {
            @Override
            public JsCallback create(int id) {
                return locationByIdCallback;
            }
        });
        jsBridge.registerHandler("biz.util.chosen", new JsHandlerFactory() {
            @Override
            public JsCallback create(int id) {
                return chosenCallback;
            }
        });
        jsBridge.registerHandler("biz.util.uploadAvatarImage", new JsHandlerFactory() {
            @Override
            public JsCallback create(int id) {
                return avatarCallback;
            }
        });
        // Second batch of handler objects, mostly for product, order and customer-template
        // screens.
        productIdHandler.register(jsBridge);
        brandHandler.register(jsBridge);
        goodsClassHandler.register(jsBridge);
        labelsHandler.register(jsBridge);
        specHandler.register(jsBridge);
        priceListHandler.register(jsBridge);
        unitHandler.register(jsBridge);
        detailSpecHandler.register(jsBridge);
        replaceProductHandler.register(jsBridge);
        commodityBrandHandler.register(jsBridge);
        commodityLabelHandler.register(jsBridge);
        deleteCommodityHandler.register(jsBridge);
        orderDetailHandler.register(jsBridge);
        profitFormHandler.register(jsBridge);
        dateHandler.register(jsBridge);
        scopeHandler.register(jsBridge);
        templateSaveHandler.register(jsBridge);
        customerColumnHandler.register(jsBridge);
        updateCustomerHandler.register(jsBridge);
        orderOrReturnHandler.register(jsBridge);
        placeOrderHandler.register(jsBridge);
        reportIdHandler.register(jsBridge);
    }

    /**
     * A chooser for selectLocalFile that cannot be cancelled, so it always ends in a choice or the
     * cancel button. Item 0 opens the camera with the request's mark flag after permission is
     * granted; item 1 opens the gallery without a watermark. Cancel, or a denied permission,
     * replies ERROR_USER_CANCELLED through photoCallback.
     */
    private void showImageSourceDialog(final int mark) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setTitle(ResourceHelper.getString(R.string.xuanzetupianlaiyuan))
                .setCancelable(false)
                .setSingleChoiceItems(new String[]{ResourceHelper.getString(R.string.paizhaoshangchuan),
                        ResourceHelper.getString(R.string.xuanzetupianshangchuan)}, -1,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                if (which == 0) {
                                    markMode = mark;
                                    PermissionHelper.requestPermissionsInFragment(getFragmentManager(),
                                            com.yanzhenjie.permission.Permission.CAMERA, new PermissionCallback() {
                                                @Override
                                                public void onGranted(@NonNull List<String> permissions) {
                                                    openCamera();
                                                }

                                                @Override
                                                public void onDenied(@NonNull List<String> permissions) {
                                                    Toast toast = Toast.makeText(activity, "获取权限失败", Toast.LENGTH_SHORT);
                                                    toast.show();
                                                    photoCallback.error("ERROR_USER_CANCELLED");
                                                }
                                            }, "camera_tag");
                                } else {
                                    markMode = 0;
                                    openGallery();
                                }
                            }
                        })
                .setNegativeButton(ResourceHelper.getString(R.string.quxiao), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        photoCallback.error("ERROR_USER_CANCELLED");
                    }
                });
        builder.show();
    }

    /**
     * The multi-image chooser for uploadCallback. The camera choice opens the continuous camera
     * for count photos on request code 34. The gallery choice opens the image selector for up to
     * count images on request code 35. Unlike the single-photo dialog, both choices keep the
     * request's mark flag.
     */
    private void showRemoteImageSourceDialog(final int mark, final int count, final boolean isProportionOne) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setTitle(ResourceHelper.getString(R.string.xuanzetupianlaiyuan))
                .setCancelable(false)
                .setSingleChoiceItems(new String[]{ResourceHelper.getString(R.string.paizhaoshangchuan),
                        ResourceHelper.getString(R.string.xuanzetupianshangchuan)}, -1,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                if (which == 0) {
                                    markMode = mark;
                                    PermissionHelper.requestPermissionsInFragment(getFragmentManager(),
                                            com.yanzhenjie.permission.Permission.CAMERA, new PermissionCallback() {
                                                @Override
                                                public void onGranted(@NonNull List<String> permissions) {
                                                    openContinuousCamera(count, isProportionOne);
                                                }

                                                @Override
                                                public void onDenied(@NonNull List<String> permissions) {
                                                    Toast toast = Toast.makeText(activity, "获取权限失败", Toast.LENGTH_SHORT);
                                                    toast.show();
                                                    uploadCallback.error("ERROR_USER_CANCELLED");
                                                }
                                            }, "camera_tag");
                                } else {
                                    markMode = mark;
                                    openImageSelector(count);
                                }
                            }
                        })
                .setNegativeButton(ResourceHelper.getString(R.string.quxiao), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The cancel reply is sent only when the callback and the bridge both
                        // exist.
                        if (uploadCallback != null && jsBridge != null) {
                            uploadCallback.error("ERROR_USER_CANCELLED");
                        }
                    }
                });
        builder.show();
    }

    /**
     * Makes text fit inside the single-quoted JavaScript literal of a javascript: URL. htmlEncode
     * escapes markup characters and quotes. % is escaped because javascript: URLs are
     * percent-decoded. Backslash, CR, LF, U+2028 and U+2029 are escaped because they would break
     * the literal. Example: "a%b" + LF becomes "a&#37;b&#10;".
     */
    private static String encodePageText(String text) {
        return TextUtils.htmlEncode(text)
                .replace("%", "&#37;")
                .replace("\\", "&#92;")
                .replace("\n", "&#10;")
                .replace("\r", "&#13;")
                .replace("\u2028", "&#8232;")
                .replace("\u2029", "&#8233;");
    }

    /**
     * Reads the bundled disconnect page once and caches it.
     */
    private String loadDisconnectPage() {
        if (this.cachedDisconnectHtml != null) {
            return this.cachedDisconnectHtml;
        }
        try (InputStream in = SOSApplication.getAppContext().getAssets().open("market/disconnect.html")) {
            // The buffer is sized by available(), and the loop keeps reading until that many bytes
            // have arrived or the stream ends.
            byte[] buffer = new byte[in.available()];
            int offset = 0;
            do {
                int bytesRead = in.read(buffer, offset, buffer.length - offset);
                if (bytesRead == -1) {
                    break;
                }
                offset += bytesRead;
            } while (offset < buffer.length);
            // The page is decoded as UTF-8, and every single quote becomes a double quote so the
            // page can be wrapped in the single-quoted literal used in onReceivedError.
            this.cachedDisconnectHtml = new String(buffer, "UTF-8");
            //防止html里有'的存在，转换掉
            this.cachedDisconnectHtml = this.cachedDisconnectHtml.replace("'", "\"");
        } catch (IOException e) {
            e.printStackTrace();
            // When the asset cannot be read, the short string resource is cached in its place, so
            // the asset is not tried again.
            this.cachedDisconnectHtml = ResourceHelper.getString(R.string.wangluozanbukeyong);
        }
        return this.cachedDisconnectHtml;
    }

    /**
     * Needs rootView from onCreateView and the values read in onCreate. It binds the toolbar
     * views, routes their clicks to onClick, installs the chrome client and sets up the WebView.
     */
    @SuppressWarnings("deprecation")
    public void initViews() {
        topBar = (RelativeLayout) rootView.findViewById(R.id.top_bar);
        // The top bar is shown only in full-screen mode. In embedded mode the host screen supplies
        // its own chrome.
        topBar.setVisibility(isFullScreen ? View.VISIBLE : View.GONE);
        backText = (TextView) rootView.findViewById(R.id.tv_back);
        closeText = (TextView) rootView.findViewById(R.id.tv_close);
        titleText = (TextView) rootView.findViewById(R.id.tv_title);
        rightText1 = (TextView) rootView.findViewById(R.id.tv_right1);
        rightText2 = (TextView) rootView.findViewById(R.id.tv_right2);
        rightIcon1 = (ImageView) rootView.findViewById(R.id.icon_right1);
        rightIcon2 = (ImageView) rootView.findViewById(R.id.icon_right2);
        subTitleIcon = (ImageView) rootView.findViewById(R.id.sub_title);
        webView = (WebView) rootView.findViewById(R.id.webview);
        WebViewTemplateHelper.setup(webView);
        progressBar = (ProgressBar) rootView.findViewById(R.id.pb_loading);
        progressBar.setMax(100);
        backText.setOnClickListener(this);
        closeText.setOnClickListener(this);
        rightText1.setOnClickListener(this);
        rightText2.setOnClickListener(this);
        rightIcon1.setOnClickListener(this);
        rightIcon2.setOnClickListener(this);

        chromeClient = new UpLoadFileWebChromeClient(this) {

            // Every progress report shows the bar, and reaching the maximum of 100 hides it again.
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(newProgress);
                if (progressBar.getProgress() == progressBar.getMax()) {
                    progressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (WebViewFragment.this.showTitle) {
                    titleText.setText(title);
                }
            }
        };
        webView.setWebChromeClient(chromeClient);
        // A transparent background lets the host layout show through the page.
        if (isTransparent) {
            webView.setBackgroundColor(Color.TRANSPARENT);
        }
        // DOM storage and databases are on and file access is allowed. The cache is bypassed and
        // the app cache disabled, so every load fetches fresh content, and saving passwords is
        // turned off.
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        webView.getSettings().setAppCacheMaxSize(1024 * 1024 * 8);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setAppCacheEnabled(false);
        webView.getSettings().setSavePassword(false);
        String appCachePath = getActivity().getCacheDir().getAbsolutePath();
        webView.getSettings().setAppCachePath(appCachePath);
        if (disableOverScroll) {
            webView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
        }
        // The initial title is the "param_title" argument. setTitle calls, or document titles when
        // showTitle is set, can replace it later.
        titleText.setText(title);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated without a parent, so its root layout parameters come from the
        // container when the fragment manager adds it.
        rootView = inflater.inflate(autoFull ? R.layout.fragment_webview_autofull : R.layout.activity_product_market_layout, null);
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Counted here and uncounted in onDestroy. The plugin cache is cleared only when no
        // instance is left.
        instanceCount++;
        Bundle arguments = getArguments();
        // Without arguments, every field keeps its default: the bundled asset URL, embedded mode
        // and no title.
        if (arguments != null) {
            url = arguments.getString("url", "file:///android_asset/market/plugin.html");
            title = arguments.getString("param_title", "");
            extData = arguments.getString("extData", null);
            isFullScreen = arguments.getBoolean("fullScreen");
            showTitle = arguments.getBoolean("is_show_title");
            isTransparent = arguments.getBoolean("transparent", false);
            disableOverScroll = arguments.getBoolean("disableoverscroll", false);
            autoFull = arguments.getBoolean("auto_full", false);
        }
        if (pageListener != null) {
            pageListener.onCreated();
        }
    }

    /**
     * initViews must run before initBridge, which attaches to the WebView, and loadPage runs last
     * so every handler is registered before the page script can call it.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
        initBridge();
        loadPage(url);
    }

    /**
     * Does nothing after destroy. Otherwise it stores the URL, which postTemplateEvent reads
     * later, clears any plugin cache for it, and loads it with the headers from
     * buildRequestHeaders.
     */
    public void loadPage(String url) {
        if (!destroyed) {
            this.url = url;
            Logs.info("WebViewFragment", "load url=" + url);
            PluginManager.getInstance().invalidateForUrl(url);
            if (webView != null) {
                webView.loadUrl(url, buildRequestHeaders(url));
            } else {
                Logs.error("WebViewFragment",
                        "!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!! loadUrl: webview == null !!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
            }
        }
    }

    private Map<String, String> buildRequestHeaders(String url) {
        Map<String, String> headers = new HashMap<>();
        boolean isVendorUrl = false;
        if (!TextUtils.isEmpty(url)
                && (url.toLowerCase().startsWith("http://") || url.toLowerCase().startsWith("https://"))) {
            String domain = Uri.parse(url.toLowerCase()).getHost();
            isVendorUrl = !TextUtils.isEmpty(domain)
                    && (domain.equalsIgnoreCase("vendor.example") || domain.toLowerCase().endsWith(".vendor.example"));
        }
        if (isVendorUrl) {
            String deviceId = UserInfo.getUserInfo().getUid();
            String entCode = UserInfo.getUserInfo().getEntCode();
            String deviceCode = DeviceInfo.getLegacyDeviceId(SOSApplication.getAppContext());
            boolean isAdmin = ApiUrls.isAdminOrOwner();
            headers.put("entCode", entCode);
            headers.put("deviceId", deviceId);
            headers.put("deviceCode", deviceCode);
            // isAdmin is sent as "1" or "0", and user-locate as the language string last read in
            // onResume.
            headers.put("isAdmin", isAdmin ? "1" : "0");
            headers.put("user-locate", userLocation);
        }
        return headers;
    }

    /**
     * Opens the in-app camera on request code 2. The result carries the image path in
     * "imgfilepath".
     */
    private void openCamera() {
        startActivityForResult(new Intent(getActivity(), CameraActivity.class), 2);
    }

    /**
     * The photo count, mark flag and square-frame flag go to the continuous camera, and its list
     * of paths returns on request code 34.
     */
    private void openContinuousCamera(int count, boolean isProportionOne) {
        Intent intent = new Intent(getActivity(), ContinuousCameraActivity.class);
        intent.putExtra("count", Integer.valueOf(count));
        intent.putExtra("ismark", Integer.valueOf(markMode));
        intent.putExtra("isProportionOne", isProportionOne);
        startActivityForResult(intent, 34);
    }

    /**
     * Below API 19 it asks any app for image content; from 19 on it picks from the media store's
     * external images. Both return on request code 3.
     */
    public void openGallery() {
        Intent intent;
        if (Build.VERSION.SDK_INT < 19) {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
        } else {
            intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        }
        startActivityForResult(intent, 3);
    }

    /**
     * Opens the app's own image selector for up to count images. The selected paths return in
     * "all_path" on request code 35.
     */
    public void openImageSelector(int count) {
        ImageSelectorActivity.start(this, 35, count, false, true, null);
    }

    /**
     * Routes each request code to the callback or handler that started it, with cancellation
     * mapped to ERROR_USER_CANCELLED. super is called after every branch.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Code 4: the page opened by openLink has returned, and the bridge is told so the original
        // page can react.
        if (requestCode == 4) {
            jsBridge.onPageReturned();
        } else if (requestCode == 2 && photoCallback != null) {
            if (data != null) {
                uploadLocalImage(data.getExtras().getString("imgfilepath"), true);
            } else {
                photoCallback.error("ERROR_USER_CANCELLED");
            }
        } else if (requestCode == 3 && photoCallback != null) {
            if (data != null && data.getData() != null) {
                String path = resolveFilePath(data.getData());
                if (path == null) {
                    photoCallback.error("ERROR_UNKOWN_ERROR");
                } else {
                    uploadLocalImage(path, false);
                }
            } else {
                photoCallback.error("ERROR_USER_CANCELLED");
            }
        } else if (requestCode == 22 && continuousCameraCallback != null) {
            if (data != null) {
                uploadContinuousImages(data.getStringArrayListExtra("resultlist"));
            } else {
                continuousCameraCallback.error("ERROR_USER_CANCELLED");
            }
        } else if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                PointInfo pointInfo = (PointInfo) data.getParcelableExtra("pointInfo");
                String content = new Gson().toJson(pointInfo, new TypeToken<PointInfo>() {
                }.getType());
                try {
                    locationCallback.success(new JSONObject(content));
                    openVisitFromExtData();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                locationCallback.error("ERROR_USER_CANCELLED");
            }
        } else if (requestCode == 5) {
            if (resultCode == Activity.RESULT_OK && data != null && data.hasExtra("result")) {
                String result = data.getStringExtra("result");
                if (!TextUtils.isEmpty(result)) {
                    try {
                        dataPickCallback.success(new JSONObject(result));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                dataPickCallback.error("ERROR_USER_CANCELLED");
            }
        } else if (requestCode == 6) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                String templateType = data.getStringExtra("templateType");
                String templateId = data.getStringExtra("templateId");
                JSONObject json = new JSONObject();
                try {
                    json.put("templateId", templateId);
                    json.put("templateType", templateType);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                templateSelectCallback.success(json);
            } else {
                templateSelectCallback.error("ERROR_USER_CANCELLED");
            }
        } else if (requestCode == 7) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                ArrayList datas = (ArrayList) data.getSerializableExtra("ORG_TREE_SIFT_PARAMS_RESULT");
                JSONObject json = new JSONObject();
                try {
                    json.put("data", new JSONArray(new Gson().toJson(datas)));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                chooseCallback.success(json);
            } else {
                chooseCallback.error("ERROR_USER_CANCELLED");
            }
        } else if (requestCode == 9) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                ArrayList<MenuItem> datas = (ArrayList<MenuItem>) data.getSerializableExtra("ORG_TREE_SIFT_PARAMS_RESULT");
                ArrayList<OrgNode> result = new ArrayList<>();
                for (MenuItem item : datas) {
                    OrgNode node = new OrgNode();
                    node.setCode(item.getCode());
                    node.setName(item.getName());
                    node.setIsEmployee(item.isHasChild() ? "0" : "1");
                    result.add(node);
                }
                JSONObject json = new JSONObject();
                try {
                    json.put("data", new JSONArray(new Gson().toJson(result)));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                chooseCallback.success(json);
            } else {
                chooseCallback.error("ERROR_USER_CANCELLED");
            }
        } else if (requestCode == 8) {
            if (resultCode == 2 && data != null) {
                boolean multi = data.getBooleanExtra("multi", false);
                String result = data.getStringExtra("params");
                JSONObject json = new JSONObject();
                try {
                    if (multi) {
                        json.put("data", new JSONArray(result));
                    } else {
                        JSONObject object = new JSONObject(result);
                        JSONArray array = new JSONArray();
                        array.put(object);
                        json.put("data", array);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                productCallback.success(json);
            } else {
                productCallback.error("ERROR_USER_CANCELLED");
            }
        } else if (requestCode == 10) {
            //语音输入
            if (resultCode == Activity.RESULT_OK && data != null) {
                String value = data.getStringExtra("new_content");
                JSONObject json = new JSONObject();
                try {
                    json.put("data", value);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                voiceCallback.success(json);
            } else {
                voiceCallback.error("ERROR_USER_CANCELLED");
            }
        } else if (requestCode == 12) {
            JSONArray result = ProductTypeSelectActivity.parseResult(resultCode, data);
            if (result != null) {
                JSONObject json = new JSONObject();
                try {
                    json.put("data", result);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                productCateCallback.success(json);
            } else {
                productCateCallback.error("ERROR_USER_CANCELLED");
            }
        } else if (requestCode == 11) {
            if (resultCode == Activity.RESULT_OK) {
                boolean isDeleted = data.getBooleanExtra("isDeleted", false);
                JSONObject json = new JSONObject();
                JSONArray array = new JSONArray();
                JSONObject sub = new JSONObject();
                try {
                    if (isDeleted) {
                        sub.put("isDeleted", "1");
                    } else {
                        sub.put("isDeleted", "0");
                    }
                    array.put(sub);
                    json.put("data", array);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                cateEditCallback.success(json);
            } else {
                cateEditCallback.error("ERROR_USER_CANCELLED");
            }
        } else if (requestCode == 13) {
            JSONObject result = ProductAddClassActivity.parseResult(resultCode, data);
            if (result != null) {
                cateAddCallback.success(result);
            } else {
                cateAddCallback.error("ERROR_USER_CANCELLED");
            }
        } else if (requestCode == 14) {
            JSONObject result = ProductAddActivity.parseResult(resultCode, data);
            if (result != null) {
                productAddCallback.success(result);
            } else {
                productAddCallback.error("ERROR_USER_CANCELLED");
            }
        } else if (requestCode == 17) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                int status = data.getIntExtra("result_status", 1);
                JSONObject json = new JSONObject();
                try {
                    json.put("data", "" + status);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                employeeAddCallback.success(json);
            } else {
                employeeAddCallback.error("ERROR_USER_CANCELLED");
            }
        } else if (requestCode == 18) {
            if (resultCode == 264 && data != null) {
                String code = data.getStringExtra("code");
                String name = data.getStringExtra("name");
                JSONObject json = new JSONObject();
                JSONObject data2 = new JSONObject();
                try {
                    data2.put("code", code);
                    data2.put("name", name);
                    json.put("data", data2);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                customerChooseCallback.success(json);
            } else {
                customerChooseCallback.error("ERROR_USER_CANCELLED");
            }
        } else if (requestCode == 19) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                String code = data.getStringExtra("code");
                JSONObject json = new JSONObject();
                JSONObject data2 = new JSONObject();
                try {
                    data2.put("code", code);
                    data2.put("status", "1");
                    json.put("data", data2);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                customerRestoreCallback.success(json);
            } else {
                customerRestoreCallback.error("ERROR_USER_CANCELLED");
            }
        } else if (requestCode == 20) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                employeeRestoreCallback.success(ContactReinviteActivity.buildStatusJson(data));
            } else {
                employeeRestoreCallback.error("ERROR_USER_CANCELLED");
            }
        } else if (requestCode == 37) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                employeeRecoveryCallback.success(ContactInfoActivity.buildStatusJson(data));
            } else {
                employeeRecoveryCallback.error("ERROR_USER_CANCELLED");
            }
        } else if (requestCode == 38) {
            if (resultCode == Activity.RESULT_OK) {
                JSONObject json = new JSONObject();
                try {
                    json.put("status", "1");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                roleEditCallback.success(json);
            } else {
                roleEditCallback.error("ERROR_USER_CANCELLED");
            }
        } else if (requestCode == 21) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                Poi poi = (Poi) data.getParcelableExtra("result_poi");
                MapPoint point = poi.getMapPoint().copy(CoordinateType.WGS84);
                double lat = point.getLatitude();
                double lon = point.getLongitude();
                String locationName = poi.getName();
                String address = poi.getAddress();
                JSONObject result = new JSONObject();
                JSONObject location = new JSONObject();
                try {
                    result.put("locationName", locationName);
                    result.put("locationAddress", address);
                    location.put("lng", "" + lon);
                    location.put("lat", "" + lat);
                    result.put("locationCoordinate", location);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                locationSearchCallback.success(result);
            } else {
                locationSearchCallback.error("ERROR_USER_CANCELLED");
            }
        } else if (requestCode == 25) {
            if (resultCode == Activity.RESULT_OK) {
                ProjectOnlineBean bean = (ProjectOnlineBean) data.getParcelableExtra("item");
                String content = GsonUtils.getGson().toJson(bean);
                try {
                    JSONObject json = new JSONObject();
                    json.put("data", new JSONObject(content));
                    crmProjectCallback.success(json);
                } catch (JSONException e) {
                    crmProjectCallback.error("ERROR_UNKOWN_ERROR");
                }
            } else {
                crmProjectCallback.error("ERROR_USER_CANCELLED");
            }
        } else if (requestCode == 32) {
            if (resultCode == Activity.RESULT_OK) {
                String params = data.getStringExtra("param_agreement");
                if (params == null) {
                    contractCallback.error("ERROR_UNKOWN_ERROR");
                } else {
                    try {
                        contractCallback.success(new JSONObject(params));
                    } catch (JSONException e) {
                        contractCallback.error("ERROR_UNKOWN_ERROR");
                    }
                }
            } else {
                contractCallback.error("ERROR_USER_CANCELLED");
            }
        } else if (requestCode == 24) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                JSONObject data2 = new JSONObject();
                JSONObject json = new JSONObject();
                String code = data.getStringExtra("code");
                String name = data.getStringExtra("name");
                try {
                    data2.put("code", code);
                    data2.put("name", name);
                    json.put("data", data2);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                projectCallback.success(json);
            } else {
                projectCallback.error("ERROR_USER_CANCELLED");
            }
        } else if (requestCode == 23) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                JSONObject json = new JSONObject();
                JSONObject data2 = new JSONObject();
                CustomerContactItem item = (CustomerContactItem) data.getParcelableExtra("data");
                try {
                    data2.put("customerContactId", item.getId());
                    data2.put("name", item.getContactName());
                    data2.put("phone", item.getPhoneNumber());
                    json.put("data", data2);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                customerContactCallback.success(json);
            } else {
                customerContactCallback.error("ERROR_USER_CANCELLED");
            }
        } else if (requestCode == 33) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                JSONObject json = new JSONObject();
                JSONArray array = new JSONArray();
                ArrayList<MultiSelectData.SelectOption> results =
                        (ArrayList<MultiSelectData.SelectOption>) data.getSerializableExtra("result");
                try {
                    for (MultiSelectData.SelectOption option : results) {
                        JSONObject item = new JSONObject();
                        item.put("key", option.getKey());
                        item.put("value", option.getValue());
                        array.put(item);
                    }
                    json.put("data", array);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                chosenCallback.success(json);
            } else {
                chosenCallback.error("ERROR_USER_CANCELLED");
            }
        } else if (requestCode == 34) {
            if (data != null) {
                uploadMultiImages(data.getStringArrayListExtra("resultlist"));
            } else {
                uploadCallback.error("ERROR_USER_CANCELLED");
            }
        } else if (requestCode == 35) {
            if (data != null) {
                ArrayList<String> resultPaths = new ArrayList<>();
                String[] paths = data.getExtras().getStringArray("all_path");
                if (paths != null && paths.length > 0) {
                    for (String path : paths) {
                        resultPaths.add(path);
                    }
                    uploadLocalImages(resultPaths);
                } else {
                    uploadCallback.error("ERROR_USER_CANCELLED");
                }
            } else {
                uploadCallback.error("ERROR_USER_CANCELLED");
            }
        } else if (requestCode == 40 || requestCode == 41) {
            selectLocalFileHandler.onActivityResult(requestCode, resultCode, data);
        } else if (requestCode == 48 || requestCode == 49) {
            uploadMultiImageHandler.onActivityResult(requestCode, resultCode, data);
        } else if (requestCode == 50) {
            cameraUploadTextHandler.onActivityResult(requestCode, resultCode, data);
        } else if (requestCode == 36) {
            if (data != null) {
                String cutPic = data.getStringExtra("cutPic");
                if (!TextUtils.isEmpty(cutPic)) {
                    uploadCroppedImage(cutPic);
                } else {
                    avatarCallback.error("ERROR_UNKOWN_ERROR");
                }
            } else {
                avatarCallback.error("ERROR_USER_CANCELLED");
            }
        } else if (requestCode == 39) {
            if (data != null) {
                JSONArray array = new JSONArray();
                JSONObject json = new JSONObject();
                List<SearchEntity> results = (List<SearchEntity>) data.getSerializableExtra("ORG_TREE_SIFT_PARAMS_RESULT");
                try {
                    for (SearchEntity entity : results) {
                        JSONObject option = new JSONObject();
                        option.put("code", entity.code);
                        option.put("name", entity.name);
                        array.put(option);
                    }
                    json.put("data", array);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                searchCallback.success(json);
            } else {
                searchCallback.error("ERROR_USER_CANCELLED");
            }
        } else if (requestCode == 52) {
            if (downloadHandler != null) {
                downloadHandler.onActivityResult(requestCode, resultCode, data);
            }
        } else if (requestCode == 53) {
            if (openMapHandler != null) {
                openMapHandler.onActivityResult(requestCode, resultCode, data);
            }
        } else if (requestCode == 54) {
            if (closeVisitHandler != null) {
                closeVisitHandler.onActivityResult(requestCode, resultCode, data);
            }
        } else if (requestCode == 55) {
            if (visitRecordHandler != null) {
                visitRecordHandler.onActivityResult(requestCode, resultCode, data);
            }
        } else if (requestCode == 51) {
            if (chromeClient != null) {
                chromeClient.handleResult(requestCode, resultCode, data);
            }
        } else if (requestCode == 56) {
            if (scheduleHandler != null) {
                scheduleHandler.onActivityResult(requestCode, resultCode, data);
            }
        } else if (requestCode == 57) {
            if (selectLocationHandler != null) {
                selectLocationHandler.handlePoiResult(data);
            }
        } else if (requestCode == 64) {
            if (selectCityHandler != null) {
                selectCityHandler.handleResult(data);
            }
        } else if (requestCode == 65) {
            if (plusDetailHandler != null) {
                plusDetailHandler.onActivityResult(requestCode, resultCode, data);
            }
        } else if (requestCode == 66) {
            if (addressHandler != null) {
                addressHandler.handleIntent(data);
            }
        } else if (requestCode == 72) {
            if (productIdHandler != null) {
                productIdHandler.onActivityResult(requestCode, resultCode, data);
            }
        } else if (requestCode == 70) {
            if (brandHandler != null) {
                brandHandler.onActivityResult(requestCode, resultCode, data);
            }
        } else if (requestCode == 69) {
            if (labelsHandler != null) {
                labelsHandler.onActivityResult(requestCode, resultCode, data);
            }
        } else if (requestCode == 67) {
            if (goodsClassHandler != null) {
                goodsClassHandler.onActivityResult(requestCode, resultCode, data);
            }
        } else if (requestCode == 71) {
            if (specHandler != null) {
                specHandler.onActivityResult(requestCode, resultCode, data);
            }
        } else if (requestCode == 73) {
            if (priceListHandler != null) {
                priceListHandler.onActivityResult(requestCode, resultCode, data);
            }
        } else if (requestCode == 68) {
            if (unitHandler != null) {
                unitHandler.onActivityResult(requestCode, resultCode, data);
            }
        } else if (requestCode == 80) {
            if (detailSpecHandler != null) {
                detailSpecHandler.onActivityResult(requestCode, resultCode, data);
            }
        } else if (requestCode == 81) {
            if (replaceProductHandler != null) {
                replaceProductHandler.onActivityResult(requestCode, resultCode, data);
            }
        } else if (requestCode == 82) {
            if (commodityBrandHandler != null) {
                commodityBrandHandler.onActivityResult(requestCode, resultCode, data);
            }
        } else if (requestCode == 83) {
            if (commodityLabelHandler != null) {
                commodityLabelHandler.onActivityResult(requestCode, resultCode, data);
            }
        } else if (requestCode == 85) {
            if (resultCode == Activity.RESULT_OK) {
                try {
                    ArrayList<MenuItem> selected = data.getParcelableArrayListExtra("selected");
                    JSONArray array = new JSONArray();
                    for (MenuItem item : selected) {
                        JSONObject option = new JSONObject();
                        option.put("key", item.getCode());
                        option.put("value", item.getName());
                        array.put(option);
                    }
                    JSONObject json = new JSONObject();
                    json.put("data", array);
                    orderInfoCallback.success(json);
                } catch (JSONException e) {
                    e.printStackTrace();
                    orderInfoCallback.error("ERROR_UNKOWN_ERROR");
                }
            } else {
                orderInfoCallback.error("ERROR_USER_CANCELLED");
            }
        } else if (requestCode == 86) {
            if (resultCode == Activity.RESULT_OK) {
                try {
                    ArrayList<OrderNoWithId> selected = data.getParcelableArrayListExtra("selected");
                    JSONArray array = new JSONArray();
                    for (OrderNoWithId order : selected) {
                        JSONObject option = new JSONObject();
                        option.put("orderNo", order.getOrderNo());
                        option.put("orderId", order.getOrderId());
                        array.put(option);
                    }
                    JSONObject json = new JSONObject();
                    json.put("data", array);
                    orderCallback.success(json);
                } catch (JSONException e) {
                    e.printStackTrace();
                    orderCallback.error("ERROR_UNKOWN_ERROR");
                }
            } else {
                orderCallback.error("ERROR_USER_CANCELLED");
            }
        } else if (requestCode == 87) {
            if (customerColumnHandler != null) {
                customerColumnHandler.onActivityResult(requestCode, resultCode, data);
            }
        } else if (requestCode == 88) {
            if (updateCustomerHandler != null) {
                updateCustomerHandler.onActivityResult(requestCode, resultCode, data);
            }
        } else if (requestCode == 89 && placeOrderHandler != null) {
            placeOrderHandler.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Tries the content resolver's data column first and then the managed query. When both fail,
     * it shows a centred toast and returns null.
     */
    private String resolveFilePath(Uri uri) {
        String filePath = getDataPath(uri);
        if (filePath == null) {
            filePath = getManagedFilePath(uri);
            if (filePath == null) {
                Toast toast = Toast.makeText(getActivity(), getResources().getString(R.string.cant_find_pictures),
                        Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                filePath = null;
            }
        }
        return filePath;
    }

    /**
     * Reads the data column of the first row. A missing column returns null at once. When the
     * query gives no cursor, the URI's own path is used instead. The path is kept only when it is
     * not the text "null" and the file exists.
     */
    private String getDataPath(Uri uri) {
        String result = null;
        Cursor cursor = getActivity().getContentResolver().query(uri, null, null, null, null);
        String data;
        if (cursor != null) {
            cursor.moveToFirst();
            int idx = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            if (idx == -1) {
                cursor.close();
                return result;
            }
            data = cursor.getString(idx);
            cursor.close();
        } else {
            data = uri.getPath();
        }
        if (data != null && !data.equals("null") && new File(data).exists()) {
            result = data;
        }
        return result;
    }

    /**
     * Uses the activity-managed query, so the activity controls the cursor's life. The cursor is
     * closed here only when it has no rows, and the path is not checked for existence.
     */
    @SuppressWarnings("deprecation")
    public String getManagedFilePath(Uri uri) {
        String filePath = null;
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = getActivity().managedQuery(uri, projection, null, null, null);
        if (cursor != null) {
            int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            if (columnIndex != -1) {
                if (cursor.moveToFirst()) {
                    filePath = cursor.getString(columnIndex);
                } else {
                    cursor.close();
                }
            }
        }
        return filePath;
    }

    /**
     * Gallery files (copied false) are first copied into a new app image file, with parent folders
     * created, and compressed. Watermarking and upload then act on the copy, and the picked file
     * stays unchanged.
     */
    private void uploadLocalImage(String srcFile, boolean copied) {
        if (!copied) {
            String targetFileName = CommonUtils.createImageFileName(ApiUrls.getCurrentUserKey(), "");
            if (!new File(targetFileName).getParentFile().exists()) {
                new File(targetFileName).getParentFile().mkdirs();
            }
            FileUtils2.copyFile(srcFile, targetFileName);
            CommonUtils.compressImageIfNeeded(targetFileName);
            srcFile = targetFileName;
        }
        final String filePath = srcFile;
        // 添加水印后上传
        ThreadPools.getCachedExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // Watermarking runs on a pool thread. The reply step is then posted through
                // messageHandler instead of running on the pool thread.
                if (markMode == 1) {
                    new LocationWatermarker(WebViewFragment.this).savePhotoWithWatermark(filePath, customerName);
                }
                messageHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (TextUtils.isEmpty(filePath)) {
                            photoCallback.error("ERROR_UNKOWN_ERROR");
                        } else if (uploadOnly) {
                            uploadImageFile(filePath);
                        } else {
                            // Without upload, the page gets only the bare name: "/x/y/abc.jpg"
                            // gives filePath and fileName "abc.jpg", with remoteUrl built from
                            // that name.
                            String fileName = new File(filePath).getName();
                            JSONObject json = new JSONObject();
                            try {
                                json.put("filePath", fileName);
                                json.put("fileName", fileName);
                                json.put("fileType", "image");
                                json.put("remoteUrl", CommonUtils.buildImageKey(fileName));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            photoCallback.success(json);
                        }
                    }
                });
            }
        });
    }

    /**
     * Uploads one file and replies to photoCallback. A missing file replies ERROR_UNKOWN_ERROR
     * without uploading.
     */
    private void uploadImageFile(String filePath) {
        if (new File(filePath).exists()) {
            loadingHelper.showProgress(true, ResourceHelper.getString(R.string.zhengzaishangchuantupian_qingshaohou));
            ImageUploader.uploadFile(filePath, new ApiResponseHandler<String>() {
                @Override
                protected void onSuccess(ApiResponse<String> object, String sResponse) {
                    handleResponse(object, sResponse);
                }

                protected void handleResponse(ApiResponse<String> response, String responseString) {
                    if (response.isSuccess()) {
                        loadingHelper.showProgress(false, "");
                        boolean flag = false;
                        // The server returns ";"-separated URLs and only the first is used:
                        // "a.jpg;b.jpg" gives a.jpg, which is resolved and normalised. Empty data
                        // replies ERROR_SERVER_EXCEPTION, and a non-success response replies
                        // ERROR_UNKOWN_ERROR.
                        String data = response.getConvertedData();
                        if (!TextUtils.isEmpty(data)) {
                            String[] urls = data.split(";");
                            if (urls.length > 0) {
                                String url = ApiUrls.resolveServerUrl(urls[0]);
                                JSONObject json = new JSONObject();
                                try {
                                    json.put("url", ApiUrls.normalizeImageUrl(url));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                photoCallback.success(json);
                                flag = true;
                            }
                        }
                        if (!flag) {
                            photoCallback.error("ERROR_SERVER_EXCEPTION");
                        }
                    } else {
                        photoCallback.error("ERROR_UNKOWN_ERROR");
                    }
                }

                // A transport failure hides the progress indicator and replies ERROR_NETWORK.
                @Override
                protected void onFailure(int statusCode, boolean hasServerResponse, String sResponse) {
                    Log.w("WebViewFragment", "onFailed to upload Image,statusCode="
                            + statusCode + ", responseString=" + sResponse);
                    loadingHelper.showProgress(false, "");
                    photoCallback.error("ERROR_NETWORK");
                }
            });
        } else {
            photoCallback.error("ERROR_UNKOWN_ERROR");
        }
    }

    /**
     * Works like uploadImageFile but replies to avatarCallback, with the URL nested as
     * {"data":{"url":...}}.
     */
    private void uploadCroppedImage(String file) {
        if (new File(file).exists()) {
            loadingHelper.showProgress(true, ResourceHelper.getString(R.string.zhengzaishangchuantupian_qingshaohou));
            ImageUploader.uploadFile(file, new ApiResponseHandler<String>() {
                @Override
                protected void onSuccess(ApiResponse<String> object, String sResponse) {
                    handleResponse(object, sResponse);
                }

                protected void handleResponse(ApiResponse<String> response, String responseString) {
                    if (response.isSuccess()) {
                        loadingHelper.showProgress(false, "");
                        boolean flag = false;
                        String data = response.getConvertedData();
                        if (!TextUtils.isEmpty(data)) {
                            String[] urls = data.split(";");
                            if (urls.length > 0) {
                                String url = ApiUrls.resolveServerUrl(urls[0]);
                                JSONObject json = new JSONObject();
                                try {
                                    JSONObject data2 = new JSONObject();
                                    data2.put("url", ApiUrls.normalizeImageUrl(url));
                                    json.put("data", data2);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                avatarCallback.success(json);
                                flag = true;
                            }
                        }
                        if (!flag) {
                            avatarCallback.error("ERROR_SERVER_EXCEPTION");
                        }
                    } else {
                        avatarCallback.error("ERROR_UNKOWN_ERROR");
                    }
                }

                @Override
                protected void onFailure(int statusCode, boolean hasServerResponse, String sResponse) {
                    Log.w("WebViewFragment", "onFailed to upload Image,statusCode="
                            + statusCode + ", responseString=" + sResponse);
                    loadingHelper.showProgress(false, "");
                    avatarCallback.error("ERROR_NETWORK");
                }
            });
        } else {
            avatarCallback.error("ERROR_UNKOWN_ERROR");
        }
    }

    /**
     * Uploads a list for a callback passed in by the caller. On success the whole ";"-joined
     * string from the server is sent unchanged as "url": "a;b;c" gives {"url":"a;b;c"}, and the
     * page splits it.
     */
    public void uploadImageListWithCallback(ArrayList<String> resultList, final JsCallback callback) {
        loadingHelper.showProgress(true, ResourceHelper.getString(R.string.zhengzaishangchuantupian_qingshaohou));
        ImageUploader.uploadFiles(resultList, new ApiResponseHandler<String>() {
            @Override
            protected void onSuccess(ApiResponse<String> object, String sResponse) {
                handleResponse(object, sResponse);
            }

            protected void handleResponse(ApiResponse<String> response, String responseString) {
                if (response.isSuccess()) {
                    loadingHelper.showProgress(false, "");
                    boolean flag = false;
                    String data = response.getConvertedData();
                    if (!TextUtils.isEmpty(data)) {
                        String[] urls = data.split(";");
                        if (urls.length > 0) {
                            String url = ApiUrls.resolveServerUrl(urls[0]);
                            JSONObject json = new JSONObject();
                            try {
                                ApiUrls.normalizeImageUrl(url);
                                //多张图片一起发送
                                json.put("url", data);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            callback.success(json);
                            flag = true;
                        }
                    }
                    if (!flag) {
                        callback.error("ERROR_SERVER_EXCEPTION");
                    }
                } else {
                    callback.error("ERROR_UNKOWN_ERROR");
                }
            }

            @Override
            protected void onFailure(int statusCode, boolean hasServerResponse, String sResponse) {
                Log.w("WebViewFragment", "onFailed to upload Image,statusCode="
                        + statusCode + ", responseString=" + sResponse);
                loadingHelper.showProgress(false, "");
                callback.error("ERROR_NETWORK");
            }
        });
    }

    /**
     * Same reply shape as uploadImageListWithCallback, with the reply going to
     * continuousCameraCallback.
     */
    private void uploadContinuousImages(ArrayList<String> resultList) {
        loadingHelper.showProgress(true, ResourceHelper.getString(R.string.zhengzaishangchuantupian_qingshaohou));
        ImageUploader.uploadFiles(resultList, new ApiResponseHandler<String>() {
            @Override
            protected void onSuccess(ApiResponse<String> object, String sResponse) {
                handleResponse(object, sResponse);
            }

            protected void handleResponse(ApiResponse<String> response, String responseString) {
                if (response.isSuccess()) {
                    loadingHelper.showProgress(false, "");
                    boolean flag = false;
                    String data = response.getConvertedData();
                    if (!TextUtils.isEmpty(data)) {
                        String[] urls = data.split(";");
                        if (urls.length > 0) {
                            String url = ApiUrls.resolveServerUrl(urls[0]);
                            JSONObject json = new JSONObject();
                            try {
                                ApiUrls.normalizeImageUrl(url);
                                //多张图片一起发送
                                json.put("url", data);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            continuousCameraCallback.success(json);
                            flag = true;
                        }
                    }
                    if (!flag) {
                        continuousCameraCallback.error("ERROR_SERVER_EXCEPTION");
                    }
                } else {
                    continuousCameraCallback.error("ERROR_UNKOWN_ERROR");
                }
            }

            @Override
            protected void onFailure(int statusCode, boolean hasServerResponse, String sResponse) {
                Log.w("WebViewFragment", "onFailed to upload Image,statusCode="
                        + statusCode + ", responseString=" + sResponse);
                loadingHelper.showProgress(false, "");
                continuousCameraCallback.error("ERROR_NETWORK");
            }
        });
    }

    //多图上传
    private void uploadMultiImages(ArrayList<String> resultList) {
        loadingHelper.showProgress(true, ResourceHelper.getString(R.string.zhengzaishangchuantupian_qingshaohou));
        ImageUploader.uploadFiles(resultList, new ApiResponseHandler<String>() {
            @Override
            protected void onSuccess(ApiResponse<String> object, String sResponse) {
                handleResponse(object, sResponse);
            }

            protected void handleResponse(ApiResponse<String> response, String responseString) {
                if (response.isSuccess()) {
                    loadingHelper.showProgress(false, "");
                    boolean flag = false;
                    String data = response.getConvertedData();
                    if (!TextUtils.isEmpty(data)) {
                        String[] urls = data.split(";");
                        if (urls.length > 0) {
                            String url = ApiUrls.resolveServerUrl(urls[0]);
                            JSONObject json = new JSONObject();
                            try {
                                ApiUrls.normalizeImageUrl(url);
                                //多张图片一起发送
                                json.put("url", data);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            uploadCallback.success(json);
                            flag = true;
                        }
                    }
                    if (!flag) {
                        uploadCallback.error("ERROR_SERVER_EXCEPTION");
                    }
                } else {
                    uploadCallback.error("ERROR_UNKOWN_ERROR");
                }
            }

            @Override
            protected void onFailure(int statusCode, boolean hasServerResponse, String sResponse) {
                Log.w("WebViewFragment", "onFailed to upload Image,statusCode="
                        + statusCode + ", responseString=" + sResponse);
                loadingHelper.showProgress(false, "");
                uploadCallback.error("ERROR_NETWORK");
            }
        });
    }

    /**
     * Copies and compresses each selected image into a new app file on the calling thread before
     * the batch upload starts, so the upload sends only the copies. The reply goes to
     * uploadCallback in the joined-URL shape.
     */
    private void uploadLocalImages(ArrayList<String> resultPaths) {
        ArrayList<String> destFiles = new ArrayList<>();
        for (String path : resultPaths) {
            String dest = CommonUtils.createImageFileName(ApiUrls.getCurrentUserKey(), "");
            FileUtils2.copyFile(path, dest);
            CommonUtils.compressImageIfNeeded(dest);
            destFiles.add(dest);
        }
        loadingHelper.showProgress(true, ResourceHelper.getString(R.string.zhengzaishangchuantupian_qingshaohou));
        ImageUploader.uploadFiles(destFiles, new ApiResponseHandler<String>() {
            @Override
            protected void onSuccess(ApiResponse<String> object, String sResponse) {
                handleResponse(object, sResponse);
            }

            protected void handleResponse(ApiResponse<String> response, String responseString) {
                if (response.isSuccess()) {
                    loadingHelper.showProgress(false, "");
                    boolean flag = false;
                    String data = response.getConvertedData();
                    if (!TextUtils.isEmpty(data)) {
                        String[] urls = data.split(";");
                        if (urls.length > 0) {
                            String url = ApiUrls.resolveServerUrl(urls[0]);
                            JSONObject json = new JSONObject();
                            try {
                                ApiUrls.normalizeImageUrl(url);
                                //多张图片一起发送
                                json.put("url", data);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            uploadCallback.success(json);
                            flag = true;
                        }
                    }
                    if (!flag) {
                        uploadCallback.error("ERROR_SERVER_EXCEPTION");
                    }
                } else {
                    uploadCallback.error("ERROR_UNKOWN_ERROR");
                }
            }

            @Override
            protected void onFailure(int statusCode, boolean hasServerResponse, String sResponse) {
                Log.w("WebViewFragment", "onFailed to upload Image,statusCode="
                        + statusCode + ", responseString=" + sResponse);
                loadingHelper.showProgress(false, "");
                uploadCallback.error("ERROR_NETWORK");
            }
        });
    }

    /**
     * Only a full-screen fragment finishes its activity. In embedded mode the host screen is left
     * open.
     */
    private void finishIfFullScreen() {
        if (isFullScreen) {
            getActivity().finish();
        }
    }

    @Override
    public void onResume() {
        // The language is read again on each resume, so the headers for later loads follow a
        // language change.
        super.onResume();
        userLocation = TimeUtils.getCurrentLanguage();
    }

    /**
     * An active left callback gives the back tap to the page. Otherwise the bridge is told, and
     * the WebView goes back in its history; at the first page, a full-screen fragment finishes the
     * activity instead.
     */
    private void handleBack() {
        if (leftNavCallback != null && leftNavCallback.isActive()) {
            leftNavCallback.onClick();
        } else {
            if (jsBridge != null) {
                jsBridge.onBackPressed();
            }
            if (webView != null && !destroyed) {
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finishIfFullScreen();
                }
            } else {
                finishIfFullScreen();
            }
        }
    }

    /**
     * For the host activity to call. Only the first back key press, with repeat count 0, is
     * consumed, and only in full-screen mode; it returns false otherwise so the host handles it.
     */
    public boolean onBackKey(int keyCode, KeyEvent event) {
        boolean flag;
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0 && isFullScreen) {
            handleBack();
            flag = true;
        } else {
            flag = false;
        }
        return flag;
    }

    /**
     * The WebView is destroyed first, then the counter drops. Example: with two fragments alive,
     * destroying one leaves 1 and keeps the cache; destroying the other reaches 0 and clears it.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        destroyWebView();
        if (--instanceCount <= 0) {
            PluginManager.getInstance().clearCache2();
            instanceCount = 0;
        }
    }

    private void destroyWebView() {
        // The flag is set before teardown, so late callbacks that check it skip the view.
        destroyed = true;
        if (webView != null) {
            // The view is marked destroyed on the bridge, loading is stopped, the view is detached
            // from its parent, and then it is destroyed.
            jsBridge.setDestroyed(true);
            webView.stopLoading();
            ViewParent parent = webView.getParent();
            if (parent != null && parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(webView);
            }
            webView.removeAllViews();
            webView.destroy();
        }
    }

    /**
     * The right slots map to index 0 for the first text or icon and 1 for the second. Close posts
     * the template event, then finishes the activity in full-screen mode.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_back) {
            Logs.error("WebViewFragment", ResourceHelper.getString(R.string.houtuijiananle___));
            handleBack();
        } else if (id == R.id.tv_right1 || id == R.id.icon_right1) {
            rightNavCallback.onClick(0);
        } else if (id == R.id.tv_right2 || id == R.id.icon_right2) {
            rightNavCallback.onClick(1);
        } else if (id == R.id.tv_close) {
            postTemplateEvent();
            finishIfFullScreen();
        }
    }

    /**
     * Posts the current URL's templateType on the bus, in the same holder type as the eventChange
     * bridge call. When the parameter is missing, a null type is posted.
     */
    private void postTemplateEvent() {
        if (!TextUtils.isEmpty(url)) {
            String type = Uri.parse(url).getQueryParameter("templateType");
            TypedDataRequest dataRequest = new TypedDataRequest();
            TypedDataRequest.TypedData data = new TypedDataRequest.TypedData();
            data.setFixedType(type);
            dataRequest.setData(data);
            JsNotifyHolder holder = new JsNotifyHolder(dataRequest);
            EventBus.getDefault().post(holder);
        }
    }

    /**
     * Invalid JSON is logged and ignored. optInt gives 0 when "from" is missing, so only an
     * explicit 1 uploads the draft.
     */
    public void openVisitFromExtData() {
        if (!TextUtils.isEmpty(extData)) {
            JSONObject json;
            try {
                json = new JSONObject(extData);
            } catch (JSONException e) {
                e.printStackTrace();
                json = null;
            }
            if (json != null && json.optInt("from") == 1) {
                VisitExtData visitExtData = new VisitExtData();
                visitExtData.extData = extData;
                VisitScheduleHelper.getInstance().uploadDraft(getActivity(), visitExtData);
            }
        }
    }

    /**
     * Uses the passed fragment's context. While the dialog is showing it does nothing. Otherwise
     * it inflates a fresh view, wires its close text to dismiss, and shows the dialog again.
     */
    public void showU8Dialog(Fragment fragment) {
        if (u8Dialog == null || !u8Dialog.isShowing()) {
            if (u8Dialog == null) {
                u8Dialog = new Dialog(fragment.getContext(), R.style.DialogNoTitle);
            }
            View view = LayoutInflater.from(fragment.getContext()).inflate(R.layout.u8_dialog, null);
            ((TextView) view.findViewById(R.id.tv_close)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    u8Dialog.dismiss();
                }
            });
            u8Dialog.setContentView(view);
            u8Dialog.show();
        }
    }

    /**
     * The message shows the new count first and the old count second, both as strings. "Contact"
     * dismisses the dialog and opens the service manager screen.
     */
    public void showStaffLimitDialog(long oldUserNumber, long newUserNumber) {
        if (customDialog == null) {
            customDialog = new Dialog(activity, R.style.DialogNoTitle);
            View customView = LayoutInflater.from(activity).inflate(R.layout.dialog_custom, null);
            ((TextView) customView.findViewById(R.id.message_tv))
                    .setText(ResourceHelper.getString(R.string.qiyerenshujijiangdadaoshangxian));
            ((TextView) customView.findViewById(R.id.message_other_tv))
                    .setText(String.format(ResourceHelper.getString(R.string.qiyerenshujijiangdadaoshangxian_),
                            String.valueOf(newUserNumber), String.valueOf(oldUserNumber)));
            Button cancelButton = (Button) customView.findViewById(R.id.btn_cancel_dialog);
            cancelButton.setText(ResourceHelper.getString(R.string.zhidaole));
            Button confirmButton = (Button) customView.findViewById(R.id.btn_confirm_dialog);
            confirmButton.setText(ResourceHelper.getString(R.string.lianxikefu));
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    customDialog.dismiss();
                }
            });
            confirmButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    customDialog.dismiss();
                    Intent intent = new Intent(activity, ServiceManagerActivity.class);
                    startActivity(intent);
                }
            });
            customDialog.setContentView(customView);
        }
        customDialog.show();
    }

    /**
     * Returns the activity field from the base fragment.
     */
    public Activity getHostActivity() {
        return activity;
    }

    /**
     * Shows the progress dialog so that the user can cancel it.
     */
    public void showLoading() {
        showProgressDialog(true);
    }

    /**
     * Posted through messageHandler so any thread may call it. The dialog is built once per
     * show/dismiss cycle, so isCancel only takes effect when it is built: after a non-cancelable
     * show, a cancelable call without a dismiss stays non-cancelable.
     */
    public void showProgressDialog(final boolean isCancel) {
        messageHandler.post(new Runnable() {
            @Override
            public void run() {
                if (progressDialog == null) {
                    progressDialog = DialogManager.getInstance(activity).showProgress(
                            getResources().getString(R.string.log_in_show_progress_tips),
                            getResources().getString(R.string.progress_title));
                    progressDialog.setCanceledOnTouchOutside(true);
                    progressDialog.setCancelable(isCancel);
                }
                progressDialog.show();
            }
        });
    }

    /**
     * Nulls the dialog after dismissing it, so the next show builds a new one and applies its
     * cancel flag.
     */
    public void dismissProgressDialog() {
        messageHandler.post(new Runnable() {
            @Override
            public void run() {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }
            }
        });
    }

    /**
     * Carries the raw extData string to VisitScheduleHelper.uploadDraft.
     */
    public static class VisitExtData {
        public String extData;
    }

    /**
     * Values stored in photoSource: the camera handler, the gallery handler, or selectLocalFile
     * where the user picks the source.
     */
    private enum PhotoSource {
        TAKE_PHOTO,
        SELECT_IMAGE,
        USER_SELECT
    }
}

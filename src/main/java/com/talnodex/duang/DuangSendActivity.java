/*
 * Composes and sends a message to a list of receivers, with optional text, one picture, a reminder
 * style and a send time. The static starters pack a request type, receiver codes, preset text or
 * an image path, and a small business JSON into an Intent. onCreate and onNewIntent copy those
 * extras into fields and a shared DuangSendConfig, which gathers the content, receivers, style,
 * time, uploaded picture URL and business data. A chosen picture is uploaded at once. submit
 * validates the config before DuangSendTask sends it off the UI thread. Receiver and time picking
 * go through other activities, with results read back through onActivityResult and static fields
 * on ReviewReceiversActivity and DuangSendAction.
 */
package com.talnodex.duang;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.talnodex.ResourceHelper;
import com.talnodex.activity.CustomGalleryActivity;
import com.talnodex.activity.ServerExpireActivity;
import com.talnodex.activity.UserTrackActivity;
import com.talnodex.application.SOSApplication;
import com.talnodex.camera.ImagePagerActivity;
import com.talnodex.config.ApiUrls;
import com.talnodex.schedule.util.ScheduleTextHelper;
import com.talnodex.data.UserInfo;
import com.talnodex.db.entity.Employee;
import com.talnodex.employee.factory.DepartmentProviderFactory;
import com.talnodex.employee.dao2.MenuTreeBuilder;
import com.talnodex.duang.entity.DuangSendConfig;
import com.talnodex.duang.util.DuangSendTask;
import com.talnodex.employee.dao.EmployeeField;
import com.talnodex.employee.dao.EmployeeManager;
import com.talnodex.exreport.widget.DialogManager;
import com.talnodex.im.emoji.EmojiUtils;
import com.talnodex.im.view.widget.TitleBarView;
import com.talnodex.lib.authority.annotation.AuthorityRule;
import com.talnodex.lib.common.utils.GsonUtils;
import com.talnodex.lib.common.utils.ToastUtils;
import com.talnodex.lib.http.params.RequestBuilder;
import com.talnodex.lib.http.response.ApiResponse;
import com.talnodex.lib.http.response.ApiResponseHandler;
import com.talnodex.lib.image.ImageLoader;
import com.talnodex.lib.pageroute.Page;
import com.talnodex.mgm.jdy.R;
import com.talnodex.treesift.datapicker.action.DuangSendAction;
import com.talnodex.util.DateUtils3;
import com.talnodex.support.NetworkUtils;
import com.talnodex.util.json.JsonException;
import com.talnodex.util.json.JsonObject2;
import com.talnodex.widget.dialogfragment.helper.DialogFragmentHelper;
import com.talnodex.widget.dialogfragment.listener.ConfirmDialogListener;
import com.talnodex.widget.popMenu.entity.MenuItem;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.ResponseHandlerInterface;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.http.HttpResponse;

@Page("com.talnodex.duang.DuangSendActivity")
@AuthorityRule("M_BIDA")
public class DuangSendActivity extends UserTrackActivity implements TextWatcher, ConfirmDialogListener {

    /**
     * Intent extra keys written by the static starters and read back in readIntent and
     * initSendData; PARAM_COUNT and PARAM_EDITTEXT_CONTENT are public so callers outside this
     * class can build the same extras.
     */
    private static final String PARAM_CONTENT = "PARAM_CONTENT";
    private static final String PARAM_IMGURL = "PARAM_IMGURL";
    private static final String PARAM_IMAGEORCONTENT = "PARAM_IMAGEORCONTENT";
    private static final String PARAM_CODES = "PARAM_CODES";
    private static final String PARAM_GROUP_CODES = "PARAM_GROUP_CODES";
    private static final String PARAM_ITEMS = "PARAM_ITEMS";
    private static final String PARAM_GROUP_ITEMS = "PARAM_GROUP_ITEMS";
    private static final String PARAM_TYPE = "PARAM_TYPE";
    public static final String PARAM_COUNT = "PARAM_COUNT";
    private static final String PARAM_ISFROMOTHERS = "PARAM_ISFROMOTHERS";
    private static final String PARAM_BIZ_TYPE = "PARAM_BIZ_TYPE";
    private static final String PARAM_BIZ_JSON = "PARAM_BIZ_JSON";
    public static final String PARAM_EDITTEXT_CONTENT = "PARAM_EDITTEXT_CONTENT";

    /**
     * Values of PARAM_TYPE. refreshViewsByType takes a fixed-content path for TYPE_SMRC and
     * TYPE_GROUP and a receiver-list path for the rest. TYPE_SELECT_RECEIVERS and
     * TYPE_REVIEW_RECEIVERS instead make readIntent take receivers from DuangSendAction or
     * ReviewReceiversActivity. The numbers only need to be distinct, not ordered.
     */
    public static final int TYPE_SMRC = 10001;
    public static final int TYPE_GROUP = 10002;
    public static final int TYPE_SCHEDULE = 10003;
    public static final int TYPE_BIZ_TEMPLATE = 10006;
    public static final int TYPE_DATA_TEMPLATE = 10007;
    public static final int TYPE_UPGRADE = 10008;
    public static final int TYPE_SELECT_RECEIVERS = 10004;
    public static final int TYPE_REVIEW_RECEIVERS = 10005;

    /**
     * DATE_ID and PHOTO_ID are request codes matched in onActivityResult; STYLE_ID is the managed
     * dialog id passed to showDialog and checked in onCreateDialog.
     */
    private static final int DATE_ID = 101;
    private static final int PHOTO_ID = 102;
    private static final int STYLE_ID = 1;

    /**
     * Receiver codes from the intent; whenever non-null, refreshReceiverViews rebuilds receivers
     * from them, replacing any list that came from elsewhere.
     */
    private List<String> codes;
    private List<String> groupCodes;
    private Gson gson;
    private boolean fromOthers;
    /**
     * 0 when the intent has no PARAM_TYPE, which sends refreshViewsByType to its final else
     * branch.
     */
    private int requestType;
    private String imageUrl;
    /**
     * Defaults to true in readIntent, so an intent without the extra treats the preset as an image
     * rather than as text.
     */
    private boolean imageOrContent;
    private String presetContent;
    private String editTextContent;
    private List<MenuItem> receivers;
    private List<MenuItem> groupReceivers;
    /**
     * Number shown in the receiver count text; set from PARAM_COUNT, from the size of the list
     * built from codes, or from the checked schedule receivers.
     */
    private int receiverCount;
    private DuangSendTask sendTask;
    private MenuTreeBuilder bizManager;

    /**
     * hasPic and picUploaded together gate submit: a picture that is present but not yet uploaded
     * blocks sending. picUploaded only becomes true inside the runnable posted after a successful
     * upload.
     */
    private volatile boolean picUploaded;
    private boolean hasPic;
    /**
     * Handle of the upload in flight; cancelled before a new upload starts, when the picture is
     * cleared and in onDestroy.
     */
    private RequestHandle uploadHandle;

    private ImageView addReceiversIcon;
    private TextView receiverNumText;
    private TextView receiverNamesText;
    private TextView sendStyleText;
    private TextView sendTimeText;
    private RelativeLayout picSelectedLayout;
    private ImageView rightArrowIcon;
    private RelativeLayout picSelectLayout;
    private RelativeLayout sendTimeLayout;
    private RelativeLayout receiverLayout;
    private RelativeLayout sendStyleLayout;
    private EditText contentEdit;
    private ImageView picImage;
    private TextView picUploadText;
    private ImageView picDeleteIcon;

    //保存发送相关的信息
    private DuangSendConfig sendInfo;
    /**
     * Array order fixes the item indices in the style dialog built by onCreateDialog.
     */
    private String[] sendStyles = new String[]{DuangSendConfig.SENDSTYLE_TYPE_IN, DuangSendConfig.SENDSTYLE_TYPE_PHONE, DuangSendConfig.SENDSTYLE_TYPE_SMS};

    private RelativeLayout picLayout;
    private RelativeLayout bizLayout;
    private TextView bizTypeText;
    private ImageView bizIcon;
    private TextView bizContentText;

    /**
     * Sets no PARAM_TYPE, so requestType is 0 and the screen shows only the receivers built from
     * codes; fromOthers makes a successful send report RESULT_OK.
     */
    public static void startWithCodes(Activity act, ArrayList<String> codes) {
        Intent i = new Intent(act, DuangSendActivity.class);
        i.putExtra(PARAM_CODES, codes);
        i.putExtra(PARAM_ISFROMOTHERS, true);
        act.startActivity(i);
    }

    /**
     * Same as startWithCodes, but the text is put in PARAM_EDITTEXT_CONTENT, which bindViews
     * copies into the editor and into sendInfo.
     */
    public static void startWithCodesAndContent(Activity act, ArrayList<String> codes, String content) {
        Intent i = new Intent(act, DuangSendActivity.class);
        i.putExtra(PARAM_CODES, codes);
        i.putExtra(PARAM_EDITTEXT_CONTENT, content);
        i.putExtra(PARAM_ISFROMOTHERS, true);
        act.startActivity(i);
    }

    /**
     * TYPE_UPGRADE makes bindViews fill the editor with a fixed resource text. fromOthers stays
     * false, so no result is set on success.
     */
    public static void startForTypeCodes(Activity act, ArrayList<String> codes) {
        Intent i = new Intent(act, DuangSendActivity.class);
        i.putExtra(PARAM_TYPE, TYPE_UPGRADE);
        i.putExtra(PARAM_CODES, codes);
        act.startActivity(i);
    }

    /**
     * Copies five keys from data into a JSON string stored with biz type 2. If a put throws,
     * neither biz extra is added and initSendData then reads biz type 0 and no JSON.
     */
    public static void startForBizTemplate(Activity act, ArrayList<String> codes, Map<String, String> data) {
        Intent i = new Intent(act, DuangSendActivity.class);
        i.putExtra(PARAM_CODES, codes);
        i.putExtra(PARAM_ISFROMOTHERS, true);
        i.putExtra(PARAM_TYPE, TYPE_BIZ_TEMPLATE);

        JsonObject2 jsonObject = new JsonObject2();
        try {
            jsonObject.put("code", data.get("code"));
            jsonObject.put("template_id", data.get("template_id"));
            jsonObject.put("template_type", data.get("template_type"));
            jsonObject.put("content", data.get("content"));
            jsonObject.put("icon", data.get("icon"));
            i.putExtra(PARAM_BIZ_TYPE, 2);
            i.putExtra(PARAM_BIZ_JSON, jsonObject.toString());
        } catch (JsonException e) {
            e.printStackTrace();
        }

        act.startActivity(i);
    }

    /**
     * type decides where readIntent finds receivers, and count only seeds receiverCount until a
     * list is built.
     */
    public static void startWithTypeAndCount(Activity act, int type, int count) {
        Intent i = new Intent(act, DuangSendActivity.class);
        i.putExtra(PARAM_TYPE, type);
        i.putExtra(PARAM_COUNT, count);
        act.startActivity(i);
    }

    /**
     * Image variant: imgUrl is kept and content is null, with imageOrContent true, so
     * refreshViewsByType uploads the image.
     */
    public static void startForResult(Activity activity, String code, ArrayList<String> codes, String imgUrl, int requestCode) {
        startActivityForResultInternal(activity, code, codes, imgUrl, null, true, requestCode);
    }

    /**
     * Text variant: imgUrl is null and imageOrContent is false, so refreshViewsByType shows the
     * content read-only.
     */
    public static void startForResultWithContent(Activity activity, String code, ArrayList<String> codes, String content, int requestCode) {
        startActivityForResultInternal(activity, code, codes, null, content, false, requestCode);
    }

    private static void startActivityForResultInternal(Activity activity, String code, ArrayList<String> codes, String imgUrl, String content, boolean imageOrContent, int requestCode) {
        Intent i = buildIntent(activity, code, codes, imgUrl, content, imageOrContent);
        activity.startActivityForResult(i, requestCode);
    }

    /**
     * Builds a TYPE_SMRC intent. Empty imgUrl or content is left out, so readIntent sees null for
     * it. The biz JSON (type 5) carries code, the current user's uid as code1 and is_group "0".
     */
    @NonNull
    private static Intent buildIntent(Context context, String code, ArrayList<String> codes, String imgUrl, String content, boolean imageOrContent) {
        Intent i = new Intent(context, DuangSendActivity.class);
        i.putExtra(PARAM_ISFROMOTHERS, true);
        i.putExtra(PARAM_TYPE, TYPE_SMRC);
        i.putExtra(PARAM_CODES, codes);
        if (!TextUtils.isEmpty(imgUrl)) {
            i.putExtra(PARAM_IMGURL, imgUrl);
        }
        if (!TextUtils.isEmpty(content)) {
            i.putExtra(PARAM_CONTENT, content);
        }
        i.putExtra(PARAM_IMAGEORCONTENT, imageOrContent);

        JsonObject2 json = new JsonObject2();
        try {
            json.put("code", code);
            json.put("code1", UserInfo.getUserInfo().getUid());
            json.put("is_group", "0");
            i.putExtra(PARAM_BIZ_TYPE, 5);
            i.putExtra(PARAM_BIZ_JSON, json.toString());
        } catch (JsonException e) {
            e.printStackTrace();
        }
        return i;
    }

    /**
     * Stores the schedule data as biz type 1. Its "type" value is read back in refreshViewsByType
     * to choose the icon.
     */
    public static void startForDateTemplate(Activity act, ArrayList<String> codes, Map<String, String> data) {
        Intent i = new Intent(act, DuangSendActivity.class);
        i.putExtra(PARAM_ISFROMOTHERS, true);
        i.putExtra(PARAM_TYPE, TYPE_DATA_TEMPLATE);
        i.putExtra(PARAM_CODES, codes);

        JsonObject2 json = new JsonObject2();
        try {
            json.put("code", data.get("code"));
            json.put("content", data.get("content"));
            json.put("start_time", data.get("start_time"));
            json.put("end_time", data.get("end_time"));
            json.put("type", data.get("type"));
            i.putExtra(PARAM_BIZ_TYPE, 1);
            i.putExtra(PARAM_BIZ_JSON, json.toString());
        } catch (JsonException e) {
            e.printStackTrace();
        }
        act.startActivity(i);
    }

    /**
     * Group image variant; codes may be null and groupCodes seed the selectable group members.
     */
    public static void startGroup(Activity act, String code, String name, ArrayList<String> groupCodes, String imgUrl, int requestCode, ArrayList<String> codes) {
        startGroupActivityForResultInternal(act, code, name, groupCodes, imgUrl, null, true, requestCode, codes);
    }

    /**
     * Group text variant of startGroup; the preset content is shown read-only.
     */
    public static void startGroupWithContent(Activity act, String code, String name, ArrayList<String> groupCodes, String content, int requestCode, ArrayList<String> codes) {
        startGroupActivityForResultInternal(act, code, name, groupCodes, null, content, false, requestCode, codes);
    }

    /**
     * Builds the group intent and starts it with requestCode, so the caller gets RESULT_OK through
     * doSend's success callback.
     */
    private static void startGroupActivityForResultInternal(Activity activity, String code, String name, ArrayList<String> groupCodes, String imgUrl, String content, boolean imageOrContent, int requestCode, ArrayList<String> codes) {
        Intent i = buildGroupIntent(activity, code, name, groupCodes, imgUrl, content, imageOrContent, codes);
        activity.startActivityForResult(i, requestCode);
    }

    @NonNull
    private static Intent buildGroupIntent(Context activity, String code, String name, ArrayList<String> groupCodes, String imgUrl, String content, boolean imageOrContent, ArrayList<String> codes) {
        Intent i = new Intent(activity, DuangSendActivity.class);
        i.putExtra(PARAM_ISFROMOTHERS, true);
        i.putExtra(PARAM_TYPE, TYPE_GROUP);
        i.putExtra(PARAM_GROUP_CODES, groupCodes);
        if (codes != null) {
            i.putExtra(PARAM_CODES, codes);
        }

        if (!TextUtils.isEmpty(imgUrl)) {
            i.putExtra(PARAM_IMGURL, imgUrl);
        }

        if (!TextUtils.isEmpty(content)) {
            i.putExtra(PARAM_CONTENT, content);
        }

        i.putExtra(PARAM_IMAGEORCONTENT, imageOrContent);

        JsonObject2 json = new JsonObject2();
        try {
            json.put("code", code);
            json.put("content", name);
            json.put("code1", UserInfo.getUserInfo().getUid());
            json.put("is_group", "1");
            i.putExtra(PARAM_BIZ_TYPE, 5);
            i.putExtra(PARAM_BIZ_JSON, json.toString());
        } catch (JsonException e) {
            e.printStackTrace();
        }
        return i;
    }

    /**
     * Package-private; passes no codes, so refreshViewsByType takes the receivers from
     * ReviewReceiversActivity.takePendingReceivers.
     */
    static void startForSchedule(Activity act) {
        Intent i = new Intent(act, DuangSendActivity.class);
        i.putExtra(PARAM_ISFROMOTHERS, true);
        i.putExtra(PARAM_TYPE, TYPE_SCHEDULE);
        act.startActivity(i);
    }


    /**
     * gson must exist before initSendData parses the biz JSON. ButterKnife.bind fills
     * titleBarView, used by bindClickListeners. readIntent must run before bindViews and
     * refreshViewsByType, which branch on requestType and editTextContent.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_duang_send);
        ButterKnife.bind(this);
        bizManager = DepartmentProviderFactory.createDepartmentService();
        gson = new Gson();
        initSendData();
        readIntent(getIntent());
        bindViews();
        bindClickListeners();
        refreshViewsByType();
        refreshAuthority();
    }

    /**
     * Repeats the intent and view steps but not initSendData, so sendInfo, including its biz type
     * and JSON, keeps the values from the first launch. refreshAuthority is not called again.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        readIntent(intent);
        bindViews();
        bindClickListeners();
        refreshViewsByType();
    }

    /**
     * Overwrites every intent-backed field, so list extras missing from this intent become null.
     * The select and review types replace the PARAM_ITEMS list with the static selection.
     * editTextContent changes only when its extra is present.
     */
    private void readIntent(Intent intent) {
        fromOthers = intent.getBooleanExtra(PARAM_ISFROMOTHERS, false);
        requestType = intent.getIntExtra(PARAM_TYPE, 0);
        imageUrl = intent.getStringExtra(PARAM_IMGURL);
        presetContent = intent.getStringExtra(PARAM_CONTENT);
        imageOrContent = intent.getBooleanExtra(PARAM_IMAGEORCONTENT, true);

        codes = (List<String>) intent.getSerializableExtra(PARAM_CODES);
        groupCodes = (List<String>) intent.getSerializableExtra(PARAM_GROUP_CODES);
        receivers = (List<MenuItem>) intent.getSerializableExtra(PARAM_ITEMS);
        groupReceivers = (List<MenuItem>) intent.getSerializableExtra(PARAM_GROUP_ITEMS);

        receiverCount = intent.getIntExtra(PARAM_COUNT, 0);

        if (TYPE_SELECT_RECEIVERS == requestType) {
            receivers = DuangSendAction.getSelectedItems();
        } else if (TYPE_REVIEW_RECEIVERS == requestType) {
            receivers = ReviewReceiversActivity.takeSelectedReceivers();
        }

        if (intent.hasExtra(PARAM_EDITTEXT_CONTENT)) {
            editTextContent = intent.getStringExtra(PARAM_EDITTEXT_CONTENT);
        }

    }

    /**
     * The null check makes this run once per instance; defaults are the in-app style and immediate
     * sending.
     */
    private void initSendData() {
        if (sendInfo == null) {
            sendInfo = new DuangSendConfig();
            sendInfo.setSendStyle(DuangSendConfig.SENDSTYLE_TYPE_IN);
            //默认立即发送
            sendInfo.setSendTime_type(DuangSendConfig.SENDTIME_TYPE_NOW);
            sendInfo.setBizType(getIntent().getIntExtra(PARAM_BIZ_TYPE, 0));
            sendInfo.setBizJson(gson.fromJson(getIntent().getStringExtra(PARAM_BIZ_JSON), JsonElement.class));
        }
    }

    /**
     * Also refreshes the style text. A scheduled time is formatted as date, AM/PM marker and
     * 12-hour clock; an immediate send shows the constant itself.
     */
    private void refreshSendTimeViews() {
        sendStyleText.setText(sendInfo.getSendStyle());
        if (DuangSendConfig.SENDTIME_TYPE_NOW.equals(sendInfo.getSendTime_type())) {
            sendTimeText.setText(DuangSendConfig.SENDTIME_TYPE_NOW);
        } else {
            sendTimeText.setText(DateUtils3.formatMillis(sendInfo.getSendTime_time(), "yyyy-MM-dd a hh:mm"));
        }
    }

    /**
     * Fills the screen per request type. Only the group path leaves receivers selectable through
     * groupReceivers, and only the schedule path filters a pending list. Every path ends by
     * refreshing the style and time text.
     */
    private void refreshViewsByType() {
        if (requestType != TYPE_SMRC && requestType != TYPE_GROUP) {
            if (requestType == TYPE_SCHEDULE) {
                // Keeps only the checked pending items. For example, 5 pending items with 2
                // checked give a 2-item receivers list, names joined as "A、B" with no trailing
                // separator, and a count of 2.
                groupReceivers = ReviewReceiversActivity.takePendingReceivers();
                sendTimeLayout.setClickable(false);

                if (groupReceivers != null) {
                    //过滤接收人
                    receivers = new ArrayList<>();
                    for (MenuItem m : groupReceivers) {
                        if (m.isHasChecked()) {
                            receivers.add(m);
                        }
                    }
                    sendInfo.setReceviers(receivers);
                    sendInfo.setTrueReceviers(receivers);
                    StringBuilder stringBuilder = new StringBuilder();
                    int size = receivers.size();
                    for (int i = 0; i < size; i++) {
                        stringBuilder.append(receivers.get(i).getName());
                        if (i != size - 1) {
                            stringBuilder.append("、");
                        }
                    }
                    receiverNamesText.setText(stringBuilder.toString());
                    receiverCount = receivers.size();
                }

                // When no pending list was available, receiverCount keeps the value from the
                // intent, so the add icon still shows for a count of 0.
                if (receiverCount > 0) {
                    addReceiversIcon.setVisibility(View.GONE);
                    receiverNamesText.setVisibility(View.VISIBLE);
                } else {
                    addReceiversIcon.setVisibility(View.VISIBLE);
                    receiverNamesText.setVisibility(View.GONE);
                }
                receiverNumText.setText(ResourceHelper.getString2(R.string.gong) + receiverCount + ResourceHelper.getString2(R.string.ren));
            } else if (requestType == TYPE_BIZ_TEMPLATE) {
                //审批秘书定义
                picLayout.setVisibility(View.GONE);
                // Swaps the picture area for the business panel; icon and text come from sendInfo,
                // with a default drawable while the icon loads.
                bizLayout.setVisibility(View.VISIBLE);
                bizTypeText.setText(ResourceHelper.getString2(R.string.shenpi));
                ImageLoader.with(this).load(sendInfo.getIcon()).placeholder(R.drawable.work_daily_template_default).into(bizIcon);
                bizContentText.setText(sendInfo.getBizContent());

                refreshReceiverViews();
            } else if (requestType == TYPE_DATA_TEMPLATE) {
                //日程秘书定义数据模板
                picLayout.setVisibility(View.GONE);
                bizLayout.setVisibility(View.VISIBLE);
                bizTypeText.setText(ResourceHelper.getString2(R.string.richeng));
                if (sendInfo.getBizJson() != null) {
                    // Requires bizJson to be a JSON object holding a string "type", as written by
                    // startForDateTemplate.
                    bizIcon.setImageResource(ScheduleTextHelper.getVisitIconRes(sendInfo.getBizJson().getAsJsonObject().get("type").getAsString()));
                }
                bizContentText.setText(sendInfo.getBizContent());

                refreshReceiverViews();
            } else {
                refreshReceiverViews();
            }

        } else {
            //立即发送
            sendTimeLayout.setClickable(false);

            // A true imageOrContent uploads the given image, or clears the picture area when the
            // path is empty. Preset text is stored in sendInfo directly because the text watcher
            // is only attached in onResume, so this setText does not reach afterTextChanged.
            if (imageOrContent) {
                handleSelectedImage();
            } else if (!TextUtils.isEmpty(presetContent)) {
                Spannable smileText = EmojiUtils.getSmiledText(getApplicationContext(), presetContent);
                contentEdit.setText(smileText);
                contentEdit.setEnabled(false);
                sendInfo.setContent(presetContent);
            }

            // TYPE_SMRC locks the receivers. A group expands its codes into groupReceivers for the
            // picker, while receivers still come from codes.
            if (requestType == TYPE_SMRC) {
                rightArrowIcon.setVisibility(View.INVISIBLE);
                receiverLayout.setClickable(false);
            } else if (groupCodes != null) {
                groupReceivers = bizManager.buildItemsFromCodes(groupCodes);
            }
            refreshReceiverViews();
        }

        refreshSendTimeViews();
    }

    /**
     * codes win over any existing receivers. Both the receiver and the true-receiver lists in
     * sendInfo get the same list. When codes is null the count stays whatever receiverCount
     * already holds, not receivers.size().
     */
    private void refreshReceiverViews() {
        if (codes != null) {
            receivers = bizManager.buildItemsFromCodes(codes);
            receiverCount = receivers.size();
        }

        if (receivers != null) {
            sendInfo.setReceviers(receivers);
            sendInfo.setTrueReceviers(receivers);
            StringBuilder stringBuilder = new StringBuilder();
            int size = receivers.size();
            for (int i = 0; i < size; i++) {
                stringBuilder.append(receivers.get(i).getName());
                if (i != size - 1) {
                    stringBuilder.append("、");
                }
            }
            receiverNamesText.setText(stringBuilder.toString());
        }

        if (receiverCount > 0) {
            addReceiversIcon.setVisibility(View.GONE);
            receiverNamesText.setVisibility(View.VISIBLE);
        } else {
            addReceiversIcon.setVisibility(View.VISIBLE);
            receiverNamesText.setVisibility(View.GONE);
        }
        receiverNumText.setText(ResourceHelper.getString2(R.string.gong) + receiverCount + ResourceHelper.getString2(R.string.ren));
    }


    /**
     * Views are looked up again on every call so onNewIntent can rerun it. The upgrade text takes
     * priority over PARAM_EDITTEXT_CONTENT, and either one is copied into sendInfo because the
     * watcher is not attached yet.
     */
    private void bindViews() {
        receiverLayout = (RelativeLayout) findViewById(R.id.rl_recevie_people);
        addReceiversIcon = (ImageView) findViewById(R.id.iv_add_recevers);
        receiverNumText = (TextView) findViewById(R.id.tv_reciever_num);
        receiverNamesText = (TextView) findViewById(R.id.tv_reciver_names);
        rightArrowIcon = (ImageView) findViewById(R.id.iv_right_arrow_01);
        sendStyleLayout = (RelativeLayout) findViewById(R.id.rl_send_style);
        sendStyleText = (TextView) findViewById(R.id.tv_send_style);
        sendTimeLayout = (RelativeLayout) findViewById(R.id.rl_send_time);
        sendTimeText = (TextView) findViewById(R.id.tv_send_time);
        picSelectLayout = (RelativeLayout) findViewById(R.id.rl_pic_select);
        picSelectedLayout = (RelativeLayout) findViewById(R.id.rl_pic_selected);
        picImage = (ImageView) findViewById(R.id.iv_pic);
        picUploadText = (TextView) findViewById(R.id.tv_pic_upload);
        picDeleteIcon = (ImageView) findViewById(R.id.iv_pic_delete);
        contentEdit = (EditText) findViewById(R.id.et_duang_content);

        picLayout = ((RelativeLayout) findViewById(R.id.rl_pic));
        bizLayout = ((RelativeLayout) findViewById(R.id.rl_biz));
        bizTypeText = (TextView) findViewById(R.id.tv_biz_type);
        bizIcon = (ImageView) findViewById(R.id.iv_biz_icon);
        bizContentText = (TextView) findViewById(R.id.tv_biz_content);

        if (requestType == TYPE_UPGRADE) {
            contentEdit.setText(ResourceHelper.getString2(R.string.shengjitishi));//升级中心特定文案
            sendInfo.setContent(contentEdit.getText().toString());
        } else if (!TextUtils.isEmpty(editTextContent)) {
            contentEdit.setText(editTextContent);
            sendInfo.setContent(contentEdit.getText().toString());
        }

    }

    /**
     * Left title button asks before leaving, right one submits. The send-time layout stays
     * registered even where it was made not clickable.
     */
    private void bindClickListeners() {
        titleBarView.setLeftClickListener(new TitleBarView.ClickListener() {
            @Override
            public void onClick(View v) {
                confirmExit();
            }
        });

        titleBarView.setRightClickListener(new TitleBarView.ClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });

        receiverLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openReceiverSelect();
            }
        });

        sendStyleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSendStyleDialog();
            }
        });

        sendTimeLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                openSendTimePicker();
            }
        });

        picLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                openGallery();
            }
        });

        picImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openImagePreview();
            }
        });

        picDeleteIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                clearPicture();
            }
        });

        picUploadText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retries only when the label shows the failure string, so taps during progress or
                // after success do nothing.
                if (getResources().getString(R.string.upload_failed).equals(picUploadText.getText().toString())) {
                    uploadImage();
                }
            }
        });

    }

    private void openImagePreview() {
        // Opens the local picture path as the only entry of the image_urls array; nothing happens
        // without a path.
        if (!TextUtils.isEmpty(imageUrl)) {
            Intent intent = new Intent(this, ImagePagerActivity.class);
            String[] urls = new String[]{imageUrl};
            intent.putExtra("image_urls", urls);
            startActivity(intent);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        contentEdit.addTextChangedListener(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        contentEdit.removeTextChangedListener(this);
    }

    @Override
    protected void onDestroy() {
        // Stops any upload in flight before the activity is torn down.
        cancelUpload();
        super.onDestroy();
    }

    /**
     * Safe to call repeatedly; the handle is dropped whether or not it was cancelled.
     */
    private void cancelUpload() {
        if (uploadHandle != null && !uploadHandle.isCancelled()) {
            uploadHandle.cancel(true);
        }
        uploadHandle = null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == DATE_ID) {
                sendInfo.setSendTime_type(data.getStringExtra("KEY_TYPE"));
                sendInfo.setSendTime_time(data.getLongExtra("KEY_TIME", 0L));

                refreshSendTimeViews();
            } else if (requestCode == PHOTO_ID) {
                imageUrl = data.getStringArrayExtra("all_path")[0];
                handleSelectedImage();
            }
        }
    }

    /**
     * A new path resets the stored URL and marks the picture as pending before starting the
     * upload. The delete icon is hidden only for a picture supplied by the caller, and an empty
     * path clears the picture area instead.
     */
    private void handleSelectedImage() {
        if (!TextUtils.isEmpty(imageUrl)) {
            //未上传
            sendInfo.setUrl("");
            ImageLoader.with(getApplicationContext())
                    .load("file://" + imageUrl)
                    .into(picImage);
            picSelectLayout.setVisibility(View.GONE);
            picSelectedLayout.setVisibility(View.VISIBLE);

            //由调用方传入的图片不允许删除
            if ((requestType == TYPE_SMRC || requestType == TYPE_GROUP) && imageOrContent) {
                picDeleteIcon.setVisibility(View.GONE);
            }
            hasPic = true;
            picUploaded = false;
            uploadImage();
        } else {
            clearPicture();
        }
    }

    /**
     * Offline, it shows the failure label and sends nothing, leaving picUploaded false so submit
     * keeps waiting. Otherwise it cancels any earlier upload and posts the single file to the
     * attachment URL. The label then tracks progress and the final result.
     */
    private void uploadImage() {
        if (!TextUtils.isEmpty(imageUrl)) {
            if (!NetworkUtils.isNetworkAvailable(SOSApplication.getAppContext())) {
                Toast toast = Toast.makeText(this, ResourceHelper.getString2(R.string.qingjianchawangluo), Toast.LENGTH_SHORT);
                toast.show();
                picUploadText.setText(R.string.upload_failed);
                return;
            }
            List<String> list = new ArrayList<String>();
            list.add(imageUrl);
            RequestBuilder builder = new RequestBuilder();
            builder.addFiles(list, true);

            cancelUpload();
            uploadHandle = SOSApplication.getInstance().getHttpClient().post(
                    ApiUrls.getAttachmentUploadUrl(),
                    builder.buildParams(),
                    new ApiResponseHandler<String>(GsonUtils.getGson()) {
                        @Override
                        protected void onSuccess(ApiResponse<String> resp, String message) {
                            handleUploadResult(resp, message);
                        }

                        protected void handleUploadResult(final ApiResponse<String> response, final String message) {
                            if (response.isSuccess()) {
                                // The server data is a ";"-separated list; only the first element
                                // is kept as the picture URL. sendInfo is set directly in the
                                // callback, while the label and picUploaded change inside the
                                // posted runnable.
                                final String[] data = response.getConvertedData().split(";");
                                sendInfo.setUrl(data[0]);

                                uiHandler.post(new Runnable() {
                                    public void run() {
                                        picUploadText.setText(ResourceHelper.getString2(R.string.shangchuanchenggong));
                                        picUploaded = true;
                                    }
                                });
                            } else {
                                uiHandler.post(new Runnable() {
                                    public void run() {
                                        picUploadText.setText(R.string.upload_failed);
                                    }
                                });
                            }
                        }

                        @Override
                        protected void onFailure(int responseCode, boolean isConnected, String message) {
                            uiHandler.post(new Runnable() {
                                public void run() {
                                    picUploadText.setText(R.string.upload_failed);
                                }
                            });
                        }

                        @Override
                        public void onPreProcessResponse(ResponseHandlerInterface instance, HttpResponse response) {
                            // Sets the label to its zero-progress text as soon as a response
                            // starts arriving.
                            uiHandler.post(new Runnable() {
                                public void run() {
                                    picUploadText.setText(ResourceHelper.getString2(R.string.shangchuanzhong__0_));
                                }
                            });
                        }

                        @Override
                        public void onProgress(long completed, long total) {
                            super.onProgress(completed, total);
                            // Percent of bytes sent, truncated to an int: 512 of 2048 gives 25; a
                            // total of 0 gives 0 instead of dividing by zero.
                            final int percentage = (int) ((total > 0) ? (completed * 1.0d / total * 100) : 0);
                            uiHandler.post(new Runnable() {
                                public void run() {
                                    picUploadText.setText(ResourceHelper.getString2(R.string.shangchuanzhong__) + percentage + "%");
                                }
                            });
                        }
                    });
        }
    }

    /**
     * Cancels a running send task, if any, and drops the reference; also reached when the progress
     * dialog is cancelled.
     */
    private void cancelSend() {
        if (sendTask != null && !sendTask.isCancelled()) {
            sendTask.cancel(true);
        }
        sendTask = null;
    }

    /**
     * Checks in order: any scheduled time in the past is moved forward, there must be at least one
     * receiver, and a sender who is not a senior manager may not address one. Then the content
     * must not be blank and a pending picture must have finished uploading. Each failure shows a
     * toast and stops.
     */
    private void submit() {
        if (DuangSendConfig.SENDTIME_TYPE_SETTIME.equals(sendInfo.getSendTime_type())) {
            //对定时发送做特殊处理
            adjustSendTime();
        }
        if (sendInfo.getReceviers() != null && sendInfo.getReceviers().size() != 0) {
            //判断是否高管和高管模式
            boolean checkHasSM = true;
            // The current employee is looked up by employee code; each receiver is then looked up
            // by uid, and receivers with no matching employee are skipped.
            Employee currentEmp = EmployeeManager.getInstance().findEmployee(EmployeeField.USER_CODE, UserInfo.getUserInfo().getEmpCode());
            if (!currentEmp.isSeniorManager()) {
                for (MenuItem menuItem : sendInfo.getReceviers()) {
                    Employee emp = EmployeeManager.getInstance().findEmployee(EmployeeField.UID, menuItem.getUid());
                    if (emp != null && emp.isSeniorManager()) {
                        ToastUtils.showToast(this, ResourceHelper.getStringWithArgs(R.string.gaoguanmoshi, emp.getName()));
                        checkHasSM = false;
                        break;
                    }
                }
            }
            //发送不可为空
            if (checkHasSM) {
                // The trim check rejects text that is only whitespace.
                if (!TextUtils.isEmpty(sendInfo.getContent()) && !TextUtils.isEmpty(sendInfo.getContent().trim())) {
                    if (hasPic && !picUploaded) {
                        Toast toast = Toast.makeText(this, ResourceHelper.getString2(R.string.fujianzhengzaishangchuan_qingshaodeng), Toast.LENGTH_SHORT);
                        toast.show();
                    } else {
                        doSend();
                    }
                } else {
                    Toast toast = Toast.makeText(this, ResourceHelper.getString2(R.string.haimeiyoushuruneirongni), Toast.LENGTH_SHORT);
                    toast.show();
                }
            }
        } else {
            Toast toast = Toast.makeText(this, ResourceHelper.getString2(R.string.qingxuanzejieshouren), Toast.LENGTH_SHORT);
            toast.show();
        }
    }

    /**
     * Cancels any earlier task and starts a new one with sendInfo on the thread pool executor.
     * Success reports RESULT_OK only for callers that set fromOthers, then closes. On a partial
     * failure, confirming the dialog swaps the true receivers for the list in the response, sets
     * the gaoguan flag and calls doSend again.
     */
    private void doSend() {
        cancelSend();

        sendTask = new DuangSendTask(new DuangSendTask.SendCallback() {
            @Override
            public void onStart() {
                showProgress(ResourceHelper.getString2(R.string.qingshaohou__1));
            }

            @Override
            public void onSuccess() {
                if (fromOthers) {
                    Intent i = new Intent();
                    setResult(Activity.RESULT_OK, i);
                }
                hideProgress();
                finish();
            }

            @Override
            public void onError() {
                hideProgress();
                Toast toast = Toast.makeText(DuangSendActivity.this, ResourceHelper.getString2(R.string.fasongshibai_qingshaohouzhongshi), Toast.LENGTH_SHORT);
                toast.show();
            }

            @Override
            public void onTrialLimit(String message) {
                hideProgress();
                ServerExpireActivity.start(DuangSendActivity.this, ResourceHelper.getString2(R.string.fasongbida), message);
            }

            @Override
            public void onSendLimitExceeded(String message) {
                hideProgress();
                if (!TextUtils.isEmpty(message)) {
                    Toast toast = Toast.makeText(DuangSendActivity.this, message, Toast.LENGTH_SHORT);
                    toast.show();
                }
            }

            @Override
            public void onPartialFailure(final ApiResponse response) {
                hideProgress();
                DialogFragmentHelper.showCancelableConfirm(getSupportFragmentManager(),
                        response.getDesc(),
                        ResourceHelper.getString2(R.string.hulu_ebingfasong),
                        ResourceHelper.getString2(R.string.quxiao), new ConfirmDialogListener() {
                            @Override
                            public void onCancel() {

                            }

                            @Override
                            public void onConfirm() {
                                // The response data is used as the reduced receiver list for the
                                // retry, while the displayed receivers stay unchanged.
                                sendInfo.setTrueReceviers((List<MenuItem>) response.getConvertedData());
                                sendInfo.setIsGaoguan(true);
                                doSend();
                            }
                        });
            }

            @Override
            public void onAllFailure(ApiResponse response) {
                hideProgress();
                DialogFragmentHelper.showSingleConfirm(getSupportFragmentManager(),
                        response.getDesc(),
                        ResourceHelper.getString2(R.string.wozhidaole));
            }
        });
        sendTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, sendInfo);
    }

    private void adjustSendTime() {
        // A scheduled time already in the past becomes now plus one minute: choosing 10:00 and
        // submitting at 10:05 gives 10:06. A future time is kept.
        Calendar c = Calendar.getInstance(Locale.CHINA);
        if (sendInfo.getSendTime_time() < c.getTimeInMillis()) {
            c.add(Calendar.MINUTE, 1);
            sendInfo.setSendTime_time(c.getTimeInMillis());
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and routed through the same discard prompt as the title bar's left
        // button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            confirmExit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private boolean confirmExit() {
        // The discard prompt appears only when there is a recipient or content. Otherwise the
        // screen closes at once. The positive answer is handled by onConfirm.
        if ((sendInfo.getReceviers() != null && sendInfo.getReceviers().size() > 0)
                || !TextUtils.isEmpty(sendInfo.getContent())) {
            DialogFragmentHelper.showCancelableConfirm(getSupportFragmentManager(),
                    ResourceHelper.getString2(R.string.shifouyaofangqicibidaxiaoxi),
                    ResourceHelper.getString2(R.string.fangqi),
                    ResourceHelper.getString2(R.string.quxiao), this);
            return true;
        } else {
            this.finish();
        }
        return false;
    }

    /**
     * Cancels the upload and clears the URL. hasPic becomes false, so submit no longer waits for
     * an upload even though picUploaded is left as it was.
     */
    private void clearPicture() {
        cancelUpload();
        sendInfo.setUrl("");
        picSelectedLayout.setVisibility(View.GONE);
        picSelectLayout.setVisibility(View.VISIBLE);
        hasPic = false;
    }


    /**
     * Single-picture gallery with a camera option; the result arrives in onActivityResult under
     * PHOTO_ID.
     */
    private void openGallery() {
        Intent pickPicture = new Intent(DuangSendActivity.this,
                CustomGalleryActivity.class);
        pickPicture.putExtra("SHOW_CAMERA", true);
        pickPicture.putExtra("IS_SINGLE_MODE", true);
        startActivityForResult(pickPicture, PHOTO_ID);
    }

    /**
     * Passes the current type and time so the picker opens on the present choice; the result comes
     * back under DATE_ID.
     */
    private void openSendTimePicker() {
        Intent dateIntent = new Intent(DuangSendActivity.this,
                DuangSendTimeActivity.class);
        dateIntent.putExtra("KEY_TYPE", sendInfo.getSendTime_type());
        dateIntent.putExtra("KEY_TIME", sendInfo.getSendTime_time());
        startActivityForResult(dateIntent, DATE_ID);
    }

    /**
     * Uses the managed dialog API; onCreateDialog builds the dialog and removes it after a choice,
     * so the next open rebuilds it with the current selection.
     */
    private void showSendStyleDialog() {
        showDialog(STYLE_ID);
    }

    /**
     * Group and schedule screens hand their member list to ReviewReceiversActivity through a
     * static field. Members already in sendInfo's receivers are re-checked first, which relies on
     * MenuItem equality in contains. Other screens open the empty picker when nothing is chosen,
     * or the review screen with the current selection.
     */
    private void openReceiverSelect() {
        if (requestType == TYPE_GROUP || requestType == TYPE_SCHEDULE) {
            ReviewReceiversActivity.pendingReceivers = groupReceivers;
            //把已经选中的重新置为选中
            if (sendInfo.getReceviers() != null && sendInfo.getReceviers().size() > 0
                    && ReviewReceiversActivity.pendingReceivers != null && ReviewReceiversActivity.pendingReceivers.size() > 0) {
                for (MenuItem item : ReviewReceiversActivity.pendingReceivers) {
                    if (sendInfo.getReceviers().contains(item)) {
                        item.setHasChecked(true);
                    }
                }
            }

            ReviewReceiversActivity.launchPending(this, true);
        } else {
            if (sendInfo.getReceviers() == null || sendInfo.getReceviers().size() == 0) {
                SelectReceiverActivity.launch(this, true);
            } else {
                ReviewReceiversActivity.selectedReceivers = sendInfo.getReceviers();
                ReviewReceiversActivity.launchSelected(this, true);
            }
        }
    }

    /**
     * Nothing to do per keystroke; afterTextChanged handles the content.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Nothing to do before a change; afterTextChanged handles the content.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start,
                                  int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        String content = s.toString();
        int maxCount = getResources().getInteger(R.integer.duang_content_max_length);
        if (content.length() >= maxCount) {
            Toast toast = Toast.makeText(this, ResourceHelper.getString2(R.string.zuiduobunengchaoguo) + maxCount + ResourceHelper.getString2(R.string.gezi_), Toast.LENGTH_SHORT);
            toast.show();
        }

        sendInfo.setContent(content);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        if (id == STYLE_ID) {
            int index = 0;
            for (int i = 0; i < sendStyles.length; i++) {
                if (sendStyles[i].equals(sendInfo.getSendStyle())) {
                    index = i;
                }
            }
            return new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT)
                    .setTitle(ResourceHelper.getString2(R.string.tixingfangshi))
                    .setSingleChoiceItems(sendStyles,
                            index,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    sendInfo.setSendStyle(sendStyles[which]);
                                    refreshSendTimeViews();
                                    removeDialog(id);
                                }
                            }).create();
        }
        return super.onCreateDialog(id);
    }

    /**
     * When this activity is embedded in a parent, the dialog is shown on the parent. It can be
     * cancelled, and cancelling goes through titleListener to stop the send.
     */
    public void showProgress(String msg) {
        Activity activity;
        if (getParent() != null) {
            activity = getParent();
        } else {
            activity = this;
        }
        DialogManager.getInstance(activity).showCancelableProgress(
                ResourceHelper.getString2(R.string.qingshaohou___),
                msg,
                titleListener);
        DialogManager.getInstance(activity).setDialogCancelable(true);
    }

    /**
     * Resolves the activity the same way as showProgress, so both pass the same activity to
     * DialogManager.getInstance.
     */
    public void hideProgress() {
        Activity activity;
        if (getParent() != null) {
            activity = getParent();
        } else {
            activity = this;
        }
        DialogManager.getInstance(activity).dismissProgressDialog();
    }

    /**
     * Cancelling the progress dialog cancels the running send task.
     */
    private final DialogManager.CancelListener titleListener = new DialogManager.CancelListener() {
        @Override
        public void onCancelled() {
            cancelSend();
        }
    };

    /**
     * Filled by ButterKnife.bind in onCreate, which must run before bindClickListeners uses it.
     */
    @BindView(R.id.title_bar)
    TitleBarView titleBarView;

    /**
     * Cancelling the discard prompt keeps the screen open with its content.
     */
    @Override
    public void onCancel() {

    }

    /**
     * Confirming the discard prompt from confirmExit closes the screen without sending or setting
     * a result; the partial-failure dialog uses its own listener.
     */
    @Override
    public void onConfirm() {
        finish();
    }
}

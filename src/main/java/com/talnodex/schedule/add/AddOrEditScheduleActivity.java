/*
 * Drives a form activity that creates a new schedule entry or edits an existing one, then posts it
 * to the server. getMapType2 reads the launch extras into fields and must run before any view is
 * bound. initViews then binds the rows, and onSyncPrepare fills them; a ScheduleFormPresenter
 * built on the container decides which fields are required. Picks made in child screens return
 * through onActivityResult, keyed by request code, and change shared state: noticeJson,
 * repeatJson, repeatType, executors, customers and attachments. On submit the form is validated
 * and, when times are set, checked for overlap on a worker by ScheduleLoader. The request is then
 * posted, and every asynchronous result comes back as a uiHandler message routed by handleMessage.
 */
package com.talnodex.schedule.add;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.talnodex.ResourceHelper;
import com.talnodex.activity.VisitNoticeRepeatSettingsActivity;
import com.talnodex.activity.VisitNoticeTimeActivity;
import com.talnodex.application.SOSApplication;
import com.talnodex.authority.AuthorityManager;
import com.talnodex.base.callback.ResultCallback2;
import com.talnodex.base.callback.TaskRunner;
import com.talnodex.base.ui.view.BaseView;
import com.talnodex.config.ApiUrls;
import com.talnodex.schedule.util.ScheduleTextHelper;
import com.talnodex.customer.contact.selectcustomer.SelectCustomerActivity;
import com.talnodex.dao.PointInfo;
import com.talnodex.data.UserInfo;
import com.talnodex.db.entity.ScheduleCustomer;
import com.talnodex.db.entity.Project;
import com.talnodex.db.entity.ScheduleCreator;
import com.talnodex.db.entity.ScheduleExecutor;
import com.talnodex.db.entity.RemindConfig;
import com.talnodex.db.entity.RepeatConfig;
import com.talnodex.db.entity.TemplateEntity;
import com.talnodex.desktop_widget.DesktopWidgetUpdater;
import com.talnodex.desktop_widget.WidgetType;
import com.talnodex.deprecated._customernew.activity.CustomerSelectFromNetActivity;
import com.talnodex.exreport.widget.AlertConfig;
import com.talnodex.exreport.widget.DialogManager;
import com.talnodex.entity.ItemModel;
import com.talnodex.entity.ScheduleChangedEvent;
import com.talnodex.hqcrm.bean.ProjectOnlineBean;
import com.talnodex.hqcrm.ui.impl.OnlineSelectActivity;
import com.talnodex.im.emoji.EmojiUtils;
import com.talnodex.im.send.api.UploadHelper;
import com.talnodex.im.send.impl.AttachmentUploader;
import com.talnodex.lib.common.utils.FileUtils2;
import com.talnodex.lib.common.utils.ToastUtils;
import com.talnodex.lib.http.params.RequestBuilder;
import com.talnodex.lib.http.response.ApiResponse;
import com.talnodex.lib.http.response.ApiResponseHandler;
import com.talnodex.lib_map.entity.MapPoint;
import com.talnodex.log.Logs;
import com.talnodex.messages.EventBusObject;
import com.talnodex.mgm.jdy.R;
import com.talnodex.permission.PermissionCallback;
import com.talnodex.permission.PermissionConstants;
import com.talnodex.permission.PermissionHelper;
import com.talnodex.plugin.template.SelectTemplateActivity;
import com.talnodex.plugin.template.TemplateManager;
import com.talnodex.schedule.add.callback.ScheduleAddCallback;
import com.talnodex.schedule.add.form.ScheduleFormPresenter;
import com.talnodex.userdefined.BaseActivity;
import com.talnodex.util.AlarmTools;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.CoordinateUtil;
import com.talnodex.util.DateUtils3;
import com.talnodex.util.ProductUtils;
import com.talnodex.util.TimeUtils;
import com.talnodex.util.ToastUtil;
import com.talnodex.visit.activity.AutoVisitTimeSelectActivity;
import com.talnodex.visit.activity.ScheduleCustomerContactSelectActivity;
import com.talnodex.visit.activity.ScheduleOperExectorActivity;
import com.talnodex.visit.activity.SearchLocationActivity;
import com.talnodex.visit.activity.VisitRouteListActivity;
import com.talnodex.visit.adapter.AttachmentAddAdapter;
import com.talnodex.visit.entity.Attachment;
import com.talnodex.visit.entity.RouteInfo;
import com.talnodex.visit.entity.ScheduleCustomerContact;
import com.talnodex.visit.entity.ScheduleEntity;
import com.talnodex.visit.entity.TimeParticle;
import com.talnodex.visit.entity.VisitRoute;
import com.talnodex.visit.entity.VisitRouteDetail;
import com.talnodex.visit.schedule3.ScheduleParser;
import com.talnodex.visit.schedule3.VisitScheduleHelper;
import com.talnodex.visit.schedule4.ScheduleUtils;
import com.talnodex.visit.schedule4.ScheduleViewHelper;
import com.talnodex.visit.state.NameHolder;
import com.talnodex.visit.state.VisitFlagHolder;
import com.talnodex.widget.ClearEditText;
import com.talnodex.widget.dialogupload.UploadDialog;
import com.talnodex.widget.dialogupload.model.UploadConfig;
import com.talnodex.widget.popMenu.entity.MenuItem;
import com.talnodex.widget.widget.AutoEllipsisTextView;
import com.talnodex.work.ui.activity.CommonVoiceAndTextInputActivity;
import com.talnodex.work.ui.activity.SelectProjectActivity;
import com.talnodex.work.ui.adapter.SelectProjectAdapter;
import com.talnodex.work.ui.contract.ProjectDetailView;
import com.talnodex.work.ui.presenter.ProjectDetailPresenter;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新建/编辑日程
 */
public class AddOrEditScheduleActivity extends BaseActivity implements View.OnClickListener, ScheduleAddCallback, ProjectDetailView {

	private static final String logTag = AddOrEditScheduleActivity.class.getSimpleName();
	private TextView topRightText;
	private TextView topLeftText;
	private TextView titleText;
	private ClearEditText titleEdit;
	private LinearLayout taskNameLayout;
	private LinearLayout taskPlaceLayout;
	private RelativeLayout addressRow;
	private TextView addressText;
	private TextView addressPoiText;
	private TextView addressHintText;
	private ImageView addressIcon;
	private RelativeLayout taskCustomerRow;
	private View chooseCustomerIcon;
	private TextView customerText;
	private LinearLayout customerRelationsLayout;
	private AutoEllipsisTextView customerRelationsText;
	private RelativeLayout descriptionRow;
	private TextView descriptionText;
	private TextView taskDescriptionText;
	private LinearLayout attachmentLayout;
	private RelativeLayout attachmentRow;
	private RecyclerView attachmentList;
	private RelativeLayout relationCustomerRow;
	private AutoEllipsisTextView relationCustomersText;
	private View relationCustomerIcon;
	private LinearLayout relatedCustomerLayout;
	private AutoEllipsisTextView relatedCustomerText;
	private RelativeLayout noticeSettingsRow;
	private TextView noticeText;
	private RelativeLayout noticeTimeRow;
	private RelativeLayout projectRow;
	private AutoEllipsisTextView projectText;
	private RelativeLayout templateRow;
	private TextView templateText;
	private TextView repeatText;
	private RelativeLayout stopRepeatRow;
	private TextView endRepeatText;
	private RelativeLayout choosePeoplesRow;
	private AutoEllipsisTextView executorsText;
	private RelativeLayout respectivelyRow;
	private CheckBox respectivelyCheckBox;
	private RelativeLayout autoLocationRow;
	private CheckBox locationCheckBox;
	private LinearLayout container;
	/**
	 * Reminder state as a JSON object with keys label, value, isbida and bidatype. It is sent to
	 * and replaced by the notice-time screen, and translated to server codes by buildRemindJson
	 * and buildRemindEntity.
	 */
	private JSONObject noticeJson;
	/**
	 * Repeat state as a JSON object whose string keys are isCustom, type, endTime and definition.
	 * It is kept in step with repeatType, which is what decides whether any repeat is sent.
	 */
	private JSONObject repeatJson;
	private FrameLayout containerFrame;
	private View maskView;
	private RelativeLayout crmProjectRow;
	private AutoEllipsisTextView crmProjectText;
	private LinearLayout routeRow;
	private TextView routeNameText;
	private TextView projectLabel;
	private CheckBox wholeDayCheckBox;
	private LinearLayout executeTimeExpandLayout;
	private LinearLayout executeTimeLayout;
	private TextView executeTimeText;
	private View startEndTimeView;
	private View startEndTimeTip;
	private RelativeLayout startTimeRow;
	private RelativeLayout endTimeRow;
	private TextView startTimeText;
	private TextView endTimeText;
	/**
	 * Set to true only as the last step of initViews. Until then the submit button does nothing,
	 * the back button finishes without asking, and onSaveInstanceState skips the form snapshot.
	 */
	private boolean ready;

	private RequestHandle requestHandle;
	/**
	 * Worker helper for the overlap check, the parsing of the saved schedules and the loading of
	 * the edited entity. Each of its results comes back to uiHandler as a message.
	 */
	private ScheduleLoader scheduleLoader = new ScheduleLoader(uiHandler);
	private ScheduleViewHelper scheduleHelper;

	/**
	 * Schedule kind taken from the "type" extra. Type 1 uses a single customerCode and
	 * customerName and takes its name from the customer. Every other type uses titleEdit, the
	 * address row and the selectedCustomers list.
	 */
	private int type = 1;
	private boolean partialEdit = false;
	/**
	 * 0 for a normal schedule, 1 for route mode. It is set from the "visittype" extra and forced
	 * to 1 when the edited entity carries route info. Route mode uses a single execute date
	 * instead of a start and end time.
	 */
	private int visitType = 0;
	/**
	 * Guards showTimePicker so that only one picker popup exists at a time. The popup's dismiss
	 * listener sets it back to false.
	 */
	private boolean pickerShowing = false;
	/**
	 * Default start time for a new schedule, computed in getMapType2. onSyncPrepare uses it, and
	 * the default end time is one hour later.
	 */
	private long startMillis = 0L;
	private String titleName = "";
	/**
	 * True when the launch intent supplied a customer code. The customer and related-customer rows
	 * then ignore taps and hide their chooser icons, so the preset customer cannot be changed.
	 */
	private boolean hasCustomer = false;
	private String customerName = "";
	private String customerCode = "";
	private String description = "";
	private String templateId = "";
	private String templateName = "";
	private boolean is24Hour = false;
	private PointInfo pointInfo;

	/**
	 * 0 means no repeat; 1 to 4 are preset repeat kinds, copied as strings into repeatJson "type";
	 * 5 is a custom rule with isCustom "1". refreshRepeatText bounds it by the length of
	 * repeatLabels.
	 */
	private int repeatType = 0;

	/**
	 * Description text returned by the input screen for request 1001. refreshDescription shows it
	 * only when it is non-empty.
	 */
	private String descriptionText2;
	/**
	 * Snapshot of the form built in onSaveInstanceState and restored in onRestoreInstanceState.
	 * Several result handlers also update it, so it can be re-applied by fillFromEntity in
	 * onSyncPrepare or onEntityLoaded.
	 */
	private ScheduleEntity savedEntity;
	/**
	 * Schedule being edited, read from the "entity" extra; null means a new schedule is being
	 * created. onEntityLoaded replaces it with the copy delivered by ScheduleLoader.
	 */
	private ScheduleEntity entity;
	private VisitRoute visitRoute;
	/**
	 * Set by the NameHolder event when the edited route changes elsewhere. onResume then shows an
	 * alert that finishes the screen with result code 10042.
	 */
	private boolean routeChanged = false;
	/**
	 * Becomes true after the first result from the executor picker (request 1002). From then on
	 * the participant row opens the plain executor picker instead of the restricted participant
	 * list.
	 */
	private boolean fromExecutorSelect = false;

	/**
	 * When it is "1", the stop-repeat and notice-settings rows are hidden. For edits of repeating
	 * schedules it is also sent to the server unchanged.
	 */
	private String upFlag;
	/**
	 * Client-side key of the form "uid_currentMillis", built in getMapType2. It is sent as "code"
	 * only when a new schedule is created.
	 */
	private String code;

	/**
	 * When non-empty, limits the participant picker to this list. It is saved and restored with
	 * the instance state.
	 */
	private String projectEmployeeList;
	/**
	 * Alternative participant list, used only when projectEmployeeList is empty.
	 */
	private String customerFollowup;
	private String externalTitle;

	private String proCode;

	/**
	 * Lets WholeDayCheckListener skip one callback. When it is false the next check change only
	 * sets it back to true, so a programmatic setChecked while loading an all-day entity does not
	 * reset the times.
	 */
	private boolean firstCheckEvent = true;

	/**
	 * Per-customer contact selections. Each ScheduleCustomer carries its chosen contacts, and they
	 * are sent as the "contacts" object keyed by customer id or code.
	 */
	private ArrayList<ScheduleCustomer> customers;
	/**
	 * Participant list. refreshExecutors always inserts the creator, or the current user, at
	 * position 0 when it is missing, so it is never empty once the views are bound.
	 */
	private List<MenuItem> executors;
	/**
	 * Related customers for schedule types other than 1. It is also rebuilt from the entity's
	 * customers in fillFromEntity.
	 */
	private ArrayList<ItemModel> selectedCustomers;
	private ArrayList<ItemModel> selectedProjects;
	private ArrayList<ItemModel> selectedCrmProjects;

	private AttachmentAddAdapter attachmentAdapter;
	/**
	 * Request code passed to UploadDialog; its result is handled by addAttachments.
	 */
	private final int uploadRequestCode = 10053;
	/**
	 * Attachment list shared with attachmentAdapter; the same instance is kept for the life of the
	 * activity. Status 1 means uploaded, 2 means failed, 3 means too large, and 0 is set before an
	 * upload starts. Submit needs every entry at status 1.
	 */
	private ArrayList<Attachment> attachments=new ArrayList<Attachment>();

	/**
	 * Discard-changes dialog, created lazily by showEmpty and reused; onDestroy dismisses it.
	 */
	private Dialog closeDialog=null;
	/**
	 * When true, partial-edit and route successes finish without calling setResult.
	 */
	private boolean noNeedResult = false;
	/**
	 * In route mode, when true, a success toast is shown before finishing.
	 */
	private boolean syncEvent = true;
	/**
	 * 日程表单字段配置
	 */
	private ScheduleFormPresenter fieldChecker;
	public static final String selfLabel = ResourceHelper.getString2(R.string.woziji);

	/**
	 * Opens the form for a result with a preset customer. Types 1 to 4 each get their own title
	 * extra; any other type gets none, so the title is empty.
	 */
	public static void startWithCustomerForResult(Activity activity,int type,String cusCode,String cusName,int requestCode){
		Intent intent = new Intent();
		intent.setClass(activity, AddOrEditScheduleActivity.class);
		intent.putExtra("type", type);
		intent.putExtra("cusCode", cusCode);
		intent.putExtra("cusName", cusName);
		if(1==type){
			intent.putExtra("titleName", ResourceHelper.getString2(R.string.xinjianbaifang));
		}else if(2==type){
			intent.putExtra("titleName", ResourceHelper.getString2(R.string.xinjianrenwu));
		}else if(3==type){
			intent.putExtra("titleName", ResourceHelper.getString2(R.string.xinjianhuiyi));
		}else if(4==type) {
            intent.putExtra("titleName",ResourceHelper.getString2(R.string.xinjianpeixun));
        }
		activity.startActivityForResult(intent, requestCode);
	}
	/**
	 * Same as startWithCustomerForResult, plus one preset contact. getMapType2 turns the contact
	 * into a customers list that holds one customer with that single contact.
	 */
	public static void startWithContactForResult(Activity activity, int type, String cusCode, String cusName, String contactCode, String contactName, int requestCode){
		Intent intent = new Intent();
		intent.setClass(activity, AddOrEditScheduleActivity.class);
		intent.putExtra("type", type);
		intent.putExtra("cusCode", cusCode);
		intent.putExtra("cusName", cusName);
		intent.putExtra("customer_contact_code", contactCode);
		intent.putExtra("customer_contact_name",contactName);
		if(1==type){
			intent.putExtra("titleName", ResourceHelper.getString2(R.string.xinjianbaifang));
		}else if(2==type){
			intent.putExtra("titleName", ResourceHelper.getString2(R.string.xinjianrenwu));
		}else if(3==type){
			intent.putExtra("titleName", ResourceHelper.getString2(R.string.xinjianhuiyi));
		}else if(4==type) {
			intent.putExtra("titleName",ResourceHelper.getString2(R.string.xinjianpeixun));
		}
		activity.startActivityForResult(intent, requestCode);
	}

	/**
	 * Opens a route-mode visit without expecting a result. Only the id and name of the route
	 * detail are copied into a new VisitRoute, and noNeedResult makes the success path skip
	 * setResult.
	 */
	public static void startWithRoute(Activity activity,VisitRouteDetail visitRouteDetail){
		VisitRoute visitRoute = new VisitRoute();
		visitRoute.id = visitRouteDetail.getId();
		visitRoute.name = visitRouteDetail.getName();
		Intent intent = new Intent();
		intent.setClass(activity, AddOrEditScheduleActivity.class);
		intent.putExtra("type", 1);
		intent.putExtra("visittype",1);//--是否为路线巡访
		intent.putExtra("noNeedResult",true);
		intent.putExtra("syncEvent",true);
		intent.putExtra("titleName", ResourceHelper.getString2(R.string.xinjianxianlubaifang));
		intent.putExtra("visitRoute",visitRoute);
		activity.startActivity(intent);
	}

	/**
	 * Reads every launch extra into fields and computes the default start time and the repeat
	 * state. It also creates scheduleHelper and the default noticeJson. These last steps run even
	 * when there is no intent, and initView calls this before any view lookup.
	 */
	public void getMapType2() {
		code = UserInfo.getUserInfo().getUid() + "_" + System.currentTimeMillis();
		Intent intent = getIntent();
		if (intent != null) {
			titleName = intent.getStringExtra("titleName");

			long now = Calendar.getInstance().getTimeInMillis();
			// A requested time in the past, or a missing time extra, is clamped to now.
			startMillis = intent.getLongExtra("time", now);
			if (startMillis <= now) {
				startMillis = now;
			}

			// 调整开始时间不写在23点～08点间的时段
			Calendar cal = Calendar.getInstance();
			cal.setTimeInMillis(startMillis);
			// Moves starts at 23:xx to 08:xx on the next day, and starts at or before 08:59 to
			// 08:xx on the same day; the minutes are dropped by the alignment below. Example:
			// 23:40 becomes 08:40 tomorrow and then 08:00.
			if (cal.get(Calendar.HOUR_OF_DAY) >= 23) {
				cal.add(Calendar.DAY_OF_MONTH, 1);
				cal.set(Calendar.HOUR_OF_DAY, 8);
				startMillis = cal.getTimeInMillis();
			} else if (cal.get(Calendar.HOUR_OF_DAY) <= 8) {
				cal.set(Calendar.HOUR_OF_DAY, 8);
				startMillis = cal.getTimeInMillis();
			}
			// 将开始时间对齐到整点
			if (startMillis % DateUtils.HOUR_IN_MILLIS > 0L) {
				// Drops the part of the millis below a whole hour by subtracting the remainder
				// against HOUR_IN_MILLIS.
				startMillis = startMillis - startMillis % DateUtils.HOUR_IN_MILLIS;
			}
			// Truncation can move a clamped "now" into the past, so one hour is added back.
			// Example: at 22:30 the start is clamped to 22:30, truncated to 22:00, then bumped to
			// 23:00; 23:00 is not moved again.
			if (startMillis < System.currentTimeMillis()) {
				startMillis = startMillis + DateUtils.HOUR_IN_MILLIS;
			}

			type = intent.getIntExtra("type", 1);
			visitType = intent.getIntExtra("visittype", 0);
			Serializable serializable = intent.getSerializableExtra("visitRoute");
			if(serializable!=null){
				visitRoute = (VisitRoute)serializable;
			}
			noNeedResult = intent.getBooleanExtra("noNeedResult", false);
			syncEvent = intent.getBooleanExtra("syncEvent", false);
			String cusCode = intent.getStringExtra("cusCode");
			String cusName = intent.getStringExtra("cusName");
			String contactCode = intent.getStringExtra("customer_contact_code");
			String contactName = intent.getStringExtra("customer_contact_name");
			// A preset customer goes into customerCode and customerName for type 1, and into a
			// one-item selectedCustomers list for other types. Either way hasCustomer locks the
			// customer pickers.
			if(!TextUtils.isEmpty(cusCode)) {
				if(type == 1){
					this.customerCode = cusCode;
					this.customerName = cusName;
				} else {
					selectedCustomers = new ArrayList<>();
					ItemModel itemModel = new ItemModel();
					itemModel.setCode(cusCode);
					itemModel.setName(cusName);
					selectedCustomers.add(itemModel);
				}
				hasCustomer = true;
				// A preset contact is used only together with a preset customer. It becomes the
				// only contact group in customers.
				if(!TextUtils.isEmpty(contactCode)){
					customers = new ArrayList<>();
					ScheduleCustomer customer = new ScheduleCustomer(cusCode,cusName);
					ScheduleCustomerContact scheduleCustomerContact = new ScheduleCustomerContact(contactCode,contactName);
					ArrayList<ScheduleCustomerContact> contacts = new ArrayList<>();
					contacts.add(scheduleCustomerContact);
					customer.setContacts(contacts);
					customers.add(customer);
				}
			}

			executors = (ArrayList<MenuItem>) intent.getSerializableExtra("execs");
			// Removes duplicate codes from the passed executors; see distinctByCode for the order
			// rule.
			executors = distinctByCode(executors);

			description = intent.getStringExtra("desc");
			projectEmployeeList = intent.getStringExtra("projectEmployeeList");
			customerFollowup = intent.getStringExtra("customerFollowup");
			externalTitle = intent.getStringExtra("external_title");

			proCode = intent.getStringExtra("proCode");
			String proName = intent.getStringExtra("proName");
			// A project is preselected here only when both code and name are given. With a code
			// alone, refreshProjects later fetches the project detail to get the name.
			if(!TextUtils.isEmpty(proCode) && !TextUtils.isEmpty(proName)){
				selectedProjects = new ArrayList<>();
				ItemModel itemModel = new ItemModel();
				itemModel.setCode(proCode);
				itemModel.setName(proName);
				selectedProjects.add(itemModel);
			}
			//移动crm，关联项目
			if (ProductUtils.isCrmProduct()) {
				String crmProCode = intent.getStringExtra("CRMPRO_CODE");
				String crmProName = intent.getStringExtra("CRMPRO_NAME");
				if (!TextUtils.isEmpty(crmProCode)) {
					selectedCrmProjects = new ArrayList<>();
					ItemModel itemModel = new ItemModel();
					itemModel.setCode(crmProCode);
					itemModel.setName(crmProName);
					selectedCrmProjects.add(itemModel);
				}
			}

			entity = (ScheduleEntity) intent.getSerializableExtra("entity");

			// An entity with route info is always edited in route mode, whatever the "visittype"
			// extra says.
			if (entity != null && entity.getRouteInfo()!=null) {
				visitType = 1;
			}

			if (entity != null) {
				// For an all-day entity the flag starts false, so the first whole-day change
				// caused by filling the form is ignored by WholeDayCheckListener.
				firstCheckEvent = !"1".equals(entity.getIsAllday());
			} else {
				firstCheckEvent = true;
			}

			if (entity != null) {
				try {
					// Copies the entity's RepeatConfig into a JSONObject through a Gson round
					// trip. isCustom "1" maps to repeatType 5; otherwise the "type" string is
					// parsed. Any failure is logged and repeatJson may stay null, in which case
					// openRepeatSettings rebuilds it with initRepeatJson.
					String json = new Gson().toJson(entity.getRepeat());
					repeatJson = new JSONObject(json);

					if("1".equals(repeatJson.getString("isCustom"))){
						repeatType = 5;
					} else {
						repeatType = Integer.valueOf(repeatJson.getString("type"));
					}

				} catch (Exception e) {
					Logs.errorWithThrowable(logTag, e.getMessage(),e);
				}
			} else {
				repeatType = 0;

				try{

					repeatJson = new JSONObject();
					repeatJson.put("isCustom","0");
					repeatJson.put("type","0");
					repeatJson.put("endTime","");
					repeatJson.put("definition","");

				} catch (JSONException e){
					Logs.errorWithThrowable(logTag, e.getMessage(),e);
				}
			}

			this.upFlag = intent.getStringExtra("upFlag");
			this.partialEdit = intent.getBooleanExtra("partialEdit", partialEdit);

			// Attachments that already exist are marked complete (process 100, status 1), so they
			// pass the upload check in onSubmitClick.
			if (entity != null && entity.getAttachment() != null) {
				attachments.addAll(entity.getAttachment());
				for (Attachment attachment : attachments) {
					attachment.setProcess(100);
					attachment.setStatus(1);
				}
			}
		}
		scheduleHelper = new ScheduleViewHelper(this, entity);
		// 日期时间设置等，遵循手机系统的小时制设置
		is24Hour = DateFormat.is24HourFormat(this);

		// Default reminder: the butixing label, an empty custom value, isbida false and bidatype
		// "app". With this label buildRemindJson finds no match and produces type "0".
		noticeJson = new JSONObject();
		try {
			noticeJson.put("label", ResourceHelper.getString2(R.string.butixing));
			noticeJson.put("value", "");
			noticeJson.put("isbida", false);
			noticeJson.put("bidatype", "app");
		} catch (Exception e) {
			Logs.errorWithThrowable(logTag, e.getMessage(), e);
		}
	}

	/**
	 * Keeps the first item for each code. Lists that are null or have fewer than two items are
	 * returned as the same instance. The result order follows HashMap iteration, not input order,
	 * and a null code is kept once like any other key.
	 */
	private static List<MenuItem> distinctByCode(List<MenuItem> list) {
		if (list == null || list.size() < 2) {
			return list;
		}

		HashMap<String, MenuItem> filter = new HashMap<>();
		for (MenuItem item : list) {
			if (!filter.containsKey(item.getCode())) {
				filter.put(item.getCode(), item);
			}
		}

		List<MenuItem> result = new ArrayList<>();
		for (Map.Entry<String, MenuItem> entry : filter.entrySet()) {
			result.add(entry.getValue());
		}
		return result;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registers for EventBus delivery of NameHolder through onEventMainThread; onDestroy
		// unregisters.
		EventBus.getDefault().register(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		// Dismisses the discard dialog if it is still open when the activity is destroyed.
		if(closeDialog!=null){
			closeDialog.dismiss();
			closeDialog=null;
		}
	}

	@Override
	protected void onResume() {

		super.onResume();
		// After a route change is flagged, every resume shows this alert until the user taps it.
		// That tap sets result 10042 and finishes.
		if(routeChanged){
			DialogManager.getInstance(AddOrEditScheduleActivity.this).showAlert(getString(R.string.xianlubaifangyigengxin_title), getString(R.string.xianlubaifangyigengxin), getString(R.string.zhidaole), new DialogManager.DialogButtonListener() {
                @Override
                public void onDialogBottomButtonClick() {
                    setResult(10042);
                    finish();
                }
            });
		}
	}

	public void onEventMainThread(NameHolder nameHolder){

		// Acts only for a type-1 route edit whose entity has route info. The event's name is
		// compared with the route id, and a match marks the route as changed.
		if(1==type&&visitType==1&&!TextUtils.isEmpty(nameHolder.getName())&&entity!=null&&entity.getRouteInfo()!=null){
			if(nameHolder.getName().equals(entity.getRouteInfo().getId())){
                routeChanged = true;
            }
		}
	}

	@Override
	public void initView() {
		// getMapType2 must fill the fields before any view lookup. In partial edit the layout is
		// switched to activity_new_visit before the views are found; otherwise the getLayoutId
		// layout stays.
		getMapType2();
		if (partialEdit) {
			setContentView(R.layout.activity_new_visit);
		}
		container = (LinearLayout) findViewById(R.id.container);
		// The presenter receives this activity as its callback. In full mode loadForm decides the
		// field configuration, while partial edit calls initViews directly without loading any
		// form config.
		fieldChecker = new ScheduleFormPresenter(container, this, this);

		topRightText = (TextView) findViewById(R.id.top_right_text);
		topRightText.setText(ResourceHelper.getString2(R.string.wancheng));
		topLeftText = (TextView) findViewById(R.id.top_left_text);
		titleText = (TextView) findViewById(R.id.top_activity_name);
		topLeftText.setOnClickListener(this);
		titleText.setText(titleName);
		topRightText.setOnClickListener(this);

		if (partialEdit) {
			initViews();
		} else {
			fieldChecker.loadForm(type, visitType);
		}
	}

	/**
	 * Only hides rows, never shows them: the stop-repeat and notice-settings rows are hidden when
	 * upFlag is "1", or when the entity is an instance of a repeating series (rep schedule id,
	 * start and end all set). resetRepeatIfCrossDay shows the notice row before calling this.
	 */
	private void updateRepeatRowsVisibility() {
		if ("1".equals(this.upFlag)) {
			this.stopRepeatRow.setVisibility(View.GONE);
			this.noticeSettingsRow.setVisibility(View.GONE);
		} else if (this.entity != null) {
			String repScheduleId = this.entity.getRepScheduleId();
			String repStartTime = this.entity.getRepStartTime();
			String repEndTime = this.entity.getRepEndTime();
			if (!TextUtils.isEmpty(repScheduleId) && !TextUtils.isEmpty(repStartTime) && !TextUtils.isEmpty(repEndTime)) {
				this.stopRepeatRow.setVisibility(View.GONE);
				this.noticeSettingsRow.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onSyncPrepare() {
		refreshCustomers();
		refreshProjects();
		refreshCrmProjects();
		refreshExecutors();

		if (!TextUtils.isEmpty(description)) {
			descriptionText.setVisibility(View.VISIBLE);
			descriptionText.setText(EmojiUtils.getSmiledText(getApplicationContext(), description));
		}

		if (ProductUtils.isWqProduct()) {
			if (entity != null) {
				projectRow.setVisibility(View.GONE);
				templateRow.setVisibility(View.GONE);
			}
		} else if (ProductUtils.isHqtProduct()) {
			// On this product the project row follows the M_PROJECT permission.
			if (AuthorityManager.getInstance().isAllowed("M_PROJECT")) {
				projectRow.setVisibility(View.VISIBLE);
			} else {
				projectRow.setVisibility(View.GONE);
			}
		}

		Calendar startCal = Calendar.getInstance();
		startCal.setTimeInMillis(startMillis);
		Calendar endCal = Calendar.getInstance();
		endCal.setTimeInMillis(startMillis + DateUtils.HOUR_IN_MILLIS);
		// Route mode shows only the execute date. Otherwise applyStartEndTime is called in start
		// mode, which keeps the duration read from the current start and end texts.
		if (visitType == 1) {
			applyExecuteTime(startCal);
		} else {
			applyStartEndTime(startCal, endCal);
		}

		if (entity != null) {
			// A cancellable progress tip stays up until onEntityLoaded calls showProgress(false).
			DialogManager.getInstance(this).showTipDialog(ResourceHelper.getString2(R.string.zhengzaichazhao___));
			DialogManager.getInstance(this).setDialogCancelable(true);
			scheduleLoader.loadEntity(entity);
		} else if (savedEntity != null) {
			fillFromEntity(savedEntity);
		}
		if (ProductUtils.isCrmProduct()) {
			crmProjectRow.setVisibility(View.VISIBLE);
		} else {
			crmProjectRow.setVisibility(View.GONE);
		}
		//路线巡访
		if(visitRoute!=null){
			showRouteName(visitRoute);
		}
		if (visitType == 1) {
			// Route schedules are always all-day. Setting the box here fires WholeDayCheckListener
			// if its state changes.
			wholeDayCheckBox.setChecked(true);
		} else if (entity == null) {
			// New schedules get the helper's default reminder; edits only bind the label already
			// held in noticeJson.
			scheduleHelper.setDefaultReminder(noticeText, noticeJson, false);
		} else {
			scheduleHelper.bindReminderLabel(noticeText, noticeJson);
		}
	}

	/**
	 * Binds the selected projects when the list is non-empty. With only proCode known, it loads
	 * the project detail; showProject then adds the item and calls this again, and the second pass
	 * takes the bind branch.
	 */
	private void refreshProjects() {
		if (!CollectionUtils.isEmpty(selectedProjects)) {
			refreshNoticeDefault();
			ScheduleViewHelper.bindEllipsisData(projectText, selectedProjects);
		} else if(!TextUtils.isEmpty(proCode)){
			new ProjectDetailPresenter(this).loadProjectDetail(Long.valueOf(proCode), this, false);
		}
	}

	@Override
	public void showProject(Project project, boolean operable) {

		if(selectedProjects == null){
			selectedProjects = new ArrayList<>();
		}
		ItemModel model = new ItemModel();
		model.setCode(String.valueOf(project.getProjectId()));
		model.setName(project.getProjectName());
		selectedProjects.add(model);
		runOnUiThread(new Runnable() {
			@Override public void run() {
				refreshProjects();
			}
		});
	}

	@Override public void showError(String s) {

	}

	/**
	 * Binds the CRM projects and reapplies the default reminder label when any are selected; an
	 * empty list leaves the row text as it is.
	 */
	private void refreshCrmProjects() {
		if (!CollectionUtils.isEmpty(selectedCrmProjects)) {
			refreshNoticeDefault();
			ScheduleViewHelper.bindEllipsisData(crmProjectText, selectedCrmProjects);
		}
	}

	/**
	 * Type 1 shows the single customer, with the chooser icon hidden when the customer is preset.
	 * Other types refresh the related-customer row. When editing, the entity's customer list
	 * replaces customers before the contacts are rebound.
	 */
	private void refreshCustomers() {
		if(type == 1){
			if(!TextUtils.isEmpty(customerCode) && !TextUtils.isEmpty(customerName)){
				customerText.setText(customerName);
				if (hasCustomer) {
					chooseCustomerIcon.setVisibility(View.INVISIBLE);
				} else {
					chooseCustomerIcon.setVisibility(View.VISIBLE);
				}
			}
		} else {
			if (!CollectionUtils.isEmpty(selectedCustomers)) {
				refreshNoticeDefault();
				refreshRelatedCustomers();
			}
		}
		if (entity != null) {
			customers = (ArrayList<ScheduleCustomer>) entity.getCustomer();
			refreshCustomerRelations();
		} else if (customers != null) {
			refreshCustomerRelations();
		}
	}

	/**
	 * Route mode formats the execute date in all-day form, so only the date is shown.
	 */
	private void applyExecuteTime(Calendar start){
		if (start != null) {
			scheduleHelper.setDateText(executeTimeText, start, true);
		}
	}

	/**
	 * Expects exactly one of start or end. With a new start it keeps the old duration (or one hour
	 * if that is zero or less); all-day sets end equal to start. With a new end before the start
	 * it shows a toast and returns false, so the picker stays open.
	 */
	private boolean applyStartEndTime(Calendar start, Calendar end) {
		boolean applyResult = true;
		if (start != null) {
			try {
				Calendar endOld = scheduleHelper.parseDateTime(endTimeText.getText().toString(), wholeDayCheckBox.isChecked());
				if(wholeDayCheckBox.isChecked()){
					endOld.setTimeInMillis(start.getTimeInMillis());
				} else {
					Calendar startOld = scheduleHelper.parseDateTime(startTimeText.getText().toString(), wholeDayCheckBox.isChecked());
					// Example: the old range 10:00–11:30 and a new start of 14:00 give an end of
					// 15:30. If the end text equals the start, the duration becomes one hour.
					long duration = endOld.getTimeInMillis() - startOld.getTimeInMillis();
					if (duration <= 0) {
						duration = DateUtils.HOUR_IN_MILLIS;
					}
					endOld.setTimeInMillis(start.getTimeInMillis() + duration);
				}
				scheduleHelper.setDateText(startTimeText, start, wholeDayCheckBox.isChecked());
				scheduleHelper.setDateText(endTimeText, endOld, wholeDayCheckBox.isChecked());
				// The start/end tip shows for timed schedules when the end falls on the same day
				// of year as the start, or sits exactly on a whole minute with zero seconds. Only
				// the day of year is compared, not the year.
				if(!wholeDayCheckBox.isChecked() &&
						(endOld.get(Calendar.DAY_OF_YEAR) == start.get(Calendar.DAY_OF_YEAR)
								|| (endOld.get(Calendar.MINUTE) <= 0 && endOld.get(Calendar.SECOND) <= 0))){
					startEndTimeTip.setVisibility(View.VISIBLE);
				} else {
					startEndTimeTip.setVisibility(View.GONE);
				}
			} catch (Exception e) {
				Logs.errorWithThrowable(logTag, e.getMessage(),e);
			}
		} else if (end != null) {
			try {
				Calendar startOld = scheduleHelper.parseDateTime(startTimeText.getText().toString(), wholeDayCheckBox.isChecked());
				if (startOld.getTimeInMillis() > end.getTimeInMillis()) {
					ToastUtils.showToast(getApplicationContext(), R.string.endtimemustbeafterstarttime);
					applyResult = false;
				} else {
					scheduleHelper.setDateText(endTimeText, end, wholeDayCheckBox.isChecked());
					scheduleHelper.setDateText(startTimeText, startOld, wholeDayCheckBox.isChecked());
					if(!wholeDayCheckBox.isChecked() &&
							(end.get(Calendar.DAY_OF_YEAR) == startOld.get(Calendar.DAY_OF_YEAR)
									|| (end.get(Calendar.MINUTE) <= 0 && end.get(Calendar.SECOND) <= 0))){
						startEndTimeTip.setVisibility(View.VISIBLE);
					} else {
						startEndTimeTip.setVisibility(View.GONE);
					}
				}
			} catch (Exception e) {
				Logs.errorWithThrowable(logTag, e.getMessage(),e);
			}
		}
		return applyResult;
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_new_visit_backup;
	}

	/**
	 * 放弃修改确认对话框
	 */
	public void showEmpty() {

		if (closeDialog == null){
			closeDialog = new Dialog(this, R.style.DialogNoTitle);
			View view = LayoutInflater.from(this).inflate(R.layout.dialog_content_two_button,  null);
			TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
			TextView tv_left_button = (TextView) view.findViewById(R.id.tv_left_button);
			TextView tv_right_button = (TextView) view.findViewById(R.id.tv_right_button);

			tv_content.setText(ResourceHelper.getString2(R.string.fangqixiugai));
			tv_left_button.setText(ResourceHelper.getString2(R.string.quxiao));
			tv_left_button.setTextColor(Color.parseColor("#666666"));
			tv_right_button.setText(ResourceHelper.getString2(R.string.fangqi));
			tv_right_button.setTextColor(Color.parseColor("#E15151"));

			tv_left_button.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					closeDialog.dismiss();
				}
			});
			tv_right_button.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					closeDialog.dismiss();
					finish();
				}
			});
			closeDialog.setContentView(view);
		}

		closeDialog.show();
	}

	// 点击事件处理
	@Override
	public void onClick(View v) {
		// Hides the keyboard before every click, then dispatches on the view id. The top buttons
		// do nothing useful until ready is set.
		hideKeyboard();
		int id = v.getId();
		if (id == R.id.top_left_text) {
			if (ready) {
				showEmpty();
			} else {
				finish();
			}
		} else if (id == R.id.top_right_text) {
			if (ready) {
				onSubmitClick();
			}
		} else if (id == R.id.rl_start_time) {
			showTimePicker(1);
		} else if (id == R.id.rl_visit_attachment) {
			//添加附件
			pickAttachments();
		}else if (id == R.id.rl_end_time) {
			showTimePicker(2);
		} else if (id == R.id.rl_visit_descirption || id == R.id.tv_description) {
			// Opens the voice/text editor with the current description; request 1001 returns it as
			// descriptionText2.
			Intent intent = new Intent(this, CommonVoiceAndTextInputActivity.class);
			intent.putExtra("activity_name", taskDescriptionText.getText().toString());
			intent.putExtra("original_content", descriptionText.getText().toString());
			intent.putExtra("hint_content", ResourceHelper.getString2(R.string.qingshurumiaoshuxinxi));
			startActivityForResult(intent, 1001);
		} else if (id == R.id.rl_choose_peoples) {
			// The picker is seeded with the creator's employee code when editing, otherwise the
			// current user's. The project list takes priority, with an optional external title;
			// then the customer follow-up list; otherwise an unrestricted picker.
			String empCode = UserInfo.getUserInfo().getEmpCode();
			if (entity != null && entity.getCreator() != null) {
				empCode = entity.getCreator().getEmpCode();
			}
			if (!TextUtils.isEmpty(projectEmployeeList)) {
				if (fromExecutorSelect) {
					scheduleHelper.startExecutorSelect(this, (ArrayList<MenuItem>) executors, empCode);
				} else if (!TextUtils.isEmpty(externalTitle)) {
					scheduleHelper.startParticipantSelect(this, (ArrayList<MenuItem>) executors, empCode, externalTitle, projectEmployeeList);
				} else {
					scheduleHelper.startParticipantSelect(this, (ArrayList<MenuItem>) executors, empCode, ResourceHelper.getString2(R.string.xiangmuchengyuan), projectEmployeeList);
				}
			} else if (!TextUtils.isEmpty(customerFollowup)) {
				scheduleHelper.startParticipantSelect(this, (ArrayList<MenuItem>) executors, empCode, ResourceHelper.getString2(R.string.kehugenjinren), customerFollowup);
			} else {
				scheduleHelper.startParticipantSelect(this, (ArrayList<MenuItem>) executors, empCode, null, null);
			}
		} else if (id == R.id.rl_task_customer) {
			// The single-customer picker opens only when no customer was preset; its result is
			// request 2001.
			if(!hasCustomer) {
				SelectCustomerActivity.start(this, 2001, 1);
			}
		} else if (id == R.id.rl_notice_reportsettings) {
			openRepeatSettings();
		} else if (id == R.id.rl_notice_time) {
			openNoticeTime();
		} else if (id == R.id.rl_select_project) {
			// Passes the selected projects and every known customer code, the type-1 customer plus
			// any related customers, to the project picker; its result is request 1008.
			Intent intent = new Intent(this, SelectProjectActivity.class);
			intent.putParcelableArrayListExtra("selected_project_id", selectedProjects);
			ArrayList<String> customerCodes = new ArrayList<>();
			if(!TextUtils.isEmpty(customerCode)){
				customerCodes.add(customerCode);
			}
			if(!CollectionUtils.isEmpty(selectedCustomers)){
				for (ItemModel item : selectedCustomers){
					customerCodes.add(item.getCode());
				}
			}
			intent.putExtra("customerCodes",customerCodes);
			startActivityForResult(intent, 1008);
		} else if (id == R.id.rl_select_template) {
			Intent intent = new Intent(this, SelectTemplateActivity.class);
			// The template picker is filtered by the label that ScheduleViewHelper gives for this
			// type; its result is request 1007.
			String templateType = ScheduleViewHelper.getTypeLabel(Integer.toString(type));
			intent.putExtra("templateType",templateType);
			intent.putExtra("needfinishactivity",true);
			startActivityForResult(intent, 1007);
		} else if (id == R.id.rl_stop_repeat) {
			showEndRepeatPicker();
		} else if (id == R.id.rl_relation_customer) {
			if(!hasCustomer) {
				Intent intent = new Intent();
				intent.setClass(this, CustomerSelectFromNetActivity.class);
				intent.putParcelableArrayListExtra("selected_customers", selectedCustomers);
				startActivityForResult(intent, 1006);
			}
		} else if (id == R.id.rl_select_crmproject) {
			// Single-select picker of online CRM projects; its result is request 25.
			Intent intent = new Intent(this, OnlineSelectActivity.class);
			intent.putExtra("multiselect", false);
			intent.putExtra("title", ResourceHelper.getString2(R.string.xuanzexiangmu));
			intent.putExtra("datatype", 1);//区分选择项目还是商机
			startActivityForResult(intent, 25);
		} else if (id == R.id.ll_visit_route) {
			//选择线路
			startActivityForResult(VisitRouteListActivity.createIntent(this,true),10031);
		} else if (id == R.id.ll_execute_time) {
			//执行日期
			showTimePicker(3);
		} else if(id == R.id.tv_start_end_time || id == R.id.tv_start_end_time_tip){
			// The auto time screen opens only for timed schedules; openAutoVisitTime then also
			// requires the tip to be visible.
			if(!wholeDayCheckBox.isChecked()){
				openAutoVisitTime();
			}
		} else if (id == R.id.rl_choose_address) {
			//打开地图
			SearchLocationActivity.start(this,10032);
		} else if (id == R.id.iv_choose_address) {
			//地址后的选择或清除按钮
			if(addressHintText.getVisibility() == View.VISIBLE){
				//打开地图
				SearchLocationActivity.start(this,10032);
			} else {
				pointInfo = null;
				addressText.setText(null);
				addressHintText.setVisibility(View.VISIBLE);
				addressPoiText.setText(null);
				addressPoiText.setVisibility(View.GONE);
				addressIcon.setImageResource(R.drawable.right_arrow_icon_new);
			}
		} else if(id == R.id.ll_task_customer_relations){
			// A customer must be chosen first. All contacts already chosen across customers are
			// passed to the single-customer contact picker; its result is request 10042, which
			// replaces customers.
			if (TextUtils.isEmpty(customerCode)) {
				ToastUtils.showLongToast(this,R.string.select_customer_please);
			} else {
                ScheduleCustomer customer = new ScheduleCustomer();
				customer.setCustCode(customerCode);
				customer.setName(customerName);
				if(customers!=null&&customers.size()>0){
                    ArrayList<ScheduleCustomerContact> scheduleCustomerContacts = new ArrayList<ScheduleCustomerContact>();
					for (ScheduleCustomer scheduleCustomer : customers) {
						if(scheduleCustomer.getContacts()!=null&&scheduleCustomer.getContacts().size()>0){
							scheduleCustomerContacts.addAll(scheduleCustomer.getContacts());
						}
					}
					ScheduleCustomerContactSelectActivity.startForCustomer(this,customer,scheduleCustomerContacts,10042);
				}else{
					ScheduleCustomerContactSelectActivity.startForSingleCustomer(this,customer,10042);
				}
			}
		} else if(id == R.id.ll_related_customer_relations){
			// Builds one ScheduleCustomer for each related customer and passes any chosen contacts
			// along. The result also comes back as request 10042.
			if (CollectionUtils.isEmpty(selectedCustomers)) {
				ToastUtils.showLongToast(this,R.string.select_customer_please);
			} else {
                ArrayList<ScheduleCustomer> scheduleCustomers = new ArrayList<>();
				//构建代表客户数组（类似多客户）
				if(selectedCustomers!=null){
					for (ItemModel itemModel : selectedCustomers) {
						ScheduleCustomer scheduleCustomer = new ScheduleCustomer();
						scheduleCustomer.setCustCode(itemModel.getCode());
						scheduleCustomer.setName(itemModel.getName());
						scheduleCustomers.add(scheduleCustomer);
					}
				}
				//构建客户联系人数组
				if(customers!=null&&customers.size()>0){
                    ArrayList<ScheduleCustomerContact> scheduleCustomerContacts = new ArrayList<ScheduleCustomerContact>();
					for (ScheduleCustomer scheduleCustomer : customers) {
						if(scheduleCustomer.getContacts()!=null&&scheduleCustomer.getContacts().size()>0){
							scheduleCustomerContacts.addAll(scheduleCustomer.getContacts());
						}
					}
					ScheduleCustomerContactSelectActivity.start(this,scheduleCustomers,scheduleCustomerContacts,10042);
				}else{
					ScheduleCustomerContactSelectActivity.startForCustomers(this,scheduleCustomers,10042);
				}
			}
		} else if(id == R.id.show_extra_column){
			showExtraColumn();
		}
	}

	public void showExtraColumn() {
		fieldChecker.expand();
	}

	/**
	 * Requests storage permissions first. Once granted, the upload dialog allows any number of
	 * files and returns to uploadRequestCode; a denial only shows a toast.
	 */
	private void pickAttachments() {
		PermissionHelper.requestPermissionsInFragment(getSupportFragmentManager(), PermissionConstants.STORAGE_PERMISSIONS, new PermissionCallback(){
			@Override
			public void onGranted(@NonNull List<String> grantedList) {
				//已获取存储权限
				UploadConfig uploadConfig = new UploadConfig(new ArrayList<String>(), Integer.MAX_VALUE, uploadRequestCode);
				UploadDialog uploadDialog = new UploadDialog(AddOrEditScheduleActivity.this, uploadConfig, false);
				uploadDialog.show(AddOrEditScheduleActivity.this);
			}

			@Override
			public void onDenied(@NonNull List<String> deniedList) {
				Toast.makeText(AddOrEditScheduleActivity.this, ResourceHelper.getString2(R.string.huoququanxianshibai), Toast.LENGTH_SHORT).show();
			}
		}, "storage_tag");
	}

	/**
	 * Only acts while the start/end tip is visible. The start and the duration are rounded to the
	 * nearest PARTICLE_SIZE_5 step, and the screen opens for the executors, or for the current
	 * user when there are none. The result is request 10041.
	 */
	private void openAutoVisitTime(){
		long startTimeO = readMillis(startTimeText);
		long endTimeO = readMillis(endTimeText);
		long nowTime = startTimeO;
		long during = endTimeO - nowTime;
		if(startEndTimeTip.getVisibility() == View.VISIBLE){
			//经过了舍取，对齐五分钟
			long startTime = TimeUtils.getDayStartMillis(nowTime)+
					(nowTime- TimeUtils.getDayStartMillis(nowTime))/TimeParticle.PARTICLE_SIZE_5.getTimeMillis()*TimeParticle.PARTICLE_SIZE_5.getTimeMillis()
					+((nowTime- TimeUtils.getDayStartMillis(nowTime))%TimeParticle.PARTICLE_SIZE_5.getTimeMillis()<TimeParticle.PARTICLE_SIZE_5.getTimeMillis()/2?0:
					TimeParticle.PARTICLE_SIZE_5.getTimeMillis());
			long duringTime = (during)/TimeParticle.PARTICLE_SIZE_5.getTimeMillis()*TimeParticle.PARTICLE_SIZE_5.getTimeMillis()+
					(during%TimeParticle.PARTICLE_SIZE_5.getTimeMillis()<TimeParticle.PARTICLE_SIZE_5.getTimeMillis()/2?0:
							TimeParticle.PARTICLE_SIZE_5.getTimeMillis());
			if(CollectionUtils.isEmpty(executors)){
				AutoVisitTimeSelectActivity.startWithKeys(this, UserInfo.getUserInfo().getName(),UserInfo.getUserInfo().getEmpCode(),duringTime,startTime,10041,entity!=null?entity.getScheduleId():null);
			}else{
				AutoVisitTimeSelectActivity.startWithMenuItems(this,executors,duringTime,startTime,10041,entity!=null?entity.getScheduleId():null);
			}
		}
	}

	/**
	 * Rebuilds noticeJson from the visible label if it is null, then opens the notice-time screen.
	 * The "type" extra is 0 for all-day and 1 for timed; the result is request 100.
	 */
	private void openNoticeTime() {
		if (noticeJson == null) {
			noticeJson = new JSONObject();
			try {
				noticeJson.put("label", noticeText.getText().toString());
				noticeJson.put("value", "");
				noticeJson.put("isbida", false);
				noticeJson.put("bidatype", "app");
			} catch (Exception e) {
				Logs.errorWithThrowable(logTag, e.getMessage(), e);
			}
		}
		Intent intent = new Intent(this, VisitNoticeTimeActivity.class);
		intent.putExtra("value", noticeJson.toString());
		intent.putExtra("type", wholeDayCheckBox.isChecked() ? 0 : 1);
		startActivityForResult(intent, 100);
	}

	/**
	 * Replaces the whole noticeJson with the returned JSON; on a parse error the old object stays
	 * and the error is logged.
	 */
	protected void onNoticeResult(Intent data) {
		if (data != null) {
			try {
				noticeJson = new JSONObject(data.getStringExtra("value"));
				refreshNoticeText();
			} catch (JSONException e) {
				Logs.errorWithThrowable(logTag, e.getMessage(), e);
			}
		}
	}

	/**
	 * 刷新提醒的文字
	 */
	private void refreshNoticeText() {
		if (noticeText != null && noticeJson != null) {
			String label = noticeJson.optString("label");
			noticeText.setText(label);
		}
	}

	@Override
	public void onFormLoadFailed(String message) {
		String error = TextUtils.isEmpty(message) ? ResourceHelper.getString2(R.string.wangluolianjieshibai) : message;
		Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void initViews() {
		TextView extraColumn = (TextView) findViewById(R.id.show_extra_column);
		if (extraColumn != null) {
			// The extra-column toggle is hidden only for route visits.
			if (type == 1 && visitType == 1) {
				extraColumn.setVisibility(View.GONE);
			}
			extraColumn.setOnClickListener(this);
		}

		taskNameLayout = (LinearLayout) findViewById(R.id.ll_task_name);
		taskNameLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//做个空实现，防止点击穿透
			}
		});
        titleEdit = (ClearEditText) findViewById(R.id.cet_title);
		taskPlaceLayout = (LinearLayout) findViewById(R.id.ll_task_place);
		addressRow = (RelativeLayout) findViewById(R.id.rl_choose_address);
		addressText = (TextView) findViewById(R.id.tv_address);
		addressIcon = (ImageView) findViewById(R.id.iv_choose_address);
		addressHintText = (TextView) findViewById(R.id.tv_address_hint);
		addressPoiText = (TextView) findViewById(R.id.tv_address_poi_name);

		taskCustomerRow = (RelativeLayout) findViewById(R.id.rl_task_customer);
		chooseCustomerIcon = findViewById(R.id.iv_choose_customer);
		customerText = (TextView) findViewById(R.id.tv_customer);
		refreshTaskCustomer();
		customerRelationsLayout = (LinearLayout) findViewById(R.id.ll_task_customer_relations);
		customerRelationsText = (AutoEllipsisTextView) findViewById(R.id.tv_customer_relations_data);
		ScheduleViewHelper.bindCustomersContacts(customerRelationsText, customers);
		projectRow = (RelativeLayout) findViewById(R.id.rl_select_project);
		projectText = (AutoEllipsisTextView) findViewById(R.id.tv_relationpro);
		refreshRelationProjects();
		projectRow.setOnClickListener(this);
		templateRow = (RelativeLayout) findViewById(R.id.rl_select_template);
		templateText = (TextView) findViewById(R.id.tv_template);
		refreshTemplateText();
		templateRow.setOnClickListener(this);
		respectivelyRow = (RelativeLayout) findViewById(R.id.rv_respectively);
		respectivelyCheckBox = (CheckBox) findViewById(R.id.cb_respectively_executed);
		// While editing, any toggle is undone at once. Android does not re-notify a listener from
		// inside its own callback, so the reverting setChecked does not loop.
		respectivelyCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				hideKeyboard();
				if(entity!=null){
					respectivelyCheckBox.setChecked(!isChecked);
				}
			}
		});
		noticeSettingsRow = (RelativeLayout) findViewById(R.id.rl_notice_reportsettings);
		noticeTimeRow = (RelativeLayout) findViewById(R.id.rl_notice_time);
		noticeText = (TextView) findViewById(R.id.tv_notice);
		refreshNoticeText();
		repeatText = (TextView) findViewById(R.id.tv_repeat);
		endRepeatText = (TextView) findViewById(R.id.tv_end_repeat);
		stopRepeatRow = (RelativeLayout) findViewById(R.id.rl_stop_repeat);

		refreshRepeatText();
		descriptionRow = (RelativeLayout) findViewById(R.id.rl_visit_descirption);
		taskDescriptionText = (TextView) findViewById(R.id.tv_task_description);
		descriptionText = (TextView) findViewById(R.id.tv_description);
		refreshDescription();
		attachmentLayout = (LinearLayout) findViewById(R.id.ll_attachment);
		attachmentRow = (RelativeLayout) findViewById(R.id.rl_visit_attachment);
		attachmentList = (RecyclerView) findViewById(R.id.rv_visit_attachment);
		attachmentList.setLayoutManager(new LinearLayoutManager(this));
		// The adapter holds the same attachments list, so every add or remove on the field must be
		// followed by a notify call.
		attachmentAdapter = new AttachmentAddAdapter(attachments);
		attachmentList.setAdapter(attachmentAdapter);
		attachmentAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
			@Override
			public void onItemChildClick(BaseQuickAdapter adapter, View view, int i) {
				int id = view.getId();
				// Delete removes by adapter position; retry re-uploads the same Attachment object
				// in place.
				if (id == R.id.iv_delete) {
					attachments.remove(i);
					attachmentAdapter.notifyDataSetChanged();
				} else if (id == R.id.tv_file_retry) {
					Attachment attachment = attachmentAdapter.getItem(i);
					uploadAttachment(attachment);
				}
			}
		});
		attachmentList.setNestedScrollingEnabled(false);
		relationCustomerRow = (RelativeLayout) findViewById(R.id.rl_relation_customer);
		relationCustomersText = (AutoEllipsisTextView) findViewById(R.id.tv_relation_customers);
		relationCustomerIcon = findViewById(R.id.iv_relationcus);
		refreshRelatedCustomers();
		relationCustomerRow.setOnClickListener(this);
		relatedCustomerLayout = (LinearLayout) findViewById(R.id.ll_related_customer_relations);
		relatedCustomerText = (AutoEllipsisTextView) findViewById(R.id.tv_related_customer_relations_data);
		relatedCustomerLayout.setOnClickListener(this);
		choosePeoplesRow = (RelativeLayout) findViewById(R.id.rl_choose_peoples);
		executorsText = (AutoEllipsisTextView) findViewById(R.id.tv_exectors);
		refreshExecutors();
		autoLocationRow = (RelativeLayout) findViewById(R.id.rl_if_auto_location);
		locationCheckBox = (CheckBox) findViewById(R.id.cb_if_location);
		locationCheckBox.setOnCheckedChangeListener(new LocationCheckListener());
		containerFrame = (FrameLayout) findViewById(R.id.fl_container);
		maskView = findViewById(R.id.fl_zhezhao);
		crmProjectRow = (RelativeLayout) findViewById(R.id.rl_select_crmproject);
		crmProjectText = (AutoEllipsisTextView) findViewById(R.id.tv_relationcrmpro);
		projectLabel = (TextView)findViewById(R.id.tv_project);
		// On the CRM product the internal project row gets the neibuxiangmu label, and only there
		// is the CRM project row clickable.
		if (ProductUtils.isCrmProduct()) {
			projectLabel.setText(ResourceHelper.getString2(R.string.neibuxiangmu));
		}
		routeRow = (LinearLayout)findViewById(R.id.ll_visit_route);
		routeNameText = (TextView)findViewById(R.id.tv_route_name);
		executeTimeExpandLayout = (LinearLayout) findViewById(R.id.ll_execute_time_expand);
		startEndTimeView = findViewById(R.id.tv_start_end_time);
		startEndTimeTip = findViewById(R.id.tv_start_end_time_tip);
		wholeDayCheckBox = (CheckBox) findViewById(R.id.cb_if_whole_day);
		startTimeRow = (RelativeLayout) findViewById(R.id.rl_start_time);
		endTimeRow = (RelativeLayout) findViewById(R.id.rl_end_time);
		startTimeText = (TextView) findViewById(R.id.tv_start_time);
		endTimeText = (TextView) findViewById(R.id.tv_end_time);
		startTimeRow.setOnClickListener(this);
		endTimeRow.setOnClickListener(this);
		wholeDayCheckBox.setOnCheckedChangeListener(new WholeDayCheckListener());
		executeTimeLayout = (LinearLayout) findViewById(R.id.ll_execute_time);
		executeTimeText = (TextView) findViewById(R.id.tv_execute_time);
		startEndTimeView.setOnClickListener(this);
		startEndTimeTip.setOnClickListener(this);

		stopRepeatRow.setOnClickListener(this);
		choosePeoplesRow.setOnClickListener(this);
		addressRow.setOnClickListener(this);
		addressIcon.setOnClickListener(this);
		descriptionRow.setOnClickListener(this);
		attachmentRow.setOnClickListener(this);
		descriptionText.setOnClickListener(this);
		taskCustomerRow.setOnClickListener(this);
		customerRelationsLayout.setOnClickListener(this);

		titleText.setText(titleName);


		noticeSettingsRow.setOnClickListener(this);
		noticeTimeRow.setOnClickListener(this);

		if (ProductUtils.isCrmProduct()) {
			crmProjectRow.setOnClickListener(this);
		}
		routeRow.setOnClickListener(this);
		executeTimeLayout.setOnClickListener(this);

		// Type 1 hides the title and place rows. A plain visit shows the customer, contacts and
		// attachments; route mode shows the route and execute date instead. Other types show the
		// title, place and auto-location rows and set type-specific hint texts.
		if (type == 1) {
			taskNameLayout.setVisibility(View.GONE);
			taskPlaceLayout.setVisibility(View.GONE);
			if(visitType == 0){
				taskCustomerRow.setVisibility(View.VISIBLE);
				customerRelationsLayout.setVisibility(View.VISIBLE);
				//路线隐藏
				routeRow.setVisibility(View.GONE);
				attachmentLayout.setVisibility(View.VISIBLE);
			}else if(1 == visitType){
				taskCustomerRow.setVisibility(View.GONE);
				customerRelationsLayout.setVisibility(View.GONE);
				routeRow.setVisibility(View.VISIBLE);

				executeTimeExpandLayout.setVisibility(View.GONE);
				executeTimeLayout.setVisibility(View.VISIBLE);
				attachmentLayout.setVisibility(View.GONE);
			}
			relationCustomerRow.setVisibility(View.GONE);
			relatedCustomerLayout.setVisibility(View.GONE);
			autoLocationRow.setVisibility(View.GONE);
		} else {
			taskNameLayout.setVisibility(View.VISIBLE);
			taskPlaceLayout.setVisibility(View.VISIBLE);
			taskCustomerRow.setVisibility(View.GONE);
			customerRelationsLayout.setVisibility(View.GONE);
			autoLocationRow.setVisibility(View.VISIBLE);
			if(type == 3){
				titleEdit.setHint(ResourceHelper.getString2(R.string.huiyimingcheng));
				taskDescriptionText.setText(ResourceHelper.getString2(R.string.huiyimiaoshu));
            }else if(type == 4) {
                titleEdit.setHint(ResourceHelper.getString2(R.string.peixunmingcheng));
                taskDescriptionText.setText(ResourceHelper.getString2(R.string.peixunmiaoshu));
            } else if (type == 2){
				taskDescriptionText.setText(ResourceHelper.getString2(R.string.renwumiaoshu));
			}
		}

		// ready is set only after the data binding, so a tap that comes earlier cannot submit a
		// half-filled form.
		onSyncPrepare();
		ready = true;
	}

	/**
	 * No reminder when the visible label is empty or contains the bu string; any other label
	 * counts as a reminder. Any exception also yields false.
	 */
	protected boolean hasRemind() {
		try {
			String currentText = noticeText.getText().toString();
			if (TextUtils.isEmpty(currentText)){
				return false;
			}
			if (currentText.indexOf(ResourceHelper.getString2(R.string.bu)) >= 0) {
				return false;
			}else{
				return true;
			}
		} catch (Exception e) {
			Logs.errorWithThrowable(logTag, e.getMessage(), e);
		}
		return false;
	}

	/**
	 * Maps the reminder label to a server type: its position in reminderLabels plus one, with the
	 * last (custom) label giving 99 and an unknown label giving 0. Example: the fourth label gives
	 * "4". bidatype "tel" maps to 1, "msg" to 2, anything else to 0.
	 */
	protected JSONObject buildRemindJson() {
		try {
			if (noticeJson != null) {
				JSONObject remindObj = new JSONObject();
				String label = noticeJson.optString("label");
				int index = -1;
				for (int i = 0, c = AddOrEditScheduleActivity.reminderLabels.length; i < c; i++) {
					if (label.equals(AddOrEditScheduleActivity.reminderLabels[i])) {
						index = i;
						break;
					}
				}
				if (index == AddOrEditScheduleActivity.reminderLabels.length - 1) {
					index = 99;
				} else {
					index += 1;
				}
				remindObj.put("type", Integer.toString(index));
				remindObj.put("customDes", "" + noticeJson.optString("value"));
				remindObj.put("isAnswer", noticeJson.optBoolean("isbida") ? 1 : 0);
				String bidaType = noticeJson.optString("bidatype");
				int bidaTypeInt = 0;
				if ("tel".equals(bidaType)) {
					bidaTypeInt = 1;
				} else if ("msg".equals(bidaType)) {
					bidaTypeInt = 2;
				}
				remindObj.put("remindType", Integer.toString(bidaTypeInt));
				return remindObj;
			}
		} catch (Exception e) {
			Logs.errorWithThrowable(logTag, e.getMessage(), e);
		}
		return null;
	}

	/**
	 * Same label-to-type mapping as buildRemindJson, but it fills a RemindConfig tied to the given
	 * entity's id. isAnswer is stored as the string "1" or "0".
	 */
	protected RemindConfig buildRemindEntity(ScheduleEntity scheduleEntity) {
		try {
			if (noticeJson != null) {
				RemindConfig entity = new RemindConfig();
				entity.setScheduleId(scheduleEntity.getScheduleId());

				String label = noticeJson.optString("label");
				int index = -1;
				for (int i = 0, c = AddOrEditScheduleActivity.reminderLabels.length; i < c; i++) {
					if (label.equals(AddOrEditScheduleActivity.reminderLabels[i])) {
						index = i;
						break;
					}
				}
				if (index == AddOrEditScheduleActivity.reminderLabels.length - 1) {
					index = 99;
				} else {
					index += 1;
				}
				entity.setType(Integer.toString(index));
				entity.setCustomDes("" + noticeJson.optString("value"));
				entity.setIsAnswer(Integer.toString(noticeJson.optBoolean("isbida") ? 1 : 0));
				String bidaType = noticeJson.optString("bidatype");
				int bidaTypeInt = 0;
				if ("tel".equals(bidaType)) {
					bidaTypeInt = 1;
				} else if ("msg".equals(bidaType)) {
					bidaTypeInt = 2;
				}
				entity.setRemindType(Integer.toString(bidaTypeInt));
				return entity;
			}
		} catch (Exception e) {
			Logs.errorWithThrowable(logTag, e.getMessage(), e);
		}
		return null;
	}

	/**
	 * Position matters: index plus one is the stored reminder type, and the last entry must stay
	 * the custom label because it maps to 99. fillFromEntity reads a type back as
	 * reminderLabels[type - 1]. Labels are matched by exact string equality.
	 */
	public static final String[] reminderLabels = {
			ResourceHelper.getString2(R.string.dangtianshangwu9_00),
			"1天前上午9:00",
			"2天前上午9:00",
			ResourceHelper.getString2(R.string.kaishigongzuoshi),
			"5分钟前",
			"15分钟前",
			"30分钟前",
			"1小时前",
			"2小时前",
			"1天前",
			ResourceHelper.getString2(R.string.zidingyi)
	};

	/**
	 * Only its length is used: it bounds repeatType (0 to 5) in refreshRepeatText.
	 */
	private static final String[] repeatLabels = {
			ResourceHelper.getString2(R.string.wu),
			ResourceHelper.getString2(R.string.meitian),
			ResourceHelper.getString2(R.string.meizhou),
			ResourceHelper.getString2(R.string.meiyue),
			ResourceHelper.getString2(R.string.meinian),
			ResourceHelper.getString2(R.string.zidingyi)
	};

	/**
	 * Passes repeatType and the repeat JSON, rebuilt first if null, to the repeat screen; its
	 * result is request 101.
	 */
	private void openRepeatSettings() {
		Intent intent = new Intent(this, VisitNoticeRepeatSettingsActivity.class);
		intent.putExtra("REPEAT_TYPE", repeatType);
		if(repeatJson == null){ initRepeatJson();}
		intent.putExtra("REPEAT_VALUE", repeatJson.toString());
		startActivityForResult(intent, 101);
	}

	/**
	 * Seeds repeatJson from the entity's RepeatConfig when there is one, otherwise with a
	 * no-repeat default. JSON errors are logged.
	 */
	private void initRepeatJson() {
		try {

			repeatJson = new JSONObject();

			if(entity != null && entity.getRepeat() != null){
				RepeatConfig config = entity.getRepeat();
				repeatJson.put("isCustom",config.getIsCustom());
				repeatJson.put("type",config.getType());
				repeatJson.put("definition",config.getDefinition());
				repeatJson.put("endTime",config.getEndTime());
			}else{
				repeatJson.put("isCustom","0");
				repeatJson.put("type","0");
				repeatJson.put("definition","");
				repeatJson.put("endTime","");
			}

		}catch (JSONException e){
			Logs.errorWithThrowable(logTag, e.getMessage(), e);
		}
	}

	/**
	 * Custom (5) takes the returned JSON and marks isCustom "1", keeping its own "type". Preset
	 * kinds keep the existing endTime, clear definition and set "type" to the chosen number; 0
	 * stores type "0". The text is then refreshed.
	 */
	protected void onRepeatResult(Intent data) {

		try {

			if (data != null) {
				repeatType = data.getIntExtra("REPEAT_TYPE", 0);

				if(repeatType == 5){
					repeatJson = new JSONObject(data.getStringExtra("REPEAT_VALUE"));
					repeatJson.put("isCustom","1");
				} else {
					if(repeatJson == null) {
						repeatJson = new JSONObject();
						repeatJson.put("endTime","");
					}
					repeatJson.put("definition", "");
					repeatJson.put("isCustom", "0");
				}

				//按重复类型设置type
				if (repeatType == 1){
					repeatJson.put("type","1");
				} else if (repeatType == 2){
					repeatJson.put("type","2");
				} else if (repeatType == 3){
					repeatJson.put("type","3");
				} else if (repeatType == 4){
					repeatJson.put("type","4");
				}else if (repeatType == 0) {
					repeatJson.put("type","0");
				}

				refreshRepeatText();
			}
		} catch (JSONException e) {
			Logs.errorWithThrowable(logTag, e.getMessage(), e);
		}
	}

	/**
	 * Builds the repeat text through ScheduleTextHelper. The stop-repeat row shows only for preset
	 * kinds 1 to 4; any other kind hides it and resets the end label to yongbu. A missing JSON key
	 * throws before the visibility step, and the error is only logged.
	 */
	private void refreshRepeatText() {

		try{
			if (repeatText != null) {
				if (repeatType >= 0 && repeatType < repeatLabels.length &&
						repeatJson != null) {
					String isCustom = repeatType == 5 ? "1" : "0";
					repeatText.setText(ScheduleTextHelper.buildRepeatText(isCustom, repeatJson.getString("type"), repeatJson.getString("definition")));
				}
				if(repeatType >= 1 && repeatType <= 4){
					stopRepeatRow.setVisibility(View.VISIBLE);
				}else{
					stopRepeatRow.setVisibility(View.GONE);
					endRepeatText.setText(ResourceHelper.getString2(R.string.yongbu));
				}
			}
		}catch (JSONException e){
			Logs.errorWithThrowable(logTag, e.getMessage(), e);
		}
	}

	protected boolean hasRepeat() {
		return repeatType != 0;
	}

	/**
	 * Builds the repeat object sent to the server. Custom keeps type, endTime and definition from
	 * repeatJson. Presets parse the visible end date at local midnight into millis, or send an
	 * empty endTime for yongbu. A parse error returns null, and buildRequestParams then sends no
	 * repeat.
	 */
	protected JSONObject buildRepeatJson() {
		try {
			JSONObject object;
			object = new JSONObject();

			if(repeatType == 5){
				object.put("isCustom","1");
				putRepeatType(object);
				putRepeatEndTime(object);
				object.put("definition",repeatJson.optString("definition"));
			} else {
				object.put("isCustom", "0");
				putRepeatType(object);
				String endRepeatTimeString = endRepeatText.getText().toString();
				if (!ResourceHelper.getString2(R.string.yongbu).equals(endRepeatTimeString) && !TextUtils.isEmpty(endRepeatTimeString)){
					SimpleDateFormat sf = new SimpleDateFormat("yyyy年MM月dd日");
					String endRepeatTime = Long.toString(sf.parse(endRepeatTimeString).getTime());
					object.putOpt("endTime", "" + endRepeatTime);
				}else{
					object.put("endTime","");
				}
				object.put("definition",repeatJson.optString("definition"));
			}
			return object;
		} catch (Exception e) {
			Logs.errorWithThrowable(logTag, e.getMessage(), e);
		}
		return null;
	}

	/**
	 * Builds the RepeatConfig stored in a snapshot entity. Custom keeps types 1 to 4 and the
	 * endTime from repeatJson. Presets copy type and definition but always store an empty endTime.
	 */
	protected RepeatConfig fillExecutorsOld(ScheduleEntity scheduleEntity) {
		try {
			RepeatConfig config = new RepeatConfig();
			config.setScheduleId(scheduleEntity.getScheduleId());

			if (repeatJson != null) {
				config.setDefinition(repeatJson.optString("definition"));
			} else {
				config.setDefinition("");
			}

			if(repeatType == 5) {

				config.setIsCustom("1");

				String type = repeatJson != null ? repeatJson.optString("type") : "";
				if (type.equals("1")) {
					config.setType("1");
				} else if (type.equals("2")) {
					config.setType("2");
				} else if (type.equals("3")) {
					config.setType("3");
				} else if (type.equals("4")) {
					config.setType("4");
				}

				config.setEndTime((repeatJson != null ? repeatJson.optString("endTime") : ""));

			} else {
				config.setIsCustom("0");

				config.setType(repeatJson != null ? repeatJson.optString("type") : "");
				config.setDefinition(repeatJson != null ? repeatJson.optString("definition") : "");

				config.setEndTime("");
			}

			return config;
		} catch (Exception e) {
			Logs.errorWithThrowable(logTag, e.getMessage(), e);
		}
		return null;
	}

	/**
	 * Copies "type" only for "1" to "4"; any other value leaves the key absent from the object.
	 */
	protected void putRepeatType(JSONObject object){
		try{
			String types = repeatJson.optString("type");
			if (types.equals("1")){
				object.put("type","1");
			}else if (types.equals("2")){
				object.put("type", "2");
			}else if (types.equals("3")){
				object.put("type", "3");
			}else if (types.equals("4")){
				object.put("type","4");
			}
		}catch (JSONException e){
			Logs.errorWithThrowable(logTag, e.getMessage(), e);
		}
	}

	protected void putRepeatEndTime(JSONObject object){
		try{
			String endTimes = "";
			// Concatenating onto "" means a missing endTime is sent as an empty string, never
			// null.
			endTimes += repeatJson.optString("endTime");
			object.put("endTime", endTimes);
		}catch (Exception e){
			Logs.errorWithThrowable(logTag, e.getMessage(), e);
		}
	}

	/**
	 * Date-only popup for the end of repeating. It starts at the shown date, or today when the
	 * label is yongbu. Confirm writes local midnight of the chosen day to both the label and
	 * repeatJson endTime. The mask is shown while the popup is open.
	 */
	public void showEndRepeatPicker() {
		String endRepeatTimeString = endRepeatText.getText().toString();
		if (ResourceHelper.getString2(R.string.yongbu).equals(endRepeatTimeString)){
			endRepeatTimeString = TimeUtils.formatMillis(Calendar.getInstance().getTimeInMillis(), "yyyy年MM月dd日");
		}
		View dialogView = getLayoutInflater().inflate(
				R.layout.dialog_schedule_timepicker, null);
		final PopupWindow popupWindow = new PopupWindow(dialogView,
				android.view.WindowManager.LayoutParams.MATCH_PARENT,
				android.view.WindowManager.LayoutParams.WRAP_CONTENT);
		popupWindow.setBackgroundDrawable(new ColorDrawable());
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setAnimationStyle(R.style.window_frombottom);

		final DatePicker datePicker = (DatePicker) dialogView
				.findViewById(R.id.tp_datepicker);
		datePicker.setCalendarViewShown(false);
		Calendar endTime = Calendar.getInstance();
		try{
			SimpleDateFormat sf = new SimpleDateFormat("yyyy年MM月dd日");
			endTime.setTimeInMillis(sf.parse(endRepeatTimeString).getTime());
		}catch (Exception e){
			Logs.errorWithThrowable(logTag, e.getMessage(), e);
		}

		datePicker.updateDate(endTime.get(Calendar.YEAR), endTime.get(Calendar.MONTH), endTime.get(Calendar.DAY_OF_MONTH));
		dialogView.findViewById(R.id.tv_cancel).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						popupWindow.dismiss();
					}
				});
		dialogView.findViewById(R.id.tv_confirm).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Calendar c = Calendar.getInstance();
						c.set(datePicker.getYear(),
								datePicker.getMonth(),
								datePicker.getDayOfMonth(),0,0,0);
						c.set(Calendar.MILLISECOND,0);
						endRepeatText.setText(TimeUtils.formatMillis(c.getTimeInMillis(), "yyyy年MM月dd日"));
						if(repeatJson!=null){
							try{
								repeatJson.put("endTime",Long.toString(c.getTimeInMillis()));
							}catch (JSONException e){
								Logs.errorWithThrowable(logTag, e.getMessage(), e);
							}
						}
						popupWindow.dismiss();
					}
				});
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				hideMask();
			}
		});
		if (popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
		showMask();
		popupWindow.showAtLocation(containerFrame, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	/**
	 * When both the old and the new lists are non-empty, drops the contact group of each removed
	 * customer, matched by id or customer code. Example: going from [A, B] to [B] removes A's
	 * contacts and keeps B's. Otherwise every contact is cleared.
	 */
	private void setSelectedCustomers(ArrayList<ItemModel> selectedCustomers) {
		if(!CollectionUtils.isEmpty(this.selectedCustomers) && !CollectionUtils.isEmpty(selectedCustomers)) {
			for (ItemModel oldItem : this.selectedCustomers) {
				boolean hasNew = false;
				for (ItemModel newItem : selectedCustomers) {
					if (oldItem.getCode().equals(newItem.getCode())) {
						hasNew = true;
						break;
					}
				}
				if(!hasNew && !CollectionUtils.isEmpty(customers)){
					ScheduleCustomer scheduleCustomer = null;
					for (ScheduleCustomer scheduleCustomer1 : customers) {
						if (oldItem.getCode().equals(scheduleCustomer1.getId())|| oldItem.getCode().equals(scheduleCustomer1.getCustCode())) {
							scheduleCustomer = scheduleCustomer1;
							break;
						}
					}
					if (scheduleCustomer != null) {
						customers.remove(scheduleCustomer);
					}
				}
			}
			this.selectedCustomers = selectedCustomers;
		}else{
			this.selectedCustomers = selectedCustomers;
			customers = null;
		}
	}

	/**
	 * Shows the returned description only when it is non-empty; an empty result leaves the current
	 * text as it is.
	 */
	private void refreshDescription() {
		if (descriptionText != null) {
			if (!TextUtils.isEmpty(descriptionText2)) {
				descriptionText.setVisibility(View.VISIBLE);
				descriptionText.setText(descriptionText2);
			}
		}
	}

	private	void refreshTaskCustomer(){
		if (customerText != null) {
			if (!TextUtils.isEmpty(customerName)) {
				customerText.setText(customerName);
			}
		}
	}

	/**
	 * 展示选择项目
	 */
	private void refreshRelationProjects() {
		if (projectText != null) {
			if(CollectionUtils.isEmpty(selectedProjects)){
				projectText.setText("");
			}else{
				ScheduleViewHelper.bindEllipsisData(projectText, selectedProjects);
			}
		}
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1001 && resultCode == RESULT_OK) {
			//描述
			descriptionText2 = data.getStringExtra("new_content");
			refreshDescription();
		}else if (requestCode == 2001) {
			//选择客户
			if (resultCode == RESULT_OK && data != null) {
				customerName = data.getStringExtra("name");
				String code = data.getStringExtra("code");
				// customerCode starts as "", so the comparison always works. Contacts belong to
				// the old customer and are cleared only when the code actually changes.
				if(!customerCode.equals(code)){
					customerCode = code;
					refreshTaskCustomer();
					//清空原客户联系人
					customers = null;
					ScheduleViewHelper.bindCustomersContacts(customerRelationsText, customers);
				}
			}
		} else if (requestCode == 100) {
			if (resultCode == RESULT_OK) {
				onNoticeResult(data);
			}
		} else if (requestCode == 101) {
			if (resultCode == RESULT_OK) {
				onRepeatResult(data);
			}
		} else if (requestCode == 1002) {
			//选择执行人
			if (resultCode == RESULT_OK) {
				// Executors come from the org-tree picker and mark fromExecutorSelect, which
				// changes the next participant picker.
				executors = scheduleHelper.parseOrgTreeResult(data);
				if (savedEntity != null) {
					fillExecutors(savedEntity);
				}
				refreshExecutors();
				fromExecutorSelect = true;
			}
		} else if(requestCode == 1003){
			//选择执行人（新）
			if (resultCode == 301) {
				// Reads the static result fields of ScheduleOperExectorActivity, then nulls them
				// so a later screen cannot pick up a stale selection. Only result code 301 is
				// accepted.
				executors = ScheduleOperExectorActivity.executors;
				ScheduleOperExectorActivity.executors = null;
				ScheduleOperExectorActivity.executorCodes = null;
				if (savedEntity != null) {
					fillExecutors(savedEntity);
				}
				refreshExecutors();
			}
		}  else if (requestCode == 1006) {
			//选择关联客户
			if (resultCode == 55 && data != null) {
				// Related customers come back with result code 55. setSelectedCustomers also
				// prunes the contact groups of customers that were dropped.
				setSelectedCustomers((ArrayList<ItemModel>) data.getSerializableExtra("items"));
				if (savedEntity != null) {
					fillCustomers(savedEntity);
				}
				refreshCustomerRelations();
				refreshRelatedCustomers();
			}
		} else if (requestCode == 1007) {
			//选择模版
			if (resultCode == RESULT_OK) {
				if(data!=null){
					templateId = data.getStringExtra("templateId");
					templateName = data.getStringExtra("templateName");
					refreshTemplateText();
				}
			}
		} else if (requestCode == 1008) {
			//关联项目
			if (resultCode == RESULT_OK) {
				// The project picker reports through the static selectedMap, which is cleared
				// after it is copied. An empty map clears the current selection.
				Map<Long, String> idAndName = SelectProjectAdapter.selectedMap;
				if(idAndName != null && idAndName.size() > 0){
					selectedProjects = new ArrayList<>();
					for (Map.Entry<Long, String> entry : idAndName.entrySet()){
						ItemModel itemModel = new ItemModel();
						itemModel.setCode("" + entry.getKey());
						itemModel.setName(entry.getValue());
						selectedProjects.add(itemModel);
					}
					if(SelectProjectAdapter.selectedMap!=null){
						SelectProjectAdapter.selectedMap.clear();
					}
				} else if (!CollectionUtils.isEmpty(selectedProjects)){
					selectedProjects.clear();
				}
				if (savedEntity != null) {
					savedEntity.setProject(ScheduleViewHelper.toCrmProjects(selectedProjects, savedEntity));
				}
				refreshRelationProjects();

			}
		} else if(requestCode == 25){
			//移动CRM中，项目改为内部项目
			if(resultCode == RESULT_OK && data!=null){
				// One CRM project replaces any earlier one, since the picker was opened
				// single-select.
				ProjectOnlineBean bean = data.getParcelableExtra("item");
				if(crmProjectText != null){
					if (bean != null) {
						if(selectedCrmProjects == null)
							selectedCrmProjects = new ArrayList<>();
						else
							selectedCrmProjects.clear();

						ItemModel itemModel = new ItemModel();
						itemModel.setCode(bean.getCode());
						itemModel.setName(bean.getName());

						selectedCrmProjects.add(itemModel);

						refreshCrmProjects();
					}
				}
			}
		} else if(requestCode == 10031){
			//选择路线

			if(resultCode == RESULT_OK){
				VisitRoute routeItem = null;
				if(data!=null){
					routeItem = (VisitRoute)data.getSerializableExtra("result");
				}
				if(routeItem!=null){
					visitRoute = routeItem;
					showRouteName(visitRoute);
				}
			}
		}else if(requestCode == 10041){

			// Zero values from a missing extra are ignored, so only the times actually returned
			// are updated in the texts and the snapshot.
			if(resultCode == RESULT_OK){
				Long startTime = 0L;
				Long endTime = 0L;
				if(data!=null){
					startTime = data.getLongExtra("start_time",0);
					endTime = data.getLongExtra("end_time",0);
				}
				if(savedEntity!=null){
					if(startTime>0){
                        savedEntity.setStartTime(startTime);
                    }
					if(endTime>0){
                        savedEntity.setEndTime(endTime);
                    }
				}
				if (startTime > 0) {
					Calendar calendar = Calendar.getInstance();
					calendar.setTimeInMillis(startTime);
					scheduleHelper.setDateText(startTimeText, calendar, wholeDayCheckBox != null ? wholeDayCheckBox.isChecked() : false);
				}
				if (endTime > 0) {
					Calendar calendar = Calendar.getInstance();
					calendar.setTimeInMillis(endTime);
					scheduleHelper.setDateText(endTimeText, calendar, wholeDayCheckBox != null ? wholeDayCheckBox.isChecked() : false);
				}
			}
		}else if(requestCode == 10032){
			if(resultCode == RESULT_OK && data!=null){
				String address = data.getStringExtra("result_key");
				PointInfo pointInfo = data.getParcelableExtra("result_pointinfo");
				if(pointInfo!=null){
					// Passes the returned point through CoordinateUtil.gcj02ToWgs84 and writes the
					// converted latitude and longitude back into the same PointInfo before storing
					// it.
					MapPoint point = CoordinateUtil.gcj02ToWgs84(pointInfo.getLatitude(),pointInfo.getLongitude());
					pointInfo.setLatitude(point.getLatitude());
					pointInfo.setLongitude(point.getLongitude());
				}
				setLocation(address,pointInfo);
			}
		}else if(requestCode == 10042){
			if(resultCode == RESULT_OK && data!=null){
				// The contact picker returns the full customers list, which replaces the current
				// one.
				customers = (ArrayList<ScheduleCustomer>)data.getSerializableExtra("customers");
				refreshCustomerRelations();
			}
		}else if(requestCode == uploadRequestCode){
			if(resultCode == RESULT_OK && data!=null){
				List<String> paths = UploadDialog.getResultPaths(data);
				addAttachments(paths);
			}

		}
	}

	/**
	 * Validates each picked path and skips missing or empty files with a toast. Each new file gets
	 * its MD5 as objectKey and starts uploading. A null path or a duplicate key stops the whole
	 * batch, so the paths after it are not processed.
	 */
	private void addAttachments(List<String> addPaths){
		for (String p:addPaths){
			if(p==null){
				return;
			}
			File file = new File(p);
			if(!file.exists()){
				Toast.makeText(getApplicationContext(), getResources().getString(R.string.File_does_not_exist), Toast.LENGTH_SHORT).show();
				continue;
			}
			if(file.length()==0){
				Toast.makeText(getApplicationContext(), getResources().getString(R.string.The_file_cannot_by_empty), Toast.LENGTH_SHORT).show();
				continue;
			}
			Attachment attachment = new Attachment();
			attachment.setName(file.getName());
			attachment.setSize(file.length());
			attachment.setObjectKey(FileUtils2.getMd5(file));
			attachment.setStatus(0);
			attachment.setLocalPath(p);
			attachment.setProcess(0);
			for (Attachment existedAttachment : attachments) {
				if(attachment.getObjectKey().equals(existedAttachment.getObjectKey())) {
					AlertConfig.getInstance().setCancelable(false);
					DialogManager.getInstance(AddOrEditScheduleActivity.this).showAlert(getResources().getString(R.string.wenxintishi), getResources().getString(R.string.The_file_cannont_repeat) + file.getName(), getResources().getString(R.string.ok), new DialogManager.DialogButtonListener() {
						@Override
						public void onDialogBottomButtonClick() {
							AlertConfig.getInstance().setCancelable(true);
						}
					});
					return;
				}
			}
			attachments.add(attachment);
			uploadAttachment(attachment);
		}
		if(attachmentAdapter!=null) {
            attachmentAdapter.notifyDataSetChanged();
        }
	}

	/**
	 * Posts the adapter refresh to the UI thread so that upload callbacks can call it.
	 */
	private void refreshAttachmentList(){
		runOnUiThread(new Runnable() {
			@Override public void run() {
				if(attachmentAdapter!=null){
					attachmentAdapter.notifyDataSetChanged();
				}
			}
		});
	}

	/**
	 * A missing file is left untouched. Files over 200 MiB get status 3 and are never uploaded.
	 * Otherwise status 0 is set and the upload starts: a returned id gives status 1 with aliyun
	 * set, no id gives status 2, and a failure message gives status 2 with process 0.
	 */
	private void uploadAttachment(final Attachment attachment){
		File file = new File(attachment.getLocalPath());
		if(file.exists()) {
			if (file.length() > 200 * 1024 * 1024) {
				attachment.setStatus(3);
				refreshAttachmentList();
			} else {
				attachment.setStatus(0);
				refreshAttachmentList();

				new AttachmentUploader(true).uploadFile(attachment.getLocalPath(), new UploadHelper.UploadCallback() {
					@Override public void onUploadSuccess(List<String> uploadUrlid) {
						if(uploadUrlid!=null&&uploadUrlid.size()>0){
							attachment.setAliyun(uploadUrlid.get(0));
							attachment.setStatus(1);
							attachment.setProcess(100);
						}else{
							attachment.setStatus(2);
							attachment.setProcess(100);
						}
						refreshAttachmentList();
					}

					@Override public void onUploadFailedWithMessage(int id, String message) {
						attachment.setStatus(2);
						attachment.setProcess(0);
						refreshAttachmentList();
					}

					// This callback only records the progress value it receives.
					@Override public void onUploadFailed(int progress) {
						attachment.setProcess(progress);
						refreshAttachmentList();
					}
				});
			}
		}
	}

	private void refreshTemplateText(){
		if (templateText != null) {
			if (!TextUtils.isEmpty(templateName)) {
				templateText.setText(templateName);
			}
		}
	}

	/**
	 * With no related customers it shows the can_choose_customer prompt; otherwise it binds them,
	 * hiding the chooser icon when the customer was preset.
	 */
	private	void refreshRelatedCustomers(){
		if (relationCustomersText != null) {
			if (CollectionUtils.isEmpty(selectedCustomers)) {
				relationCustomersText.setText(SOSApplication.getAppContext().getResources().getString(R.string.can_choose_customer));
			} else {
				relationCustomersText.setAutoEllipsisData(selectedCustomers);
				if(hasCustomer) {
					relationCustomerIcon.setVisibility(View.INVISIBLE);
				} else {
					relationCustomerIcon.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	/**
	 * Prepends the creator (when editing) or the current user unless the list already contains it,
	 * relying on MenuItem's equals. The respectively row shows only with more than one executor
	 * outside route mode, and never while editing; hiding it also unchecks the box.
	 */
	private void refreshExecutors() {
		if (executors == null) {
			executors = new ArrayList<>();
		}
		if (!TextUtils.isEmpty(UserInfo.getUserInfo().getEmpCode())) {
			MenuItem scheduleExecutor = new MenuItem();
			if(entity!=null&&entity.getCreator()!=null){
				scheduleExecutor.setName(entity.getCreator().getName());
				scheduleExecutor.setCode(entity.getCreator().getEmpCode());
			}else{
				scheduleExecutor.setName(UserInfo.getUserInfo().getName());
				scheduleExecutor.setCode(UserInfo.getUserInfo().getEmpCode());
			}
			if (!executors.contains(scheduleExecutor)) {
				executors.add(0, scheduleExecutor);
			}
		}

		if (executorsText != null) {
			scheduleHelper.bindParticipants(executorsText, executors, true);
			if (executors.size() > 1&&visitType!=1) {
				respectivelyRow.setVisibility(View.VISIBLE);
			} else {
				respectivelyRow.setVisibility(View.GONE);
				respectivelyCheckBox.setChecked(false);
			}
			if(entity!=null){
				respectivelyRow.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * For new schedules it resets the label to the dangtianshangwu9_00 string when all-day, or to
	 * the fixed minutes literal otherwise; edits keep the label. noticeText is always rewritten
	 * from noticeJson, so it must already be bound.
	 */
	private void refreshNoticeDefault(){
		if(visitType!=1){
		}
		if(entity==null){
			try {
				if(wholeDayCheckBox.isChecked()){
					noticeJson.put("label", ResourceHelper.getString2(R.string.dangtianshangwu9_00));
				}else {
					noticeJson.put("label", "15分钟前");
				}
			} catch (JSONException e) {
				Logs.errorWithThrowable(logTag, e.getMessage(), e);
			}

		}
		noticeText.setText(noticeJson.optString("label"));
	}

	/**
	 * pickType 1 edits the start, 2 the end and 3 the route execute date. The picker starts from
	 * the parsed text, or from now on a parse error, and hides the time part for all-day
	 * schedules.
	 */
	private void showTimePicker(final int pickType) {
		// 同一时间只显示一个选择器
		if (pickerShowing) {
			return;
		}
		pickerShowing = true;
		String dateTimeText = "";
		if(pickType == 1){
			dateTimeText = startTimeText.getText().toString();
		} else if(pickType == 2){
			dateTimeText = endTimeText.getText().toString();
		} else if (pickType == 3) {
			dateTimeText = executeTimeText.getText().toString();
		}
		View dialogview = getLayoutInflater().inflate(
				R.layout.dialog_schedule_timepicker, null);
		final PopupWindow popupWindow = new PopupWindow(dialogview,
				android.view.WindowManager.LayoutParams.MATCH_PARENT,
				android.view.WindowManager.LayoutParams.WRAP_CONTENT);
		popupWindow.setBackgroundDrawable(new ColorDrawable());
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setAnimationStyle(R.style.window_frombottom);

		final DatePicker datePicker = (DatePicker) dialogview
				.findViewById(R.id.tp_datepicker);
		datePicker.setCalendarViewShown(false);
		final TimePicker timePicker = (TimePicker) dialogview.findViewById(R.id.tp_timepicker);

		final TextView weekText = (TextView) dialogview.findViewById(R.id.tv_week_data);
		Calendar currentPickerCal;
		try {
			currentPickerCal = scheduleHelper.parseDateTime(dateTimeText, wholeDayCheckBox.isChecked());
		} catch (Exception e) {
			Logs.errorWithThrowable(logTag, e.getMessage(), e);
			currentPickerCal = Calendar.getInstance();
		}

		if(wholeDayCheckBox.isChecked()){
			timePicker.setVisibility(View.GONE);
		} else {
			timePicker.setVisibility(View.VISIBLE);
			timePicker.setIs24HourView(is24Hour);
			scheduleHelper.adjustPickerWidths(datePicker, this, true);
			scheduleHelper.adjustPickerWidths(timePicker, this, false);

			timePicker.setCurrentHour(currentPickerCal.get(Calendar.HOUR_OF_DAY));
			timePicker.setCurrentMinute(currentPickerCal.get(Calendar.MINUTE));
		}
		weekText.setText(DateUtils3.getDayOfWeekName(currentPickerCal));

		// Keeps the weekday label in step as the user scrolls the date.
		datePicker.init(currentPickerCal.get(Calendar.YEAR), currentPickerCal.get(Calendar.MONTH), currentPickerCal.get(Calendar.DAY_OF_MONTH), new DatePicker.OnDateChangedListener() {
			@Override public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				Calendar calendar = Calendar.getInstance();
				calendar.set(Calendar.YEAR, year);
				calendar.set(Calendar.MONTH, monthOfYear);
				calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
				weekText.setText(DateUtils3.getDayOfWeekName(calendar));
			}
		});
		dialogview.findViewById(R.id.tv_cancel).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						popupWindow.dismiss();
					}
				});
		dialogview.findViewById(R.id.tv_confirm).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						boolean dismiss = true;
						Calendar cal = scheduleHelper.getPickedCalendar(pickType, datePicker, timePicker);
						// Dates before the start of today are rejected with a toast. The popup
						// then still closes, because dismiss stays true.
						long thisDayStartMillis = DateUtils3.getDayStartMillis(Calendar.getInstance());
						boolean before = cal.getTimeInMillis() < thisDayStartMillis;
						if (before) {
							ToastUtil.showLongToast(AddOrEditScheduleActivity.this, ResourceHelper.getString2(R.string.qingxuanzejintianjiyihouderi));
						} else {
							if (pickType == 1) {
								dismiss = applyStartEndTime(cal, null);
							} else if (pickType == 2) {
								dismiss = applyStartEndTime(null, cal);
							} else if(pickType == 3){
								applyExecuteTime(cal);
							}
							// Runs after every accepted pick, including the execute date, so a
							// start and end on different days clear the repeat settings.
							resetRepeatIfCrossDay();
						}
						if (dismiss) {
							popupWindow.dismiss();
						}
					}
				});
		// The dismiss listener is the only place the picker guard is released, whether the popup
		// closes by cancel, confirm or an outside tap.
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				hideMask();
				pickerShowing = false;
			}
		});
		if (popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
		showMask();
		popupWindow.showAtLocation(containerFrame, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

    /**
     * All-day schedules skip the overlap check and submit at once. Timed ones are checked on a
     * worker, which replies with M_OVERLAP or M_SUBMIT_CONTINUE.
     */
    private void submitWithoutChecks() {
		if (wholeDayCheckBox.isChecked()) {
            uiHandler.sendEmptyMessage(M_SUBMIT_CONTINUE);
		} else {
			long startTime = this.readMillis(startTimeText);
			long endTime = this.readMillis(endTimeText);
			scheduleLoader.checkOverlap(entity != null ? entity.getScheduleId() : null, startTime, endTime);
		}
	}

	/** 开始和结束不在同一天时清除重复设置 */
	private void resetRepeatIfCrossDay() {
		long start = readMillis(startTimeText);
		long end = readMillis(endTimeText);
		if (DateUtils3.getDayStartMillis(Long.valueOf(start)).longValue() != DateUtils3.getDayStartMillis(Long.valueOf(end)).longValue()) {
			noticeSettingsRow.setVisibility(View.GONE);
			repeatText.setText(ResourceHelper.getString2(R.string.wu));
			stopRepeatRow.setVisibility(View.GONE);
			endRepeatText.setText(ResourceHelper.getString2(R.string.yongbu));
			repeatType = 0;
			repeatJson = new JSONObject();

			if(entity!=null){
				entity.setRepeat(null);
				entity.setRepeatJsonStr(null);
			}
		} else {
			noticeSettingsRow.setVisibility(View.VISIBLE);
		}
		updateRepeatRowsVisibility();
	}

	/**
	 * Dims the form behind a popup; hideMask undoes it from each popup's dismiss listener.
	 */
	public void showMask() {
		if (maskView != null) {
			maskView.setVisibility(View.VISIBLE);
		}
	}

	public void hideMask() {
		if (maskView != null) {
			maskView.setVisibility(View.GONE);
		}
	}


	/**
	 * Partial edit checks only the customer, contact and project rules, then submits. Full mode
	 * also requires every attachment at status 1 and times no earlier than the cutoff below.
	 */
	public void onSubmitClick() {
		if (partialEdit) {
			// 仅调用保存方法即可
			if(!validateCustomerFields()){
				submitSchedule();
			}
		} else {
			if (!validateForm()) {
				//检查后，检查附件上传状态
				boolean isAttachmentSuccess = true;
				for (Attachment attachment : attachments) {
					//状态非成功的情况，不能提交
					if (attachment.getStatus() != 1) {
						isAttachmentSuccess = false;
						break;
					}
				}
				if (isAttachmentSuccess) {
					// The cutoff is yesterday at 23:59, keeping the current seconds. Example: at
					// 10:15:30 it is yesterday 23:59:30, so a start at 00:00 today passes and any
					// time yesterday evening fails.
					Calendar calendar = Calendar.getInstance();
					calendar.add(Calendar.DAY_OF_YEAR,-1);
					calendar.set(Calendar.HOUR_OF_DAY,23);
					calendar.set(Calendar.MINUTE,59);
					long nowTime = calendar.getTime().getTime();
					if (visitType == 1) {
						long executeTime = readMillis(executeTimeText);
						//路线巡访，执行日期不能早于今天
						if(executeTime<nowTime){
							ToastUtil.showToast(this,ResourceHelper.getString2(R.string.zhinengxinjianjintianzhihouderi));
							return;
						}
						showProgress(true);
						submitSchedule();
					} else {
						long startTime = this.readMillis(startTimeText);
						long endTime = this.readMillis(endTimeText);
						if (startTime >= nowTime && endTime >= nowTime) {
							showProgress(true);
							submitWithoutChecks();
						} else {
							ToastUtil.showToast(this,ResourceHelper.getString2(R.string.zhinengxinjianjintianzhihouderi));
						}
					}
				} else {
					AlertConfig.getInstance().setCancelable(false);
					DialogManager.getInstance(AddOrEditScheduleActivity.this).showAlert(getResources().getString(R.string.wenxintishi), getResources().getString(R.string.tip_submit_after_upload_finished), getResources().getString(R.string.ok), new DialogManager.DialogButtonListener() {
						@Override
						public void onDialogBottomButtonClick() {
							AlertConfig.getInstance().setCancelable(true);
						}
					});
				}
			}
		}
	}

	/**
	 * @return 有必填项未填写时返回 true
	 */
	private boolean validateForm() {
		boolean hasEmptyField = true;
		boolean needCustomer = type == 1 && visitType == 0;
		boolean needRoute = type == 1 && visitType == 1;
		if (needCustomer && TextUtils.isEmpty(customerCode)) {
			ToastUtil.showToast(this, ResourceHelper.getString2(R.string.kehubixuxuanze_));
		} else if (needRoute && (null == entity && null == visitRoute)) {
			ToastUtil.showToast(this,ResourceHelper.getString2(R.string.xianlubixuxuanze));
		} else {
			if (type != 1) {
				String et = titleEdit.getText().toString();
				if(et.length()<=0){
					ToastUtil.showToast(this, titleEdit.getHint().toString()+ResourceHelper.getString2(R.string.bunengweikong));
					return hasEmptyField;
				}
				if(et.length()>20){
					ToastUtil.showToast(this, titleEdit.getHint().toString()+ResourceHelper.getString2(R.string.bunengchaoguo20gezi));
					return hasEmptyField;
				}
			}
			if (fieldChecker.isFieldRequired("place")
					&& pointInfo == null) {
				ToastUtil.showToast(this, ResourceHelper.getString2(R.string.didian)+ResourceHelper.getString2(R.string.bunengweikong));
			} else if (fieldChecker.isFieldRequired("describe")
					&& TextUtils.isEmpty(descriptionText.getText().toString())) {
				ToastUtil.showToast(this, taskDescriptionText.getText().toString()+ResourceHelper.getString2(R.string.bunengweikong));
			} else if (fieldChecker.isFieldRequired("attachment")
					&& CollectionUtils.isEmpty(attachments)) {
				ToastUtil.showToast(this, ResourceHelper.getString2(R.string.fujian)+ResourceHelper.getString2(R.string.bunengweikong));
			} else if (fieldChecker.isFieldRequired("tempId")
					&& TextUtils.isEmpty(templateId)) {
				ToastUtil.showToast(this, ResourceHelper.getString2(R.string.appoint_template)+ResourceHelper.getString2(R.string.bunengweikong));
			} else {
				//目前还没有用途
				fieldChecker.isFieldRequired("poi_info");
				if (!needCustomer && !needRoute
						&& fieldChecker.isFieldRequired("customer")
						&& CollectionUtils.isEmpty(selectedCustomers)) {
					ToastUtil.showToast(this, ResourceHelper.getString2(R.string.kehu)+ResourceHelper.getString2(R.string.bunengweikong));
				} else if (!needCustomer && !needRoute
						&& fieldChecker.isFieldRequired("contacts")
						&& CollectionUtils.isEmpty(customers)) {
					ToastUtil.showToast(this, ResourceHelper.getString2(R.string.kehulianxiren)+ResourceHelper.getString2(R.string.bunengweikong));
				} else if (fieldChecker.isFieldRequired("project")
						&& CollectionUtils.isEmpty(selectedProjects)) {
					ToastUtil.showToast(this, ResourceHelper.getString2(R.string.guanlianxiangmu)+ResourceHelper.getString2(R.string.bunengweikong));
				} else {
					hasEmptyField = false;
				}
			}
		}
		return hasEmptyField;
	}

	/**
	 * Returns true when a required field is missing; it uses the same customer, contact and
	 * project rules as the end of validateForm.
	 */
	private boolean validateCustomerFields() {
		boolean invalid = true;
		boolean needCustomer = (type == 1) && (visitType == 0);
		boolean needRoute = type == 1 && visitType == 1;

		if (!needCustomer && !needRoute && fieldChecker.isFieldRequired("customer")
				&& CollectionUtils.isEmpty(selectedCustomers)) {
			ToastUtil.showToast(this, ResourceHelper.getString2(R.string.kehu) + ResourceHelper.getString2(R.string.bunengweikong));
		} else if (!needCustomer && !needRoute && fieldChecker.isFieldRequired("contacts")
				&& CollectionUtils.isEmpty(customers)) {
			ToastUtil.showToast(this, ResourceHelper.getString2(R.string.kehulianxiren) + ResourceHelper.getString2(R.string.bunengweikong));
		} else if (fieldChecker.isFieldRequired("project")
				&& CollectionUtils.isEmpty(selectedProjects)) {
			ToastUtil.showToast(this, ResourceHelper.getString2(R.string.guanlianxiangmu) + ResourceHelper.getString2(R.string.bunengweikong));
		} else {
			invalid = false;
		}
		return invalid;
	}


	private void showProgress(boolean show) {
		if (show) {
			DialogManager.getInstance(this).showProgress(
					getResources().getString(R.string.log_in_show_progress_tips),
					ResourceHelper.getString2(R.string.zhengzaichuangjian___));
			DialogManager.getInstance(this).setDialogCancelable(true);
		} else {
			DialogManager.getInstance(this).dismissProgressDialog();
		}
	}

	/**
	 * Route mode sends the execute date as both the start and the end. Any request still pending
	 * is cancelled first. New schedules post to the create or route-create URL; edits post to the
	 * update URL, or to the partial URL in partial edit.
	 */
	private void submitSchedule() {
		long startTime = 0;
		long endTime = 0;
		if(visitType == 1){
			startTime = this.readMillis(executeTimeText);
			endTime = startTime;
		} else {
			startTime = this.readMillis(startTimeText);
			endTime = this.readMillis(endTimeText);
		}

		RequestParams params = buildRequestParams(startTime, endTime);
		if (params != null) {
			if(requestHandle!=null&&!requestHandle.isCancelled()){
				requestHandle.cancel(true);
			}

			if (entity == null) {
				requestHandle = SOSApplication.getInstance().getHttpClient().post(this, visitType == 1 ? ApiUrls.getAddRouteScheduleUrl() : ApiUrls.getCreateScheduleUrl(), params, new ApiResponseHandler<JsonElement>() {
					// Success is handed to uiHandler and then broadcast. Creates also notify with
					// code 1018 and refresh the schedule desktop widget.
					@Override protected void onSuccess(ApiResponse<JsonElement> response, String result) {
						Logs.info(logTag, ResourceHelper.getString2(R.string.wangluoqingqiufanhuizhi_) + result);
						Message msg = uiHandler.obtainMessage();
						msg.obj = result;
						msg.what = M_SUBMIT_SUCCESS;
						uiHandler.sendMessage(msg);
						EventBus.getDefault().post(new ScheduleChangedEvent());
						EventBus.getDefault().post(new EventBusObject(1018));
						//同步HomeWidget
						DesktopWidgetUpdater.refresh(WidgetType.SCHEDULE);
					}

					@Override protected void onFailure(int statusCode, boolean isServerFailure, String result) {
						Logs.info(logTag, ResourceHelper.getString2(R.string.wangluoqingqiufanhuizhi_) + statusCode);
						Message msg = uiHandler.obtainMessage();
						msg.obj = result;
						msg.what = M_SUBMIT_FAIL;
						uiHandler.sendMessage(msg);
					}
				});
			} else {
				String updateUrl = visitType == 1 ? ApiUrls.getUpdateRouteScheduleUrl() : ApiUrls.getUpdateScheduleUrl();
				final String url = partialEdit ? ApiUrls.getUpdatePartialUrl() : updateUrl;
				requestHandle = SOSApplication.getInstance().getHttpClient().post(this, url, params, new ApiResponseHandler<JsonElement>() {
					@Override protected void onSuccess(ApiResponse<JsonElement> response, String result) {
						Logs.info(logTag, ResourceHelper.getString2(R.string.wangluoqingqiufanhuizhi_) + result);
						Message msg = uiHandler.obtainMessage();
						msg.obj = result;
						msg.what = M_SUBMIT_SUCCESS;
						uiHandler.sendMessage(msg);
						EventBus.getDefault().post(new ScheduleChangedEvent());
						// An update of a repeating schedule also posts a VisitFlagHolder.
						if ("1".equals(entity.getIsRepeat())) {
							EventBus.getDefault().post(new VisitFlagHolder());
						}
					}

					@Override protected void onFailure(int statusCode, boolean isServerFailure, String result) {
						Logs.info(logTag, ResourceHelper.getString2(R.string.wangluoqingqiufanhuizhi_) + statusCode);
						Message msg = uiHandler.obtainMessage();
						msg.obj = result;
						msg.what = M_SUBMIT_FAIL;
						uiHandler.sendMessage(msg);
					}
				});
			}
		}
	}

	/**
	 * Route mode always parses as all-day. On a parse error it falls back to the entity's start
	 * time (for the execute or start text) or end time (for the end text), otherwise to now.
	 */
	private long readMillis(TextView textView) {
		String dateTimeText = textView.getText().toString();
		Calendar cal;
		try {
			if(visitType == 1) {
				cal = scheduleHelper.parseDateTime(dateTimeText, true);
			} else {
				cal = scheduleHelper.parseDateTime(dateTimeText, wholeDayCheckBox.isChecked());
			}
		} catch (Exception e) {
			Logs.errorWithThrowable(logTag, e.getMessage(),e);
			if(entity != null){
				if(textView == executeTimeText) {
					return entity.getStartTime();
				}else if(textView == startTimeText){
					return entity.getStartTime();
				}else if(textView == endTimeText){
					return entity.getEndTime();
				}
			}
			cal = Calendar.getInstance();
		}
		return cal.getTime().getTime();
	}

	/**
	 * Builds the executor rows for an entity, falling back to the current user alone. Each row's
	 * id is "empCode_scheduleId", with refusal and status both "0".
	 */
	private void fillExecutors(ScheduleEntity scheduleEntity) {
		List<ScheduleExecutor> se = new ArrayList<ScheduleExecutor>();
		if (CollectionUtils.isEmpty(executors)) {
			ScheduleExecutor e = new ScheduleExecutor();
			e.setEmpCode(UserInfo.getUserInfo().getEmpCode());
			e.setIsRefuse("0");
			e.setName(UserInfo.getUserInfo().getName());
			e.setStatus("0");
			e.setScheduleId(scheduleEntity.getScheduleId());
			e.setId(e.getEmpCode() + "_" + e.getScheduleId());
			se.add(e);
		} else {
			for (int i = 0, len = executors.size(); i < len; i++) {
				ScheduleExecutor e = new ScheduleExecutor();
				e.setEmpCode(executors.get(i).getCode());
				e.setIsRefuse("0");
				e.setName(executors.get(i).getName());
				e.setStatus("0");
				e.setScheduleId(scheduleEntity.getScheduleId());
				e.setId(e.getEmpCode() + "_" + e.getScheduleId());
				se.add(e);
			}
		}
		scheduleEntity.setExecutor(se);
	}

	/**
	 * Type 1 stores the single customer, even when its code is empty. Other types store one row
	 * for each related customer, with the id "code_scheduleId".
	 */
	private void fillCustomers(ScheduleEntity scheduleEntity){
		List<ScheduleCustomer> customers = new ArrayList<>();
		if(type == 1){
			ScheduleCustomer customer = new ScheduleCustomer();
			customer.setCustCode(customerCode);
			customer.setName(customerName);
			customer.setScheduleId(scheduleEntity.getScheduleId());
			customer.setId(customerCode + "_" + scheduleEntity.getScheduleId());
			customers.add(customer);
		} else {
			if(!CollectionUtils.isEmpty(selectedCustomers)){
				for (ItemModel itemModel : selectedCustomers) {
					ScheduleCustomer customer = new ScheduleCustomer();
					customer.setCustCode(itemModel.getCode());
					customer.setName(itemModel.getName());
					customer.setScheduleId(scheduleEntity.getScheduleId());
					customer.setId(itemModel.getCode() + "_" + scheduleEntity.getScheduleId());
					customers.add(customer);
				}
			}
		}
		scheduleEntity.setCustomer(customers);
	}

	/**
	 * Snapshots the form as an entity for instance state, using the current millis as a temporary
	 * id. All-day ends become the last millisecond of the end's day: an end at any time that day
	 * gives 23:59:59.999 local time.
	 */
	private ScheduleEntity buildEntity(long startTime,long endTime){
		ScheduleEntity entity = new ScheduleEntity();
		entity.setScheduleId(Long.toString(System.currentTimeMillis()));
		entity.setType(Integer.toString(type));
		if (type == 1) {
			entity.setName(customerName);
		} else {
			entity.setName(titleEdit.getText().toString());
			entity.setPlace(addressText.getText().toString());
			entity.setPoi_info(pointInfo);
		}
		entity.setIsAllday(wholeDayCheckBox.isChecked()?"1":"0");
		entity.setIsEach(respectivelyCheckBox.isChecked()?"1":"0");
		entity.setStartTime(startTime);
		if(!wholeDayCheckBox.isChecked()){
			entity.setEndTime(endTime);
		}else{
			//全天日程的结束时间取当天最后一毫秒
			long dayStart = ScheduleUtils.TimeUtils.startOfDay(endTime);
			Calendar calendar = Calendar.getInstance();
			calendar.setTimeInMillis(dayStart);
			calendar.add(Calendar.DAY_OF_MONTH,1);
			calendar.add(Calendar.MILLISECOND,-1);
			entity.setEndTime(calendar.getTimeInMillis());
		}

		entity.setDescribe(descriptionText.getText().toString());
		if (!TextUtils.isEmpty(templateId)) {
			entity.setTempId(templateId);
		} else {
			entity.setTempId("");
		}

		fillExecutors(entity);
		entity.setProject(ScheduleViewHelper.toCrmProjects(selectedProjects, entity));
		if (ProductUtils.isCrmProduct()) {
			entity.setCrmProject(ScheduleViewHelper.toCrmProjects(selectedCrmProjects, entity));
		}
		fillCustomers(entity);
		if(hasRepeat()){
			entity.setRepeat(fillExecutorsOld(entity));
			entity.getRepeat().setDefinition(scheduleHelper.getRepeatDescription(entity));
		}
		if(hasRemind()){
			entity.setRemind(buildRemindEntity(entity));
		}
		ScheduleCreator creator = new ScheduleCreator();
		creator.setEmpCode(UserInfo.getUserInfo().getEmpCode());
		creator.setName(UserInfo.getUserInfo().getName());
		creator.setStatus("0");
		entity.setCreator(creator);
		// The entity's visitType is "1" when ScheduleUtils.TimeUtils.countDaysBetween returns zero
		// or less for its start and end, otherwise "0".
		if(ScheduleUtils.TimeUtils.countDaysBetween(entity.getStartTime(),entity.getEndTime())<=0){
			entity.setVisitType("1");
		}else{
			entity.setVisitType("0");
		}
		entity.setIsRevoke("0");
		entity.setEntCode(UserInfo.getUserInfo().getEntCode());
		entity.setIsRepeat(entity.getRepeat()!=null?"1":"0");
		return entity;
	}

	/**
	 * Partial edit sends only the ids, the type, the entity's unchanged times, the projects, the
	 * customers and the contacts. The full form sends every field, with route mode leaving out
	 * customers, repeat, reminder, contacts and attachments.
	 */
	public RequestParams buildRequestParams(long startTime, long endTime) {

		RequestBuilder builder = RequestBuilder.create();

		if (partialEdit) {
			//路线巡访相关处理
			if(entity.getRouteInfo() != null){
				builder.put("routeInstanceId", entity.getRouteInfo().getRouteInstanceId());
			}
			// An instance of a repeating series is addressed by exeScheduleId; otherwise by id,
			// plus isRepeat for a series.
			if (TextUtils.isEmpty(entity.getExeScheduleId())) {
				builder.put("id", entity.getScheduleId());
				if("1".equals(entity.getIsRepeat())){
					builder.put("isRepeat", Integer.toString(1));
				}
			} else {
				builder.put("exeScheduleId", entity.getExeScheduleId());
			}
			builder.put("type", Integer.toString(type));
			builder.put("startTime", Long.valueOf(entity.getStartTime()));
			builder.put("endTime", Long.valueOf(entity.getEndTime()));
			builder.put("projects", scheduleHelper.toCodeJsonArray(selectedProjects));
			if(!(type==1)){
				//巡访部分编辑时不传customers
				JSONArray codeArray = new JSONArray();
				if (!CollectionUtils.isEmpty(selectedCustomers)) {
					for (ItemModel itemModel : selectedCustomers) {
						codeArray.put(itemModel.getCode());
					}
				}
				builder.put("customers", codeArray);
			}
			// Contacts go as an object from customer id, or customer code when the id is empty, to
			// an array of contact codes. Example: {"C1":["K1","K2"]}.
			JSONObject contactObjs = new JSONObject();
			if(customers != null && customers.size() > 0){
				for (ScheduleCustomer customer : customers) {
					JSONArray codeArray = new JSONArray();
					if(customer.getContacts()!=null){
						for (ScheduleCustomerContact contact : customer.getContacts()) {
							codeArray.put(contact.getCode());
						}
					}
					try {
						contactObjs.put(TextUtils.isEmpty(customer.getId())?customer.getCustCode():customer.getId(),codeArray);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
			builder.put("contacts",contactObjs);
		} else {
			if(visitType == 1){
				// A newly chosen route takes priority over the route of the edited entity.
				if(this.visitRoute!=null){
					builder.put("routeId", this.visitRoute.id);
				}else if(entity!=null&&entity.getRouteInfo()!=null){
					builder.put("routeId", entity.getRouteInfo().getId());
				}
				if(entity!=null&&entity.getRouteInfo()!=null){
					builder.put("routeInstanceId", entity.getRouteInfo().getRouteInstanceId());
				}
			}else{
				builder.put("type", Integer.toString(type));
			}
			// The edited schedule's id is sent as "scheduleId" in route mode and as "id"
			// otherwise.
			if(entity != null) {
				if(visitType == 1){
					builder.put("scheduleId", entity.getScheduleId());
				}else{
					builder.put("id", entity.getScheduleId());
				}
			}

			if (type == 1) {
				if(visitType==0) {
                    builder.put("name", customerName);
                }
			} else {
				builder.put("name", titleEdit.getText().toString());
				builder.put("place", addressText.getText().toString());
				if(pointInfo!=null){
					builder.put("poi_info",pointInfo.toJSONObject());
				}
			}
			if(type!=1){
				//会议和任务才需要“是否允许自动定位到达”
				builder.put("isLocation", locationCheckBox.isChecked() ? "1" : "0");
			}
			if (visitType != 1) {
				builder.put("isAllday", wholeDayCheckBox.isChecked() ? "1" : "0");
				builder.put("isEach", respectivelyCheckBox.isChecked() ? "1" : "0");
			}
			builder.put("startTime", Long.toString(startTime));
			long _endTime = endTime;
			// Same last-millisecond rule for all-day ends as in buildEntity, skipped in route
			// mode.
			if(visitType != 1 && wholeDayCheckBox.isChecked()){
				//全天日程的结束时间取当天最后一毫秒
				long dayStart = ScheduleUtils.TimeUtils.startOfDay(_endTime);
				Calendar calendar = Calendar.getInstance();
				calendar.setTimeInMillis(dayStart);
				calendar.add(Calendar.DAY_OF_MONTH,1);
				calendar.add(Calendar.MILLISECOND,-1);
				_endTime = calendar.getTimeInMillis();
			}
			builder.put("endTime", Long.toString(_endTime));
			builder.put("describe", descriptionText.getText().toString());
			if (!TextUtils.isEmpty(templateId)) {
				builder.put("tempId", templateId);
			} else {
				builder.put("tempId", "");
			}

			JSONArray codeArray = new JSONArray();
			// With no executors the current user is sent as the only one.
			if (CollectionUtils.isEmpty(executors)) {
				codeArray.put(UserInfo.getUserInfo().getEmpCode());
			} else {
				for (int i = 0, len = executors.size(); i < len; i++) {
					codeArray.put(executors.get(i).getCode());
				}
			}

			builder.put("executor", codeArray);
			builder.put("project", scheduleHelper.toCodeJsonArray(selectedProjects));
			if (ProductUtils.isCrmProduct()) {
				builder.put("crmProject", scheduleHelper.toCodeJsonArray(selectedCrmProjects));
			}
			if(visitType == 1){
				//路线巡访不传客户、重复、提醒、联系人和附件
			}else{
				JSONArray custArray = new JSONArray();
				if (type == 1) {
					custArray.put(customerCode);
				} else {
					if(!CollectionUtils.isEmpty(selectedCustomers)) {
						for (ItemModel itemModel : selectedCustomers) {
							custArray.put(itemModel.getCode());
						}
					}
				}
				builder.put("customer", custArray);
				if (hasRepeat()) {
					JSONObject object = buildRepeatJson();
					if (object != null) {
						try {
							// The repeat definition is recomputed from the final start and end
							// before sending.
							object.put("definition", scheduleHelper.getRepeatDescriptionFromJson(object, startTime, endTime));
						} catch (JSONException e) {
							Logs.errorWithThrowable(logTag, e.getMessage(), e);
						}
						builder.put("repeat", object);
					}
				}
				if (hasRemind()) {
					JSONObject remind = buildRemindJson();
					builder.put("remind", remind);
				}
				// New schedules send the client code; edits send the entity's show time as
				// updateTime.
				if (entity == null) {
					builder.put("code", code);
				} else {
					builder.put("updateTime", "" + entity.getShowTime());
				}
				// Editing a repeating schedule also sends upFlag and the entity's original times.
				if (entity != null && "1".equals(entity.getIsRepeat())) {
					builder.put("upFlag", upFlag);
					builder.put("oldStartTime", "" + entity.getStartTime());
					builder.put("oldEndTime", "" + entity.getEndTime());
				}
				JSONObject contactObjs = new JSONObject();
				if(customers != null && customers.size() > 0){
					for (ScheduleCustomer customer : customers) {
						JSONArray codeArray2 = new JSONArray();
						if(customer.getContacts()!=null){
							for (ScheduleCustomerContact contact : customer.getContacts()) {
								codeArray2.put(contact.getCode());
							}
						}
						try {
							contactObjs.put(TextUtils.isEmpty(customer.getId())?customer.getCustCode():customer.getId(),codeArray2);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
				builder.put("contacts",contactObjs);

				// Each attachment is sent with its name, aliyun id, size, status, objectKey and
				// progress.
				JSONArray attachList = new JSONArray();
				if (attachments.size() > 0) {
					for (Attachment attachment : attachments) {
						JSONObject result = new JSONObject();
						try {
							result.put("name",attachment.getName());
							result.put("aliyun",attachment.getAliyun());
							result.put("size",attachment.getSize());
							result.put("status",attachment.getStatus());
							result.put("objectKey",attachment.getObjectKey());
							result.put("process",attachment.getProcess());
						} catch (JSONException e) {
							e.printStackTrace();
						}
						attachList.put(result);
					}
				}
				builder.put("attachment", attachList);
			}
		}
		return builder.buildParams();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		Logs.info(logTag, "onSaveInstanceState");
		Logs.info(logTag, "tvStartTime == " + startTimeText);
		if (ready) {
			long startTime = readMillis(startTimeText);
			long endTime = readMillis(endTimeText);
			savedEntity = buildEntity(startTime,endTime);
			outState.putSerializable("entityInst", savedEntity);
			if(visitRoute!=null){
				outState.putSerializable("visitRoute",visitRoute);
			}
		}
		outState.putBoolean("noNeedResult",noNeedResult);
		outState.putBoolean("syncEvent",syncEvent);
		outState.putString("projectEmployeeList", projectEmployeeList);
		outState.putString("customerFollowup", customerFollowup);
		outState.putBoolean("partialEdit", partialEdit);
		outState.putSerializable("customer_relations", customers);
		outState.putSerializable("attachments", attachments);

	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		savedEntity = (ScheduleEntity) savedInstanceState.getSerializable("entityInst");
		Serializable serializableRoute = savedInstanceState.getSerializable("visitRoute");
		if(serializableRoute!=null){
			this.visitRoute = (VisitRoute)serializableRoute;
		}
		if(this.visitRoute!=null){
			showRouteName(this.visitRoute);
		}
		noNeedResult = savedInstanceState.getBoolean("noNeedResult", false);
		syncEvent = savedInstanceState.getBoolean("syncEvent",false);
		projectEmployeeList = savedInstanceState.getString("projectEmployeeList");
		customerFollowup = savedInstanceState.getString("customerFollowup");
		partialEdit = savedInstanceState.getBoolean("partialEdit", false);

		customers = (ArrayList<ScheduleCustomer>) savedInstanceState.getSerializable("customer_relations");
		ArrayList<Attachment> attachmentsSaved = (ArrayList<Attachment>) savedInstanceState.getSerializable("attachments");
		attachments.clear();
		if(!CollectionUtils.isEmpty(attachmentsSaved)){
			attachments.addAll(attachmentsSaved);
		}
		refreshCustomerRelations();
	}

	private void showRouteName(VisitRoute visitRoute) {
		routeNameText.setText(visitRoute.name);
	}

	/**
	 * A point shows its POI name with its address below and turns the icon into a clear button. A
	 * plain address shows alone. An empty address brings back the hint and the arrow. The point is
	 * stored even when the views are not yet bound.
	 */
	private void setLocation(String address, PointInfo pointInfo){
		this.pointInfo = pointInfo;
		if(addressHintText!=null&&addressPoiText!=null&&addressText!=null){
			if(this.pointInfo!=null){
				addressHintText.setVisibility(View.GONE);
				addressPoiText.setVisibility(View.VISIBLE);
				addressText.setText(this.pointInfo.getPoiName());
				addressPoiText.setText(this.pointInfo.getAddress());
				addressIcon.setImageResource(R.drawable.emotionstore_progresscancelbtn);
			}else{
				addressText.setText(address);
				addressPoiText.setVisibility(View.GONE);
				if(TextUtils.isEmpty(address)){
					addressHintText.setVisibility(View.VISIBLE);
					addressIcon.setImageResource(R.drawable.right_arrow_icon_new);
				}else{
					addressHintText.setVisibility(View.GONE);
					addressIcon.setImageResource(R.drawable.emotionstore_progresscancelbtn);
				}
			}
		}
	}

	/**
	 * Both contact rows show the same customers list.
	 */
	private void refreshCustomerRelations(){
		ScheduleViewHelper.bindCustomersContacts(customerRelationsText,customers);
		ScheduleViewHelper.bindCustomersContacts(relatedCustomerText,customers);
	}

	/**
	 * Copies an entity into the form. For type 1 an entity without customers returns early, before
	 * the times, repeat, reminder, projects, executors and template are filled. Route mode also
	 * fills the route name and execute date.
	 */
	private void fillFromEntity(ScheduleEntity entity) {
		if (entity == null) {
			return;
		}
		titleEdit.setText(entity.getName());
		// A point already picked in this session wins over the entity's saved point.
		setLocation(entity.getPlace(),pointInfo !=null? pointInfo :entity.getPoiInfo());
		if (type == 1) {
            if(CollectionUtils.isEmpty(entity.getCustomer())){
				return;
			}
			// 取第一个客户
			ScheduleCustomer customer = entity.getCustomer().get(0);
			customerName = customer.getName();
			customerCode = customer.getCustCode();
			if (!TextUtils.isEmpty(customerCode) && !TextUtils.isEmpty(customerName)) {
				customerText.setText(customerName);
			}
			ScheduleViewHelper.bindContacts(customerRelationsText, customer);
			if(1 == visitType){
				RouteInfo routeInfo = entity.getRouteInfo();
				if(routeInfo!=null){
					routeNameText.setText(routeInfo.getName());
					Calendar calendar = Calendar.getInstance();
					calendar.setTimeInMillis(entity.getStartTime());
					applyExecuteTime(calendar);
				}
			}
		}
		if(visitType == 1){
			wholeDayCheckBox.setChecked(true);
		}else{
			wholeDayCheckBox.setChecked("1".equals(entity.getIsAllday()));
		}
		locationCheckBox.setChecked("1".equals(entity.getIsLocation()));
		Calendar calendarShow = Calendar.getInstance();
		calendarShow.setTimeInMillis(entity.getStartTime());
		// The times are formatted by the entity's own all-day flag, not by the checkbox state set
		// just above.
		scheduleHelper.setDateText(startTimeText, calendarShow, "1".equals(entity.getIsAllday()));
		calendarShow.setTimeInMillis(entity.getEndTime());
		scheduleHelper.setDateText(endTimeText, calendarShow, "1".equals(entity.getIsAllday()));
		if (!TextUtils.isEmpty(entity.getDescribe())) {
			descriptionText.setVisibility(View.VISIBLE);
			descriptionText.setText(entity.getDescribe());
		}
		respectivelyCheckBox.setChecked("1".equals(entity.getIsEach()));
		if (!TextUtils.isEmpty(entity.getTempId())) {
			templateId = entity.getTempId();
		}
		String repeatEndTime = "";
		// Repeat is read only outside route mode. Kinds 1 to 4 also restore the end-of-repeat
		// date, with an empty end shown as yongbu. resetRepeatIfCrossDay may then clear it all for
		// a range that spans two days.
		if(1!=visitType){
			RepeatConfig repeatConfig = entity.getRepeat();
			if (repeatConfig != null) {
				if (!TextUtils.isEmpty(repeatConfig.getType())) {
					if("1".equals(repeatConfig.getIsCustom())){
						repeatType = 5;
					}else {
						repeatType = Integer.parseInt(repeatConfig.getType());
					}
					if (repeatType >= 1 && repeatType <= 4) {
						repeatEndTime = repeatConfig.getEndTime();
						stopRepeatRow.setVisibility(View.VISIBLE);

						if (TextUtils.isEmpty(repeatEndTime)) {
							endRepeatText.setText(ResourceHelper.getString2(R.string.yongbu));
						} else {
							endRepeatText.setText(TimeUtils.formatMillis(Long.parseLong(repeatEndTime), "yyyy年MM月dd日"));
						}
					}
				} else {
					repeatType = 0;
				}
			} else {
				repeatType = 0;
			}

			repeatText.setText(ScheduleTextHelper.describeRepeatEntity(repeatConfig));
			refreshRepeatText();
			resetRepeatIfCrossDay();
			RemindConfig remindConfig = entity.getRemind();
			if (remindConfig != null && !TextUtils.isEmpty(remindConfig.getType())) {
				try {
					if (noticeJson == null) {
						noticeJson = new JSONObject();
					}

					// Reverses buildRemindJson's mapping: "99" gives the custom label, n ≥ 1 gives
					// reminderLabels[n - 1], and 0 or less gives butixing. Example: "4" shows the
					// fourth label. A non-numeric type is logged and leaves the old label.
					int index = Integer.parseInt(remindConfig.getType());
					if (index == 99) {
						noticeText.setText(ResourceHelper.getString2(R.string.zidingyi));
						noticeJson.put("label", ResourceHelper.getString2(R.string.zidingyi));
					} else if (index - 1 >= 0) {
						noticeText.setText(reminderLabels[index - 1]);
						noticeJson.put("label", reminderLabels[index - 1]);
					} else {
						noticeText.setText(ResourceHelper.getString2(R.string.butixing));
						noticeJson.put("label", ResourceHelper.getString2(R.string.butixing));
					}
					noticeJson.put("value", entity.getRemind().getCustomDes());
					noticeJson.put("isbida", "1".equals(entity.getRemind().getIsAnswer()));
					String bidaTypeString = mapBidaType(entity.getRemind().getRemindType());
					noticeJson.put("bidatype", bidaTypeString);
				} catch (Exception e) {
					Logs.errorWithThrowable(logTag, e.getMessage(), e);
				}
			}
		}

		// The related-customer list is rebuilt from the entity's customers for every type, and the
		// relation rows are rebound.
		if (entity.getCustomer() != null && entity.getCustomer().size() > 0) {
			selectedCustomers = new ArrayList<>();
			for (ScheduleCustomer cust : entity.getCustomer()) {
				ItemModel model = new ItemModel();
				model.setCode(cust.getCustCode());
				model.setName(cust.getName());
				selectedCustomers.add(model);
			}
			refreshCustomerList(entity);
		}

		if (entity.getProject() != null && entity.getProject().size() > 0) {
			selectedProjects = (ArrayList<ItemModel>)scheduleHelper.toItemModels(entity.getProject(),entity.getProject().size());
			ScheduleViewHelper.bindEllipsisData(projectText, entity.getProject());
		}

		if (ProductUtils.isCrmProduct()) {
			if(entity.getCrmProject() != null && entity.getCrmProject().size() > 0) {
				selectedCrmProjects = (ArrayList<ItemModel>)scheduleHelper.toItemModels(entity.getCrmProject(),entity.getCrmProject().size());
				ScheduleViewHelper.bindEllipsisData(crmProjectText, entity.getCrmProject());
			}
		}
		// Executors come from the entity; refreshExecutors then re-adds the creator if it is
		// missing.
		fillExecutorsFromEntity(entity);
		respectivelyCheckBox.setChecked("1".equals(entity.getIsEach()));
		// An empty template id, or one that TemplateManager does not know, shows the tianjia
		// label.
		if(TextUtils.isEmpty(templateId)){
			templateName = ResourceHelper.getString2(R.string.tianjia);
		}else{
			TemplateEntity templateEntity = TemplateManager.getInstance().getTemplateById(templateId);
			templateName = templateEntity == null?ResourceHelper.getString2(R.string.tianjia) :templateEntity.getTemplateName();
		}
		refreshTemplateText();
		// Partial edit hides every row that cannot be changed, together with its separators,
		// leaving only the customer, contact, project and time related rows.
		if (partialEdit) {
			//隐藏不可编辑的字段
			taskNameLayout.setVisibility(View.GONE);
			taskPlaceLayout.setVisibility(View.GONE);
			taskCustomerRow.setVisibility(View.GONE);
			View viewSeparate3 = findViewById(R.id.v_separate_below_customer);
			if (viewSeparate3 != null) {
                viewSeparate3.setVisibility(View.GONE);
            }
			routeRow.setShowDividers(View.GONE);

			choosePeoplesRow.setVisibility(View.GONE);
			respectivelyRow.setVisibility(View.GONE);

			executeTimeLayout.setVisibility(View.GONE);
			executeTimeExpandLayout.setVisibility(View.GONE);

			descriptionRow.setVisibility(View.GONE);
			descriptionText.setVisibility(View.GONE);

			autoLocationRow.setVisibility(View.GONE);
			View viewSeparate1 = findViewById(R.id.rl_if_auto_location_divider);
			if (viewSeparate1 != null) {
                viewSeparate1.setVisibility(View.GONE);
            }
			templateRow.setVisibility(View.GONE);
			routeRow.setVisibility(View.GONE);

			View viewSeparate2 = findViewById(R.id.ll_notice);
			if (viewSeparate2 != null) {
                viewSeparate2.setVisibility(View.GONE);
            }
			View viewSeparate4 = findViewById(R.id.ll_description_location);
			if (viewSeparate4 != null) {
                viewSeparate4.setVisibility(View.GONE);
            }
			View viewSeparateV1 = findViewById(R.id.v_separate_1);
			if (viewSeparateV1 != null) {
                viewSeparateV1.setVisibility(View.GONE);
            }
			View viewSeparateV2 = findViewById(R.id.v_separate_2);
			if (viewSeparateV2 != null) {
                viewSeparateV2.setVisibility(View.GONE);
            }
			View viewSeparateV3 = findViewById(R.id.v_separate_3);
			if (viewSeparateV3 != null) {
                viewSeparateV3.setVisibility(View.GONE);
            }
		}
	}

	/**
	 * Executors with status "1" are left out. An entity with no executors keeps the current list;
	 * either way refreshExecutors rebinds it.
	 */
	private void fillExecutorsFromEntity(ScheduleEntity entity) {
		List<ScheduleExecutor> ses = entity.getExecutors();
		if (!CollectionUtils.isEmpty(ses)) {
			executors = new ArrayList<MenuItem>();
			for (ScheduleExecutor executor : ses) {
				if (!"1".equals(executor.getStatus())) {
					MenuItem item = new MenuItem();
					item.setName(executor.getName());
					item.setCode(executor.getEmpCode());
					executors.add(item);
				}
			}
		}
		refreshExecutors();
	}

	/**
	 * Accepts either a numeric or a named remind type: "1" or "tel" gives tel, "2" or "msg" gives
	 * msg. Empty, "0" and unknown values give "app".
	 */
	private String mapBidaType(String suffix) {
		if (TextUtils.isEmpty(suffix)){
			return "app";
		}
		boolean tel = "1".equals(suffix) || "tel".equals(suffix);
		boolean msg = "2".equals(suffix) || "msg".equals(suffix);
		String type = "app";
		if ("0".equals(suffix) || "app".equals(suffix)) {
			type = "app";
		} else if(tel){
			type = "tel";
		} else if(msg){
			type = "msg";
		}
		return type;
	}

	/**
	 * Shows the entity's customers and their contacts in the related-customer rows.
	 */
	private void refreshCustomerList(ScheduleEntity entity) {
		relationCustomersText.setAutoEllipsisData(entity.getCustomer());
		ScheduleViewHelper.bindCustomersContacts(relatedCustomerText, entity.getCustomer());
	}

	// ============ 异步事件处理 ==============

	private static final int M_SAVE_SUCCESS = 1004;
	/**
	 * Message codes only need to differ from one another; M_SUBMIT_CONTINUE and M_SUBMIT_CANCEL
	 * follow M_OVERLAP.
	 */
	private static final int M_ENTITY_LOADED = 1009;
	private static final int M_OVERLAP = 10010;
	private static final int M_SUBMIT_CONTINUE = M_OVERLAP + 1;
	private static final int M_SUBMIT_CANCEL = M_SUBMIT_CONTINUE + 1;
	private static final int M_SUBMIT_SUCCESS = 417793;
	private static final int M_SUBMIT_FAIL = M_SUBMIT_SUCCESS + 2;

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case M_SUBMIT_SUCCESS:
				handleSubmitResponse((String) msg.obj);
				break;
			case M_SUBMIT_FAIL:
				showProgress(false);
				ToastUtil.showToast(this, ResourceHelper.getString2(R.string.fuwuqimang__qingshaohouzai));
				break;
			case M_SAVE_SUCCESS:
				onSaveSuccess(msg);
				break;
			case M_ENTITY_LOADED:
				onEntityLoaded(msg);
				break;
			case M_OVERLAP:
				showOverlapDialog();
				break;
			case M_SUBMIT_CONTINUE:
				submitSchedule();
				break;
			case M_SUBMIT_CANCEL:
				showProgress(false);
				break;
			default:
				break;
		}
	}

	/**
	 * Returns result 1005 with the parsed schedules under "entity" and the end time as updateTime,
	 * broadcasts a VisitFlagHolder, then finishes.
	 */
	protected void onSaveSuccess(Message msg) {
		showProgress(false);
		Intent data = new Intent();
		data.putExtra("entity", msg.getData().getSerializable("entity"));
		data.putExtra("updateTime", readMillis(endTimeText));
		setResult(1005, data);
		EventBus.getDefault().post(new VisitFlagHolder());
		finish();
	}

	/**
	 * The loaded entity replaces the field. The reminder default is applied before filling, and a
	 * restored snapshot is applied after the entity, so in-progress changes win over the stored
	 * values.
	 */
	private void onEntityLoaded(Message msg) {
		showProgress(false);
		entity = (ScheduleEntity) msg.getData().getSerializable("entity");
		if (entity != null) {
			refreshNoticeDefault();
			fillFromEntity(entity);
			if (savedEntity != null) {
                fillFromEntity(savedEntity);
            }
			updateRepeatRowsVisibility();
		}
	}

    /**
     * Sets the "updateFromNet" flag that handleSubmitResponse also writes into its result intent.
     */
    public static Intent withUpdateFromNet(Intent intent, boolean updateFromNet) {
        intent.putExtra("updateFromNet", updateFromNet);
        return intent;
    }

    /**
     * Reads that flag from a result intent; a null intent counts as false.
     */
    public static boolean isUpdatedFromNet(Intent intent) {
	    return (intent != null)? intent.getBooleanExtra("updateFromNet", false) : false;
    }

	/**
	 * A "result" of "0" means success. Partial and route edits finish with result 1005 unless
	 * noNeedResult is set. Other saves parse the returned "data" on a worker first. A failure
	 * shows the server's "desc", or the default busy message when it is empty.
	 */
	public void handleSubmitResponse(String result) {
		JSONObject obj = null;
		try {
			obj = new JSONObject(result);
		} catch (JSONException e) {
			Logs.errorWithThrowable(logTag, e.getMessage(),e);
		}
		if (obj != null) {
			if ("0".equals(obj.optString("result"))) {
				if (partialEdit) {
					showProgress(false);
					EventBus.getDefault().post(new VisitFlagHolder());
					if(!noNeedResult){
						Intent intent = new Intent();
						intent.putExtra("updateFromNet",true);
						intent.putExtra("updateTime",readMillis(executeTimeText));
						setResult(1005,intent);
					}
					finish();
				} else {
					if(visitType==1){
						//路线日程，不再检查时间重叠
						showProgress(false);
						EventBus.getDefault().post(new VisitFlagHolder());
						if(syncEvent){
							ToastUtil.showToast(this,ResourceHelper.getString2(R.string.richengchuangjianchenggong));
						}
						if(!noNeedResult){
							Intent intent = new Intent();
							intent.putExtra("updateFromNet",true);
							intent.putExtra("updateTime",readMillis(executeTimeText));
							setResult(1005,intent);
						}
						finish();
					}else{
						scheduleLoader.loadSchedules(obj.optJSONObject("data"));
					}
				}
			} else {
				String error = obj.optString("desc");
				showProgress(false);
				ToastUtil.showToast(this, TextUtils.isEmpty(error) ? ResourceHelper.getString2(R.string.fuwuqimang__qingshaohouzai) : error);
			}
		}
	}

	/**
	 * Uses the parent activity for the dialog when hosted inside one. Edits of a schedule that has
	 * an id get the edit wording.
	 */
	private void showOverlapDialog(){
		DialogManager.getInstance(this.getParent() == null ? this : this.getParent()).showAlertWithButtons(getString(R.string.overlapped_tips_title),
				(entity != null && !TextUtils.isEmpty(entity.getScheduleId())) ? getString(R.string.overlapped_tips_msg_edit) : getString(R.string.overlapped_tips_msg),
				getString(R.string.ok), new DialogManager.DialogButtonListener() {
					@Override
					public void onDialogBottomButtonClick() {
						uiHandler.sendEmptyMessage(M_SUBMIT_CONTINUE);
					}
				}, getString(R.string.cancel), new DialogManager.DialogButtonListener() {
					@Override
					public void onDialogBottomButtonClick() {
						uiHandler.sendEmptyMessage(M_SUBMIT_CANCEL);
					}
				});
	}

	/**
	 * Hands each job to runWithCallback as a Callable plus a ResultCallback2, and forwards every
	 * result to uiHandler as a message.
	 */
	class ScheduleLoader extends TaskRunner {

		public ScheduleLoader(BaseView view) {
			super(view);
		}

		/**
		 * Reports an overlap when more than one pending schedule falls in the range, or when one
		 * does and it is not this schedule. Example: editing "A", pending ["A"] is no overlap,
		 * while ["B"] or ["A", "B"] are overlaps.
		 */
		public void checkOverlap(final String scheduleId, final long startTime, final long endTime) {
			runWithCallback(new Callable<Object>() {

				@Override
				public Object call() throws Exception {
					Object overlap = null;
					List<String> schedules = VisitScheduleHelper.getInstance().getPendingScheduleIds(startTime, endTime);
					if (!(schedules == null || schedules.size() == 0)) {
						if (schedules.size() > 1) {
							overlap = new Object();
						} else {
							if (TextUtils.isEmpty(scheduleId)) {
								overlap = new Object();
							} else if (!scheduleId.equals(schedules.get(0))) {
								overlap = new Object();
							}
						}
					}
					return overlap;
				}
			}, new ResultCallback2<Object>() {
				@Override
				public void onResult(Object result) {
					if (result != null) {
                        uiHandler.sendEmptyMessage(M_OVERLAP);
                    } else {
                        uiHandler.sendEmptyMessage(M_SUBMIT_CONTINUE);
                    }
				}
			});
		}

		/**
		 * Parses the returned schedules and resets the alarms, then sends M_SAVE_SUCCESS with the
		 * list. A null data object does nothing.
		 */
		public void loadSchedules(final JSONObject data) {
			if (data != null) {
				runWithCallback(new Callable<Serializable>() {
					@Override
					public Serializable call() throws Exception {
						return produce();
					}

					public Serializable produce() throws Exception {
						ArrayList<ScheduleEntity> ses = ScheduleParser.getInstance().parsePlanSchedules(data);
						AlarmTools.resetAlarms(SOSApplication.getAppContext());
						return ses;
					}
				}, new ResultCallback2<Serializable>() {
					@Override
					public void onResult(Serializable result) {
						Message msg = Message.obtain(uiHandler);
						msg.what = M_SAVE_SUCCESS;
						Bundle bundle = new Bundle();
						bundle.putSerializable("entity", result);
						msg.setData(bundle);
						uiHandler.sendMessage(msg);
					}
				});
			}
		}

		/**
		 * Returns the given entity unchanged, so that the form is filled from handleMessage
		 * through M_ENTITY_LOADED.
		 */
		public void loadEntity(final ScheduleEntity entity) {
			if (entity != null) {
				runWithCallback(new Callable<Serializable>() {

					@Override
					public Serializable call() throws Exception {
						return produce();
					}

					public Serializable produce() throws Exception {
						return entity;
					}
				}, new ResultCallback2<Serializable>() {
					@Override
					public void onResult(Serializable result) {
						Message msg = Message.obtain(uiHandler);
						msg.what = M_ENTITY_LOADED;
						Bundle bundle = new Bundle();
						bundle.putSerializable("entity", result);
						msg.setData(bundle);
						uiHandler.sendMessage(msg);
					}
				});
			}
		}
	}

	/**
	 * Stores the auto-location flag into noticeJson through the helper.
	 */
	private class LocationCheckListener implements CompoundButton.OnCheckedChangeListener {

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			hideKeyboard();
			scheduleHelper.putLocationFlag(noticeJson, isChecked);
		}
	}

    /**
     * One callback is skipped while firstCheckEvent is false. Otherwise the times and reminder are
     * reset for the new mode and repeat is cleared for a cross-day range. The tip then shows only
     * for timed schedules that start and end on the same day.
     */
    private class WholeDayCheckListener implements CompoundButton.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // 跳过一次非用户点击触发的回调
            if (!firstCheckEvent) {
                firstCheckEvent = true;
            } else {
                hideKeyboard();
                scheduleHelper.resetTimesAndReminder(startTimeText, endTimeText, noticeText, noticeJson, isChecked);
				resetRepeatIfCrossDay();
				long start = readMillis(startTimeText);
				long end = readMillis(endTimeText);
				if(!isChecked &&
						(TimeUtils.getDayStartMillis(end) == TimeUtils.getDayStartMillis(start))){
					startEndTimeTip.setVisibility(View.VISIBLE);
				} else {
					startEndTimeTip.setVisibility(View.GONE);
				}
            }
        }
    }
}

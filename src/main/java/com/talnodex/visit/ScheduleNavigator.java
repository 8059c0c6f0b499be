/*
 * Starts the schedule and visit screens from other modules. Most methods pack their arguments into
 * Intent extras and launch an activity. startVisitFromCustomer and startVisit instead turn a
 * ScheduleEntity into a ScheduleDraft and hand it to TemplateManager.executeSchedule. The syncing
 * flag on the TemplateManager singleton is shared state: buildScheduleId and the CRM template
 * branch of startVisit both read it, and startVisitFromCustomer clears it before either does.
 * startDetailForResult and startAddSchedule both use request code 10005, so the caller's
 * onActivityResult cannot tell their results apart by code alone.
 */
package com.talnodex.visit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.talnodex.ResourceHelper;
import com.talnodex.authority.AuthorityManager;
import com.talnodex.data.setting.CachedUserSetting;
import com.talnodex.db.entity.CrmProject;
import com.talnodex.db.entity.ScheduleCustomer;
import com.talnodex.db.entity.ScheduleDraft;
import com.talnodex.lib.authority.data.entity.DeptScope;
import com.talnodex.log.Logs;
import com.talnodex.mgm.jdy.R;
import com.talnodex.plugin.template.DraftTemplateHandler;
import com.talnodex.plugin.template.TemplateManager;
import com.talnodex.schedule.add.AddOrEditScheduleActivity;
import com.talnodex.treesift.datapicker.DataPickerBuilder;
import com.talnodex.treesift.datapicker.DataPickerLauncher;
import com.talnodex.util.PreferenceHelper;
import com.talnodex.util.ProductUtils;
import com.talnodex.visit.activity.ScheduleRecentEmpActivity;
import com.talnodex.visit.activity.VisitDetailActivityNew;
import com.talnodex.visit.entity.ScheduleEntity;
import com.talnodex.visit.schedule4.ScheduleViewHelper;
import com.talnodex.widget.popMenu.entity.MenuItem;
import com.talnodex.work.ui.activity.ProjectInfoDetailActivity;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 跨模块使用 Intent 跳转到日程模块
 */
public class ScheduleNavigator {
	private static final String TAG = ScheduleNavigator.class.getSimpleName();

	public static void startDetailForResult(Activity activity, ScheduleEntity entity, String filterUserJson) {
		Intent intent = new Intent(activity, VisitDetailActivityNew.class);
		intent.putExtra("param_key_entity", entity);
		intent.putExtra("ext", filterUserJson);
		activity.startActivityForResult(intent, 10005);
	}

	public static void startDetail(Context activity, String visitId, int todoState, String filterUserJson) {
		Intent intent = new Intent(activity, VisitDetailActivityNew.class);
		intent.putExtra("param_key_detailid", visitId);
		intent.putExtra("param_key_detailtype", todoState);
		intent.putExtra("ext", filterUserJson);
		activity.startActivity(intent);
	}

	/**
	 * Maps para to a type extra and a title: 1 to 4 give types 1 to 4, and 5 gives type 1 with
	 * visittype 1 and syncEvent set. Any other para adds no type or title extra. The time extra is
	 * added only when time is positive, so 0 or a negative value leaves it out.
	 */
	public static void startAddSchedule(Activity activity, int para,long time) {
		Intent intent = new Intent();
		intent.setClass(activity, AddOrEditScheduleActivity.class);
		if (time>0)
			intent.putExtra("time", time);
		switch (para) {
			case 1:
				intent.putExtra("type", 1);
				intent.putExtra("titleName", ResourceHelper.getString(R.string.xinjianbaifang));
				break;
			case 2:
				intent.putExtra("titleName", ResourceHelper.getString(R.string.xinjianrenwu));
				intent.putExtra("type", 2);
				break;
			case 3:
				intent.putExtra("titleName", ResourceHelper.getString(R.string.xinjianhuiyi));
				intent.putExtra("type", 3);
				break;
			case 4:
				intent.putExtra("titleName", ResourceHelper.getString(R.string.xinjianpeixun));
				intent.putExtra("type", 4);
				break;
			case 5: // 新增线路拜访
				intent.putExtra("type", 1);
				intent.putExtra("visittype", 1);
				intent.putExtra("syncEvent", true);
				intent.putExtra("titleName", ResourceHelper.getString(R.string.xinjianxianlubaifang));
				break;
		}
		activity.startActivityForResult(intent, 10005);
	}

	public static void startRecentEmpSelect(Activity activity, int reqCode,
	                                        ArrayList<MenuItem> selectedItems, String title, String data) {
		List<String> listcodes = PreferenceHelper
				.getRecentMenuCodes();
		// The picker is opened directly only when there are no stored recent codes and no data; a
		// non-empty data string alone is enough to open the recent-employee screen.
		if ((listcodes == null || listcodes.isEmpty()) && TextUtils.isEmpty(data)) {
			// 无最近员工，直接进入员工选择
			List<DeptScope> scopeList = new ArrayList<DeptScope>();
			// Scopes from both authority codes are appended one after the other without removing
			// duplicates, and the combined list is handed to the picker.
			scopeList.addAll(AuthorityManager.getInstance().getScopes(
					"F_CONTACT"));
			scopeList.addAll(AuthorityManager.getInstance().getScopes(
					"F_SCHEDULE"));
			DataPickerBuilder builder = DataPickerBuilder.create();
			builder.setTitle(ResourceHelper.getString(R.string.xuanzezhixingren))
					.setItems(selectedItems).setNeedChooseOrgButton(true)
					.setStyle(0)
					.setBizCode(33).setScopeList(scopeList);

			DataPickerLauncher.launch(activity, reqCode, builder.build());
		} else {
			Intent intent = new Intent(activity,
					ScheduleRecentEmpActivity.class);
			if (selectedItems != null) {
				// 已选人员
				intent.putExtra("external_per_select", selectedItems);
			}
			// The title is sent only together with data, so a title passed with empty data is
			// dropped.
			if (!TextUtils.isEmpty(data)) {
				intent.putExtra("external_title", title);
				intent.putExtra("external_data", data);
			}
			activity.startActivityForResult(intent, reqCode);
		}
	}

	/**
	 * Joins the customer code with a suffix: a null or empty type gives _1, otherwise _type_flag,
	 * where flag is 0 while TemplateManager is syncing and 1 otherwise. For example, customer C01
	 * with no type gives C01_1, and with type 2 while not syncing gives C01_2_1.
	 */
	public static String buildScheduleId(String customerCode, String type) {
    	return customerCode + (TextUtils.isEmpty(type) ? "_1" : "_" + type + '_' + (TemplateManager.getInstance().isSyncing() ? 0 : 1));
	}

	/**
	 * 从客户发起拜访
	 */
	public static void startVisitFromCustomer(Activity activity, String customerCode,
	                                          String customerName, String templateType,
	                                          String templateId, String longitude, String latitude, ScheduleEntity entity) {
		// Clearing the syncing flag first matters because startVisit later reads it in the CRM
		// branch to choose the TempVisit template over FollowVisit.
		TemplateManager.getInstance().setSyncing(false);
		String cusId = buildScheduleId(customerCode, null);
		// Without a caller entity, a new one is built with type 1 and visit type 1. The generated
		// id is used as both schedule id and execution id, and start and end are set to the same
		// current instant.
		if (entity==null){
			entity = new ScheduleEntity();
			entity.setScheduleId(cusId);
			entity.setExeScheduleId(cusId);
			entity.setType("1");
			entity.setVisitType("1");
			entity.setTempId(templateId);
			entity.setTempType(templateType);
			Calendar currentTmp = Calendar.getInstance();
			entity.setStartTime(currentTmp.getTimeInMillis());
			entity.setEndTime(currentTmp.getTimeInMillis());
		}else{
			entity.setTempId(templateId);
			entity.setTempType(templateType);
			Logs.info("tempVisitTest2","ExeScheduleId:"+entity.getExeScheduleId());
		}

		// Any existing customer list on the entity is replaced by a list holding only this
		// customer.
		List<ScheduleCustomer> custs = new ArrayList<ScheduleCustomer>();
		ScheduleCustomer customer = new ScheduleCustomer();
		customer.setCustCode(customerCode);
		customer.setName(customerName);
		customer.setLatitude(latitude);
		customer.setLongitude(longitude);
		custs.add(customer);
		entity.setCustomer(custs);
		startVisit(activity, entity);
	}

	/**
	 * 启动拜访，可以传入拜访模板类型、id
	 */
	public static void startVisit(Activity activity, ScheduleEntity scheduleEntity) {
		ScheduleDraft scheduleDraft = new ScheduleDraft();
		scheduleDraft.setScheduleId(scheduleEntity.getScheduleId());
		if (!TextUtils.isEmpty(scheduleEntity.getExeScheduleId())){
			scheduleDraft.setExeScheduleId(scheduleEntity.getExeScheduleId());
		}
		// Start and end are copied as decimal strings of the entity's millisecond values.
		scheduleDraft.setStartTime(Long.toString(scheduleEntity.getStartTime()));
		scheduleDraft.setEndTime(Long.toString(scheduleEntity.getEndTime()));
		scheduleDraft.setTemplateId(scheduleEntity.getTempId());
		// An empty template type falls back to the label ScheduleViewHelper derives from the
		// entity's type.
		if (!TextUtils.isEmpty(scheduleEntity.getTempType())){
			scheduleDraft.setTemplateType(scheduleEntity.getTempType());
		}else{
			scheduleDraft.setTemplateType(ScheduleViewHelper.getTypeLabel(scheduleEntity.getType()));
		}
		// selectEnable is decided from the entity's template id before the CRM branch below may
		// replace the draft's template id, so that replacement does not change it.
		if (TextUtils.isEmpty(scheduleEntity.getTempId())){
			scheduleDraft.setSelectEnable("1");//可选择模板
		}else{
			scheduleDraft.setSelectEnable("0");//不可以选择模板
		}
		// An empty or null visit type is sent as 0.
		scheduleDraft.setVisitType(TextUtils.isEmpty(scheduleEntity.getVisitType())?"0":scheduleEntity.getVisitType());
		// Only these three template types get a customer code, a project extension and the CRM
		// template override; for any other type those draft fields stay unset.
		if ("visit".equals(scheduleDraft.getTemplateType())||
				"psi-order".equals(scheduleDraft.getTemplateType())||
				"psi-reorder".equals(scheduleDraft.getTemplateType())){
			List<ScheduleCustomer> customers = scheduleEntity.getCustomer();
			// Only the first customer and the first project are used.
			if (customers != null && !customers.isEmpty()) {
				scheduleDraft.setCustomCode(customers.get(0).getCustCode());
			}
			List<CrmProject> crmProjects = scheduleEntity.getCrmProject();
			if (crmProjects != null && !crmProjects.isEmpty()) {
				// extension1 becomes a JSON object of the form {"crmProject": id}; a JSONException
				// is only logged and leaves extension1 unset.
				JSONObject object = new JSONObject();
				try {
					object.put("crmProject", crmProjects.get(0).getProjectId());
					scheduleDraft.setExtension1(object.toString());
				} catch (JSONException e) {
					Logs.errorWithThrowable("PageDispatcher", e.getMessage(), e);
				}
			}
			/**
			 * crm独有的模版逻辑
			 */
			if (ProductUtils.isCrmProduct()){
				// The syncing flag picks which saved template id to use: FollowVisit while
				// syncing, TempVisit otherwise.
				if (TemplateManager.getInstance().isSyncing()){
					scheduleDraft.setTemplateId(DraftTemplateHandler.getSavedTemplateId("FollowVisit"));//跟进

				}else{
					scheduleDraft.setTemplateId(DraftTemplateHandler.getSavedTemplateId("TempVisit"));//临时拜访
				}
			}
		}
		scheduleDraft.setIsLocation(scheduleEntity.getIsLocation());

		ScheduleCustomer mainCustomer = null;
		// mainCustomer stays null when the entity has no customers, and is then passed to
		// executeSchedule as null.
		if (scheduleEntity.getCustomer() != null && scheduleEntity.getCustomer().size()>0) mainCustomer = scheduleEntity.getCustomer().get(0);

		boolean isRequireStartEndInfo = scheduleEntity.isRequireStartEndInfo();
		boolean isClosed;
		// The visit counts as closed only when extend exists and its visit status is exactly 2.
		if (scheduleEntity.getExtend() == null) {
			isClosed = false;
		} else {
			isClosed = "2".equals(scheduleEntity.getExtend().getVisitStatus());
		}

		boolean needMark = CachedUserSetting.getInstance().isMarkVisitPositionTime();

		TemplateManager.getInstance().executeSchedule(
				activity,
				scheduleDraft,
				mainCustomer,
				isRequireStartEndInfo,
				isClosed, needMark);
	}

	/**
	 * 进入项目详情
	 *
	 * @param context   上下文
	 * @param projectId 项目id
	 */
	public static void startProjectDetail(Context context, String projectId) {
		// A null or empty id does nothing; a non-numeric id makes Long.parseLong throw
		// NumberFormatException.
		if (!TextUtils.isEmpty(projectId)) {
			Intent intent = new Intent();
			intent.putExtra("PARAM_PROJECTID", Long.parseLong(projectId));
			intent.setClass(context, ProjectInfoDetailActivity.class);
			context.startActivity(intent);
		}
	}

	/**
	 * Appends three flags, each with a leading &, so url should already contain a query string.
	 * hasNavi maps to hasLocation 1 or 0, isClose to isClosed 2 or 1, and hasTimer to 1 or 0. For
	 * example, a?x=1 with true, false, true becomes a?x=1&hasLocation=1&isClosed=1&hasTimer=1. If
	 * encoding throws, the unmodified url is returned; a null url throws before the try block is
	 * reached.
	 */
	public static String appendVisitParams(String url, boolean hasNavi, boolean isClose,
	                                       boolean hasTimer) {
		StringBuilder builder = new StringBuilder(url);
		try {
			if (hasNavi) {
				builder.append("&hasLocation=" + URLEncoder.encode("1", "utf-8"));
			} else {
				builder.append("&hasLocation=" + URLEncoder.encode("0", "utf-8"));
			}
			if (isClose) {
				builder.append("&isClosed=" + URLEncoder.encode("2", "utf-8"));
			} else {
				builder.append("&isClosed=" + URLEncoder.encode("1", "utf-8"));
			}
			if (hasTimer) {
				builder.append("&hasTimer=" + URLEncoder.encode("1", "utf-8"));
			} else {
				builder.append("&hasTimer=" + URLEncoder.encode("0", "utf-8"));
			}
			url = builder.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return url;
	}

}

/*
 * Builds the lists of WorkItem tiles (id, display name, icon) for several screens: main work
 * items, customer items, a fixed "me" list and PSI items. Each gated list asks AuthorityManager
 * whether a permission code is allowed and adds a tile only then, so the list order is the order
 * of the checks and a list can be empty. The tile id is the same string as the permission code
 * that gated it, so callers can map a tile back to its feature. getMeItems checks no permissions
 * and always returns the same ten ids, except that its attendance id depends on
 * AttendanceRemoteService.isAttendOpen(). A single lazily created instance is shared through
 * getInstance.
 */
package com.talnodex.work.items;

import com.talnodex.ResourceHelper;
import com.talnodex.authority.AuthorityManager;
import com.talnodex.location.attendance.data.AttendanceRemoteService;
import com.talnodex.mgm.jdy.R;
import com.talnodex.work.entity.WorkItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 提供对应不同的员工，应该在工作看到的模块
 *
 */
public class WorkItemProvider {
	/**
	 * Created on the first getInstance call and kept for the life of the process; the class holds
	 * no other state.
	 */
	private static WorkItemProvider instance;

	private WorkItemProvider() {
	}

	/**
	 * synchronized so two threads calling at once cannot both see null and create two instances.
	 */
	public synchronized static WorkItemProvider getInstance() {
		if (instance == null) {
			instance = new WorkItemProvider();
		}

		return instance;
	}

	public List<WorkItem> getMainItems() {
		List<WorkItem> result = new ArrayList<WorkItem>();

		// This first item is filled and added only when M_PROJECT is allowed; every later branch
		// makes a fresh WorkItem before filling it, so no object is added twice.
		WorkItem item = new WorkItem();

		if (AuthorityManager.getInstance().isAllowed("M_PROJECT")) {
			item.setId("M_PROJECT");
			item.setName(ResourceHelper.getString2(R.string.xiangmu));
			item.setIcon(R.drawable.new_work_project_btn);
			result.add(item);
		}

		if (AuthorityManager.getInstance().isAllowed("M_PRODUCT")) {
			item = new WorkItem();
			item.setId("M_PRODUCT");
			item.setName(ResourceHelper.getString2(R.string.chanpin));
			item.setIcon(R.drawable.new_work_my_product_icon);
			result.add(item);
		}

		if (AuthorityManager.getInstance().isAllowed("M_ANNOUNCEMENT")) {
			item = new WorkItem();
			item.setId("M_ANNOUNCEMENT");
			item.setName(ResourceHelper.getString2(R.string.gonggao));
			item.setIcon(R.drawable.new_work_new_notice_btn);
			result.add(item);
		}


		// 如果考勤功能开放，就显示
		if (AuthorityManager.getInstance().isAllowed("M_ATTENDANCE_NEW")) {
			item = new WorkItem();
			item.setId("M_ATTENDANCE_NEW");
			item.setName(ResourceHelper.getString2(R.string.kaoqin));
			item.setIcon(R.drawable.new_work_new_attendance_btn);
			result.add(item);
		} else if (AuthorityManager.getInstance().isAllowed("M_ATTENDANCE")) {
			item = new WorkItem();
			item.setId("M_ATTENDANCE");
			item.setName(ResourceHelper.getString2(R.string.kaoqin));
			item.setIcon(R.drawable.new_work_new_attendance_btn);
			result.add(item);
		}

		if (AuthorityManager.getInstance().isAllowed("M_APPROVAL")) {
			item = new WorkItem();
			item.setId("M_APPROVAL");
			item.setName(ResourceHelper.getString2(R.string.shenpi));
			item.setIcon(R.drawable.new_work_new_approve_btn);
			result.add(item);
		}

		if (AuthorityManager.getInstance().isAllowed("M_JOURNEL")) {
			item = new WorkItem();
			item.setId("M_JOURNEL");
			item.setName(ResourceHelper.getString2(R.string.rizhi));
			item.setIcon(R.drawable.new_work_new_work_daily_btn);
			result.add(item);
		}

		if (AuthorityManager.getInstance().isAllowed("M_VISIT_ROUTE")) {
			item = new WorkItem();
			item.setId("M_VISIT_ROUTE");
			item.setName(ResourceHelper.getString2(R.string.baifangxianlu));
			item.setIcon(R.drawable.new_work_new_visit_route_btn);
			result.add(item);
		}

		return result;
	}

	/**
	 * Same permission-gated pattern as getMainItems, but with customer, schedule and photo tiles
	 * first; announcement, attendance, approval and journal tiles repeat with the same ids and
	 * icons as in the main list.
	 */
	public List<WorkItem> getCustomerItems() {
		List<WorkItem> result = new ArrayList<WorkItem>();

		if (AuthorityManager.getInstance().isAllowed("M_CUSTOMER")) {
			WorkItem item = new WorkItem();
			item.setId("M_CUSTOMER");
			item.setName(ResourceHelper.getString2(R.string.kehu));
			item.setIcon(R.drawable.new_work_customer);
			result.add(item);
		}

		if (AuthorityManager.getInstance().isAllowed("M_SCHEDULE")) {
			WorkItem item = new WorkItem();
			item.setId("M_SCHEDULE");
			item.setName(ResourceHelper.getString2(R.string.baifangjihua));
			item.setIcon(R.drawable.new_work_schedule);
			result.add(item);
		}

		// 如果有拍照权限，就显示
		if (AuthorityManager.getInstance().isAllowed("M_PHOTO_INFO")) {
			WorkItem item = new WorkItem();
			item.setId("M_PHOTO_INFO");
			item.setName(ResourceHelper.getString2(R.string.paizhaoxinxi));
			item.setIcon(R.drawable.new_my_jobs_photoinformation);
			result.add(item);
		}

		//公告
		if (AuthorityManager.getInstance().isAllowed("M_ANNOUNCEMENT")) {
			WorkItem item = new WorkItem();
			item.setName(ResourceHelper.getString2(R.string.gonggao));
			item.setId("M_ANNOUNCEMENT");
			item.setIcon(R.drawable.new_work_new_notice_btn);
			result.add(item);
		}

		// 如果考勤功能开放，就显示
		if (AuthorityManager.getInstance().isAllowed("M_ATTENDANCE_NEW")) {
			WorkItem item = new WorkItem();
			item.setId("M_ATTENDANCE_NEW");
			item.setName(ResourceHelper.getString2(R.string.kaoqin));
			item.setIcon(R.drawable.new_work_new_attendance_btn);
			result.add(item);
		} else if (AuthorityManager.getInstance().isAllowed("M_ATTENDANCE")) {
			WorkItem item = new WorkItem();
			item.setId("M_ATTENDANCE");
			item.setName(ResourceHelper.getString2(R.string.kaoqin));
			item.setIcon(R.drawable.new_work_new_attendance_btn);
			result.add(item);
		}

		if (AuthorityManager.getInstance().isAllowed("M_APPROVAL")) {
			WorkItem item = new WorkItem();
			item.setId("M_APPROVAL");
			item.setName(ResourceHelper.getString2(R.string.shenpi));
			item.setIcon(R.drawable.new_work_new_approve_btn);
			result.add(item);
		}

		if (AuthorityManager.getInstance().isAllowed("M_JOURNEL")) {
			WorkItem item = new WorkItem();
			item.setId("M_JOURNEL");
			item.setName(ResourceHelper.getString2(R.string.rizhi));
			item.setIcon(R.drawable.new_work_new_work_daily_btn);
			result.add(item);
		}

		return result;
	}

	/**
	 * Unlike the other lists, no permission is checked here, so all ten tiles are always returned
	 * in this order and use the me_icon drawables.
	 */
	public List<WorkItem> getMeItems() {
		List<WorkItem> result = new ArrayList<WorkItem>();

		WorkItem item = new WorkItem();
		item.setName(ResourceHelper.getString2(R.string.gonggao));
		item.setId("M_ANNOUNCEMENT");
		item.setIcon(R.drawable.me_icon_notice);
		result.add(item);

		item = new WorkItem();
		item.setId("M_PRODUCT");
		item.setName(ResourceHelper.getString2(R.string.chanpin));
		item.setIcon(R.drawable.me_icon_product);
		result.add(item);

		item = new WorkItem();
		item.setId("M_GOAL");//目标分解
		item.setName(ResourceHelper.getString2(R.string.target));
		item.setIcon(R.drawable.me_icon_goal);
		result.add(item);

		item = new WorkItem();
		item.setId("M_JOURNEL");
		item.setName(ResourceHelper.getString2(R.string.rizhi));
		item.setIcon(R.drawable.me_icon_log);
		result.add(item);

		item = new WorkItem();
		item.setId("M_APPROVAL");
		item.setName(ResourceHelper.getString2(R.string.shenpi));
		item.setIcon(R.drawable.me_icon_approval);
		result.add(item);

		item = new WorkItem();
		item.setId("M_CONTRACT");
		item.setName(ResourceHelper.getString2(R.string.agreement));
		item.setIcon(R.drawable.me_icon_contract);
		result.add(item);

		item = new WorkItem();
		item.setId("M_PROJECT");
		item.setName(ResourceHelper.getString2(R.string.neibuxiangmu));
		item.setIcon(R.drawable.me_icon_project);
		result.add(item);

		// The attendance id follows whether the new attendance feature is open, giving
		// M_ATTENDANCE_NEW or M_ATTENDANCE; the name and icon stay the same either way.
		item = new WorkItem();
		if (AttendanceRemoteService.isAttendOpen()) {
			item.setId("M_ATTENDANCE_NEW");
		} else {
			item.setId("M_ATTENDANCE");
		}
		item.setName(ResourceHelper.getString2(R.string.kaoqin));
		item.setIcon(R.drawable.me_icon_attendance);
		result.add(item);

		item = new WorkItem();
		item.setId("M_BIZCALL");
		item.setName(ResourceHelper.getString2(R.string.shangwudianhua));
		item.setIcon(R.drawable.me_icon_phone);
		result.add(item);

		item = new WorkItem();
		item.setId("M_CLOUD");
		item.setName(ResourceHelper.getString2(R.string.yunpan));
		item.setIcon(R.drawable.me_icon_cloud);
		// The only tile in this class whose enabled flag is set explicitly; the others keep
		// whatever default WorkItem has.
		item.setEnabled(true);
		result.add(item);
		return result;
	}

	/**
	 * PSI tiles use F_ permission codes rather than M_ ones, each code again doubling as the tile
	 * id.
	 */
	public List<WorkItem> getPsiItems() {
		List<WorkItem> result = new ArrayList<>();

		// A new WorkItem is made before each check, so when a permission is denied that object is
		// simply dropped and never reaches the list.
		WorkItem item = new WorkItem();
		if (AuthorityManager.getInstance().isAllowed("F_PSI_COMMODITY")) {
			item.setId("F_PSI_COMMODITY");
			item.setName(ResourceHelper.getString2(R.string.shangpin));
			item.setIcon(R.drawable.new_work_psi_commodity_btn);
			result.add(item);
		}

		item = new WorkItem();
		if (AuthorityManager.getInstance().isAllowed("F_PSI_PROMOTION")) {
			item.setId("F_PSI_PROMOTION");
			item.setName(ResourceHelper.getString2(R.string.cuxiao));
			item.setIcon(R.drawable.new_work_psi_promotion_btn);
			result.add(item);
		}

		item = new WorkItem();
		if (AuthorityManager.getInstance().isAllowed("F_PSI_ORDER")) {
			item.setId("F_PSI_ORDER");
			item.setName(ResourceHelper.getString2(R.string.dingdan));
			item.setIcon(R.drawable.new_work_psi_order_btn);
			result.add(item);
		}

		item = new WorkItem();
		if (AuthorityManager.getInstance().isAllowed("F_PSI_REFUND")) {
			item.setId("F_PSI_REFUND");
			item.setName(ResourceHelper.getString2(R.string.tuidan));
			item.setIcon(R.drawable.new_work_psi_refund_btn);
			result.add(item);
		}

		item = new WorkItem();
		if (AuthorityManager.getInstance().isAllowed("F_PSI_INVENTORY")) {
			item.setId("F_PSI_INVENTORY");
			item.setName(ResourceHelper.getString2(R.string.kucun));
			item.setIcon(R.drawable.new_work_psi_inventory_btn);
			result.add(item);
		}

		return result;
	}
}

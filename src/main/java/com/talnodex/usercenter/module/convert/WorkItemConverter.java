/*
 * Converts between the work-screen WorkItem and the AppInfo model, and supplies RxJava Function
 * filters for AppInfo lists. toFunctionItem and toWorkItem branch on the fun div. Plugin items
 * carry a remote icon URL, while common items are rebuilt from a fixed table that maps fun codes
 * to local drawables and strings. The two filters drop common items that AuthorityManager does not
 * allow. They edit the given lists in place and return the same objects, so they work as map steps
 * in a stream.
 */
package com.talnodex.usercenter.module.convert;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.talnodex.ResourceHelper;
import com.talnodex.authority.AuthorityManager;
import com.talnodex.mgm.jdy.R;
import com.talnodex.usercenter.module.entity.AppInfo;
import com.talnodex.usercenter.module.entity.AppListInfo;
import com.talnodex.work.entity.WorkItem;

import io.reactivex.functions.Function;

import java.util.Iterator;
import java.util.List;

public class WorkItemConverter {
	/**
	 * Any fun div other than the plugin type, null included, is written as common. Only plugins
	 * get the icon URL, because toWorkItem takes common icons from local resources.
	 */
	public static AppInfo toFunctionItem(WorkItem workItem) {
		AppInfo functionItem = new AppInfo();
		functionItem.setFunCode(workItem.getId());
		functionItem.setFunName(workItem.getName());
		if (TextUtils.equals(workItem.getFunDiv(), WorkItem.TYPE_PLUGIN)) {
			functionItem.setFunDiv(WorkItem.TYPE_PLUGIN);
			functionItem.setIcon(workItem.getIconUrl());
		} else {
			functionItem.setFunDiv(WorkItem.TYPE_COMMON);
		}
		return functionItem;
	}

	/**
	 * Returns null when the fun div is neither plugin nor common, so callers must check the result
	 * before using it.
	 */
	public static WorkItem toWorkItem(AppInfo functionItem) {
		WorkItem workItem = null;
		if (TextUtils.equals(functionItem.getFunDiv(), WorkItem.TYPE_PLUGIN)) {
			workItem = new WorkItem(WorkItem.TYPE_PLUGIN,
					functionItem.getFunCode(), functionItem.getFunName(),
					functionItem.getIcon(), functionItem.getMobileUrl());
		} else if (TextUtils.equals(functionItem.getFunDiv(),
				WorkItem.TYPE_COMMON)) {
			int iconId;
			String name;
			// A switch on a String throws NullPointerException when the fun code is null, so
			// common items need a code. Unknown codes fall through to the visit-route icon and
			// name; for example, a code "X" yields a WorkItem with code "X" but that icon and
			// name.
			switch (functionItem.getFunCode()) {
			case "M_ANNOUNCEMENT":
				iconId = R.drawable.new_work_new_notice_btn;
				name = ResourceHelper.getString2(R.string.gonggao);
				break;
			case "M_JOURNEL":
				iconId = R.drawable.new_work_new_work_daily_btn;
				name = ResourceHelper.getString2(R.string.rizhi);
				break;
			case "M_APPROVAL":
				iconId = R.drawable.new_work_new_approve_btn;
				name = ResourceHelper.getString2(R.string.shenpi);
				break;
			case "M_PROJECT":
				iconId = R.drawable.new_work_project_btn;
				name = ResourceHelper.getString2(R.string.xiangmu);
				break;
			// Both attendance codes share one icon and one name.
			case "M_ATTENDANCE_NEW":
			case "M_ATTENDANCE":
				iconId = R.drawable.new_work_new_attendance_btn;
				name = ResourceHelper.getString2(R.string.kaoqin);
				break;
			case "M_PRODUCT":
				iconId = R.drawable.new_work_my_product_icon;
				name = ResourceHelper.getString2(R.string.chanpin);
				break;
			// 进销存
			case "F_PSI_COMMODITY":
				iconId = R.drawable.new_work_psi_commodity_btn;
				name = ResourceHelper.getString2(R.string.shangpin);
				break;
			case "F_PSI_ORDER":
				iconId = R.drawable.new_work_psi_order_btn;
				name = ResourceHelper.getString2(R.string.dingdan);
				break;
			case "F_PSI_INVENTORY":
				iconId = R.drawable.new_work_psi_inventory_btn;
				name = ResourceHelper.getString2(R.string.kucun);
				break;
			case "F_PSI_PROMOTION":
				iconId = R.drawable.new_work_psi_promotion_btn;
				name = ResourceHelper.getString2(R.string.cuxiao);
				break;
			case "F_PSI_REFUND":
				iconId = R.drawable.new_work_psi_refund_btn;
				name = ResourceHelper.getString2(R.string.tuidan);
				break;
			case "F_PSI_PURCHASE":
				iconId = R.drawable.purchase_btn;
				name = ResourceHelper.getString2(R.string.caigou);
				break;
			case "M_PHOTO_INFO":
				iconId = R.drawable.new_my_jobs_photoinformation;
				name = ResourceHelper.getString2(R.string.paizhaoxinxi);
				break;
			case "M_VISIT_ROUTE":
			default:
				iconId = R.drawable.new_work_new_visit_route_btn;
				name = ResourceHelper.getString2(R.string.baifangxianlu);
				break;
			}
			// The item keeps the incoming fun code even when the default branch chose its icon and
			// name.
			workItem = new WorkItem(functionItem.getFunCode(), name, iconId);
		}
		return workItem;
	}

	/**
	 * The list must support Iterator.remove. Plugin items, and items with any other div, pass
	 * through unchecked; only common ones are looked up in AuthorityManager.
	 */
	public static Function<List<AppInfo>, List<AppInfo>> commonItemFilter() {
		return new Function<List<AppInfo>, List<AppInfo>>() {
			@Override
			public List<AppInfo> apply(@NonNull List<AppInfo> appInfos)
					throws Exception {
				Iterator<AppInfo> iterator = appInfos.iterator();
				AuthorityManager authorityManager = AuthorityManager
						.getInstance();
				// Removing through the iterator avoids ConcurrentModificationException while the
				// list is being walked.
				while (iterator.hasNext()) {
					AppInfo appInfo = iterator.next();
					if (TextUtils.equals(appInfo.getFunDiv(),
							WorkItem.TYPE_COMMON)) {
						if (!authorityManager.isAllowed(appInfo.getFunCode())) {
							iterator.remove();
						}
					}
				}
				return appInfos;
			}
		};
	}

	/**
	 * Filters both lists of the AppListInfo in place. A null list is skipped rather than replaced.
	 */
	public static Function<AppListInfo, AppListInfo> psiAppInfoFilter() {
		return new Function<AppListInfo, AppListInfo>() {
			@Override
			public AppListInfo apply(@NonNull AppListInfo appListInfo)
					throws Exception {
				List<AppInfo> psiApps = appListInfo.getPsiInfo();
				List<AppInfo> nPsiApps = appListInfo.getAppInfo();
				AuthorityManager authorityManager = AuthorityManager
						.getInstance();
				if (psiApps != null) {
					Iterator<AppInfo> iterator = psiApps.iterator();
					while (iterator.hasNext()) {
						AppInfo appInfo = iterator.next();

						//屏蔽进销存采购模块
						if ("F_PSI_PURCHASE".equals(appInfo.getFunCode())) {
							iterator.remove();
							continue;
						}

						if (TextUtils.equals(appInfo.getFunDiv(),
								WorkItem.TYPE_COMMON)) {
							if (!authorityManager.isAllowed(appInfo
									.getFunCode())) {
								iterator.remove();
							}
						}
					}
				}
				if (nPsiApps != null) {
					Iterator<AppInfo> iterator = nPsiApps.iterator();
					while (iterator.hasNext()) {
						AppInfo appInfo = iterator.next();
						if (TextUtils.equals(appInfo.getFunDiv(),
								WorkItem.TYPE_COMMON)) {
							if (!authorityManager.isAllowed(appInfo
									.getFunCode())) {
								iterator.remove();
							}
						}
					}
				}
				return appListInfo;
			}
		};
	}

}

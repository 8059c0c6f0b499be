/*
 * Feeds a looping gallery of employee cards, one per WorkExecuteItem. Each card shows the
 * employee's name and slash-separated department path, looked up through EmployeeManager by
 * employee code, plus the item's total count. A click on the left part of a card goes to the
 * listener set with setOnItemClickListener. With more than one item the adapter reports
 * Integer.MAX_VALUE positions and wraps each one onto the list by modulo, so the gallery can
 * scroll round indefinitely.
 */
package com.talnodex.exreport.view.workexecute;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnodex.ResourceHelper;
import com.talnodex.db.entity.Department;
import com.talnodex.db.entity.Employee;
import com.talnodex.employee.dao.EmployeeField;
import com.talnodex.employee.dao.EmployeeManager;
import com.talnodex.lib.authority.annotation.AuthorityPage;
import com.talnodex.lib.authority.manager.AuthorityManager;
import com.talnodex.lib.authority.rule.AuthorityBinder;
import com.talnodex.lib.authority.rule.RuleRepository;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class WorkTrackGalleryAdapter extends BaseAdapter {

	private List<WorkExecuteItem> items;
	private Context context;
	private LayoutInflater layoutInflater;
	private int screenSize;
	private OnItemClickListener itemClickListener;
	private RuleRepository authority;// 权限

	public WorkTrackGalleryAdapter(Context context,
			LayoutInflater layoutInflater, List<WorkExecuteItem> items) {
		this.layoutInflater = layoutInflater;
		this.context = context;
		this.items = items;
		// Passed to each ViewHolder so that AuthorityBinder.bind can process the holder's
		// annotated fields.
		authority = AuthorityManager.getRuleRepository(context);
	}

	public List<WorkExecuteItem> getItems() {
		return items;
	}

	public void setItems(List<WorkExecuteItem> items) {
		this.items = items;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A single item gives one non-looping position. Any other size, zero included, reports
		// Integer.MAX_VALUE; with zero items getView still returns a view but leaves it unfilled.
		return items.size() == 1 ? 1 : Integer.MAX_VALUE;
	}

	@Override
	public Object getItem(int position) {
		// Returns the raw position, not the item, because positions run past the list size; the
		// item is found with position % size.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.location_pager_item,
					null);
			holder = new ViewHolder(convertView, authority);
			LinearLayout linearLayout = (LinearLayout) convertView
					.findViewById(R.id.gallery_item);
			// Computed once and cached, using the smaller side of the display so the card width
			// does not change with orientation. For 1080 x 1920 a card is (int)(1080 * 0.87) = 939
			// px wide and 100 dp high.
			if (screenSize == 0) {
				WindowManager wm = (WindowManager) context
						.getSystemService(Context.WINDOW_SERVICE);
				DisplayMetrics outMetrics = new DisplayMetrics();
				wm.getDefaultDisplay().getMetrics(outMetrics);
				screenSize = Math.min(outMetrics.widthPixels,
						outMetrics.heightPixels);
			}
			linearLayout.setLayoutParams(new LinearLayout.LayoutParams(
					(int) (screenSize * 0.87), CommonUtils.dp2px(context, 100)));
			TextView rightBottomTextView = (TextView) convertView
					.findViewById(R.id.textview_right_bottom_text);
			rightBottomTextView.setText(R.string.report_work_execute_num);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Wraps the gallery position onto the list: with 3 items, position 7 shows items.get(7 %
		// 3), the item at index 1.
		if (items.size() != 0) {
			final WorkExecuteItem item = items.get(position % items.size());
			holder.titleView.setText(getEmployeeName(item));
			holder.subtitleView.setText(getDepartmentPath(item));
			holder.rightTextView.setText(getTotalNumText(item));
			// The listener is re-created on every bind, so a recycled view reports the item it
			// shows now and not the one it was inflated for.
			holder.leftLinearLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (itemClickListener != null) {
						itemClickListener.onItemClick(item);
					}
				}
			});
		}

		return convertView;
	}

	void setOnItemClickListener(OnItemClickListener listener) {
		itemClickListener = listener;
	}

	class ViewHolder {
		TextView titleView;
		TextView subtitleView;
		TextView rightTextView;
		@AuthorityPage("com.talnodex.im.message_chatting.chatting.ChattingActivity")
		LinearLayout leftLinearLayout;
		LinearLayout rightLayout;

		public ViewHolder(View view, RuleRepository authority) {
			titleView = (TextView) view.findViewById(R.id.textview_title);
			subtitleView = (TextView) view.findViewById(R.id.textview_subtitle);
			rightTextView = (TextView) view
					.findViewById(R.id.textview_right_text);
			leftLinearLayout = (LinearLayout) view.findViewById(R.id.left_ll);
			rightLayout = (LinearLayout) view.findViewById(R.id.right_ll);
			rightLayout.setVisibility(View.GONE);

			// Called last, after every field is looked up, so the binder sees the annotated
			// leftLinearLayout already assigned.
			AuthorityBinder.bind(this, authority);
		}
	}

	private String getEmployeeName(WorkExecuteItem item) {
		EmployeeManager employeeManager = EmployeeManager.getInstance();
		Employee employee = employeeManager.findEmployee(EmployeeField.USER_CODE,
				item.getEmployeeCode());
		return employee == null ? "" : employee.getName();
	}

	/**
	 * 计算员工部门路径名称
	 */
	private String getDepartmentPath(WorkExecuteItem item) {
		EmployeeManager employeeManager = EmployeeManager.getInstance();
		Employee employee = employeeManager.findEmployee(EmployeeField.USER_CODE,
				item.getEmployeeCode());

		if (employee == null) {
			return "";
		}

		// 从所在部门逐级向上收集名称，再倒序拼接
		List<String> deptNames = new ArrayList<String>();
		// Sales under East under HQ, for example, gives [Sales, East, HQ], innermost first.
		Department department = employee.getDepartment();
		while (department != null) {
			deptNames.add(department.getName());
			department = department.getParent();
		}

		StringBuilder buffer = new StringBuilder(ResourceHelper.getString(R.string.bumen_));
		// A slash goes before every name but the first one appended, so the example above becomes
		// the prefix followed by HQ/East/Sales.
		for (int i = deptNames.size() - 1; i >= 0; i--) {
			if (i != deptNames.size() - 1) {
				buffer.append("/");
			}
			buffer.append(deptNames.get(i));
		}

		return buffer.toString().toString();
	}

	private String getTotalNumText(WorkExecuteItem item) {
		return item == null ? "0" : String.valueOf(item.getTotalNum());
	}

	public interface OnItemClickListener {
		void onItemClick(WorkExecuteItem item);
	}
}

/*
 * Fills up to five cells of a member grid from a list of user ids. The first four cells look up
 * each member by LOGIN_ID, show the member's avatar and name, and open ContactInfoActivity when
 * tapped. The fifth cell is a "more" tile that shows the total member count and calls the
 * OnMoreClickListener. The cell size is computed once in the constructor from the screen width.
 * setUids replaces the list without a redraw, so the caller has to refresh the grid.
 */
package com.talnodex.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnodex.ResourceHelper;
import com.talnodex.activity.ContactInfoActivity;
import com.talnodex.config.ApiUrls;
import com.talnodex.db.entity.Employee;
import com.talnodex.employee.dao.EmployeeField;
import com.talnodex.employee.dao.EmployeeManager;
import com.talnodex.lib.image.ImageLoader;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.ConversationUtils;
import com.talnodex.util.CommonUtils;

import java.util.List;

public class MemberGridAdapter extends BaseAdapter {

	private Context context;

	private List<String> uids;

	public boolean editable;

	private boolean compact;

	private int itemSize;

	private LinearLayout.LayoutParams itemParams;

	public MemberGridAdapter(Context context, List<String> uids, boolean editable, boolean compact) {
		super();
		this.context = context;
		this.compact = compact;
		this.uids = uids;
		this.editable = editable;
		// The side of a cell is the screen width minus 105dp, divided by 6 with integer division.
		// For example, at 1080 px wide and density 3, 105dp is 315 px, so (1080 - 315) / 6 = 127.
		itemSize = (CommonUtils.getScreenSize(this.context)[0] - CommonUtils.dp2px(this.context, 105.0F)) / 6;
		itemParams = new LinearLayout.LayoutParams(itemSize, itemSize);
	}

	@Override
	public int getCount() {
		// The count is capped at five. With 12 ids the grid shows four members and a more tile.
		// With exactly 5 ids, the fifth cell is still the more tile, labelled with 5.
		return uids != null ? Math.min(uids.size(), 5) : 0;
	}

	public String getUid(int position) {
		return uids == null ? null : uids.get(position);
	}

	@Override
	public Object getItem(int position) {
		return getUid(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void setUids(List<String> uids) {
		this.uids = uids;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AvatarHolder holder = null;
		if (convertView == null) {
			holder = new AvatarHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.grid, parent, false);
			holder.avatar = (ImageView) convertView.findViewById(R.id.iv_avatar);
			holder.name = (TextView) convertView.findViewById(R.id.tv_name);

			// The cell size is applied only when the view is created; recycled views keep it.
			holder.avatar.setLayoutParams(itemParams);

			convertView.setTag(holder);
		} else {
			holder = (AvatarHolder) convertView.getTag();
		}

		// Looked up on each bind rather than held in the holder. Its click listener is replaced on
		// every bind so that a recycled cell never opens a member from an earlier position.
		LinearLayout buttonAvatar = (LinearLayout) convertView.findViewById(R.id.button_avatar);

		if (position == 4) {
			// Loading an empty path leaves the placeholder in view, so the tile shows the
			// project_moremembers drawable.
			ImageLoader.with(context).load("").centerCrop().placeholder(R.drawable.project_moremembers).into(holder.avatar);
			// Shows the size of the full list, not the capped count.
			holder.name.setText(String.format("共%1$d人", uids.size()));
			buttonAvatar.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					listener.onMoreClick();
				}
			});
		} else {
			final String uid = uids.get(position);
			final Employee employee = EmployeeManager.getInstance().findEmployee(EmployeeField.LOGIN_ID, uid);
			if (employee != null) {
				// A deleted employee gets the yilizhi drawable but keeps its name. An unknown id
				// gets both the drawable and the yilizhi string.
				if (employee.isDeleted()){
					ImageLoader.with(context).load(R.drawable.yilizhi).centerCrop().placeholder(ConversationUtils.getChatHeadIcon(uid)).into(holder.avatar);
				}else {
					String imageUrl = ApiUrls.resolveServerUrl(employee.getImage());
					ImageLoader.with(context).load(imageUrl).centerCrop().placeholder(ConversationUtils.getChatHeadIcon(uid)).into(holder.avatar);
				}
				holder.name.setText(employee.getName());
			} else {
				ImageLoader.with(context).load(R.drawable.yilizhi).centerCrop().placeholder(ConversationUtils.getChatHeadIcon(uid)).into(holder.avatar);
				holder.name.setText(ResourceHelper.getString2(R.string.yilizhi));
			}
			buttonAvatar.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// A tap opens the contact page only when the lookup found an employee, and
					// passes the uid under "im_contact_id".
					if (employee != null) {
						Intent intent = new Intent(context, ContactInfoActivity.class);
						intent.putExtra("im_contact_id", uid);
						context.startActivity(intent);
					}
				}
			});
		}

		return convertView;
	}

	static class AvatarHolder {

		ImageView avatar;

		TextView name;

	}

	public interface OnMoreClickListener {
		public void onMoreClick();

	}

	/**
	 * Used only by the more tile at position 4.
	 */
	private OnMoreClickListener listener;

	public void setListener(OnMoreClickListener listener) {
		this.listener = listener;
	}
}

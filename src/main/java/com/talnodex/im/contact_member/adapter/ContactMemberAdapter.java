/*
 * Binds a list of contact items to rows of an alphabetical address-book list, and also serves as
 * the section indexer that decides which rows show a letter header. getView reuses each row
 * through a ViewHolder kept in the view's tag. It then resets every per-row part on each call
 * (header, avatar, call button, owner badge), because a recycled row still carries the previous
 * item's state. Section lookup treats an item's first character as its section number and scans
 * the list for the first row in that section.
 */
package com.talnodex.im.contact_member.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.talnodex.ResourceHelper;
import com.talnodex.config.AppConstants;
import com.talnodex.db.entity.Employee;
import com.talnodex.employee.dao.EmployeeField;
import com.talnodex.employee.dao.EmployeeManager;
import com.talnodex.im.model.entity.ContactItem;
import com.talnodex.lib.image.ImageLoader;
import com.talnodex.log.Logs;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.ConversationUtils;

import java.util.List;

public class ContactMemberAdapter extends BaseAdapter implements SectionIndexer {
	private List<ContactItem> items = null;
	private Context context;

	public ContactMemberAdapter(Context context, List<ContactItem> items) {
		this.context = context;
		// Keeps the caller's list reference as given; getCount, getItem and getView read it
		// directly, so it must not be null.
		this.items = items;
	}
	@Override
	public int getCount() {
		return this.items.size();
	}

	@Override
	public Object getItem(int position) {
		return this.items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids follow list order rather than the contact they
		// show.
		return position;
	}
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		final ContactItem item = this.items.get(position);
		ViewHolder holder;
		// A null view means a fresh row: inflate it and cache the child lookups in a ViewHolder
		// tag so recycled rows skip findViewById.
		if (view == null) {
			holder = new ViewHolder();
			view = LayoutInflater.from(context).inflate(
					R.layout.item_contact_member_with_catalog_for_address_book, parent, false);
			holder.name = (TextView)view.findViewById(R.id.name);
			holder.desc = (TextView)view.findViewById(R.id.desc);
			holder.catalog = (TextView)view.findViewById(R.id.catalog);
			holder.divider = view.findViewById(R.id.top_divider);
			holder.callPhone = (ImageView)view.findViewById(R.id.call_phone);
			holder.avatar = (ImageView) view.findViewById(R.id.avatar);
			holder.state = (TextView)view.findViewById(R.id.state);
			holder.yilizhi = (TextView) view.findViewById(R.id.iv_item_head_yilizhi);
			view.setTag(holder);
		} else {
			holder = (ViewHolder)view.getTag();
		}
		int section = getSectionForPosition(position);
		// Only the first row of each section shows the header. For items whose first chars are
		// 'A', 'A', 'B', row 1 maps to section 65, whose first position is 0, so row 1 shows the
		// divider instead.
		if (position == getPositionForSection(section)) {
			holder.catalog.setVisibility(View.VISIBLE);
			// An item with an empty sort letter gets AppConstants.qunliaoName as its header text.
			String sortLetter = TextUtils.isEmpty(item.getSortLetter()) ? AppConstants.qunliaoName : item.getSortLetter();
			holder.catalog.setText(sortLetter);
			holder.divider.setVisibility(View.GONE);
		} else {
			holder.catalog.setVisibility(View.GONE);
			holder.divider.setVisibility(View.VISIBLE);
		}
		holder.name.setText(this.items.get(position).getName());
		holder.desc.setText(this.items.get(position).getDesc());
		Employee employee = EmployeeManager.getInstance().findEmployee(EmployeeField.USER_CODE, item.getCode());
		if (employee != null) {
			if (employee.isDeleted()) {
				ImageLoader.with(context)
						.load(R.drawable.yilizhi)
						.circleCrop()
						.noAnimation()
						.placeholder(ConversationUtils.getChatHeadIcon(item.getId()))
						.into(holder.avatar);
			} else {
				ImageLoader.with(context)
						.load(item.getIcon())
						.circleCrop()
						.noAnimation()
						.placeholder(ConversationUtils.getChatHeadIcon(item.getId()))
						.into(holder.avatar);
			}
		} else {
			// Clearing the drawable stops a recycled row from keeping the previous contact's
			// avatar when no employee matches the code.
			holder.avatar.setImageDrawable(null);
		}
		// Runs after the avatar load and may hide the avatar again and show the yilizhi label
		// instead, depending on isConcerned.
		updateCallState(item.getCode(), holder.avatar, holder.yilizhi);
		// Only type 0 items dial; other types get a null listener so a recycled row does not keep
		// dialing an old number.
		if (item.getType() == 0) {
			holder.callPhone.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + item.getPhone()));
					// Needed because context need not be an Activity, and Android requires a new
					// task to start an activity from a non-Activity context.
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
				}
			});
		} else {
			holder.callPhone.setOnClickListener(null);
		}
		if (item.isHidePhoneNumber()) {
			// INVISIBLE rather than GONE keeps the button's space, so the row layout stays
			// aligned.
			holder.callPhone.setVisibility(View.INVISIBLE);
		} else {
			holder.callPhone.setVisibility(View.VISIBLE);
		}
		if (item.isOwer()) {
			holder.state.setText(ResourceHelper.getString2(R.string.qunzhu));
			holder.state.setVisibility(View.VISIBLE);
			holder.state.setTextColor(Color.parseColor("#59c7fb"));
			holder.state.setBackgroundResource(R.drawable.bg_contact_member_state_ower);
		} else {
			holder.state.setVisibility(View.GONE);
		}

		return view;
	}

	private void updateCallState(String UserCode, ImageView avatar, TextView yizhi) {
		if (EmployeeManager.getInstance().isConcerned(EmployeeField.USER_CODE, UserCode)) {
			avatar.setVisibility(View.INVISIBLE);
			yizhi.setVisibility(View.VISIBLE);
		} else {
			avatar.setVisibility(View.VISIBLE);
			yizhi.setVisibility(View.GONE);
		}
	}
	static final class ViewHolder {
		TextView name;
		TextView desc;
		TextView catalog;
		View divider;
		ImageView callPhone;
		ImageView avatar;
		TextView yilizhi;
		TextView state;
	}
	@Override
	public int getSectionForPosition(int position) {
		char firstChar = 0;
		try {
			firstChar = items.get(position).getFirstChar();
		} catch (Exception e) {
			Logs.error("imcontact_adapter", Log.getStackTraceString(e));
		}
		// The char widens to its character code as the section number; if the item lookup throws,
		// for example when out of range, it logs and returns 0.
		return firstChar;
	}
	@Override
	public int getPositionForSection(int section) {
		// Linear scan that matches either an item's first char or the first letter of its sort
		// letter; returns -1 when no row matches.
		for (int i = 0; i < getCount(); i++) {
			ContactItem item = this.items.get(i);
			if (item.getFirstChar() == section
					|| (!TextUtils.isEmpty(item.getSortLetter()) && section == item.getSortLetter().charAt(0))) {
				return i;
			}
		}
	    return -1;
	}

	@Override
	public Object[] getSections() {
		// No section labels are provided; getView only uses the two position and section mappings.
		return null;
	}
}

/*
 * Lists recent conversations as share receivers, each row showing either a group head view with
 * member count or a circular person avatar with department. Rows read their
 * ReceiverConversationInfo for display, write its checked flag, and report selection changes to an
 * optional ReceiverSelectionCallback. In multiple-choice mode an optional SelectionGuard is
 * consulted before a row is checked. When the guard returns true, clearSelection is called instead
 * of adding the receiver. In single-choice mode a tap only reports the receiver as added.
 */
package com.talnodex.im.share.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnodex.application.SOSApplication;
import com.talnodex.db.entity.Employee;
import com.talnodex.employee.dao.EmployeeField;
import com.talnodex.employee.dao.EmployeeManager;
import com.talnodex.im.model.dao.IMGroup;
import com.talnodex.im.share.entity.ReceiverConversationInfo;
import com.talnodex.im.share.view.ReceiverSelectionCallback;
import com.talnodex.im.share.view.SelectionGuard;
import com.talnodex.lib.image.ImageLoader;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.ConversationUtils;
import com.talnodex.widget.groupview.IMGroupHeadView;

import java.util.List;

public class RecentContactAdapter extends ClickableAdapter<RecentContactAdapter.RecentContactHolder> {

	private Context context;
	private List<ReceiverConversationInfo> receivers;
	/**
	 * 1 means single choice and 2 multiple choice; any other value shows the checkbox but taps
	 * behave as in single choice.
	 */
	private int selectType;
	private ReceiverSelectionCallback callback;
	private SelectionGuard guard;

	public RecentContactAdapter(Context context, List<ReceiverConversationInfo> receivers, int selectType) {
		this.context = context;
		this.receivers = receivers;
		this.selectType = selectType;
	}

	/**
	 * Switching mode clears the checked flag on every shared info object and rebinds all rows, so
	 * no selection carries over; unlike getItemCount this needs a non-null list.
	 */
	public void setSelectType(int selectType) {
		this.selectType = selectType;
		for (ReceiverConversationInfo info : receivers) {
			info.setChecked(false);
		}
		notifyDataSetChanged();
	}

	public void setCallback(ReceiverSelectionCallback callback) {
		this.callback = callback;
	}

	public void setGuard(SelectionGuard guard) {
		this.guard = guard;
	}

	@Override
	public RecentContactHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_share_recent_contact, parent, false);
		return new RecentContactHolder(view);
	}

	@Override
	public void onBindViewHolder(final RecentContactHolder holder, int position) {
		super.onBindViewHolder(holder, position);

		final ReceiverConversationInfo info = receivers.get(position);
		String chatId = info.getChatId();

		// Rows with a null chat id are not touched at all: no text, avatar, visibility or click
		// listener is set.
		if (chatId != null) {
			if (info.isGroup()) {
				holder.avatar.setVisibility(View.GONE);
				holder.groupAvatar.setVisibility(View.VISIBLE);
				IMGroup group = SOSApplication.getInstance().getGroupMap().get(chatId);
				// The group head image is requested by chat id even when the group is not yet in
				// the map.
				holder.groupAvatar.setGroupImage(chatId);
				if (group != null) {
					holder.name.setText(group.getName());
					holder.desc.setVisibility(View.VISIBLE);
					// For example a group with 12 members shows "12人".
					holder.desc.setText(String.format("%d人", group.getMemberCount()));
				} else {
					// Unknown group: show the loading string and hide the member line.
					holder.name.setText(context.getString(R.string.jiazaizhong));
					holder.desc.setVisibility(View.GONE);
				}
			} else {
				holder.avatar.setVisibility(View.VISIBLE);
				holder.groupAvatar.setVisibility(View.GONE);
				Employee employee = EmployeeManager.getInstance().findEmployee(EmployeeField.LOGIN_ID, chatId);
				if (employee != null) {
					// The placeholder icon is derived from the employee uid, while the
					// unknown-person branch below derives it from the chat id.
					ImageLoader.with(context).load(employee.getImage()).circleCrop().defaults().placeholder(
							ConversationUtils.getChatHeadIcon(employee.getUid())).into(holder.avatar);
					holder.name.setText(employee.getName());
					if (employee.getDeptName() != null) {
						holder.desc.setVisibility(View.VISIBLE);
						holder.desc.setText(employee.getDeptName());
					}else {
						holder.desc.setVisibility(View.GONE);
					}
				}else {
					ImageLoader.with(context).load(ConversationUtils.getChatHeadIcon(chatId)).circleCrop().defaults().into(holder.avatar);
					holder.name.setText(context.getString(R.string.jiazaizhong));
					holder.desc.setVisibility(View.GONE);
				}
			}

			// select type 1: single choice, 2: multiple choice
			if (selectType == 1) {
				holder.checkBox.setVisibility(View.GONE);
			} else {
				holder.checkBox.setVisibility(View.VISIBLE);
			}

			if (selectType == 2) {
				// The checkbox mirrors the stored flag on every bind, so recycled rows show the
				// right state.
				holder.checkBox.setChecked(info.isChecked());
				View.OnClickListener clickListener = new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// A tap flips the stored flag: checked becomes unchecked and unchecked
						// becomes checked.
						boolean isChecked = !info.isChecked();
						if (isChecked) {
							// When the guard reports the limit, the row stays unchecked. The
							// callback is told to clear the selection, and
							// ChooseGroupReceiverActitivity shows its maximum dialog there. The
							// checkbox, which a direct tap toggles by itself, is forced back off.
							// The early return leaves the stored flag false.
							if (guard != null && guard.canLeave()) {
								if (callback != null) {
									callback.clearSelection();
									holder.checkBox.setChecked(false);
								}
								return;
							} else {
								if (callback != null) {
									callback.addReceiver(info.getChatId(), info.isGroup());
								}
							}
						} else {
							if (callback != null) {
								callback.removeReceiver(info.getChatId(), info.isGroup());
							}
						}
						// Flag and checkbox are updated only after the callback has been told, so
						// both match what was reported.
						info.setChecked(isChecked);
						holder.checkBox.setChecked(isChecked);
					}
				};

				// The same listener sits on the row and the checkbox, so a tap on either toggles
				// exactly once.
				holder.container.setOnClickListener(clickListener);
				holder.checkBox.setOnClickListener(clickListener);
			} else {
				// Single choice: each tap reports the receiver as added, and the host decides what
				// follows, for example returning it at once.
				holder.container.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (callback != null) {
							callback.addReceiver(info.getChatId(), info.isGroup());
						}
					}
				});
			}
		}
	}

	@Override
	public int getItemCount() {
		return receivers != null ? receivers.size() : 0;
	}

	static class RecentContactHolder extends RecyclerView.ViewHolder {
		View container;
		ImageView avatar;
		IMGroupHeadView groupAvatar;
		TextView name;
		TextView desc;
		CheckBox checkBox;

		RecentContactHolder(View view) {
			super(view);
			container = view.findViewById(R.id.container);
			avatar = (ImageView) view.findViewById(R.id.avatar);
			groupAvatar = (IMGroupHeadView) view.findViewById(R.id.group_avatar);
			name = (TextView) view.findViewById(R.id.name);
			desc = (TextView) view.findViewById(R.id.desc);
			checkBox = (CheckBox) view.findViewById(R.id.select_checkbox);
		}
	}
}

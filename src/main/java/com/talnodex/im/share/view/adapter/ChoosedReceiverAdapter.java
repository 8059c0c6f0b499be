/*
 * Shows the chosen receivers as a list of names, one row per ReceiverConversationInfo, with click
 * forwarding inherited from ClickableAdapter. A group row takes its name from the application's
 * group map keyed by chat id. A person row takes it from the employee manager, looked up by login
 * id. The list is stored as passed in, so the owner must call a notify method after changing it.
 */
package com.talnodex.im.share.view.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talnodex.application.SOSApplication;
import com.talnodex.db.entity.Employee;
import com.talnodex.employee.dao.EmployeeField;
import com.talnodex.employee.dao.EmployeeManager;
import com.talnodex.im.model.dao.IMGroup;
import com.talnodex.im.share.entity.ReceiverConversationInfo;
import com.talnodex.mgm.jdy.R;

import java.util.List;

public class ChoosedReceiverAdapter extends ClickableAdapter<ChoosedReceiverAdapter.ChoosedReceiverHolder>{

	private List<ReceiverConversationInfo> receivers;

	public ChoosedReceiverAdapter(List<ReceiverConversationInfo> receivers) {
		this.receivers = receivers;
	}

	@Override
	public ChoosedReceiverHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.share_choosed_item,parent,false);
		return new ChoosedReceiverHolder(view);
	}

	@Override
	public void onBindViewHolder(ChoosedReceiverHolder holder, int position) {
		// Attaches ClickableAdapter's click and long-click listeners for this position before the
		// name is filled in.
		super.onBindViewHolder(holder,position);
		final ReceiverConversationInfo info = receivers.get(position);

		if (info.isGroup()){
			IMGroup group = SOSApplication.getInstance().getGroupMap().get(info.getChatId());
			// With no matching group, setText is not called and the row keeps whatever text it
			// already shows; the person branch below behaves the same way.
			if (group != null){
				holder.nameView.setText(group.getName());
			}
		}else {
			Employee employee = EmployeeManager.getInstance().findEmployee(EmployeeField.LOGIN_ID, info.getChatId());
			if (employee != null){
				holder.nameView.setText(employee.getName());
			}
		}
	}

	@Override
	public int getItemCount() {
		// A null list counts as zero rows instead of failing.
		return receivers != null ? receivers.size() : 0;
	}

	public static class ChoosedReceiverHolder extends RecyclerView.ViewHolder{

		private final TextView nameView;

		public ChoosedReceiverHolder(View itemView) {
			super(itemView);
			nameView = (TextView) itemView.findViewById(R.id.tv_name);
		}
	}
}

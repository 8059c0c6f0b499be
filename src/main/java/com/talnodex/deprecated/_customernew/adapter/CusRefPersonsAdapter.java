/*
 * Feeds a list of person tiles in which each entry's type picks one of three renderings: an add
 * tile, a remove tile, or a person with a name and a head image. Taps on the head image go back to
 * the fragment given to setListener as an add callback, a remove callback or a person callback
 * with the row position. setPersons only stores the list by reference, and getCount reads its
 * current size.
 */
package com.talnodex.deprecated._customernew.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnodex.config.ApiUrls;
import com.talnodex.db.entity.Employee;
import com.talnodex.deprecated._customernew.entity.CusRefPerson;
import com.talnodex.deprecated._customernew.fragment.CusRefFragment;
import com.talnodex.employee.dao.EmployeeField;
import com.talnodex.employee.dao.EmployeeManager;
import com.talnodex.lib.image.ImageLoader;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.ConversationUtils;

import java.util.List;

public class CusRefPersonsAdapter extends BaseAdapter {

	private List<CusRefPerson> persons;
	private Context context;
	private CusRefFragment listener;
	
	@Override
	public Object getItem(int position) {
		return getPerson(position);
	}

	public CusRefPersonsAdapter(Context context) {
		this.context = context;
	}

	public void setListener(CusRefFragment listener) {
		this.listener = listener;
	}

	public List<CusRefPerson> getPersons() {
		return persons;
	}
	
	public void setPersons(List<CusRefPerson> persons) {
		this.persons = persons;
	}

	public int getCount() {
		// A null list counts as zero rows, so the adapter can be attached before any data is set.
		return persons == null? 0 : persons.size();
	}
	
	/**
	 * No null or range check; position must index the current list.
	 */
	public CusRefPerson getPerson(int position){
		return persons.get(position);
	}

	public long getItemId(int position) {
		
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		PersonHolder holder;
		if(convertView == null){
			holder = new PersonHolder();
			convertView = View.inflate(context, R.layout.cus_ref_persons_item, null);
			holder.headerView = (ImageView)convertView.findViewById(R.id.persons_header);
			holder.nameView = (TextView)convertView.findViewById(R.id.persons_name);
			convertView.setTag(holder);
		}else{
			holder = (PersonHolder)convertView.getTag();
		}
		CusRefPerson person = persons.get(position);
		// Type 0 and type 1 are the two action tiles; any other value is rendered as a real
		// person.
		if(person.getType() == 0){//增加
			// INVISIBLE keeps the hidden name's space in the layout.
			holder.nameView.setVisibility(View.INVISIBLE);
			ImageLoader.with(context).load(R.drawable.add_group).circleCrop().placeholder(ConversationUtils.getChatHeadIcon(person.getLoginId())).into(holder.headerView);
			// The click listener is set again on every bind, because a recycled view may still
			// carry the listener of another tile type.
			holder.headerView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(listener != null){
						listener.onAddPersonClick();
					}
				}
			});
		}else if(person.getType() == 1) {//减少
			holder.nameView.setVisibility(View.INVISIBLE);
			ImageLoader.with(context).load(R.drawable.btn_reduction_group).circleCrop().placeholder(ConversationUtils.getChatHeadIcon(person.getLoginId())).into(holder.headerView);
			holder.headerView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(listener != null){
						listener.onRemovePersonClick();
					}
				}
			});
		}else{
			// Made visible again because a recycled view may come from an action tile that hid the
			// name.
			holder.nameView.setVisibility(View.VISIBLE);
			holder.nameView.setText(person.getName());

			// An employee that isn't found counts as not deleted, so that person gets the remote
			// head image.
			Employee entity = (EmployeeManager.getInstance().findEmployee(EmployeeField.USER_CODE, person.getEmpCode()));
			boolean isDeleted = entity != null && entity.isDeleted();
			if (isDeleted) {
				// Deleted employees get a fixed drawable instead of their remote head image.
				ImageLoader.with(context).load(R.drawable.yilizhi).circleCrop().placeholder(ConversationUtils.getChatHeadIcon(person.getLoginId())).into(holder.headerView);
			} else {
				ImageLoader.with(context).load(ApiUrls.resolveServerUrl(person.getHeadUrl())).circle().placeholder(ConversationUtils.getChatHeadIcon(person.getLoginId())).into(holder.headerView);
			}
			
			holder.headerView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(listener != null){
						// position is the final parameter captured at bind time, so the callback
						// reports the row this view was last bound to.
						listener.onPersonClick(position);
					}
				}
			});
		}
		return convertView;
	}

	class PersonHolder{
		ImageView headerView;
		TextView nameView;
	}
	
}

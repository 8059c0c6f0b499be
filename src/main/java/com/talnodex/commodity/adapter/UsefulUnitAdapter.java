/*
 * RecyclerView adapter listing commodity units. Each row has a checkbox set from isThisPermitOrder
 * and a name with a suffix taken from a string resource. setUnits keeps the caller's list itself,
 * not a copy, and refreshes, and binding reads that list by position. Checkbox changes, including
 * ones made by tapping the name, go with the row position to an optional OnUnitCheckedListener.
 */
package com.talnodex.commodity.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talnodex.ResourceHelper;
import com.talnodex.commodity.entity.CommodityUnit;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.CollectionUtils;

import java.util.List;

public class UsefulUnitAdapter extends RecyclerView.Adapter {

	private Context context;
	/**
	 * Held by reference, not copied, and null until setUnits is called.
	 */
	private List<CommodityUnit> units;

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		bindUnit((UsefulUnitViewHolder) holder, position);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return inflateViewHolder(parent, viewType);
	}

	public UsefulUnitAdapter(Context context) {
		this.context = context;
	}

	public void setUnits(List<CommodityUnit> units) {
		this.units = units;
		notifyDataSetChanged();
	}

	public UsefulUnitViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
		// Inflated without a parent, so the root layout params from the XML are not applied to the
		// row.
		View itemView = LayoutInflater.from(context).inflate(R.layout.list_item_useful_unit, null);
		return new UsefulUnitViewHolder(itemView);
	}

	public void bindUnit(final UsefulUnitViewHolder holder, final int position) {
		CommodityUnit unit = units.get(position);
		// Removing the old listener first stops the setChecked call below from reporting a
		// recycled row's previous position as if the user had changed it.
		holder.cbSelect.setOnCheckedChangeListener(null);
		holder.cbSelect.setChecked(unit.isThisPermitOrder());
		StringBuilder unitName = new StringBuilder();
		unitName.append(unit.getCommoidityUnitStr());
		// Being the minimum unit takes precedence over the sort number. For example, a non-minimum
		// unit with sort number 2 gets the fudanwei1 suffix, and sort numbers other than 2 or 3
		// get no suffix.
		if (unit.isThisMinUnit()) {
			unitName.append("(").append(ResourceHelper.getString2(R.string.zuixiaodanwei)).append(")");
		} else if (2 == unit.getSortNum()) {
			unitName.append("(").append(ResourceHelper.getString2(R.string.fudanwei1)).append(")");
		} else if (3 == unit.getSortNum()) {
			unitName.append("(").append(ResourceHelper.getString2(R.string.fudanwei2)).append(")");
		}
		holder.tvName.setText(unitName.toString());

		holder.position = position;

		// The listener is attached only after setChecked, so it reports only later changes.
		holder.cbSelect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (listener != null) {
					listener.onUnitChecked(position, isChecked);
				}
			}
		});

		holder.tvName.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Toggling the checkbox fires its change listener, so a tap on the name reaches
				// the listener the same way a tap on the box does.
				holder.cbSelect.setChecked(!holder.cbSelect.isChecked());
			}
		});
	}

	@Override
	public int getItemCount() {
		return CollectionUtils.isEmpty(units) ? 0 : units.size() ;
	}

	static class UsefulUnitViewHolder extends RecyclerView.ViewHolder {
		@BindView(R.id.cb_select)
		CheckBox cbSelect;
		@BindView(R.id.tv_name)
		TextView tvName;

		int position;

		UsefulUnitViewHolder(View itemView) {
			super(itemView);
			ButterKnife.bind(this, itemView);
		}
	}

	/**
	 * Optional listener; the checkbox handler checks it for null.
	 */
	private OnUnitCheckedListener listener;

	public void setOnUnitCheckedListener(OnUnitCheckedListener listener) {
		this.listener = listener;
	}

	public interface OnUnitCheckedListener {
		void onUnitChecked(int pos, boolean check);
	}

}

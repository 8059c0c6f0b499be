/*
 * Binds a list of customer types to editable rows of a DragSortListView and writes each edit
 * straight back into that list. getView inflates a row with or without the discount fields, caches
 * its child views in a holder, and then, for each text field, swaps the previous TextWatcher for a
 * new one bound to the row's position. drop reorders the list when a row is dragged, and
 * notifyDataSetChanged makes the visible rows rebind so their watchers and the remove click pick
 * up the new positions. Removal is handed to an OnRemoveListener rather than done here.
 */
package com.talnodex.customer.page.customerlevel;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.talnodex.customer.data.entity.CustomerType;
import com.talnodex.im.view.widget.PasteEditText;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.StringUtils;
import com.talnodex.widget.dslv.DragSortListView;

import java.util.List;

public class CustomerLevelAdapter extends BaseAdapter implements DragSortListView.DropListener {

	/**
	 * Receives the adapter position of the row whose operation icon was tapped; the adapter itself
	 * removes nothing.
	 */
	public interface OnRemoveListener {
		void onRemove(int position);
	}

	/**
	 * Keeps a row's child views in the row's tag so recycled rows skip findViewById; discountEdit
	 * and promptEdit are bound only while showDiscount is set.
	 */
	class CustomerLevelViewHolder {
		ImageView operationIcon;
		PasteEditText levelName;
		PasteEditText discountEdit;
		PasteEditText promptEdit;
		ImageView moveIcon;
	}

	private LayoutInflater inflater;

	/**
	 * Held by reference: drop and every watcher change this list in place, so the caller that
	 * passed it in sees reorders and edits.
	 */
	private List<CustomerType> customerTypes;

	private OnRemoveListener removeListener;
	private boolean editable;
	/**
	 * Picks the layout only when a row is first inflated, while binding reads it on every getView
	 * call; recycled rows keep the layout they were inflated with.
	 */
	private boolean showDiscount = false;

	public CustomerLevelAdapter(Context context, List<CustomerType> customerTypes, boolean editable) {
		this.inflater = LayoutInflater.from(context);
		this.customerTypes = customerTypes;
		this.editable = editable;
	}

	public void setRemoveListener(OnRemoveListener removeListener) {
		this.removeListener = removeListener;
	}

	@Override
	public void drop(int from, int to) {
		if (from == to) {
			return;
		}

		// Remove-then-insert shifts the items in between: from 0 to 2 on [A, B, C] removes A to
		// give [B, C], then inserts at 2 for [B, C, A].
		CustomerType type = customerTypes.remove(from);
		customerTypes.add(to, type);
		// Rebinding is needed because each row's watchers and click listener captured its old
		// position.
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return customerTypes.size();
	}

	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	public CustomerType getCustomerType(int position) {
		return customerTypes.get(position);
	}

	@Override
	public Object getItem(int position) {
		return getCustomerType(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so an entry's id changes when it is dragged.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CustomerLevelViewHolder holder;

		if (convertView == null) {
			holder = new CustomerLevelViewHolder();
			if (showDiscount) {
				convertView = inflater.inflate(R.layout.customer_level_item, parent, false);
			} else {
				convertView = inflater.inflate(R.layout.customer_level_item_no_discou, parent, false);
			}

			holder.operationIcon = (ImageView) convertView.findViewById(R.id.quick_operation_icon);
			holder.levelName = (PasteEditText) convertView.findViewById(R.id.level_name);
			holder.discountEdit = (PasteEditText) convertView.findViewById(R.id.et_discount);
			holder.promptEdit = (PasteEditText) convertView.findViewById(R.id.et_term_payment);
			holder.moveIcon = (ImageView) convertView.findViewById(R.id.quick_operation_move);
			convertView.setTag(holder);
		} else {
			holder = (CustomerLevelViewHolder) convertView.getTag();
		}

		// Both branches set every control explicitly because a recycled row may still carry the
		// other state; INVISIBLE keeps the icons' space in the layout.
		if (!editable) {
			holder.operationIcon.setVisibility(View.INVISIBLE);
			holder.moveIcon.setVisibility(View.INVISIBLE);
			holder.levelName.setEnabled(false);
			if (showDiscount) {
				holder.discountEdit.setEnabled(false);
			}
		} else {
			holder.operationIcon.setVisibility(View.VISIBLE);
			holder.moveIcon.setVisibility(View.VISIBLE);
			holder.levelName.setEnabled(true);
			if (showDiscount) {
				holder.discountEdit.setEnabled(true);
			}
		}

		final CustomerType customerType = this.getCustomerType(position);

		// 等级名称进行处理
		PasteEditText levelName = holder.levelName;
		// The watcher added on the last bind is kept in the field's tag and detached before
		// setText, otherwise setting this row's text would fire it and overwrite the entry the
		// recycled row showed before.
		Object levelNameTag = levelName.getTag();
		if (levelNameTag != null && levelNameTag instanceof TextWatcher) {
			TextWatcher textWatcher = (TextWatcher) levelNameTag;
			levelName.removeTextChangedListener(textWatcher);
		}

		String customerTypeName = customerType.getName();
		if (TextUtils.isEmpty(customerTypeName)) {
			levelName.setText("");
		} else {
			levelName.setText(customerTypeName);
		}

		TextWatcher nameTextWatcher = new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Looks up the entry by the captured position on each edit, so it writes to
				// whatever item sits at that index when the user types.
				CustomerType customerType1 = customerTypes.get(position);
				customerType1.setName(s.toString());
			}

		};
		levelName.setTag(nameTextWatcher);
		levelName.addTextChangedListener(nameTextWatcher);

		// 折扣进行处理
		if (showDiscount) {
			PasteEditText discount = holder.discountEdit;
			Object discountTag = discount.getTag();
			if (discountTag != null && discountTag instanceof TextWatcher) {
				TextWatcher textWatcher = (TextWatcher) discountTag;
				discount.removeTextChangedListener(textWatcher);
			}

			// Shows the number as String.valueOf prints it, for example a discount of 0.9 appears
			// as "0.9".
			String customerTypeDiscount = String.valueOf(customerType.getDiscount());
			if (TextUtils.isEmpty(customerTypeDiscount)) {
				discount.setText("");
			} else {
				discount.setText(customerTypeDiscount);
			}

			TextWatcher discountTextWatcher = new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {

				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}

				@Override
				public void afterTextChanged(Editable s) {
					// Each change reparses the whole field text through StringUtils.parseDouble
					// and stores the result on the entry at the captured position.
					double modelDiscount = StringUtils.parseDouble(s.toString());
					CustomerType customerType1 = customerTypes.get(position);
					customerType1.setDiscount(modelDiscount);
				}
			};
			discount.setTag(discountTextWatcher);
			discount.addTextChangedListener(discountTextWatcher);

		}

		// 账期进行处理
		if (showDiscount) {
			PasteEditText promptEdit = holder.promptEdit;
			Object promptTag = promptEdit.getTag();
			if (promptTag != null && promptTag instanceof TextWatcher) {
				TextWatcher textWatcher = (TextWatcher) promptTag;
				promptEdit.removeTextChangedListener(textWatcher);
			}

			String customerTypePrompt = String.valueOf(customerType.getPrompt());
			if (TextUtils.isEmpty(customerTypePrompt)) {
				promptEdit.setText("");
			} else {
				promptEdit.setText(customerTypePrompt);
			}

			TextWatcher promptTextWatcher = new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {

				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}

				@Override
				public void afterTextChanged(Editable s) {
					// Parsed with StringUtils.parseInt and stored through setPrompt, after the
					// same detach, set and reattach steps as the name field.
					int modelPrompt = StringUtils.parseInt(s.toString());
					CustomerType customerType1 = customerTypes.get(position);
					customerType1.setPrompt(modelPrompt);
				}
			};
			promptEdit.setTag(promptTextWatcher);
			promptEdit.addTextChangedListener(promptTextWatcher);
		}

		// 删除动作绑定监听事件
		holder.operationIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (removeListener != null) {
					// Nothing happens on tap when no listener has been set.
					removeListener.onRemove(position);
				}
			}
		});

		return convertView;
	}
	
	/**
	 * Does not call notifyDataSetChanged, so rows already inflated keep their current layout.
	 */
	public void setShowDiscount(boolean showDiscount) {
		this.showDiscount = showDiscount;
	}

}

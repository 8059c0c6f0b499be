/*
 * Lets the user choose and order quick operations, then saves the chosen list through
 * QuickOperationManager when the confirm button is tapped. One adapter shows the selected items
 * followed by the unselected ones, with a header row at position 0 and a divider row between the
 * two groups. Tapping an item's icon moves it between the two lists, with at most nine selected,
 * and rebuilds the adapter from those lists. DragFloatViewManager limits dragging to selected
 * rows, and the adapter's drop callback reorders its combined list and selectedItems in step.
 */
package com.talnodex.quickoperation.view;

import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.talnodex.ResourceHelper;
import com.talnodex.activity.UserTrackActivity;
import com.talnodex.mgm.jdy.R;
import com.talnodex.quickoperation.model.QuickOperationItem;
import com.talnodex.quickoperation.model.QuickOperationManager;
import com.talnodex.widget.dslv.DragSortListView;
import com.talnodex.widget.dslv.FloatViewManager;

import java.util.ArrayList;
import java.util.List;

public class QuickOperationSettingsActivity extends UserTrackActivity implements View.OnClickListener {
	private TextView titleView;
	private TextView confirmButton;
	private DragSortListView listView;
	private QuickOperationAdapter adapter;

	/**
	 * Both lists are loaded from the manager on the first setup and are then changed in place by
	 * the toggle and drop handlers; selectedItems is the list that gets saved.
	 */
	private List<QuickOperationItem> selectedItems;
	private List<QuickOperationItem> unselectedItems;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_quick_operation_settting);
		initViews();
		setupList(true);
	}

	private void initViews() {
		listView = (DragSortListView)findViewById(R.id.dslv);
		findViewById(R.id.top_left_text).setVisibility(View.GONE);
		titleView = (TextView)findViewById(R.id.top_activity_name);
		confirmButton = (TextView)findViewById(R.id.top_right_text);
		confirmButton.setOnClickListener(this);

		setTexts();
	}

	private void setTexts() {
		titleView.setText(ResourceHelper.getString2(R.string.shezhikuaijiecaozuo));
		confirmButton.setText(ResourceHelper.getString2(R.string.wancheng));
	}

	@Override
	public void onClick(View view) {
		if (view == confirmButton) {
			saveAndFinish();
		}
	}

	private void saveAndFinish() {
		// Saves selectedItems with its in-memory order and toggles; nothing is written to the
		// manager until confirm is tapped.
		QuickOperationManager.getInstance().saveOperations(selectedItems);
		finish();
	}

	/**
	 * reload is true only from onCreate. Toggles pass false, so the edited in-memory lists are
	 * kept and only the adapter and drag manager are rebuilt.
	 */
	private void setupList(boolean reload) {
		ArrayList<QuickOperationItem> items = new ArrayList<>();
		if (reload) {
			selectedItems = QuickOperationManager.getInstance().getOperations();
			unselectedItems = QuickOperationManager.getInstance().getRemainingOperations();
		}
		items.addAll(selectedItems);
		items.addAll(unselectedItems);
		// A fresh adapter is built each time so its divider position follows the current selected
		// count; with 3 selected, the divider sits at position 4.
		adapter = new QuickOperationAdapter(this, items, selectedItems.size());
		listView.setDropListener(adapter);
		listView.setAdapter(adapter);
		DragFloatViewManager floatViewManager = new DragFloatViewManager(listView, adapter);
		listView.setFloatViewManager(floatViewManager);
		listView.setOnTouchListener(floatViewManager);
	}

	private class DragFloatViewManager extends FloatViewManager {

		private QuickOperationAdapter adapter;
		/**
		 * Read once from the adapter at construction. It stays current because setupList creates a
		 * new manager whenever the selection changes.
		 */
		private int dividerPosition;
		/**
		 * -1 means the float view's height has not been read yet.
		 */
		private int floatHeight = -1;
		private int dragPosition;

		public DragFloatViewManager(DragSortListView listView, QuickOperationAdapter adapter) {
			super(listView, R.id.quick_operation_item_group, 0,0);
			setRemoveEnabled(false);
			// Reassigns the activity's listView field to the same instance that setupList passed
			// in.
			QuickOperationSettingsActivity.this.listView = listView;
			this.adapter = adapter;
			dividerPosition = adapter.getDividerPosition();
		}

		@Override
		public int startDragPosition(MotionEvent ev) {
			int position = super.dragHandleHitPosition(ev);
			// Position 0 is the header, and positions from dividerPosition onward are the divider
			// and the unselected rows. With 3 selected, dividerPosition is 4, so only positions 1
			// to 3 can start a drag.
			if (position < dividerPosition && position != 0) {//only selected items above the divider can be dragged
				int width = listView.getWidth();
				int dragX = (int) ev.getX();

				// On an 800-pixel-wide list, touches at x up to 700 return -1 and start no drag.
				if (dragX <= width * 7/8) {//only the handle at the right edge starts a drag
					return -1;
				}
				return position;
			}
			return -1;
		}

		@Override
		public View onCreateFloatView(int position) {
			// Remembered so that onDragFloatView knows which group the dragged row came from.
			dragPosition = position;
			View view = adapter.getView(position, null, listView);
			view.setBackgroundResource(R.drawable.quick_operation_move_item_bg);
			// 10000 is the highest drawable level.
			view.getBackground().setLevel(10000);
			return view;
		}

		@Override
		public void onDestroyFloatView(View floatView) {

		}

		@Override
		public void onDragFloatView(View floatView, Point startXY, Point touchXY) {
			// Clamps the float view's y so the dragged row stays inside its own group. A selected
			// row is kept between the first visible child's height and the top of the divider row.
			int firstPosition = listView.getFirstVisiblePosition();
			int dividerHeight = listView.getDividerHeight();
			if (-1 == floatHeight) {
				floatHeight = floatView.getHeight();
			}
			View first = listView.getChildAt(0);
			// getChildAt takes an index among the visible children, hence the offset by the first
			// visible position. It returns null when the divider is scrolled off screen, and then
			// no clamping happens.
			View divider = listView.getChildAt(dividerPosition - firstPosition);
			if (divider != null) {
				if (dragPosition > dividerPosition) {
					int min = divider.getBottom() + dividerHeight;
					if (startXY.y < min) {
						startXY.y = min;
					}
				} else {
					// Keeps the float view's bottom edge above the divider row and its gap.
					int max = divider.getTop() - dividerHeight - floatView.getHeight();
					int min = first.getHeight();
					if (startXY.y > max) {
						startXY.y = max;
					} else if (startXY.y < min) {
						startXY.y = min;
					}
				}
			}
		}
	}

	private class QuickOperationAdapter extends BaseAdapter implements DragSortListView.DropListener {
		private LayoutInflater inflater;
		private List<QuickOperationItem> items;
		private int dividerPosition;

		public QuickOperationAdapter(Context context, List<QuickOperationItem> items, int selectedCount) {
			inflater = (LayoutInflater)context.getSystemService(LAYOUT_INFLATER_SERVICE);
			this.items = items;
			// Position 0 is the header, positions 1 to selectedCount are the selected rows, then
			// comes the divider, then the unselected rows.
			this.dividerPosition = 1 + selectedCount;//1 for head header
		}

		/**
		 * Both list positions are converted to data indexes. Drags stay within the selected rows,
		 * so the same indexes are valid in selectedItems. For example, moving position 3 to
		 * position 1 moves data index 2 to index 0 in both lists.
		 */
		@Override
		public void drop(int from, int to) {
			if (from != to) {
				int dataFrom = toDataIndex(from);
				int dataTo = toDataIndex(to);
				QuickOperationItem item = items.remove(dataFrom);
				items.add(dataTo, item);
				item = selectedItems.remove(dataFrom);
				selectedItems.add(dataTo, item);
				notifyDataSetChanged();
			}
		}

		@Override
		public int getCount() {
			// Adds the header row and the divider row to the item count.
			return items.size() + 2;//two divider
		}

		@Override
		public boolean areAllItemsEnabled() {
			return false;
		}

		@Override
		public boolean isEnabled(int position) {
			// The header and divider rows cannot be clicked.
			return position != dividerPosition && position != 0;
		}

		public int getDividerPosition() {
			return dividerPosition;
		}

		@Override
		public int getViewTypeCount() {
			// The four types are header, divider, selected item and unselected item, matching the
			// values from getItemViewType.
			return 4;
		}

		public String getItemName(int position) {
			if (position != dividerPosition && position != 0) {
				return items.get(toDataIndex(position)).getName();
			} else {
				// The header and divider rows have no item, so they return a fixed placeholder.
				return "Something";
			}
		}

		@Override
		public Object getItem(int position) {
			return getItemName(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getItemViewType(int position) {
			if (position == 0) {
				return 0;
			} else if (position == dividerPosition) {
				return 1;
			} else if (position < dividerPosition) {
				return 2;
			} else {
				return 3;
			}
		}

		/**
		 * With dividerPosition 4, position 2 maps to index 1 and position 6 maps to index 4,
		 * skipping the header and the divider.
		 */
		private int toDataIndex(int position) {
			if (position > dividerPosition) {
				position = position - 2;
			} else {
				position = position - 1;
			}
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup viewGroup) {
			int type = getItemViewType(position);
			View view;
			// Because the view types are declared, a recycled convertView always has the same type
			// and is reused as is. The header's count text is set only when the header is
			// inflated.
			if (convertView == null) {
				if (type == 0) {
					view = inflater.inflate(R.layout.quick_operation_list_header, viewGroup, false);
				((TextView)view.findViewById(R.id.quick_operation_selected_count)).setText(
					String.format(ResourceHelper.getString2(R.string.yixuanze__d__d),
						dividerPosition - 1, items.size()));
				// The count shows the selected items (dividerPosition - 1) out of all items.
				view.findViewById(R.id.quick_operation_tip_drag_to_sort).setVisibility(View.VISIBLE);
				} else if (type == 1) {
					view = inflater.inflate(R.layout.quick_operation_list_header, viewGroup, false);
				} else {
					view = inflater.inflate(R.layout.quick_operation_item, viewGroup, false);
				}
			} else {
				view = convertView;
			}

			if (type == 2 || type == 3) {
				TextView nameText = (TextView)view.findViewById(R.id.quick_operation_item_name);
				QuickOperationItem item = items.get(toDataIndex(position));
				nameText.setText(item.getName());
				ImageView icon = (ImageView)view.findViewById(R.id.quick_operation_icon);//del and plus
				icon.setImageResource(type == 2 ? R.drawable.del : R.drawable.plus);
				((ImageView)view.findViewById(R.id.quick_operation_move)).setVisibility(type == 2 ? View.VISIBLE : View.INVISIBLE);
				View lineShort = view.findViewById(R.id.quick_operation_item_line_short);
				View lineLong = view.findViewById(R.id.quick_operation_item_line_long);
				//set divider
				if (position == items.size() + 1 || position == dividerPosition - 1) {
					lineShort.setVisibility(View.GONE);
					lineLong.setVisibility(View.VISIBLE);
				} else {
					lineShort.setVisibility(View.VISIBLE);
					lineLong.setVisibility(View.GONE);
				}

				// items of this type cannot be added or removed
				if (item.getType() == 1001) {
					icon.setVisibility(View.INVISIBLE);
				} else {
					icon.setVisibility(View.VISIBLE);
					// Every bind attaches a new listener, which replaces any listener left on a
					// recycled view.
					icon.setOnClickListener(new ToggleItemListener(item));
				}
			}
			return view;
		}
	}

	private class ToggleItemListener implements View.OnClickListener {

		private final QuickOperationItem item;

		public ToggleItemListener(QuickOperationItem item) {
			this.item = item;
		}

		@Override
		public void onClick(View v) {
			// A removed item goes to the front of unselectedItems, and an added item goes to the
			// end of selectedItems.
			if (selectedItems.contains(item)) {
				selectedItems.remove(item);
				unselectedItems.add(0, item);
				if (!TextUtils.isEmpty(item.getCode())) {
				}
			} else {
				// At nine selected, adding is refused with a toast and the list is not rebuilt.
				if (selectedItems.size() >= 9) {
					Toast toast = Toast.makeText(QuickOperationSettingsActivity.this,
							String.format(ResourceHelper.getString2(R.string.zuiduoxuanze_dgekuaijiecao), 9), Toast.LENGTH_LONG);
					toast.show();
					return;
				} else {
					unselectedItems.remove(item);
					selectedItems.add(item);
					if (!TextUtils.isEmpty(item.getCode())) {
					}
				}
			}
			// Rebuilds the adapter and drag manager from the edited lists without reloading from
			// the manager, which also recomputes the divider.
			setupList(false);
		}
	}
}
